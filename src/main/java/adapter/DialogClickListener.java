/*
 * Routes one tap by kind, and data must have the type that kind expects: 0 opens pricing through a
 * ChatAdapter's pricingListener, 1 dismisses a PrivacyDialog and reports refusal, and any other
 * kind dismisses a VipDialog and starts PricingActivity.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.VipDialog;

import com.ai.android.ui.CreationActivity;
import com.ai.android.ui.PricingActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;

    public final Object data;

    public DialogClickListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ChatAdapter chatAdapter = (ChatAdapter) data;
                chatAdapter.pricingListener.openPricing();
                break;
            case 1:
                PrivacyDialog privacyDialog = (PrivacyDialog) data;
                privacyDialog.dismiss();
                // false marks refusal, the counterpart of ActionClickListener kind 1.
                privacyDialog.listener.onPrivacyChoice(false);
                break;
            default:
                VipDialog vipDialog = (VipDialog) data;
                vipDialog.dismiss();
                // The VipDialog's listener must be a CreationActivity. It serves both as the
                // context of the intent and as the activity that starts it.
                CreationActivity activity = (CreationActivity) vipDialog.listener;
                Intent intent = new Intent(activity, PricingActivity.class);
                activity.startActivity(intent);
        }

    }
}
