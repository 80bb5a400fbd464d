/*
 * Runs the SMS-code login screen: the user types an 11-character mobile number, requests a code,
 * types the code, ticks the agreement box and logs in. Each network call goes through FetchTask,
 * which is handed this activity as the ApiCallback; buildRequest, onSuccess and onError then
 * branch on the id, 1 for sending the code and 2 for logging in. The countdown field is shared by
 * onClick, which replaces it on every send, and onDestroy, which cancels it. A successful login
 * saves the returned user and closes the screen.
 */
package com.ai.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.thinkai.android.R;

import app.voice.UserPrefs;

import com.ai.android.entity.ApiRequestMobileLoginData;
import com.ai.android.entity.ApiRequestSendCodeData;
import com.ai.android.entity.ApiResponseEmptyData;
import com.ai.android.entity.ApiResponseMobileLoginData;
import com.ai.android.entity.UserInfo;

import app.voice2.SendCodeCountdown;
import app.voice2.TitleBarActivity;

import anim.ViewAnimator;

import net.rallalin.FetchTask;

import util.UrlHelper;

import listener.ApiCallback;

public class MobileLoginActivity extends TitleBarActivity implements View.OnClickListener, ApiCallback {
    public View codeLayout;
    public EditText mobileInput;
    public EditText codeInput;
    public CheckBox agreementsCheckBox;
    public Button sendCodeButton;
    public SendCodeCountdown countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        setActionBarTitle("验证码登录");

        mobileInput = findViewById(R.id.mobile);
        codeLayout = findViewById(R.id.code_layout);
        codeInput = findViewById(R.id.code);
        sendCodeButton = findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);

        // Span offsets count characters from 0: "我已阅读并同意" fills 0 to 6, so 《用户协议》 is 7 to 12 (end
        // 13 is exclusive) and 《隐私条款》 is 14 to 19; any change to this text means recounting both
        // ranges.
        SpannableString privacyPolicySpannable = new SpannableString("我已阅读并同意《用户协议》和《隐私条款》");
        privacyPolicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = MobileLoginActivity.this;
                Intent intent = new Intent(context, WebActivity.class);
                // Tapping the first span opens WebActivity with the URL UrlHelper returns for key
                // 15.
                intent.putExtra("url", UrlHelper.getUrl(context, 15));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call sets the default link styling first; the lines after it override
                // the colour, underline and background.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.primary_color));
                ds.setUnderlineText(false); // 去掉下划线
                ds.bgColor = Color.TRANSPARENT; // 将背景设置为透明
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = MobileLoginActivity.this;
                Intent intent = new Intent(context, WebActivity.class);
                // The second span uses key 16.
                intent.putExtra("url", UrlHelper.getUrl(context, 16));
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
        agreementsCheckBox.setText(privacyPolicySpannable);
        // Without LinkMovementMethod the ClickableSpans inside the checkbox text would not react
        // to taps.
        agreementsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a screen closed before any code was requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            // Checks run in a fixed order: mobile length, then code length, then the agreement
            // box; the first failure shows its message and stops.
            if (!validateMobile()) return;

            // Only length is checked, so any code of 4 or more characters gets through to the
            // server.
            if (codeInput.length() < 4) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                ViewAnimator.shake(codeLayout).start();
                return;
            }

            if (!agreementsCheckBox.isChecked()) {
                Toast.makeText(this, "请先阅读并同意相关协议。", Toast.LENGTH_LONG).show();
                return;
            }

            // The final argument 2 is the id that buildRequest and onSuccess use for the login
            // branch.
            new FetchTask(this, this, 7, ApiResponseMobileLoginData.class, 2).execute();
        } else if (v.getId() == R.id.send_code_button) {
            if (!validateMobile()) return;

            // The button is disabled before the request goes out, so a second tap cannot start a
            // second send while the first is pending.
            sendCodeButton.setEnabled(false);
            new FetchTask(this, this, 6, ApiResponseEmptyData.class, 1).execute();

            // Any earlier countdown is cancelled first, so only one timer drives the button at a
            // time.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            sendCodeButton.setTextColor(getResources().getColor(R.color.countdown_text_color));
            countDownTimer = new SendCodeCountdown(MobileLoginActivity.this);
            countDownTimer.start();
        }
    }

    /**
     * Returns false and shakes the mobile field unless the text is exactly 11 characters long;
     * digits are not checked, so a 10-character entry such as "1380013800" is rejected.
     */
    public boolean validateMobile() {
        if (mobileInput.length() != 11) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
            ViewAnimator.shake(mobileInput).start();
            return false;
        }
        return true;
    }

    @Override
    public Object buildRequest(int what) {
        if (what == 1) {
            return new ApiRequestSendCodeData(mobileInput.getText().toString());
        } else if (what == 2) {
            return new ApiRequestMobileLoginData(mobileInput.getText().toString(), codeInput.getText().toString());
        }
        return null;
    }

    @Override
    public void onSuccess(int what, Object data) {
        if (what == 1) {
            Toast.makeText(this, "验证码发送成功，请留意查收！", Toast.LENGTH_SHORT).show();
        } else if (what == 2) {
            ApiResponseMobileLoginData responseData = (ApiResponseMobileLoginData) data;
            UserInfo userInfo = responseData.getUserInfo();
            UserPrefs.saveUser(this, userInfo);

            Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onError(int what, Integer errorCode, String errorMessage) {
        // One handler serves both requests; after a failed send the button stays under the
        // countdown's control.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
