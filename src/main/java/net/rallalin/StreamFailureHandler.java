package net.rallalin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public final class StreamFailureHandler extends EventSourceListener {

    public final ApiStreamTask task;
    /**
     * OkHttp calls back on its own thread. The callbacks are posted to the main looper, behind the
     * appends that postProgress has already queued there.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StreamFailureHandler(ApiStreamTask task) {
        this.task = task;
    }

    @Override
    public void onOpen(EventSource eventSource, Response response) {
        mainHandler.post(() -> task.callback.onLoadingFinished());
    }

    @Override
    public void onEvent(EventSource eventSource, String id, String type, String data) {
        // The server marks a reply cut at max_words with an event of type "limit".
        if ("limit".equals(type)) {
            task.overLimit = true;
        } else {
            ApiStreamTask.postProgress(task, new String[]{data});
        }
    }

    @Override
    public void onClosed(EventSource eventSource) {
        mainHandler.post(() -> task.callback.onStreamCompleted(true, task.overLimit, task.maxWords));
    }

    @Override
    public void onFailure(EventSource eventSource, Throwable t, Response response) {
        // The callback fires before the body is read, so an IOException while reading cannot skip
        // it.
        mainHandler.post(() -> task.callback.onStreamCompleted(false, task.overLimit, task.maxWords));
        try {
            // response is null when the connection fails, and t is null for an error status.
            if (response != null) {
                Log.e("onFailure", response.body().string());
            }
        } catch (IOException e) {
            // If the body can't be read, t is printed here and again below.
            t.printStackTrace();
        }
        if (t != null) {
            t.printStackTrace();
        }
    }
}
