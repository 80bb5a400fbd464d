package net.rallalin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import listener.StreamCompletionListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public final class ApiStreamTask extends AsyncTask<String, String, Void> {

    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final StreamCompletionListener callback;
    public final String url;
    public final StringBuilder output;
    public final Integer maxWords;
    /**
     * Starts false and is what the failure handler reports to the callback.
     */
    public Boolean overLimit;
    public EventSource eventSource;

    public ApiStreamTask(final Context context, final StreamCompletionListener callback,
                  String url, StringBuilder output, Integer maxWords) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.output = output;
        this.maxWords = maxWords;
        overLimit = false;
    }

    @Override
    public Void doInBackground(String... strings) {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect times out after 10 s and each read after 70 s.
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(70L, TimeUnit.SECONDS);
        final OkHttpClient okClient = clientBuilder.build();

        if (UMConfigure.isDebugLog()) {
            Log.e("ApiStreamTask", url);
        }
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // A missing or empty token sends the request with no Authorization header.
        final String token = context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            final String authorization = "Bearer " + token;
            // The header name and value are checked before the header is added.
            requestBuilder.addHeader("Authorization", authorization);
        }
        final Request request = requestBuilder.build();

        // The handler takes the whole task so it can read callback, overLimit and maxWords when
        // the stream fails.
        EventSourceListener listener = new StreamFailureHandler(ApiStreamTask.this);
        // The stream uses a copy of the client without call event reporting.
        // A zero call timeout leaves the stream open as long as it runs; the per-read timeout
        // still applies.
        // enqueue returns at once, so doInBackground finishes long before the stream does; events
        // arrive through eventSource.
        eventSource = EventSources.createFactory(okClient).newEventSource(request, listener);

        Log.e("mEventSource", "connect");
        return null;
    }

    @Override
    public void onProgressUpdate(String... values) {
        // Runs on the main thread; chunks are joined with no separator, so "ab" and "c" append
        // "abc".
        String text = TextUtils.join("", values);
        output.append(text);
    }

    // Lets other classes publish progress, since publishProgress is protected.
    public static void postProgress(ApiStreamTask task, Object[] values) {
        // The array must really be a String[]; a plain Object[] throws ClassCastException.
        task.publishProgress((String[]) values);
    }
}
