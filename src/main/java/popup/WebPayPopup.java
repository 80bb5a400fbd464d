/*
 * Builds a focusable, full-width popup around a JavaScript-enabled WebView and wires its URL
 * routing and dismiss hook. Nothing is loaded or shown here.
 */
package popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ai.android.ui.PricingActivity;

import app.thinkai.android.R;
import listener.PayCallback;

/**
 * Bottom sheet that loads an H5 agent pay page. Links to the pay apps' own schemes open those
 * apps. Closing it asks whether the payment finished, through the pricing screen's handler.
 */
public final class WebPayPopup extends PopupWindow {
    public String payUrl;
    public final View anchorView;
    public final WebView webView;

    public WebPayPopup(Activity activity, View anchorView, PayCallback callback) {
        // Inflated without a parent; width matches the parent, height comes from a dimension
        // resource, and true makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_h5_agent, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.pay_h5_window_height), true);
        this.anchorView = anchorView;
        setAnimationStyle(R.style.h5_agent_animation);
        setOutsideTouchable(true);
        webView = getContentView().findViewById(R.id.agent_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix matches both http and https, and the WebView loads those pages
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    // Other schemes go to the system as an ACTION_VIEW intent. When no app can
                    // handle it, the error is printed, and true is returned in either case.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Any dismissal sends message 2; callback must be a PricingActivity, or the cast throws.
        setOnDismissListener(() -> ((PricingActivity) callback).handler.sendEmptyMessage(2));
    }
}
