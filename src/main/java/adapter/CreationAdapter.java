/*
 * Renders a mixed RecyclerView list of section headers and creation entries. getItemViewType maps
 * each CreationItem to type 1 or 0, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item's payload to a String title or a Creation to match. Entry rows
 * get a rounded GradientDrawable background when created, and each bind recolors it. An entry's
 * image comes from a bundled drawable named by the Creation or, failing that, from its URL through
 * Glide. Clicks go to a CreationClickListener built with this adapter, the creation and its
 * position.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.bumptech.glide.Glide;

import listener.CreationCallback;

import com.ai.android.entity.Creation;
import com.ai.android.entity.CreationItem;
import com.ai.android.entity.CreationItemType;

import java.util.ArrayList;
import java.util.List;

public final class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<CreationItem> items;
    /**
     * Not set by the constructor, so it stays null until assigned from outside.
     */
    public CreationCallback listener;

    public static final class CreationTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public CreationTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public static final class CreationViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final ImageView image;
        public final TextView name;

        public CreationViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }

    public CreationAdapter(Context context, ArrayList<CreationItem> items) {
        this.context = context;
        this.items = items;
    }

    // View type 1 is a section header, 0 a creation entry
    @Override
    public int getItemViewType(int position) {
        CreationItem item = items.get(position);
        return item.getType() == CreationItemType.Header ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation_title, parent, false);

            return new CreationTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation_child, parent, false);
            // Rounded background whose color is replaced per item on bind
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // Initial fill only; every bind of an entry row replaces it with the creation's
            // bgColor.
            shape.setColor(Color.RED);
            // Eight values give an x and y radius for each of the four corners, so every corner is
            // rounded by 16 pixels.
            shape.setCornerRadii(new float[]{16, 16, 16, 16, 16, 16, 16, 16});

            RecyclerView.ViewHolder viewHolder = new CreationViewHolder(view);
            view.setBackground(shape);

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreationItem item = items.get(position);

        if (getItemViewType(position) == 1) {
            // Header items must carry a String payload; any other object makes this cast throw
            // ClassCastException.
            String title = (String) item.getObject();

            ((CreationTitleViewHolder) holder).titleView.setText(title);
        } else {
            Creation creation = (Creation) item.getObject();
            CreationViewHolder creationHolder = (CreationViewHolder) holder;

            creationHolder.name.setText(creation.getName());

            boolean isOk = false;
            // A recycled row drops its previous image and any load still pending for it.
            Glide.with(context).clear(creationHolder.image);

            if (!TextUtils.isEmpty(creation.getImageResId())) {
                Resources resources = context.getResources();
                // getIdentifier returns 0 when this package has no drawable of that name, which
                // leaves isOk false and sends the row to the URL fallback.
                int resId = resources.getIdentifier(creation.getImageResId(), "drawable", context.getPackageName());

                if (resId != 0) {
                    isOk = true;
                    creationHolder.image.setImageDrawable(resources.getDrawable(resId));
                }
            }

            // Fall back to loading the remote image when no local drawable was found
            if (!isOk && !TextUtils.isEmpty(creation.getImageUrl())) {
                Glide.with(context).load(creation.getImageUrl()).into(creationHolder.image);
            }

            // The cast relies on onCreateViewHolder having set a GradientDrawable on every entry
            // view. Views are recycled only within their view type, so the same drawable is
            // recolored in place on each bind.
            GradientDrawable shape = (GradientDrawable) holder.itemView.getBackground();

            // bgColor must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
            // an unknown color string makes it throw IllegalArgumentException.
            shape.setColor(Color.parseColor(creation.getBgColor()));
            holder.itemView.setBackground(shape);

            // A fresh listener is made on each bind, so it holds the position and creation of the
            // row as it is now bound.
            CreationClickListener clickListener = new CreationClickListener(this, creation, position);

            creationHolder.layout.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
