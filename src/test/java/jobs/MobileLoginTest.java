/*
 * Exercises MobileLoginActivity. A device is first registered through UrlHelper request 1 and its
 * token stored in the "device" prefs before the screen opens. The test then checks phone-number
 * validation, the countdown after a code is sent, the code-length and agreement checks, and a
 * successful login that stores the user and finishes the activity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.android.entity.ApiRequestLoaderData;
import com.ai.android.entity.ApiResponseLoaderData;
import com.ai.android.ui.MobileLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.thinkai.android.R;
import app.voice.UserPrefs;
import support.ServerTest;
import util.UrlHelper;

public class MobileLoginTest extends ServerTest {
    @Test
    public void sendsCodeAndLogsIn() throws Exception {
        ApiResponseLoaderData device = (ApiResponseLoaderData) new UrlHelper(context).fetch(1, new ApiRequestLoaderData(), ApiResponseLoaderData.class);
        context.getSharedPreferences("device", 0).edit().putString("token", device.getDeviceInfo().getToken()).commit();
        MobileLoginActivity activity = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();

        // Ten digits fail validation, and the send button stays enabled.
        activity.mobileInput.setText("1380013800");
        activity.sendCodeButton.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.sendCodeButton.isEnabled());
        // Let the shake animation end before the countdown starts.
        shadowOf(Looper.getMainLooper()).idle();

        activity.mobileInput.setText("13800138000");
        activity.sendCodeButton.performClick();
        // An eleven-digit number disables the button at once, before the server answers.
        assertFalse(activity.sendCodeButton.isEnabled());
        waitUntil(() -> "验证码发送成功，请留意查收！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the button shows the countdown string at 120.
        assertEquals(activity.getString(R.string.countdown_text, 120), activity.sendCodeButton.getText().toString());

        // A three-digit code is treated as no code; four digits pass this check.
        activity.codeInput.setText("123");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        activity.codeInput.setText("1234");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("请先阅读并同意相关协议。", ShadowToast.getTextOfLatestToast());
        // Without the agreement box checked, login is refused and no user is stored.
        assertFalse(UserPrefs.isLoggedIn(context));

        activity.agreementsCheckBox.setChecked(true);
        activity.findViewById(R.id.login_button).performClick();
        waitUntil(activity::isFinishing);
        // The stored name ends with the last four digits of 13800138000.
        assertEquals("用户8000", UserPrefs.loadUser(context).getName());
    }
}
