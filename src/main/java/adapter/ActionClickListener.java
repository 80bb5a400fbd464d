/*
 * Routes one tap to one of four actions, chosen by kind and applied to data, whose type must match
 * that kind or the cast throws ClassCastException: 0 shows example questions through a
 * ChatAdapter, 1 dismisses a PrivacyDialog and reports acceptance, 2 dismisses a VipDialog, and
 * any other kind finishes a TitleBarActivity.
 */
package adapter;

import android.view.View;

import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.VipDialog;

import app.voice2.TitleBarActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object data;

    public ActionClickListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ChatAdapter chatAdapter = (ChatAdapter) data;
                chatAdapter.exampleQuestionsListener.showExampleQuestions();
                break;
            case 1:
                PrivacyDialog privacyDialog = (PrivacyDialog) data;
                privacyDialog.dismiss();
                // true marks acceptance. DialogClickListener kind 1 sends false for the same
                // dialog, after it has also dismissed it.
                privacyDialog.listener.onPrivacyChoice(true);
                break;
            case 2:
                VipDialog vipDialog = (VipDialog) data;
                vipDialog.dismiss();
                break;
            default:
                TitleBarActivity activity = (TitleBarActivity) data;
                activity.finish();
        }

    }
}
