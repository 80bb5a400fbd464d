/*
 * End-to-end Robolectric test of the assistants tab. It covers opening a bot card, refusing blank
 * and overlapping sends, the streamed reply after sign-in, reloading stored history, and the
 * example-questions row. waitUntil, signIn and context come from ServerTest.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatItem;
import com.ai.android.ui.ChatActivity;
import com.ai.android.ui.MainActivity;
import com.ai.android.ui.QuestionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import adapter.ChatAdapter;
import app.chatui.AssistantsFragment;
import app.thinkai.android.R;
import app.voice.ChatDatabase;
import support.ServerTest;

public class AssistantsTest extends ServerTest {
    @Test
    public void botCardOpensItsOwnChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.assistant).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof AssistantsFragment);
        AssistantsFragment assistants = (AssistantsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Cards load asynchronously, so the test waits for the expected three before touching any
        // holder.
        waitUntil(() -> assistants.adapter.getItemCount() == 3);
        View card = assistants.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("写作助手", ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The first card must carry bot id 2; the default of 0 would expose a missing extra.
        assertEquals(2, intent.getIntExtra("id", 0));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("写作助手", ((TextView) chat.findViewById(R.id.action_bar_title)).getText().toString());
        EditText input = chat.findViewById(R.id.text_layout).findViewById(R.id.text);
        // A single space is sent through the keyboard action to show that text made only of
        // whitespace counts as empty.
        input.setText(" ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入您的内容", ShadowToast.getTextOfLatestToast());

        signIn("13800000003");
        input.setText("写诗");
        chat.findViewById(R.id.send).performClick();
        // The second send comes before the first reply finishes, so it is refused and adds no row.
        input.setText("再来");
        chat.findViewById(R.id.send).performClick();
        assertEquals("请等待回复完成", ShadowToast.getTextOfLatestToast());
        List<ChatItem> items = items(chat);
        // Three rows after one accepted question, with the bot's reply last, at index 2.
        assertEquals(3, items.size());
        BotMessage reply = (BotMessage) items.get(2).getObject();
        waitUntil(reply::isReady);
        // For 写诗 the reply counts 2 characters, 2 of them distinct, and reverses them to 诗写.
        String expected = "写作助手：这是本次对话的第1个问题——「写诗」。\n它共有2个字，其中不同的字有2个。\n逐字拆解：写 / 诗\n倒过来读：诗写";
        assertEquals(expected, reply.getContent().toString());
        // Bot 1's history stays empty, which shows that messages are stored only under the id of
        // the bot being chatted with.
        assertEquals(0, ChatDatabase.loadChatItems(context, 1).size());

        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // A fresh activity built from the same intent must reload the stored rows, including the
        // reply.
        waitUntil(() -> items(again).size() == 3);
        assertEquals(expected, ((BotMessage) items(again).get(2).getObject()).getContent().toString());

        // An intent carrying only the id extra is enough to open bot 3's chat.
        ChatActivity noQuestions = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class)
                .putExtra("id", 3)).setup().get();
        noQuestions.findViewById(R.id.example_questions).performClick();
        assertEquals(QuestionsActivity.class.getName(), shadowOf(noQuestions).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<ChatItem> items(ChatActivity chat) {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.main_list)).getAdapter()).items;
    }
}
