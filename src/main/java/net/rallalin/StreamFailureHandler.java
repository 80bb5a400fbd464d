package net.rallalin;

import android.util.Log;

import java.io.IOException;

import eventlistener.StreamEventListener;
import http.HttpResponse;

public final class StreamFailureHandler extends StreamEventListener {

    public final ApiStreamTask task;

    public StreamFailureHandler(ApiStreamTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Throwable t, HttpResponse response) {
        // The callback fires before the body is read, so an IOException while reading cannot skip
        // it.
        task.callback.onStreamFinished(false, task.connecting, task.requestId);
        try {
            Log.e("onFailure", response.body.string());
        } catch (IOException e) {
            // If the body can't be read, t is printed here and again below.
            t.printStackTrace();
        }
        t.printStackTrace();
    }
}
