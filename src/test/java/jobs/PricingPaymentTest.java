/*
 * Walks PricingActivity through buying a plan on every payment channel against the test server.
 * Plans and channels load asynchronously into two lists; plan 1 starts checked, and selecting
 * another moves the check mark. Paying needs the agreements box. Channel 0 gives a result toast
 * and a confirm dialog, channels 1 and 4 open the pay page in a browser, and channels 2 and 5 open
 * it in a web popup, always at pay.html for the current outTradeNo. Only after the server marks
 * that order paid does confirming finish the activity.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.ui.PricingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.thinkai.android.R;
import support.ServerTest;

public class PricingPaymentTest extends ServerTest {
    private PricingActivity activity;
    private RecyclerView channels;

    @Test
    public void ordersThroughEachChannelAndOnlyAPaidOrderFinishes() throws Exception {
        signIn("13800000007");
        activity = Robolectric.buildActivity(PricingActivity.class).setup().get();
        RecyclerView prices = activity.findViewById(R.id.prices);
        channels = activity.findViewById(R.id.pay_channels);
        // Waiting for the last expected rows (plan 2 and channel 5) covers both lists finishing
        // their load.
        waitUntil(() -> row(prices, 2) != null && row(channels, 5) != null);
        assertEquals("季度会员", ((TextView) row(prices, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("支付宝网页支付", ((TextView) row(channels, 1).findViewById(R.id.name)).getText().toString());
        assertTrue(checked(prices, 1));
        row(prices, 2).performClick();
        waitUntil(() -> checked(prices, 2));
        assertFalse(checked(prices, 1));

        activity.findViewById(R.id.pay).performClick();
        assertEquals("请先阅读并同意相关协议。", ShadowToast.getTextOfLatestToast());
        // Without the agreement no order is created, so outTradeNo stays null.
        assertEquals(null, activity.outTradeNo);
        activity.findViewById(R.id.agreements).performClick();

        pay(0, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        // Channel 0 reports resultStatus=6001 in a toast and then asks whether payment was
        // completed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("resultStatus=6001,"));
        assertEquals("您是否已经完成支付？", shadowOf(paid).getMessage().toString());
        // Confirming an order the server has not marked paid only shows a failure toast and keeps
        // the activity open.
        paid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "支付未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        for (int channel : new int[] {1, 4}) {
            pay(channel, () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(payUrl(), browser.getDataString());
        }

        for (int channel : new int[] {2, 5}) {
            // Dismissing the popup raises a new confirm dialog; comparing against the previous
            // dialog detects that it appeared.
            pay(channel, () -> activity.webPopup.isShowing());
            assertEquals(payUrl(), shadowOf(activity.webPopup.webView).getLastLoadedUrl());
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            activity.webPopup.dismiss();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != last);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        // Marks the order held in outTradeNo as paid on the server, so the next confirm succeeds.
        server.setPaid(activity.outTradeNo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Selects the channel, waits for its check mark, then presses pay and waits for that channel's
     * outcome.
     */
    private void pay(int channel, BooleanSupplier shown) throws Exception {
        row(channels, channel).performClick();
        waitUntil(() -> checked(channels, channel));
        activity.findViewById(R.id.pay).performClick();
        waitUntil(shown);
    }

    /**
     * Every channel's page URL is checked against this, so it must use the outTradeNo current at
     * the moment it is called.
     */
    private String payUrl() {
        return server.getBaseUrl() + "pages/pay.html?out_trade_no=" + activity.outTradeNo;
    }

    private static boolean checked(RecyclerView list, int position) {
        View row = row(list, position);
        // A row that is not yet bound counts as unchecked instead of throwing.
        return row != null && row.findViewById(R.id.checked).getVisibility() == View.VISIBLE;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the row is not laid out, which lets waits poll before the lists
        // finish loading.
        return holder == null ? null : holder.itemView;
    }
}
