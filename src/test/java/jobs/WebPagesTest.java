/*
 * Drives WebActivity under Robolectric against the server that ServerTest starts. It launches the
 * activity with a url extra and checks that the page was loaded. Finishing the page must copy the
 * WebView's title into the action-bar title. The test then calls the ChromeClient's JavaScript
 * alert and confirm handlers and answers their dialogs. Finally it asks the client for a popup
 * window, whose link loads must start a new WebActivity for the target URL.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.ai.android.ui.ChromeClient;
import com.ai.android.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import app.thinkai.android.R;
import support.ServerTest;

public class WebPagesTest extends ServerTest {
    @Test
    public void pageTitleDialogsAndPopups() {
        String url = server.getBaseUrl() + "pages/agreement.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class).putExtra("url", url)).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(view);
        assertEquals(url, page.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the test fires onPageFinished itself to trigger
        // the title update.
        page.getWebViewClient().onPageFinished(view, url);
        assertEquals(view.getTitle(), ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());

        ChromeClient chrome = (ChromeClient) page.getWebChromeClient();
        // The receiver is a no-op, so the answer is read back later through getResult.
        JsResult alert = new JsResult(r -> { });
        chrome.onJsAlert(view, url, "已阅读", alert);
        assertEquals("已阅读", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted, so the result is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.getResult());
        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(view, url, "确定离开？", confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.getResult());

        WebView.WebViewTransport transport = view.new WebViewTransport();
        // The transport travels as the Message's obj. onCreateWindow is expected to place the new
        // WebView in it so getWebView below can return it.
        chrome.onCreateWindow(view, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView popup = transport.getWebView();
        String target = server.getBaseUrl() + "pages/privacy.html";
        // True means the popup's client took over the navigation instead of loading it in the
        // popup. Here that starts a WebActivity for the target, as the next lines check.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, target));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(target, next.getStringExtra("url"));
    }
}
