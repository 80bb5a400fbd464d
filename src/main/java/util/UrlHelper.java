/*
 * Resolves request codes to URLs and makes blocking JSON POSTs through one shared OkHttp client.
 * getUrl concatenates the stored or default base with PATHS[code]. fetch serializes the body with
 * Gson, adds a bearer token from the device preferences when one is present, and unwraps the
 * response envelope.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import api.ApiException;
import app.thinkai.android.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Addresses of the app's API server and the JSON request behind every FetchTask. The base URL is
 * the "base_url" setting in the private "settings" preferences, else R.string.api_base_url.
 */
public final class UrlHelper {
    /**
     * Path of each request code. 15, 16 and 17 are web pages (user agreement, privacy policy,
     * payment agreement); the codes left null are not used.
     */
    public static final String[] PATHS = {null, "api/device/register", "api/creation/groups",
            "api/creation/form", "api/bots", null, "api/code/send", "api/login/mobile",
            "api/message/send", "api/pricing", "api/order/create", "api/order/check", null, null,
            "api/logout", "pages/agreement.html", "pages/privacy.html", "pages/payment.html", null,
            null, "api/generate"};
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves all calls, so its connection pool and threads are shared.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public final Context context;
    public final Gson gson = new Gson();

    public UrlHelper(Context context) {
        this.context = context;
    }

    /**
     * code must lie in 0 to 20, or the array lookup throws. The base needs its own trailing slash,
     * because the paths have no leading one; for example, the base plus PATHS[9] gives base +
     * "api/pricing".
     */
    public static String getUrl(Context context, int code) {
        String base = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("base_url", context.getString(R.string.api_base_url));
        return base + PATHS[code];
    }

    /**
     * POSTs body as JSON to the URL of mode and answers the envelope's data as type. The server
     * answers {code, message, data}; a code other than 0 throws an ApiException.
     */
    public Object fetch(int mode, Object body, Type type) throws Exception {
        final Request.Builder request = new Request.Builder().url(getUrl(context, mode))
                .post(RequestBody.create(gson.toJson(body), JSON));
        // As in ApiStreamTask, a missing or empty token sends no Authorization header.
        final String token = context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        // execute is synchronous, so fetch must run off the main thread; try-with-resources closes
        // the response even when an exception is thrown.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            JsonObject envelope = gson.fromJson(response.body().string(), JsonObject.class);
            int code = envelope.get("code").getAsInt();
            // Only the envelope code decides success; the HTTP status is not examined.
            if (code != 0) {
                throw new ApiException(code, envelope.get("message").getAsString());
            }
            // A missing data member gives null rather than an error.
            return gson.fromJson(envelope.get("data"), type);
        }
    }
}
