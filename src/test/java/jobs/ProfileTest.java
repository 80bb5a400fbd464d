/*
 * Checks ProfileActivity for a signed-in user with saved messages. It shows the name, the user id
 * and a conversation count, copies the id to the clipboard, clears stored conversations and logs
 * out.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.ai.android.ui.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.thinkai.android.R;
import app.voice.ChatDatabase;
import app.voice.UserPrefs;
import support.ServerTest;

public class ProfileTest extends ServerTest {
    @Test
    public void showsCopiesClearsAndLogsOut() throws Exception {
        signIn("13700137000");
        ChatDatabase.saveMessage(context, 1, 1, "c1", "你好", "你好！");
        ChatDatabase.saveMessage(context, 2, 1, "c1", "再见", "再见！");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        String id = UserPrefs.loadUser(context).getId();
        // The name ends with the last four digits of 13700137000.
        assertEquals("用户7000", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(id, ((TextView) activity.findViewById(R.id.user_id)).getText().toString());
        assertEquals("3条", activity.conversationCountView.getText().toString());

        // Tapping the id row puts the same id on the clipboard.
        activity.findViewById(R.id.user_id_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Cleaning resets the shown count to zero and leaves bot 1 with no stored items.
        activity.findViewById(R.id.clean_conversation).performClick();
        assertEquals("0条", activity.conversationCountView.getText().toString());
        assertEquals(0, ChatDatabase.loadChatItems(context, 1).size());

        activity.findViewById(R.id.logout).performClick();
        // Logout finishes the activity asynchronously, and the user is no longer signed in
        // afterwards.
        waitUntil(activity::isFinishing);
        assertFalse(UserPrefs.isLoggedIn(context));
    }
}
