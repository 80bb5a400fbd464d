package net.rallalin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import callbacks.StreamCompletionListener;
import eventlistener.StreamEventListener;
import eventsource.ServerEventSource;
import http.CallEventListener;
import http.HttpCall;
import http.HttpClient;
import http.HttpHeaders;
import http.HttpRequest;
import httputil.HttpUtil;

public final class ApiStreamTask extends AsyncTask<String, String, Void> {

    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final StreamCompletionListener callback;
    public final String url;
    public final StringBuilder output;
    public final Integer requestId;
    /**
     * Starts false and is what the failure handler reports to the callback.
     */
    public Boolean connecting;
    public ServerEventSource eventSource;

    public ApiStreamTask(final Context context, final StreamCompletionListener callback,
                  String url, StringBuilder output, Integer requestId) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.output = output;
        this.requestId = requestId;
        connecting = false;
    }

    @Override
    public Void doInBackground(String... strings) {
        final HttpClient.Builder clientBuilder = new HttpClient.Builder();
        // Connect times out after 10 s and each read after 70 s.
        clientBuilder.connectTimeout = HttpUtil.checkDuration(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout = HttpUtil.checkDuration(70L, TimeUnit.SECONDS);
        final HttpClient okClient = new HttpClient(clientBuilder);

        if (UMConfigure.isDebugLog()) {
            Log.e("ApiStreamTask", url);
        }
        final HttpRequest.Builder modifiedRequest = new HttpRequest.Builder();
        modifiedRequest.url(url);

        // Mode 0 is private mode; a missing or empty token sends the request with no Authorization
        // header.
        final String token = context.getSharedPreferences("device", 0).getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            final String authorization = "Bearer " + token;
            // The header name and value are checked before the header is added.
            HttpHeaders.checkName("Authorization");
            HttpHeaders.checkValue(authorization, "Authorization");
            modifiedRequest.headers.append("Authorization", authorization);
        }
        final HttpRequest request = modifiedRequest.build();

        // The handler takes the whole task so it can read callback, connecting and requestId when
        // the stream fails.
        StreamEventListener listener = new StreamFailureHandler(ApiStreamTask.this);
        eventSource = new ServerEventSource(request, listener);

        // The stream uses a copy of the client without call event reporting.
        final HttpClient.Builder streamClientBuilder = new HttpClient.Builder(okClient);
        final CallEventListener eventListener = CallEventListener.NONE;
        if (eventListener == null) {
            throw new NullPointerException("eventListener == null");
        }
        streamClientBuilder.eventListenerFactory = CallEventListener.factory(eventListener);
        final HttpCall call = HttpCall.newCall(new HttpClient(streamClientBuilder), request, false);
        eventSource.call = call;
        // A zero call timeout leaves the stream open as long as it runs; the per-read timeout
        // still applies.
        call.timeout.duration = 0L;
        // enqueue returns at once, so doInBackground finishes long before the stream does; events
        // arrive through eventSource.
        call.enqueue(eventSource);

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
