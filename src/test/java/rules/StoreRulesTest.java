/*
 * Checks the app's local stores on Robolectric: ChatDatabase's chat history per bot and UserPrefs'
 * stored user. describe turns loaded chat items into me: and bot: text, so a whole history
 * compares as one string. It marks a bot message as busy when it is not ready or is still loading.
 * The chat test expects each bot to load only its latest conversation and deletes to act per bot.
 * The user tests expect a null user, or one without an id, to count as logged out.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.entity.MeMessage;
import com.ai.android.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.voice.ChatDatabase;
import app.voice.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String describe(List<ChatItem> items) {
        StringBuilder out = new StringBuilder();
        for (ChatItem item : items) {
            // Items are taken as either MeMessage or BotMessage; any other type fails the cast
            // below.
            if (item.getType() == ChatItemType.MeMessage) {
                out.append("me:").append(((MeMessage) item.getObject()).getText()).append(' ');
            } else {
                BotMessage bot = (BotMessage) item.getObject();
                // None of the expected strings contain (busy), so every loaded bot message must
                // come back ready and not loading.
                out.append("bot:").append(bot.getContent()).append(bot.isReady() && !bot.isLoading() ? " " : "(busy) ");
            }
        }
        return out.toString().trim();
    }

    @Test
    public void chatHistoryIsKeptPerBotAndLatestConversation() {
        // Two exchanges for bot 1 in conversation c1 and one for bot 2 in c2. Each saved pair
        // loads back as a me item followed by a bot item.
        ChatDatabase.saveMessage(context, 10, 1, "c1", "q1", "a1");
        ChatDatabase.saveMessage(context, 11, 1, "c1", "q2", "a2");
        ChatDatabase.saveMessage(context, 12, 2, "c2", "other", "reply");
        assertEquals("c1", ChatDatabase.findConversationId(context, 1));
        assertEquals("c2", ChatDatabase.findConversationId(context, 2));
        // A bot with nothing saved gives a null conversation id and an empty list, not an error.
        assertNull(ChatDatabase.findConversationId(context, 3));
        assertEquals("me:q1 bot:a1 me:q2 bot:a2", describe(ChatDatabase.loadChatItems(context, 1)));
        assertTrue(ChatDatabase.loadChatItems(context, 3).isEmpty());

        // After a save under the new conversation c3, bot 1 reports c3 and loads only that
        // exchange.
        ChatDatabase.saveMessage(context, 13, 1, "c3", "new", "fresh");
        assertEquals("c3", ChatDatabase.findConversationId(context, 1));
        assertEquals("me:new bot:fresh", describe(ChatDatabase.loadChatItems(context, 1)));

        // Deleting bot 1's history must leave bot 2's intact.
        ChatDatabase.deleteBotHistory(context, 1);
        assertNull(ChatDatabase.findConversationId(context, 1));
        assertTrue(ChatDatabase.loadChatItems(context, 1).isEmpty());
        assertEquals("me:other bot:reply", describe(ChatDatabase.loadChatItems(context, 2)));
    }

    @Test
    public void userIsStoredLoadedAndCleared() {
        // All eight fields must round-trip in order, including both booleans.
        UserPrefs.saveUser(context, new UserInfo("7", "Ann", "mobile", "a.png", "VIP", "no limit", true, false));
        assertTrue(UserPrefs.isLoggedIn(context));
        UserInfo user = UserPrefs.loadUser(context);
        assertEquals("7 Ann mobile a.png VIP no limit true false", user.getId() + " " + user.getName() + " "
                + user.getType() + " " + user.getAvatar() + " " + user.getVipName() + " " + user.getVipInfo()
                + " " + user.getPaid() + " " + user.getLife());

        UserPrefs.clearUser(context);
        assertFalse(UserPrefs.isLoggedIn(context));
        assertNull(UserPrefs.loadUser(context));

        UserPrefs.saveUser(context, new UserInfo("8", "Bo", "mobile", null, "free", "5 left", false, false));
        // Saving null after a real user logs out, just as clearUser does.
        UserPrefs.saveUser(context, null);
        assertFalse(UserPrefs.isLoggedIn(context));
        assertNull(UserPrefs.loadUser(context));
    }

    @Test
    public void userWithoutIdCountsAsLoggedOut() {
        // A user with a null id is treated as no user at all: loadUser gives null rather than a
        // partial record.
        UserPrefs.saveUser(context, new UserInfo(null, "Ann", "mobile", null, "VIP", "no limit", true, false));
        assertFalse(UserPrefs.isLoggedIn(context));
        assertNull(UserPrefs.loadUser(context));
    }
}
