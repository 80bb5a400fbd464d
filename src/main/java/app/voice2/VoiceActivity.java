/*
 * Base activity for voice input: it holds the speech engine, its microphone recorder and a worker
 * thread, and moves recognized text into an input field. A subclass calls bindViews after setting
 * its layout. onStart, a long press and startVoiceInput all call initNui, and the latter two post
 * DialogStartTask to the worker. The engine then pulls PCM through onNuiNeedAudioData, drives the
 * recorder through onNuiAudioStateChanged and delivers text to onNuiEventCallback. Releasing the
 * button stops the dialog, and onStop releases the engine and clears initialized.
 */
package app.voice2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.thinkai.android.R;

import com.ai.android.entity.AliyunSpeechRecognizerAsrResult;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;

import java.io.File;

import listener.ChatStateStore;
import listener.VoiceInputHost;
import app.ui.dialog.DialogButtonListener;
import app.ui.dialog.ActionClickListener;
import com.google.gson.Gson;
import json.JsonParamBuilder;
import json.JsonParamException;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.voice.ErrorMessages;
import app.voice.PlaybackState;
import strings.StringConcat;

public class VoiceActivity extends TitleBarActivity
        implements ChatStateStore, View.OnLongClickListener, View.OnTouchListener, VoiceInputHost, INativeNuiCallback {
    public static final int MODE_DEFAULT = 0;
    // 语音助手
    public final NativeNui nui_instance = new NativeNui();

    /**
     * Checked by hasRecordPermission and requested with request code 1, which
     * onRequestPermissionsResult matches.
     */
    public final String[] permissions = new String[] {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Created anew by initNui, started, stopped and released by onNuiAudioStateChanged, and read
     * by onNuiNeedAudioData.
     */
    public AudioRecord mAudioRecorder;

    public final NativeNui tts_instance;
    public HandlerThread process_thread;
    /**
     * Set only by bindViews; onLongClick and startVoiceInput post to it, so bindViews must run
     * before either of them.
     */
    public Handler process_handler;
    public View voiceLayout;
    public View pushToTalkButton;
    public EditText voiceTextInput;
    /**
     * Makes initNui do nothing once the engine has initialized with result 0; onStop clears it.
     */
    public boolean initialized = false;
    /**
     * Receives the field's text when voice_done is clicked; does nothing unless a subclass
     * overrides it.
     */
    public void onVoiceResult(String result) {}

    public final PlaybackState ttsPlayer;

    public VoiceActivity() {
        tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
        ttsPlayer = new PlaybackState(new EmptyTtsListener());
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public boolean onLongClick(View view) {
        // Returning true consumes the long click; the later release reaches onTouch, which ends
        // the dialog.
        if (view.getId() == R.id.voice_push_to_talk) {
            initNui();
            process_handler.post(new DialogStartTask(this));
            return true;
        }
        return false;
    }

    public final void startVoiceInput() {
        // Below API 23 record permission is granted at install time, so only newer versions ask at
        // run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.hasRecordPermission()) {
            ActivityCompat.requestPermissions(this, this.permissions, 1);
        } else if (voiceLayout.getVisibility() == View.GONE) {
            voiceLayout.setVisibility(View.VISIBLE);
            // Shows the button as pressed, because this path starts the dialog without a touch.
            pushToTalkButton.setPressed(true);
            initNui();
            process_handler.post(new DialogStartTask(this));
        }
    }

    @Override
    public final void onStart() {
        Log.i("VoiceActivity", "onStart");
        super.onStart();
        // Returns early when permission is missing, leaving setup to a later dialog start.
        initNui();
    }

    @Override
    public final void onStop() {
        Log.i("VoiceActivity", "onStop");
        super.onStop();
        ttsPlayer.stop();
        // Clearing initialized after the release makes the next onStart initialize the engine
        // again.
        nui_instance.release();
        initialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the worker thread that bindViews started.
        process_thread.quitSafely();
    }

    @Override
    public final void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, final int arg2, KwsResult kwsResult, final AsrResult asrResult) {
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            // Partial and final results both replace the field's text through showRecognizedText.
            showRecognizedText(voiceTextInput, asrResult.asrResult);
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            showRecognizedText(voiceTextInput, asrResult.asrResult);
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            // An error carries no result to parse; empty text leaves the field as it is.
            runOnUiThread(new RecognizedTextRunnable("", voiceTextInput));
        }
    }

    @Override
    public final void onNuiAudioStateChanged(Constants.AudioState state) {
        // Open starts the recorder, pause stops it and close releases it; initNui builds a new one
        // for the next session.
        if (state == Constants.AudioState.STATE_OPEN) {
            mAudioRecorder.startRecording();
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            mAudioRecorder.stop();
        }
    }

    @Override
    public final void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {}

    @Override
    public final void onNuiAudioRMSChanged(float volume) {}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the view, so long-click detection still sees the
        // touch.
        if (view.getId() == R.id.voice_push_to_talk && event.getAction() == MotionEvent.ACTION_UP) {
            nui_instance.stopDialog();
        }
        return false;
    }

    private boolean hasRecordPermission() {
        // Returns true only when every entry is granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int onNuiNeedAudioData(byte[] buffer, int len) {
        // -1 tells the engine no audio is available, for example when the recorder failed to
        // initialize or was released; otherwise the byte count from read is returned.
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }
        return this.mAudioRecorder.read(buffer, 0, len);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from startVoiceInput is handled; the dialog is not cancelable, so
        // the user must pick one of its two buttons.
        if (requestCode == 1 && !this.hasRecordPermission()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false).setMessage("应用程序需要读写手机存储和录音权限才能使用语音输入，请授权允许相关权限！").setNegativeButton("取消", new ActionClickListener(2, this));
            builder.setPositiveButton("去授权", new DialogButtonListener(2, this)).show();
        }
    }

    /**
     * Must run after setContentView with a layout that holds these ids. Both panel buttons clear
     * the field, and done first passes the text to onVoiceResult.
     */
    public final void bindViews() {
        voiceLayout = findViewById(R.id.voice_layout);
        voiceLayout.setVisibility(View.GONE);
        findViewById(R.id.voice_cancel).setOnClickListener(
                (v) -> {
                    voiceLayout.setVisibility(View.GONE);
                    voiceTextInput.setText("");
                }
        );
        findViewById(R.id.voice_done).setOnClickListener(
                (v) -> {
                    onVoiceResult(voiceTextInput.getText().toString());
                    voiceTextInput.setText("");
                    voiceLayout.setVisibility(View.GONE);
                });
        pushToTalkButton = findViewById(R.id.voice_push_to_talk);
        pushToTalkButton.setOnLongClickListener(this);
        pushToTalkButton.setOnTouchListener(this);
        voiceTextInput = findViewById(R.id.voice_text);
        // The thread is quit in onDestroy.
        this.process_thread = new HandlerThread("process_thread");
        this.process_thread.start();
        this.process_handler = new Handler(this.process_thread.getLooper());
    }

    public final void initNui() {
        // Returns without change when the engine is already set up or record permission is
        // missing.
        if (this.initialized) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String workspace = CommonUtils.getModelPath(this);
        Log.i("VoiceActivity", "use workspace " + workspace);
        // The current time in the name gives a new debug directory on each call; an existing one
        // is only logged, and dirName is used only in the log text.
        String debugPath = getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        File debugDir = new File(debugPath);
        if (debugDir.exists()) {
            Log.w("DemoUtils", "The directory [ " + debugPath + " ] has already exists");
        } else {
            String separator = File.separator;
            String dirName;
            if (!debugPath.endsWith(separator)) {
                dirName = StringConcat.concat(debugPath, separator);
            } else {
                dirName = debugPath;
            }
            if (debugDir.mkdirs()) {
                Log.d("DemoUtils", "create directory [ " + dirName + " ] success");
            } else {
                Log.e("DemoUtils", "create directory [ " + dirName + " ] failed");
            }
        }
        // Mono 16-bit PCM at 16000 Hz; 2560 bytes is 1280 samples, i.e. 80 ms of audio. A recorder
        // left by an earlier attempt is released first.
        if (this.mAudioRecorder != null) {
            this.mAudioRecorder.release();
        }
        this.mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 2560);
        // If copying assets fails, engine setup is skipped and initialized stays false, so the
        // next call tries again.
        if (CommonUtils.copyAssetsData(this)) {
            Log.i("VoiceActivity", "copy assets data done");
            String initParams = "";
            try {
                JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
                // put takes the value first and the key second.
                jsonParamBuilder.put("YOUR_APP_KEY", "app_key");
                SharedPreferences preferences = this.getSharedPreferences("device", MODE_PRIVATE);
                // Null when no token has been stored under this key.
                String token = preferences.getString("aliyun_token", null);
                jsonParamBuilder.put(token, "token");
                jsonParamBuilder.put(workspace, "workspace");
                jsonParamBuilder.put(Build.SERIAL, "device_id");
                jsonParamBuilder.put("wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1", "url");
                jsonParamBuilder.put(debugPath, "debug_path");
                jsonParamBuilder.put("16000", "sample_rate");
                jsonParamBuilder.put("opus", "format");
                jsonParamBuilder.put("4", "service_mode");
                initParams = jsonParamBuilder.build();
            } catch (JsonParamException e) {
                e.printStackTrace();
                initParams = "";
            }
            int initialize = this.nui_instance.initialize(this, initParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            Log.i("VoiceActivity", "result = " + initialize);
            // Only result 0 marks the engine ready. Other codes become a message toasted on the UI
            // thread, and setParams below still runs.
            if (initialize == 0) {
                this.initialized = true;
            } else {
                final String message = ErrorMessages.getMessage(initialize, "init");
                runOnUiThread(
                        () -> Toast.makeText(VoiceActivity.this, message + "/////11", Toast.LENGTH_LONG).show());
            }
            String params = "";
            try {
                // Intermediate results are switched on in nls_config, which is nested under the
                // top-level params.
                JsonParamBuilder nlsConfig = new JsonParamBuilder();
                nlsConfig.put(Boolean.TRUE, "enable_intermediate_result");
                JsonParamBuilder paramsBuilder = new JsonParamBuilder();
                paramsBuilder.put(nlsConfig, "nls_config");
                paramsBuilder.put(0, "service_type");
                params = paramsBuilder.build();
            } catch (JsonParamException e) {
                // On failure params stays empty and is still passed to setParams.
                e.printStackTrace();
            }
            this.nui_instance.setParams(params);
            return;
        }
        Log.i("VoiceActivity", "copy assets failed");
    }

    /**
     * Reads payload.result from the engine's JSON with Gson and posts it to the UI thread, where
     * RecognizedTextRunnable skips empty text.
     */
    public final void showRecognizedText(EditText editText, String text) {
        Gson jsonMapper = new Gson();
        AliyunSpeechRecognizerAsrResult asrResult = jsonMapper.fromJson(text, AliyunSpeechRecognizerAsrResult.class);
        String result = asrResult.getPayload().getResult();
        runOnUiThread(new RecognizedTextRunnable(result, editText));
    }
}
