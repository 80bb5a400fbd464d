/*
 * Dialog click handler in which the type code picks the action and the data object must be the
 * matching activity. Type 0 finishes a SplashActivity, 1 starts a FetchTask for
 * ApiResponseCheckPayData from a PricingActivity, and any other code finishes a VoiceActivity.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.ai.android.entity.ApiResponseCheckPayData;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.SplashActivity;

import app.voice2.VoiceActivity;

import net.rallalin.FetchTask;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object data;

    public ActionClickListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                SplashActivity activity = (SplashActivity) data;
                activity.finish();
                break;
            case 1:
                // The data must implement PaymentListener and also be a PricingActivity, which
                // fills both of the first two FetchTask arguments.
                PricingActivity pricing_activity = (PricingActivity) ((PaymentConfirmDialogBuilder.PaymentListener) data);
                new FetchTask(pricing_activity, pricing_activity,
                        11, ApiResponseCheckPayData.class,
                        3).execute();
                break;
            default:
                VoiceActivity voiceActivity = (VoiceActivity) data;
                voiceActivity.finish();
                break;
        }
    }
}
