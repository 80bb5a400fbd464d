/*
 * Binds a list of Bot entries to assistant cards in a RecyclerView. Each row shows a name, a
 * description and an avatar, and gets a BotCardClickListener that opens that bot's chat. The
 * adapter keeps the same list object the caller passed in, so the caller must notify the adapter
 * after changing it.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.Bot;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import listener.LoadResultListener;

/**
 * Shows bots as cards. Before a card is tapped, listener must be set to an
 * AssistantsFragment, because BotCardClickListener casts it to start the chat.
 */
public final class BotListAdapter extends RecyclerView.Adapter {
    /**
     * Looks up the three child views once per inflated row, so each rebind only sets their
     * content.
     */
    public static final class BotViewHolder extends RecyclerView.ViewHolder {
        public final TextView descView;
        public final ImageView avatarView;
        public final TextView nameView;

        public BotViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
        }
    }

    public final Context context;
    public final List<Bot> bots;
    public LoadResultListener listener;

    public BotListAdapter(Context context, ArrayList<Bot> bots) {
        this.context = context;
        this.bots = bots;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Bot bot = bots.get(position);
        BotViewHolder bvh = (BotViewHolder) holder;
        bvh.nameView.setText(bot.getName());
        bvh.descView.setText(bot.getDesc());
        // success records whether a packaged drawable was found, and only then is the avatar URL
        // skipped. For example, a resource name with no matching drawable makes getIdentifier
        // return 0, so the Glide path runs instead.
        boolean success = false;
        if (!TextUtils.isEmpty(bot.getAvatarResId())) {
            // Resolves the bot's avatar name to a drawable id in this app's package. The result is
            // 0 when no drawable has that name.
            int avatarResId = context.getResources().getIdentifier(bot.getAvatarResId(), "drawable", context.getPackageName());
            if (avatarResId != 0) {
                bvh.avatarView.setImageDrawable(context.getResources().getDrawable(avatarResId));
                success = true;
            }
        }
        if (!success && !TextUtils.isEmpty(bot.getAvatarUrl())) {
            // Glide loads the URL into the avatar view asynchronously, after this bind has
            // returned.
            Glide.with(context)
                    .load(bot.getAvatarUrl())
                    .into(bvh.avatarView);
        }
        // A new listener is set on each bind, so a recycled row captures the bot and position it
        // now shows.
        bvh.itemView.setOnClickListener(new BotCardClickListener(this, bot, position));
    }

    @Override
    public int getItemCount() {
        return bots.size();
    }
}
