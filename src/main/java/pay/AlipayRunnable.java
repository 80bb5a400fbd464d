/*
 * A Runnable that needs a PricingActivity with a public handler. run must execute on a worker
 * thread, because payV2 blocks until Alipay answers.
 */
package pay;

import android.os.Message;

import com.ai.android.entity.ApiResponseCreateOrderData;
import com.ai.android.ui.PricingActivity;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an Alipay app order off the main thread. PayTask.payV2 blocks until Alipay answers; its
 * result map goes to the pricing screen's handler as message 1 (see ResultHandler).
 */
public final class AlipayRunnable implements Runnable {

    public final PricingActivity activity;
    /**
     * Kind of the task. 1, the Alipay app payment, is the only one.
     */
    public final int kind;
    public final ApiResponseCreateOrderData orderData;

    public AlipayRunnable(PricingActivity activity, int kind, ApiResponseCreateOrderData orderData) {
        this.activity = activity;
        this.kind = kind;
        this.orderData = orderData;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        // getAlipayApp must return non-null, or run throws on the worker thread before any payment
        // is attempted.
        Map<String, String> result = payTask.payV2(orderData.getAlipayApp().getOrderString(), true);
        // obtainMessage stores the map in msg.obj with what = 1, so the handler receives the raw
        // map on its own thread.
        Message message = activity.handler.obtainMessage(1, result);
        activity.handler.sendMessage(message);
    }
}
