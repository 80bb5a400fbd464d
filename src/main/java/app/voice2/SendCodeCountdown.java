/*
 * Counts down the send-code button on MobileLoginActivity for two minutes. Each second it relabels
 * the button with the seconds left, and at the end it restores the button's text and color and
 * enables it.
 */
package app.voice2;

import android.os.CountDownTimer;

import app.thinkai.android.R;

import com.ai.android.ui.MobileLoginActivity;

public final class SendCodeCountdown extends CountDownTimer {

    public final MobileLoginActivity activity;

    public SendCodeCountdown(MobileLoginActivity activity) {
        super(120000, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.sendCodeButton.setText(R.string.send_code_text);
        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.send_code_text_color));
        activity.sendCodeButton.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 119600 ms left shows 119.
        long remainingSeconds = millisUntilFinished / 1000;
        activity.sendCodeButton.setText(activity.getString(R.string.countdown_text, remainingSeconds));
    }
}
