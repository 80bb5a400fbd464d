/*
 * Splash screen that holds startup until privacy consent is given, sends device identifiers to the
 * backend, then moves to MainActivity. Consent is stored as is_privacy in the "device"
 * preferences. Once it is set, prepareDevice picks an identifier route by API level: a stored or
 * freshly fetched OAID on Q and later, the READ_PHONE_STATE permission on M to P, and nothing
 * extra below M. Each route ends in requestDeviceInfo, which passes this activity to a FetchTask;
 * buildRequest, onSuccess and onError are the ApiCallback methods serving that task. Success
 * stores tokens and the user, while failure shows a retry button that repeats the request.
 */
package com.ai.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.thinkai.android.R;

import listener.ApiCallback;
import app.voice2.TitleBarActivity;
import androidx.core.content.ContextCompat;
import app.ui.dialog.AgreementDialogBuilder;
import app.ui.dialog.PrivacyDialog;
import oaid.OaidFetcher;
import app.voice.UserPrefs;
import androidx.core.app.ActivityCompat;
import net.rallalin.FetchTask;

import com.ai.android.entity.ApiRequestLoaderData;
import com.ai.android.entity.ApiResponseLoaderData;
import com.ai.android.entity.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends TitleBarActivity implements PrivacyDialog.PrivacyListener, ApiCallback, AgreementDialogBuilder.AgreementListener, OnGetOaidListener, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The only permission requested on M through P; buildRequest needs it to read the IMEI on O
     * and P.
     */
    private final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    private long startTime;
    public PrivacyDialog privacyDialog;
    /**
     * Set from the "oaid" preference in prepareDevice or by onGetOaid; it stays null below Q and
     * is sent as is.
     */
    private String oaid;
    private View retryLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.retry).setOnClickListener(this);
        retryLayout = findViewById(R.id.retry_layout);
        retryLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.version)).setText("V3.6.2");
        // Start of the splash timer; onSuccess uses it to keep this screen up for at least 2000
        // ms.
        startTime = System.currentTimeMillis();
        // A missing is_privacy flag counts as not agreed, so a fresh install sees the privacy
        // dialog before any identifier is read.
        if (!getSharedPreferences("device", MODE_PRIVATE).getBoolean("is_privacy", false)) {
            privacyDialog = new PrivacyDialog(this, this);
            privacyDialog.show();
        }else{
            prepareDevice();
        }
    }


    /**
     * Runs only after consent, from onCreate or onPrivacyChoice. It initialises UMConfigure and
     * starts identifier collection, and each branch reaches requestDeviceInfo either directly or
     * through onGetOaid or onRequestPermissionsResult.
     */
    private void prepareDevice(){
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            //请求OAID
            SharedPreferences device = getSharedPreferences("device", MODE_PRIVATE);
            oaid = device.getString("oaid", null);
            // An empty stored string counts as missing too, so OaidFetcher is started on a new
            // thread with this activity to receive the value.
            if(TextUtils.isEmpty(oaid)){
                //如果本地存储的oaid为null，则重新请求oaid
                new Thread(new OaidFetcher(this, 1, this)).start();
            }else{
                //开始请求设备信息
                requestDeviceInfo();
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                boolean granted = true;
                // granted stays true only if every entry in permissions is granted; the first
                // missing one ends the scan.
                for (String permission : permissions) {
                    int code = ContextCompat.checkSelfPermission(this, permission);
                    if (code != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (!granted) {
                    // Request code 1 is never checked when the answer arrives.
                    ActivityCompat.requestPermissions(this, permissions, 1);
                } else {
                    requestDeviceInfo();
                }
            }else{
                requestDeviceInfo();
            }
        }
    }

    @Override
    public void onPrivacyChoice(boolean agree) {
        // Agreeing persists is_privacy so later launches skip the dialog; declining opens the
        // agreement dialog and leaves the flag unset.
        if(agree){
            getSharedPreferences("device", MODE_PRIVATE).edit().putBoolean("is_privacy", true).apply();
            prepareDevice();
        }else{
            AgreementDialogBuilder builder = new AgreementDialogBuilder(this, this);
            builder.show();
        }
    }

    /**
     * 请求设备信息
     */
    private void requestDeviceInfo(){
        // Hidden on every attempt; onError shows it again if this one fails.
        retryLayout.setVisibility(View.GONE);
        // Each call starts a new FetchTask with request code 1 and ApiResponseLoaderData.class, so
        // a retry sends a complete new request.
        new FetchTask(this, this, 1, ApiResponseLoaderData.class)
                .execute();
    }

    /**
     * Builds the request payload from manifest meta-data, device identifiers and the Android ID.
     * Each lookup is guarded on its own, so a failure leaves only that field null and the request
     * still goes out.
     */
    @Override
    public Object buildRequest(int reqCode) {
        ApiRequestLoaderData data = new ApiRequestLoaderData();
        Bundle extraInfo = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            extraInfo = info.metaData;
        }catch (Throwable e){
        }
        if(extraInfo != null){
            data.setChannelName(extraInfo.getString("UMENG_CHANNEL"));
            // APK_KEY is optional and its setter is skipped when absent, whereas a missing
            // UMENG_CHANNEL simply passes null.
            if(extraInfo.containsKey("APK_KEY")){
                data.setApkKey(extraInfo.getString("APK_KEY"));
            }
        }
        String deviceId = null;
        try{
            // The IMEI is read only below Q; on Q and later deviceId stays null and the OAID is
            // sent instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Below O getDeviceId is used, and a SecurityException for a missing permission is
                // swallowed, leaving deviceId null.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    deviceId = telephonyManager.getDeviceId();
                }else{
                    //有READ_PHONE_STATE权限
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                        deviceId = telephonyManager.getImei();
                    }
                }
            }
        }catch (Throwable e){
        }
        data.setImei(deviceId);
        data.setOaid(oaid);
        String macAddress = null;
        try{
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            if (interfaceEnumeration != null) {
                while (interfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                    // Only wlan0 is read. If that interface is absent, the enumeration is null, or
                    // reading fails, the catch leaves macAddress null.
                    if ("wlan0".equals(networkInterface.getName())) {
                        ArrayList<String> list = new ArrayList();
                        byte[] macBytes = networkInterface.getHardwareAddress();
                        for (byte b : macBytes) {
                            // Masking with 255 maps the signed byte into 0..255, so -86 gives "aa"
                            // rather than a negative. One-digit values are padded, so 10 gives "a"
                            // and then "0a"; after upper-casing and joining, bytes 10 and -86 read
                            // "0A:AA".
                            String s = Integer.toHexString(b & 255);
                            if (s.length() == 1) {
                                s = "0" + s;
                            }
                            list.add(s.toUpperCase());
                        }
                        macAddress = TextUtils.join(":", list);
                        break;
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        data.setMac(macAddress);
        // The Android ID is read outside any try block, unlike the other identifiers.
        data.setAndroidId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        return data;
    }

    /**
     * Stores the token values and the user before navigating. apply writes to disk asynchronously,
     * but the in-memory values are visible at once, so MainActivity can read them even if it
     * starts first.
     */
    @Override
    public void onSuccess(int reqCode, Object response) {
        ApiResponseLoaderData responseData = (ApiResponseLoaderData) response;
        DeviceInfo deviceInfo = responseData.getDeviceInfo();
        //保存token
        SharedPreferences pref = getSharedPreferences("device", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", deviceInfo.getToken());
        editor.putString("aliyun_token", deviceInfo.getAliyunToken());
        editor.apply();
        UserPrefs.saveUser(this, responseData.getUserInfo());
        long costTime = System.currentTimeMillis() - startTime;
        // Keeps the splash visible for at least 2000 ms from onCreate. A response after 600 ms
        // waits another 1400 ms, while one after 2500 ms goes straight on.
        if(costTime < 2000){
            new Handler().postDelayed(() -> {
                startActivity(new Intent(this, MainActivity.class));
                // The fade transition is set right after startActivity so it applies to that
                // launch, and finish removes the splash from the back stack.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }, (2000 - costTime));
        }else{
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Shows the failure description and reveals the retry layout, whose button leads to onClick
     * and a fresh request.
     */
    @Override
    public void onError(int reqCode, Integer errorCode, String description) {
        Toast.makeText(this, description, Toast.LENGTH_LONG).show();
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * grantResults is ignored, so the request goes out after any answer. buildRequest checks the
     * permission again itself and leaves the IMEI null if it was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestDeviceInfo();
    }

    /**
     * The delivered value replaces the field so buildRequest sends it, and the request starts
     * right away.
     */
    @Override
    public void onGetOaid(String oaid) {
        this.oaid = oaid;
        requestDeviceInfo();
    }

    /**
     * Only the retry button is given this listener, so any click here means retry.
     */
    @Override
    public void onClick(View v) {
        requestDeviceInfo();
    }
}
