/*
 * Non-cancelable notice whose positive button finishes the SplashActivity and whose negative
 * button shows its privacyDialog, both through type 0 listeners, so the listener passed in must be
 * that activity.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class AgreementDialogBuilder extends AlertDialog.Builder {

    public AgreementDialogBuilder(Context context, AgreementListener agreement_listener) {
        super(context);
        this.setTitle("温馨提示");
        this.setMessage("您需同意相关协议方可使用本软件。");
        this.setPositiveButton("退出", new ActionClickListener(0, agreement_listener));
        this.setNegativeButton("再想想", new DialogButtonListener(0, agreement_listener));
        this.setCancelable(false);
    }

    public interface AgreementListener {
    }
}
