/*
 * Non-cancelable question dialog whose two buttons both use type 1 listeners, so either answer
 * starts the same FetchTask, and the listener passed in must be a PricingActivity.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class PaymentConfirmDialogBuilder extends AlertDialog.Builder {

    public static final int DEFAULT_TYPE = 0;

    public PaymentConfirmDialogBuilder(Context context, PaymentListener payment_listener) {
        super(context);
        this.setTitle("温馨提示");
        this.setMessage("您是否已经完成支付？");
        this.setPositiveButton("已支付", new ActionClickListener(1, payment_listener));
        this.setNegativeButton("未支付", new DialogButtonListener(1, payment_listener));
        this.setCancelable(false);
    }

    public interface PaymentListener {
    }
}
