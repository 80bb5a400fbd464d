/*
 * Non-cancelable dialog built from dialog_vip that wires its cancel and done views to click
 * listeners from the adapter package and sizes its window the same way as the privacy dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import adapter.DialogClickListener;

import app.thinkai.android.R;

import listener.VipListener;

public final class VipDialog extends Dialog {

    public static final int DEFAULT_TYPE = 0;

    public final VipListener listener;

    public VipDialog(Context context, VipListener vip_listener) {
        super(context, R.style.noTitleDialog);
        this.listener = vip_listener;
        this.setContentView(R.layout.dialog_vip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        View cancel = this.findViewById(R.id.cancel);
        // Both handlers receive type 2 with this dialog as data, the same classes PrivacyDialog
        // uses with type 1.
        cancel.setOnClickListener(new adapter.ActionClickListener(2, this));
        View done = this.findViewById(R.id.done);
        done.setOnClickListener(new DialogClickListener(2, this));

        Window window = this.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = display.getWidth();
        // Width is 0.9 of the display width truncated to int, so 720 pixels gives 648, and the
        // height wraps the content.
        layoutParams.width = (int) (0.9 * width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
