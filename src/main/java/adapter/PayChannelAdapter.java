/*
 * Lists payment channels with an icon, a name and a single-selection highlight. onBindViewHolder
 * picks the icon from the channel's code, then styles the row as selected or not by comparing its
 * position with selectedIndex. ChannelClickListener, attached to every row, writes its position
 * into selectedIndex and calls notifyDataSetChanged. The selection lives only in this adapter, and
 * all rows rebind to move the highlight.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.PayChannel;
import com.ai.android.entity.PayChannelCode;

import java.util.ArrayList;
import java.util.List;

public final class PayChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<PayChannel> channels;
    /**
     * Starts at 0, so the first channel is shown selected at first; ChannelClickListener writes it
     * directly, and nothing here checks it against the list size.
     */
    public int selectedIndex;

    public static final class PayChannelViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final ImageView icon;
        public final TextView name;
        public final ImageView checked;

        public PayChannelViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            checked = itemView.findViewById(R.id.checked);
        }
    }

    public PayChannelAdapter(Context context, ArrayList<PayChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_channel, parent, false);
        return new PayChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayChannelViewHolder channelHolder = (PayChannelViewHolder) holder;
        PayChannel channel = channels.get(position);
        Drawable icon = null;

        // The H5 and H5Agent codes of each provider share one icon; any code outside these four
        // branches leaves icon null.
        if (channel.getCode() == PayChannelCode.AlipayApp) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_alipay);
        } else if (channel.getCode() == PayChannelCode.AlipayH5 || channel.getCode() == PayChannelCode.AlipayH5Agent) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_alipayh5);
        } else if (channel.getCode() == PayChannelCode.WeixinApp) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_weixin);
        } else if (channel.getCode() == PayChannelCode.WeixinH5 || channel.getCode() == PayChannelCode.WeixinH5Agent) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_weixinh5);
        }

        // For an unmatched code the ImageView keeps whatever drawable it already holds.
        if (icon != null) {
            channelHolder.icon.setImageDrawable(icon);
        }

        channelHolder.name.setText(channel.getName());

        boolean isSelected = selectedIndex == position;

        // Both branches set background and check-mark visibility, so a recycled row drops the
        // selected look of the channel it showed before.
        if (isSelected) {
            channelHolder.layout.setBackgroundResource(R.drawable.bg_pay_channel_selected);
            channelHolder.checked.setVisibility(View.VISIBLE);
        } else {
            channelHolder.layout.setBackgroundResource(R.drawable.bg_pay_channel);
            channelHolder.checked.setVisibility(View.GONE);
        }

        // Built on each bind with the row's current position, which is the value it later stores
        // as selectedIndex.
        ChannelClickListener clickListener = new ChannelClickListener(this, position);

        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
