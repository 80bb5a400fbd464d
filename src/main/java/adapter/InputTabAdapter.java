/*
 * Shows a row of text tabs and highlights the one at selectedIndex with its own background
 * drawable. Each bind sets the tab text, picks the selected or plain background, and attaches a
 * BotCardClickListener holding this adapter, the row position and the tab text.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import listener.InputTabClickListener;

import java.util.List;

public final class InputTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<String> tabs;
    public final String tag;
    public final InputTabClickListener listener;
    /**
     * Starts at 0, so the first tab is highlighted until it is changed; each bind compares it with
     * the row's position.
     */
    public int selectedIndex;

    public static final class InputTabViewHolder extends RecyclerView.ViewHolder {
        public final TextView tabText;

        public InputTabViewHolder(View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.text);
        }
    }

    public InputTabAdapter(Context context, List<String> tabs, String tag, InputTabClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_tab_child, parent, false);
        return new InputTabViewHolder(view);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        InputTabAdapter.InputTabViewHolder tabHolder = (InputTabAdapter.InputTabViewHolder)holder;
        String tab = tabs.get(position);

        tabHolder.tabText.setText(tab);
        // Both branches set a background, so a recycled view never keeps the highlight of the tab
        // it showed before.
        if (selectedIndex == position) {
            tabHolder.tabText.setBackground(context.getResources().getDrawable(R.drawable.bg_item_tab_selected));
        } else {
            tabHolder.tabText.setBackground((context.getResources().getDrawable(R.drawable.bg_item_tab)));
        }

        // Made anew on each bind so it carries the current position and text of this row.
        BotCardClickListener tabClick = new BotCardClickListener(this, position, tab);

        holder.itemView.setOnClickListener(tabClick);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
