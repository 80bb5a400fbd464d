/*
 * Lists price options as fixed-width cards with an optional sale tag, a name, a formatted amount,
 * a description and a single-selection highlight. Every card's width comes from itemWidth when its
 * view is created. Each bind styles the card as selected when its position equals selectedIndex.
 * PriceClickListener, attached to every card, updates selectedIndex and refreshes the whole list,
 * so all cards rebind to move the highlight.
 */
package adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.Price;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Price> prices;
    /**
     * Starts at 0, so the first price is shown selected at first; PriceClickListener writes it
     * directly.
     */
    public int selectedIndex;
    /**
     * Must be set before the first view is created: onCreateViewHolder unboxes it into an int, and
     * a null value throws NullPointerException there.
     */
    public Integer itemWidth;

    public static final class PriceViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final TextView sale;
        public final TextView name;
        public final TextView amount;
        public final TextView desc;
        public final ImageView checked;

        public PriceViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            sale = itemView.findViewById(R.id.sale);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            desc = itemView.findViewById(R.id.desc);
            checked = itemView.findViewById(R.id.checked);
        }
    }

    public PriceAdapter(ArrayList<Price> prices) {
        this.prices = prices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);

        // Inflating with the parent and attachToRoot false gives the view layout params from the
        // parent, which is why they can be read and changed here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;

        view.setLayoutParams(params);

        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder priceHolder = (PriceViewHolder)holder;
        Price price = prices.get(position);

        // An empty or null sale string hides the tag so a recycled card does not keep another
        // price's tag.
        if (!TextUtils.isEmpty(price.getSale())) {
            priceHolder.sale.setText(price.getSale());
            priceHolder.sale.setVisibility(View.VISIBLE);
        } else {
            priceHolder.sale.setVisibility(View.GONE);
        }

        priceHolder.name.setText(price.getName());

        // At most two decimals with trailing zeros dropped, so 12.5 gives "￥12.5", 30.0 gives
        // "￥30" and 9.999 rounds to "￥10".
        DecimalFormat priceFormat = new DecimalFormat("￥#.##");
        SpannableString priceStr = new SpannableString(priceFormat.format(price.getAmount()));
        // Shrink the currency sign
        priceStr.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceHolder.amount.setText(priceStr);
        priceHolder.desc.setText(price.getDesc());

        boolean isSelected = selectedIndex == position;

        // Both branches reset text colors, background and check mark, so recycled cards never keep
        // the selected look of another price.
        if (isSelected) {
            priceHolder.name.setTextColor(holder.itemView.getResources().getColor(R.color.primary_color));
            priceHolder.amount.setTextColor(holder.itemView.getResources().getColor(R.color.primary_color));
            priceHolder.layout.setBackgroundResource(R.drawable.bg_price_selected);
            priceHolder.checked.setVisibility(View.VISIBLE);
        } else {
            priceHolder.name.setTextColor(holder.itemView.getResources().getColor(R.color.title_color));
            priceHolder.amount.setTextColor(holder.itemView.getResources().getColor(R.color.title_color));
            priceHolder.layout.setBackgroundResource(R.drawable.bg_price);
            priceHolder.checked.setVisibility(View.GONE);
        }

        // Built on each bind with the card's current position, the value it will store as
        // selectedIndex.
        PriceClickListener clickListener = new PriceClickListener(this, position);

        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }
}
