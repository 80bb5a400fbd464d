/*
 * Runs the purchase screen: onCreate builds the agreement text, a horizontal price list and a
 * two-column payment-channel grid, then requests pricing data with id 1. That reply fills both
 * lists, selects the default items, sizes the price cards and starts a pulse on the pay button.
 * Tapping pay, once the agreement box is ticked, sends a create-order request (id 2) built from
 * the two selected items. Its reply stores the trade number and opens payment in the Alipay SDK,
 * an external browser or the in-app WebPayPopup, depending on the channel code. A request with id
 * 3 sends the stored trade number, and its reply either closes the screen or reports that payment
 * did not succeed.
 */
package com.ai.android.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.ApiRequestCheckPayData;
import com.ai.android.entity.ApiRequestCreateOrderData;
import com.ai.android.entity.ApiResponseCheckPayData;
import com.ai.android.entity.ApiResponseCreateOrderData;
import com.ai.android.entity.ApiResponsePricingData;
import com.ai.android.entity.PayChannel;
import com.ai.android.entity.PayChannelCode;
import com.ai.android.entity.Price;

import app.voice2.ResultHandler;
import app.voice2.TitleBarActivity;

import app.ui.dialog.PaymentConfirmDialogBuilder;

import adapter.PayChannelAdapter;
import adapter.PriceAdapter;

import pay.AlipayRunnable;

import net.rallalin.FetchTask;

import spacing.GridColumnSpacingDecoration;
import spacing.ListEdgeSpacingItemDecoration;

import util.UrlHelper;

import listener.ApiCallback;
import listener.PayCallback;

import popup.WebPayPopup;

import java.util.ArrayList;

public class PricingActivity extends TitleBarActivity implements ApiCallback, View.OnClickListener, PaymentConfirmDialogBuilder.PaymentListener, PayCallback {
    public static final int INITIAL_INDEX = 0;
    /**
     * Filled only by the pricing reply in onSuccess and handed to the adapters at construction;
     * notifyDataSetChanged after filling refreshes both lists.
     */
    public final ArrayList<Price> prices = new ArrayList<>();
    public final ArrayList<PayChannel> payChannels = new ArrayList<>();
    public RecyclerView pricesView;
    public PriceAdapter priceAdapter;
    /**
     * Pixel sizes read once in onCreate and reused in onSuccess to work out the price card width.
     */
    public int priceSpacing;
    public RecyclerView payChannelsView;
    public PayChannelAdapter payChannelAdapter;
    public CheckBox agreementsCheckBox;
    public int margin;
    public View payButton;
    public PaymentConfirmDialogBuilder payHelper;

    public final Handler handler = new Handler(new ResultHandler(0, this));
    /**
     * Set from the create-order reply and sent back by buildRequest for id 3, so it must be stored
     * before any payment path starts.
     */
    public String outTradeNo;
    public WebPayPopup webPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);

        View backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        // Span offsets: 《用户协议》 covers characters 7 to 12 and 《支付协议》 covers 14 to 19, with each end
        // index exclusive; changing the text means recounting both ranges.
        SpannableString string = new SpannableString("我已阅读并同意《用户协议》和《支付协议》");
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = PricingActivity.this;
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", UrlHelper.getUrl(context, 15));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false); // 去掉下划线
                ds.bgColor = Color.TRANSPARENT; // 将背景设置为透明
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = PricingActivity.this;
                Intent intent = new Intent(context, WebActivity.class);
                // The second span opens WebActivity with UrlHelper key 17, while the first uses
                // key 15, the same key as on the login screen.
                intent.putExtra("url", UrlHelper.getUrl(context, 17));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false); // 去掉下划线
                ds.bgColor = Color.TRANSPARENT; // 将背景设置为透明
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementsCheckBox = findViewById(R.id.agreements);
        agreementsCheckBox.setText(string);
        // LinkMovementMethod is what lets the spans inside the checkbox label receive taps.
        agreementsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        priceSpacing = getResources().getDimensionPixelSize(R.dimen.pricesItemSpacing);
        int channelSpacing = getResources().getDimensionPixelSize(R.dimen.payChannelsItemSpacing);
        margin = getResources().getDimensionPixelSize(R.dimen.margin_medium);

        priceAdapter = new PriceAdapter(prices);
        NoScrollLinearLayoutManager priceLayoutManager = new NoScrollLinearLayoutManager(this);
        priceLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // 关闭反向布局
        priceLayoutManager.setReverseLayout(false);
        // With stackFromEnd false, the first price sits at the leading edge.
        priceLayoutManager.setStackFromEnd(false);
        pricesView = findViewById(R.id.prices);
        pricesView.addItemDecoration(new ListEdgeSpacingItemDecoration(priceSpacing, margin));
        pricesView.setLayoutManager(priceLayoutManager);
        pricesView.setAdapter(priceAdapter);

        payChannelAdapter = new PayChannelAdapter(this, payChannels);
        ChannelGridLayoutManager payChannelLayoutManager = new ChannelGridLayoutManager(this);
        payChannelsView = findViewById(R.id.pay_channels);
        // The final 2 must match the span count fixed in ChannelGridLayoutManager, or the spacing
        // would be worked out for the wrong number of columns.
        payChannelsView.addItemDecoration(new GridColumnSpacingDecoration(channelSpacing, margin, 2));
        payChannelsView.setLayoutManager(payChannelLayoutManager);
        payChannelsView.setAdapter(payChannelAdapter);

        payButton = findViewById(R.id.pay);
        payButton.setOnClickListener(this);

        webPopup = new WebPayPopup(this, findViewById(R.id.container), this);

        payHelper = new PaymentConfirmDialogBuilder(this, this);

        // Id 1 has no branch of its own in buildRequest or onSuccess: buildRequest returns null,
        // and the reply falls into onSuccess's final else branch.
        new FetchTask(this, this, 9, ApiResponsePricingData.class, 1).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.pay) {
            if (!agreementsCheckBox.isChecked()) {
                Toast.makeText(this, "请先阅读并同意相关协议。", Toast.LENGTH_LONG).show();
                return;
            }
            // The only check before ordering is the agreement box; the price and channel come from
            // each adapter's selectedIndex when buildRequest runs.
            new FetchTask(this, this, 10, ApiResponseCreateOrderData.class, 2).execute();
        }
    }

    @Override
    public Object buildRequest(int what) {
        if (what == 2) {
            // Looks up the selected price and channel by their adapter indexes and sends only
            // their ids.
            ApiRequestCreateOrderData requestCreateOrderData = new ApiRequestCreateOrderData(priceAdapter.prices.get(priceAdapter.selectedIndex).getId(), payChannelAdapter.channels.get(payChannelAdapter.selectedIndex).getId());
            return requestCreateOrderData;
        } else if (what == 3) {
            return new ApiRequestCheckPayData(this.outTradeNo);
        }
        return null;
    }

    @Override
    public void onSuccess(int what, Object data) {
        if (what == 2) {
            ApiResponseCreateOrderData responseCreateOrderData = (ApiResponseCreateOrderData) data;
            // The trade number is kept whatever the channel code; a code that matches none of the
            // branches below stores it and does nothing else.
            this.outTradeNo = responseCreateOrderData.getOutTradeNo();
            if (responseCreateOrderData.getPayChannelCode() == PayChannelCode.AlipayApp) {
                // The Alipay app flow runs on a new thread, not the UI thread.
                Thread thread = new Thread(new AlipayRunnable(this, 1, responseCreateOrderData));
                thread.start();
            } else if (responseCreateOrderData.getPayChannelCode() == PayChannelCode.AlipayH5) {
                // Both H5 channels open the pay URL with a VIEW intent addressed to the
                // com.android.browser activity, leaving this screen underneath.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(responseCreateOrderData.getAlipayH5().getPayUrl()));
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                startActivity(intent);
            } else if (responseCreateOrderData.getPayChannelCode() == PayChannelCode.AlipayH5Agent) {
                // Agent channels assign payUrl before showing the popup at the bottom of its
                // anchor and loading that same URL into its WebView.
                webPopup.payUrl = responseCreateOrderData.getAlipayH5Agent().getPayUrl();
                webPopup.showAtLocation(webPopup.anchorView, Gravity.BOTTOM, 0, 0);
                webPopup.webView.loadUrl(webPopup.payUrl);
            } else if (responseCreateOrderData.getPayChannelCode() == PayChannelCode.WeixinH5) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(responseCreateOrderData.getWeixinH5().getPayUrl()));
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                startActivity(intent);
            } else if (responseCreateOrderData.getPayChannelCode() == PayChannelCode.WeixinH5Agent) {
                webPopup.payUrl = responseCreateOrderData.getWeixinH5Agent().getPayUrl();
                webPopup.showAtLocation(webPopup.anchorView, Gravity.BOTTOM, 0, 0);
                webPopup.webView.loadUrl(webPopup.payUrl);
            }
        } else if (what == 3) {
            ApiResponseCheckPayData responseCheckPayData = (ApiResponseCheckPayData) data;
            // When payment is confirmed the screen closes; otherwise it stays open so the user can
            // try again.
            if (responseCheckPayData.isPaid()) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "支付未成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            ApiResponsePricingData apiResponseData = (ApiResponsePricingData) data;

            // If either list comes back empty, the user is told purchase is not available and the
            // screen is finished.
            if (apiResponseData.getPrices().size() == 0 || apiResponseData.getPayChannels().size() == 0) {
                Toast.makeText(this, "暂不支持购买，请联系在线客服！", Toast.LENGTH_SHORT).show();
                finish();
            }

            int index = 0;
            // index tracks each item's position, so the adapter selects the price flagged as
            // default; if several are flagged, the last one wins.
            for (Price price : apiResponseData.getPrices()) {
                prices.add(price);
                if (price.isDefault()) {
                    priceAdapter.selectedIndex = index;
                }
                index++;
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int itemWidth;
            // With three or more prices, three cards fill the width after two outer margins and
            // two gaps. For example, width 1080, margin 32 and spacing 16 give (1080-64-32)/3 =
            // 328. With fewer prices each card takes half: (1080-64)/2 = 508. Integer division
            // drops any remainder.
            if (apiResponseData.getPrices().size() >= 3) {
                itemWidth = (screenWidth - margin * 2 - priceSpacing * 2) / 3;
            } else {
                itemWidth = (screenWidth - margin * 2) / 2;
            }
            priceAdapter.itemWidth = itemWidth;

            index = 0;
            // Channel defaults are picked the same way as prices: the last flagged channel wins.
            for (PayChannel payChannel : apiResponseData.getPayChannels()) {
                payChannels.add(payChannel);
                if (payChannel.isDefault()) {
                    payChannelAdapter.selectedIndex = index;
                }
                index++;
            }

            priceAdapter.notifyDataSetChanged();
            payChannelAdapter.notifyDataSetChanged();

            // The pay button pulses through scales 1, 1.04, 1.015 and back to 1, each cycle taking
            // the set's 1000 ms and repeating without end.
            ObjectAnimator animNormalX = ObjectAnimator.ofFloat(payButton, "scaleX", 1f, 1.04f, 1.015f, 1f);
            ObjectAnimator animNormalY = ObjectAnimator.ofFloat(payButton, "scaleY", 1f, 1.04f, 1.015f, 1f);
            animNormalX.setRepeatCount(ObjectAnimator.INFINITE);
            animNormalY.setRepeatCount(ObjectAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.play(animNormalX).with(animNormalY);
            animatorSet.start();
        }
    }

    @Override
    public void onError(int what, Integer errorCode, String errorMessage) {
        // Every request id fails the same way: the server message is shown and the screen stays
        // open.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
