/*
 * Drives MainActivity's home chat end to end against the test server. It covers input checks, the
 * sign-in gate, a streamed reply that is copied and stored, truncation at the free word limit,
 * picking an example question through QuestionsActivity, using up the free quota and clearing the
 * conversation. Each step depends on state left by the one before it: the signed-in user, the
 * question count, the server's quota and the stored rows. The steps therefore cannot be reordered
 * or dropped one at a time. The ask, lastRow and text helpers read the fragment's RecyclerView,
 * and storedMessages counts matching rows in the local messages table.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.entity.ApiRequestMessageData;
import com.ai.android.entity.ApiResponseMessageData;
import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.ui.MainActivity;
import com.ai.android.ui.MobileLoginActivity;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.QuestionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.chatui.HomeFragment;
import app.thinkai.android.R;
import app.voice.ChatDatabase;
import server.ApiServer;
import support.ServerTest;
import util.UrlHelper;

public class HomeChatTest extends ServerTest {
    @Test
    public void homeChatStreamsSavesCopiesAndHitsLimits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // home.bot is filled in asynchronously, and the example-question list in the last row
        // cannot be read until it is non-null.
        waitUntil(() -> home.bot != null);
        RecyclerView questions = lastRow(home).findViewById(R.id.questions_list);
        assertEquals("春天适合去哪里旅行？", text(questions.findViewHolderForAdapterPosition(0).itemView, R.id.text));

        // Whitespace-only input is rejected with a toast before any sign-in check, so no user is
        // needed yet.
        home.inputField.setText("  ");
        home.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入您的内容", ShadowToast.getTextOfLatestToast());
        home.inputField.setText("你好呀");
        home.sendButton.performClick();
        // With no signed-in user, a valid question opens MobileLoginActivity instead of being
        // sent.
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000002");
        // The server derives the reply from the question itself: its position in the conversation
        // (1), its character count (3), its distinct characters (3), the characters split apart
        // and then reversed.
        String reply = "小智：这是本次对话的第1个问题——「你好呀」。\n它共有3个字，其中不同的字有3个。\n逐字拆解：你 / 好 / 呀\n倒过来读：呀好你";
        home.inputField.setText("你好呀");
        home.sendButton.performClick();
        // A second send while the first reply is still streaming is refused with a toast and is
        // not counted, which is why the example question later becomes the 3rd.
        home.inputField.setText("插一句");
        home.sendButton.performClick();
        assertEquals("请等待回复完成", ShadowToast.getTextOfLatestToast());
        // Passing null to ask only waits for the reply that is already streaming to become ready.
        assertEquals(reply, text(ask(home, null), R.id.text));
        lastRow(home).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(reply, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Exactly one row for bot 1 with this question and this answer shows the finished reply
        // was saved once.
        assertEquals(1, storedMessages("你好呀", reply));

        // The split-and-reversed reply to this long question runs past ApiServer.FREE_MAX_WORDS,
        // so the row shows the over-limit note.
        View cut = ask(home, "请把这句很长很长的话逐字拆开再倒过来读一遍给我听好吗");
        assertEquals("回复超过" + ApiServer.FREE_MAX_WORDS + "字，超出使用权限，请升级会员。", text(cut, R.id.over_limit_text));
        // The cut text is FREE_MAX_WORDS characters followed by the three characters "...".
        assertEquals(ApiServer.FREE_MAX_WORDS + 3, text(cut, R.id.text).length());
        assertTrue(text(cut, R.id.text).endsWith("..."));

        home.getView().findViewById(R.id.example_questions).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), pick.getComponent().getClassName());
        // Builds QuestionsActivity from the captured intent and hands its result back through
        // receiveResult, replaying the activity round trip.
        QuestionsActivity questionsActivity = Robolectric.buildActivity(QuestionsActivity.class, pick).setup().get();
        questionsActivity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity picked = shadowOf(questionsActivity);
        shadowOf(activity).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        // The picked example (adapter position 2) becomes question 3, because the refused
        // interjection was never counted.
        assertTrue(text(ask(home, null), R.id.text).startsWith("小智：这是本次对话的第3个问题——「帮我想一个周末计划」"));

        UrlHelper client = new UrlHelper(context);
        // Three questions are used so far, so this loop spends the remaining FREE_QUOTA - 3 calls
        // directly through UrlHelper on the same context; a quota of 5 would mean 2 calls.
        for (int i = 3; i < ApiServer.FREE_QUOTA; i++) {
            client.fetch(8, new ApiRequestMessageData(1, "用掉一次", null), ApiResponseMessageData.class);
        }
        // With the quota gone, the reply row is a Vip item whose vip_layout opens PricingActivity,
        // and ask's wait accepts that type in place of a ready BotMessage.
        ask(home, "还能再问吗").findViewById(R.id.vip_layout).performClick();
        assertEquals(PricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clearing leaves a single chat item and deletes the stored question and answer.
        home.getView().findViewById(R.id.clear_conversation).performClick();
        assertEquals(1, home.chatItems.size());
        assertEquals(0, storedMessages("你好呀", reply));
    }

    /** Types and sends the question (null: it is already on its way) and waits for the last row to finish. */
    private static View ask(HomeFragment home, String question) throws InterruptedException {
        if (question != null) {
            home.inputField.setText(question);
            home.sendButton.performClick();
        }
        // The last item is captured before waiting so the condition keeps checking that same item.
        // A Vip item's type is tested first so the BotMessage cast is never applied to it.
        ChatItem last = home.chatItems.get(home.chatItems.size() - 1);
        waitUntil(() -> last.getType() == ChatItemType.Vip || ((BotMessage) last.getObject()).isReady());
        return lastRow(home);
    }

    private static View lastRow(HomeFragment home) {
        // findViewHolderForAdapterPosition returns null if the last row is not laid out, and this
        // line would then throw.
        return home.recyclerView.findViewHolderForAdapterPosition(home.chatItems.size() - 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int storedMessages(String question, String answer) {
        // Matches bot 1, the question and the exact answer; try-with-resources closes both the
        // cursor and the database.
        try (ChatDatabase db = new ChatDatabase(context); Cursor cursor = db.getReadableDatabase().query("messages", null,
                "Bot_ID=? AND Question=? AND Answer=?", new String[]{"1", question, answer}, null, null, null)) {
            return cursor.getCount();
        }
    }
}
