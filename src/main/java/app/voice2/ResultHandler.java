/*
 * Routes Handler messages to one of two screens, chosen by type. Type 0 treats target as a
 * PricingActivity and handles payment messages, and any other type treats target as a
 * RefreshFragment and ends a pull-to-refresh. Returning false for an unhandled what lets the
 * Handler fall back to its own handleMessage.
 */
package app.voice2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ai.android.entity.AlipayAppResult;
import com.ai.android.ui.PricingActivity;

import java.util.Map;

import app.chatui.RefreshFragment;

public final class ResultHandler implements Handler.Callback {

    public final int type;
    public final Object target;

    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = true;
        switch (this.type) {
            case 0:
                // The target given to the constructor must match type, or this cast throws.
                PricingActivity activity = (PricingActivity) this.target;
                if (message.what != 1) {
                    if (message.what == 2) {
                        activity.payHelper.show();
                    } else {
                        handled = false;
                    }
                } else {
                    // For what 1, obj carries the payment result as a string map. Status 9000
                    // shows the success toast and any other status shows the whole result; in both
                    // cases payHelper.show is called afterwards.
                    AlipayAppResult result = new AlipayAppResult((Map<String, String>) message.obj);
                    Log.e("payResult", result.toString());
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
                    }
                    activity.payHelper.show();
                }
                return handled;
            default:
                RefreshFragment fragment = (RefreshFragment) this.target;
                if (message.what == 1) {
                    // Stops the refresh spinner before reloading the data.
                    fragment.refreshLayout.setRefreshing(false);
                    fragment.refreshData();
                } else {
                    handled = false;
                }
                return handled;
        }
    }

    public ResultHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
