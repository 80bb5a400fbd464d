/*
 * Builds a form from a list of InputFieldItem entries and renders each one as a header, a text
 * box, a grid of tabs or a drop-down. The user's answers are gathered into values, keyed by field
 * name. Text boxes write to values on every edit through a TextWatcher, and drop-downs write when
 * an option is selected. Tab grids write through BotCardClickListener, via an InputTabAdapter that
 * is given this adapter as its listener. On bind, text boxes read their text back from values, so
 * a field that was scrolled away reappears with its text.
 */
package adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.InputField;
import com.ai.android.entity.InputFieldItem;
import com.ai.android.entity.InputFieldType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import spacing.GridBottomSpacingItemDecoration;

import listener.InputTabClickListener;

public final class InputFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InputTabClickListener {
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    public static final class EditTextViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        /**
         * The watcher now attached to editText. It is kept so the next bind can remove it before
         * adding one for the new field; otherwise edits would also be written under the old
         * field's name.
         */
        public TextWatcher watcher;

        public EditTextViewHolder(View view) {
            super(view);
            editText = view.findViewById(R.id.text);
        }
    }

    public static final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public RecyclerViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
    }

    public static final class SpinnerViewHolder extends RecyclerView.ViewHolder {
        public final Spinner spinner;

        public SpinnerViewHolder(View view) {
            super(view);
            spinner = view.findViewById(R.id.spinner);
            // Opens the drop-down below the spinner. The offset is the spinner's height plus an
            // extra margin; for example, 40 px plus 4 px gives 44 px.
            int spinnerHeight = view.getResources().getDimensionPixelSize(R.dimen.spinner_height);
            spinner.setDropDownVerticalOffset(spinnerHeight + view.getResources().getDimensionPixelSize(R.dimen.spinner_vertical_offset));
        }
    }

    public final Context context;
    /**
     * Maps a field name from InputField.getName() to the chosen String. A text or tab field has no
     * entry until it is edited or tapped.
     */
    public final HashMap values = new HashMap();
    public final List<InputFieldItem> items;

    public InputFieldAdapter(Context context, ArrayList<InputFieldItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        InputFieldItem item = items.get(position);
        if (item.getType() == InputFieldType.Text) {
            return 1;
        } else if (item.getType() == InputFieldType.Tab) {
            return 2;
        } else if (item.getType() == InputFieldType.Select) {
            return 3;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EditTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_text, parent, false));
        } else if (viewType == 2) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_tab, parent, false));
        } else if (viewType == 3) {
            return new SpinnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_select, parent, false));
        }

        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InputFieldItem item = items.get(position);
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            String text = (String) item.getObject();

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.title.setText(text);
        } else {
            // Every non-header item must hold an InputField, or this cast throws.
            InputField field = (InputField) item.getObject();
            if (viewType == 1) {
                EditTextViewHolder editTextViewHolder = (EditTextViewHolder) holder;
                editTextViewHolder.editText.setHint(field.getHint());
                // A null min or max row count leaves that setting of the EditText as it was.
                if (field.getMinRows() != null) {
                    editTextViewHolder.editText.setMinLines(field.getMinRows());
                }
                if (field.getMaxRows() != null) {
                    editTextViewHolder.editText.setMaxLines(field.getMaxRows());
                }
                // A recycled row drops the watcher of its previous field and shows this field's text.
                editTextViewHolder.editText.removeTextChangedListener(editTextViewHolder.watcher);
                // The old watcher has just been removed and the new one is not yet attached, so
                // restoring the text writes nothing back. A missing entry gives setText(null),
                // which shows empty text.
                editTextViewHolder.editText.setText((String) values.get(field.getName()));
                // The watcher captures this field, so each edit is stored under this field's name
                // as the full current text.
                editTextViewHolder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String name = field.getName();
                        String value = s.toString();

                        InputFieldAdapter.this.values.put(name, value);
                    }
                };
                editTextViewHolder.editText.addTextChangedListener(editTextViewHolder.watcher);
            } else if (viewType == 2) {
                RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
                // This local values holds the tab labels and hides the answers map of the same
                // name.
                List<String> values = field.getValues();
                String name = field.getName();
                // The field name becomes the tab adapter's tag. On a tap, BotCardClickListener
                // stores the tapped label in values under that tag.
                InputTabAdapter tabAdapter = new InputTabAdapter(context, values, name, this);
                // getColumns() must not be null: the Integer is unboxed both for the grid and for
                // the decoration.
                Integer spanCount = field.getColumns();
                // The grid does not scroll vertically, so vertical drags on it go to the outer
                // form list.
                NonScrollingGridLayoutManager nonScrollingGridLayoutManager = new NonScrollingGridLayoutManager(context, spanCount);
                Integer spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing);
                Integer columns = field.getColumns();
                GridBottomSpacingItemDecoration gridBottomSpacingItemDecoration = new GridBottomSpacingItemDecoration(spacing, columns);
                // A rebound row keeps the decoration it already has.
                if (recyclerViewHolder.recyclerView.getItemDecorationCount() == 0) {
                    recyclerViewHolder.recyclerView.addItemDecoration(gridBottomSpacingItemDecoration);
                }
                recyclerViewHolder.recyclerView.setLayoutManager(nonScrollingGridLayoutManager);
                recyclerViewHolder.recyclerView.setAdapter(tabAdapter);
            } else if (viewType == 3) {
                SpinnerViewHolder spinnerViewHolder = (SpinnerViewHolder) holder;
                // A new ArrayAdapter is built on each bind and filled with the field's options in
                // their given order.
                ArrayAdapter selectAdapter = new ArrayAdapter(spinnerViewHolder.itemView.getContext(), R.layout.item_input_select_child);
                List<String> values = field.getValues();
                selectAdapter.addAll(values);
                spinnerViewHolder.spinner.setAdapter(selectAdapter);
                // Each selection replaces the stored value for this field. A Spinner also reports
                // its initial selection once it is laid out, so the first option is usually stored
                // without any tap.
                spinnerViewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String value = (String)parent.getSelectedItem(); // 获取选中的值
                        String name = field.getName();

                        InputFieldAdapter.this.values.put(name, value);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
