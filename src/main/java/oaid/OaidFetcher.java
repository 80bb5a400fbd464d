/*
 * run blocks for up to three seconds waiting on Umeng before it tries the reflective fallback, so
 * it belongs on a worker thread. The kind value is stored but not read by run.
 */
package oaid;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.voice2.OaidListener;
import device.id.IdentifierManager;

/**
 * Fetches the OAID off the main thread, from Umeng first and then from the system id provider,
 * and hands it, possibly null, to the listener on the UI thread.
 */
public final class OaidFetcher implements Runnable {
    public final Activity activity;
    public final int kind;
    public final OnGetOaidListener listener;

    public OaidFetcher(Activity activity, int kind, OnGetOaidListener listener) {
        this.activity = activity;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        AtomicReference<String> oaidHolder = new AtomicReference<>();
        // The holder and the one-count latch are handed to OaidListener; await returns when the
        // latch reaches zero or after three seconds, whichever comes first, and a timeout is not
        // treated as an error.
        CountDownLatch latch = new CountDownLatch(1);
        UMConfigure.getOaid(activity, new OaidListener(oaidHolder, latch));
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
        String oaid = oaidHolder.get();
        if (TextUtils.isEmpty(oaid) && IdentifierManager.getOaidMethod != null) {
            try {
                // If the reflective call throws, including on a failed cast, the stack trace is
                // printed and oaid keeps the empty value from Umeng.
                oaid = (String) IdentifierManager.getOaidMethod.invoke(IdentifierManager.idProvider, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A final copy is needed because the lambda cannot capture oaid, which may be reassigned
        // above.
        final String result = oaid;
        activity.runOnUiThread(() -> listener.onGetOaid(result));
    }
}
