package adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chatui.AssistantsFragment;

import com.ai.android.entity.Bot;
import com.ai.android.ui.ChatActivity;

import java.util.ArrayList;

// kind 0 opens the chat for a bot card, otherwise a tab of an input field is selected.
public final class BotCardClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 comes from the BotListAdapter constructor, 1 from the
     * InputTabAdapter constructor.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Holds a Bot for kind 0 and the tab's String value for kind 1, and onClick casts it back to
     * match.
     */
    public final Object data;
    public final int position;

    public BotCardClickListener(BotListAdapter adapter, Bot bot, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.data = bot;
        this.position = position;
    }

    public BotCardClickListener(InputTabAdapter adapter, int position, String value) {
        this.kind = 1;
        this.adapter = adapter;
        this.position = position;
        this.data = value;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                BotListAdapter botListAdapter = (BotListAdapter) adapter;
                Bot bot = (Bot) data;
                // The adapter's listener must be an AssistantsFragment, or this cast throws
                // ClassCastException.
                AssistantsFragment assistantsFragment = (AssistantsFragment) botListAdapter.listener;
                Intent intent = new Intent(assistantsFragment.getContext(), ChatActivity.class);
                intent.putExtra("id", bot.getId());
                intent.putExtra("name", bot.getName());
                // The questions are copied into an ArrayList because putStringArrayListExtra
                // accepts only that type.
                intent.putStringArrayListExtra("questions", new ArrayList<>(bot.getExampleQuestions()));
                assistantsFragment.startActivity(intent);
                return;
            }
            default: {
                InputTabAdapter tabAdapter = (InputTabAdapter) adapter;
                String value = (String) data;
                // The selection and the stored value change first. notifyDataSetChanged then
                // rebinds every tab against the new selectedIndex.
                tabAdapter.selectedIndex = position;
                ((InputFieldAdapter) tabAdapter.listener).values.put(tabAdapter.tag, value);
                tabAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
