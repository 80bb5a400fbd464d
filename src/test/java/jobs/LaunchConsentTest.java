/*
 * Covers SplashActivity's launch flow. On first launch a privacy dialog is shown, and its two
 * links open WebActivity pages. Refusing asks to exit, and backing out of that prompt shows the
 * dialog again. Consenting stores is_privacy, registers the device (token and aliyun_token in the
 * "device" prefs) and opens MainActivity after 2000 ms. A later launch skips the dialog; with the
 * server stopped, registration fails and shows a retry layout, and retrying against a newly
 * started server finishes the same way.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ai.android.ui.MainActivity;
import com.ai.android.ui.SplashActivity;
import com.ai.android.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.thinkai.android.R;
import app.voice.UserPrefs;
import server.ApiServer;
import support.ServerTest;

// Instrumented so that SplashActivity's clock is the looper's clock.
@Config(instrumentedPackages = "com.ai.android.ui")
public class LaunchConsentTest extends ServerTest {
    private SharedPreferences device() {
        return context.getSharedPreferences("device", 0);
    }

    @Test
    public void firstLaunchAsksConsentThenRegistersAndOpensMain() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(activity.privacyDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.privacyDialog.isShowing());

        Spanned links = (Spanned) ((TextView) activity.privacyDialog.findViewById(R.id.agreement)).getText();
        // The agreement text holds two ClickableSpans, in the same order as the pages array.
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        String[] pages = {"pages/agreement.html", "pages/privacy.html"};
        for (int i = 0; i < 2; i++) {
            // Each span starts WebActivity with the server's base URL plus the page path in the
            // "url" extra.
            spans[i].onClick(null);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.getBaseUrl() + pages[i], web.getStringExtra("url"));
        }

        activity.privacyDialog.findViewById(R.id.disagree).performClick();
        assertFalse(activity.privacyDialog.isShowing());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需同意相关协议方可使用本软件。", shadowOf(exit).getMessage().toString());
        // The exit prompt's negative button leads back to consent; idling the looper lets the
        // dialog be shown again.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.privacyDialog.isShowing());

        activity.privacyDialog.findViewById(R.id.agree).performClick();
        assertTrue(device().getBoolean("is_privacy", false));
        // Registration completes asynchronously, so the token is awaited rather than asserted
        // straight away.
        waitUntil(() -> device().getString("token", null) != null);
        assertNotNull(device().getString("aliyun_token", null));
        // Registering yields a device token, not a signed-in user.
        assertFalse(UserPrefs.isLoggedIn(context));
        // Nothing is started until the looper clock moves past 2000 ms, after which MainActivity
        // opens and the splash finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsDialogAndRetriesAfterFailure() throws Exception {
        device().edit().putBoolean("is_privacy", true).commit();
        // With the server down, registration fails, which reveals retry_layout and stores no
        // token.
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(activity.privacyDialog);
        View retryLayout = activity.findViewById(R.id.retry_layout);
        waitUntil(() -> retryLayout.getVisibility() == View.VISIBLE);
        assertNull(device().getString("token", null));

        // The new server's base URL is written to the "settings" prefs so the retry reaches it.
        server = new ApiServer(0);
        server.start();
        context.getSharedPreferences("settings", 0).edit().putString("base_url", server.getBaseUrl()).commit();
        activity.findViewById(R.id.retry).performClick();
        // Pressing retry hides the layout at once, before the request completes.
        assertEquals(View.GONE, retryLayout.getVisibility());
        waitUntil(() -> device().getString("token", null) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
