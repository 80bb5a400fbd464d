/*
 * Runs one API request off the main thread and reports the outcome to the same listener on the
 * main thread. The listener builds the body for this task's requestId, then UrlHelper fetches it
 * using mode and type. doInBackground fills either result or the error fields, and onPostExecute
 * reads them afterwards, relying on AsyncTask running the two in that order.
 */
package net.rallalin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.Type;

import api.ApiException;
import listener.ApiCallback;
import util.UrlHelper;

public final class FetchTask extends AsyncTask<Void, Void, Boolean> {

    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final Type type;
    public final Integer requestId;
    public final int mode;
    public final ApiCallback listener;
    /**
     * Set only when the fetch returns without throwing.
     */
    public Object result;
    public String errorMessage;
    /**
     * Stays null unless an ApiException was caught, so onError can receive a null code.
     */
    public Integer errorCode;

    public FetchTask(final Context context, final ApiCallback listener, final int mode, final Class type) {
        // Without a requestId the listener is asked for the body of request 1.
        this(context, listener, mode, type, 1);
    }

    /**
     * requestId is passed unchanged to buildRequest, onSuccess and onError, letting one listener
     * match replies to requests.
     */
    public FetchTask(final Context context, final ApiCallback listener, final int mode, final Class type,
              final int requestId) {
        this.context = context;
        this.mode = mode;
        this.listener = listener;
        this.type = type;
        this.requestId = requestId;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        try {
            final UrlHelper urlHelper = new UrlHelper(context);
            // The listener builds the request body for this requestId.
            final Object body = listener.buildRequest(requestId);
            result = urlHelper.fetch(mode, body, type);
            return true;
        } catch (final ApiException e) {
            e.printStackTrace();

            errorCode = e.code;
            errorMessage = e.getMessage();
        } catch (final Exception e) {
            e.printStackTrace();

            errorMessage = e.getMessage();
        }
        return false;
    }

    @Override
    public void onPostExecute(final Boolean result) {
        if (result) {
            listener.onSuccess(requestId, this.result);
        } else {
            listener.onError(requestId, errorCode, errorMessage);
        }
    }
}
