/*
 * Checks the profile tab of MainActivity for a signed-in user and then after sign-out. The
 * signed-in view shows the name, plan and quota, and each row opens its activity, with the
 * agreement and privacy rows opening WebActivity at server pages. After the user is cleared, a
 * refresh redraws the tab as signed out, and the info and upgrade rows lead to MobileLoginActivity
 * instead. tap clicks a view and returns the next started intent, and text reads a TextView; both
 * work on the shared activity field.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ai.android.ui.AboutActivity;
import com.ai.android.ui.MainActivity;
import com.ai.android.ui.MobileLoginActivity;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.ProfileActivity;
import com.ai.android.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.chatui.RefreshFragment;
import app.thinkai.android.R;
import app.voice.UserPrefs;
import support.ServerTest;

public class MeTabTest extends ServerTest {
    private MainActivity activity;

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserAndLeadsOn() throws Exception {
        signIn("13900139000");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.profile).performClick();
        // Idling lets the tab switch commit before R.id.fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RefreshFragment fragment = (RefreshFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The default name ends with the phone number's last four digits: 13900139000 gives 9000.
        assertEquals("用户9000", text(R.id.user_name));
        assertEquals("免费用户", text(R.id.vip_name));
        assertEquals("免费次数剩余5次，每次回复最多100字", text(R.id.vip_info));

        assertEquals(ProfileActivity.class.getName(), tap(R.id.basic_info).getComponent().getClassName());
        assertEquals(PricingActivity.class.getName(), tap(R.id.upgrade_vip).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(R.id.about).getComponent().getClassName());
        Intent web = tap(R.id.agreement);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/agreement.html", web.getStringExtra("url"));
        assertEquals(server.getBaseUrl() + "pages/privacy.html", tap(R.id.privacy).getStringExtra("url"));

        // Clearing the stored user changes nothing on screen until onRefresh reloads it.
        UserPrefs.clearUser(context);
        fragment.refreshLayout.setRefreshing(true);
        // onRefresh is called directly, since no swipe is simulated, and it must also stop the
        // spinner that was set just above.
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.refreshLayout.isRefreshing());
        assertEquals("未登录", text(R.id.user_name));
        assertEquals(MobileLoginActivity.class.getName(), tap(R.id.basic_info).getComponent().getClassName());
        assertEquals(MobileLoginActivity.class.getName(), tap(R.id.upgrade_vip).getComponent().getClassName());
    }
}
