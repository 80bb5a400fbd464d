/*
 * Second dialog click handler keyed by type, with data as the target activity. Type 0 shows a
 * SplashActivity's privacyDialog, 1 starts the same FetchTask for ApiResponseCheckPayData as
 * ActionClickListener type 1, and any other code opens settings. The dialog and button index
 * passed to onClick are not used.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ai.android.entity.ApiResponseCheckPayData;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.SplashActivity;

import app.voice2.VoiceActivity;

import net.rallalin.FetchTask;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object data;

    public DialogButtonListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                SplashActivity activity = (SplashActivity) data;
                activity.privacyDialog.show();
                break;
            case 1:
                PricingActivity pricing_activity = (PricingActivity) ((PaymentConfirmDialogBuilder.PaymentListener) data);
                new FetchTask(pricing_activity, pricing_activity,
                        11, ApiResponseCheckPayData.class,
                        3).execute();
                break;
            default:
                VoiceActivity voiceActivity = (VoiceActivity) data;
                // Opens the system application-details screen by giving the settings action a
                // package: URI built from the VoiceActivity's package name.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", voiceActivity.getPackageName(), null));
                voiceActivity.startActivity(intent);
                break;
        }
    }
}
