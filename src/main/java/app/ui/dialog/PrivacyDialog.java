/*
 * Non-cancelable privacy prompt built from dialog_privacy. onCreate makes the body text scroll and
 * turns two bracketed titles in the agreement line into links that open WebActivity. It also hands
 * the agree and disagree views to click listeners from the adapter package and sizes the window.
 * The layout is set in the constructor, so onCreate can find its views.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import adapter.DialogClickListener;

import app.thinkai.android.R;

import com.ai.android.ui.WebActivity;

import util.UrlHelper;

public final class PrivacyDialog extends Dialog {

    public static final int DEFAULT_TYPE = 0;

    public final PrivacyListener listener;

    public PrivacyDialog(Context context, PrivacyListener privacy_listener) {
        super(context, R.style.noTitleDialog);
        this.listener = privacy_listener;
        this.setContentView(R.layout.dialog_privacy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither outside touches nor the back key dismiss the dialog, so the user has to press
        // agree or disagree.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        TextView text = this.findViewById(R.id.content);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView agreement = this.findViewById(R.id.agreement);
        SpannableString span = new SpannableString("请您仔细阅读《用户协议》与《隐私政策》以了解详尽内容。");
        {
            // Span 6 to 12 covers characters 6 through 11, the first bracketed title with its
            // brackets. A click opens WebActivity with the URL that UrlHelper returns for 15,
            // passed as the "url" extra.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrivacyDialog.this.getContext(), WebActivity.class);
                    intent.putExtra("url", UrlHelper.getUrl(PrivacyDialog.this.getContext(), 15));
                    PrivacyDialog.this.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the colour is set, so ClickableSpan's default underline is not drawn.
                    ds.setColor(PrivacyDialog.this.getContext().getResources().getColor(R.color.primary_color));
                }
            }, 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        {
            // Span 13 to 19 covers the second bracketed title, characters 13 through 18, and opens
            // the URL that UrlHelper returns for 16.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrivacyDialog.this.getContext(), WebActivity.class);
                    intent.putExtra("url", UrlHelper.getUrl(PrivacyDialog.this.getContext(), 16));
                    PrivacyDialog.this.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(PrivacyDialog.this.getContext().getResources().getColor(R.color.primary_color));
                }
            }, 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        agreement.setText(span);
        // LinkMovementMethod is what makes the spans respond to taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        View agree = this.findViewById(R.id.agree);
        // Both handlers get type 1 and this dialog as data.
        agree.setOnClickListener(new adapter.ActionClickListener(1, this));
        View disagree = this.findViewById(R.id.disagree);
        disagree.setOnClickListener(new DialogClickListener(1, this));

        Window window = this.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = display.getWidth();
        // The window takes 90 percent of the display width, so a 1080-pixel display gives 972, and
        // its height wraps the content, centered.
        layoutParams.width = (int) (0.9 * width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public interface PrivacyListener {
        void onPrivacyChoice(boolean agree);
    }
}
