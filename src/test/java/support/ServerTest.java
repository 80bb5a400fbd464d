/*
 * Base class of the server-backed tests. Before each test it builds and starts an ApiServer, then
 * writes its base URL as base_url in the settings preferences so the app's client talks to it.
 * After the test it stops the server. waitUntil lets a test wait on background work while running
 * the main looper. signIn makes the registration and login calls a test needs before using
 * signed-in requests.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ai.android.entity.ApiRequestLoaderData;
import com.ai.android.entity.ApiRequestMobileLoginData;
import com.ai.android.entity.ApiRequestSendCodeData;
import com.ai.android.entity.ApiResponseEmptyData;
import com.ai.android.entity.ApiResponseLoaderData;
import com.ai.android.entity.ApiResponseMobileLoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.voice.UserPrefs;
import server.ApiServer;
import util.UrlHelper;

/**
 * Starts the API server stand-in on loopback for each test and points the app's base URL setting
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes before returning, so the setting is in place before the
        // test body builds a client.
        context.getSharedPreferences("settings", 0).edit().putString("base_url", server.getBaseUrl()).commit();
    }

    @After
    public void stopServer() {
        // Some tests stop the server themselves, so stop can run twice on one server.
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the app's background threads and the
     * server work.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 15 s deadline makes a hang fail with an AssertionError instead of blocking the run.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 15 s");
            }
            // Idling runs what worker threads posted to the paused main looper; the 10 ms sleep
            // gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds flushes work posted alongside it, so the caller
        // sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the device and signs the mobile in through the app's own client, storing token and
     * user as the splash and phone-login screens do.
     */
    protected void signIn(String mobile) throws Exception {
        UrlHelper client = new UrlHelper(context);
        // Request 1 registers the device, and its token goes into the device preferences before
        // the code and login requests are sent.
        ApiResponseLoaderData device = (ApiResponseLoaderData) client.fetch(1, new ApiRequestLoaderData(), ApiResponseLoaderData.class);
        context.getSharedPreferences("device", 0).edit().putString("token", device.getDeviceInfo().getToken()).commit();
        client.fetch(6, new ApiRequestSendCodeData(mobile), ApiResponseEmptyData.class);
        // Request 6 asks for a code, and request 7 logs in with the fixed code 1234, which the
        // test server is expected to accept.
        ApiResponseMobileLoginData login = (ApiResponseMobileLoginData) client.fetch(7, new ApiRequestMobileLoginData(mobile, "1234"), ApiResponseMobileLoginData.class);
        UserPrefs.saveUser(context, login.getUserInfo());
        // Fails the calling test early if the saved user does not count as logged in.
        assertEquals(true, UserPrefs.isLoggedIn(context));
    }
}
