/*
 * Reads a bot reply aloud when its play button is tapped. Each tap initializes the VoiceActivity's
 * shared NativeNui engine with JSON parameters and sets the voice and a 16000 Hz output. It then
 * makes sure the activity's AudioTrack matches that rate, resets the player and starts synthesis
 * of the whole text. Engine events go to a new TtsEventCallback bound to the activity.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.voice.PlaybackState;
import app.voice2.TtsEventCallback;
import app.voice2.VoiceActivity;

import com.ai.android.entity.BotMessage;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.NativeNui;

import json.JsonParamBuilder;
import json.JsonParamException;

public final class SpeakClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final BotMessage message;

    public SpeakClickListener(ChatAdapter adapter, BotMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The text is read at tap time, so it is the reply's current content.
        String text = message.getContent().toString();
        // The adapter's speechHost must be a VoiceActivity, which supplies the engine, the audio
        // player and the preferences.
        VoiceActivity voiceActivity = (VoiceActivity) adapter.speechHost;
        // An empty reply does nothing: the engine is not touched and no audio plays.
        if (!TextUtils.isEmpty(text)) {
            // The model path is passed to the engine below as its workspace.
            String mSaveDir = CommonUtils.getModelPath(voiceActivity);
            TtsEventCallback ttsEventCallback = new TtsEventCallback(voiceActivity);
            String accessKey = "YOUR_APP_KEY";

            // The builder takes the value first and the key second.
            String mInitParams;
            try {
                JsonParamBuilder mBuilder = new JsonParamBuilder();
                mBuilder.put(accessKey, "app_key");
                SharedPreferences sp = voiceActivity.getSharedPreferences("device", Context.MODE_PRIVATE);
                // getString returns null when no token is stored, and that null is handed to the
                // builder.
                String token = sp.getString("aliyun_token", null);
                mBuilder.put(token, "token");
                mBuilder.put(Build.SERIAL, "device_id");
                mBuilder.put("wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1", "url");
                mBuilder.put(mSaveDir, "workspace");
                mBuilder.put("2", "mode_type");
                mInitParams = mBuilder.build();
            } catch (JsonParamException e) {
                e.printStackTrace();
                mInitParams = "";
            }
            NativeNui ttsNui = voiceActivity.tts_instance;
            ttsNui.tts_initialize(ttsEventCallback, mInitParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            ttsNui.setparamTts("font_name", "zhiyue");
            ttsNui.setparamTts("sample_rate", "16000");

            PlaybackState ttsPlayer = voiceActivity.ttsPlayer;
            // The track is rebuilt only when its rate differs from the 16000 Hz just requested
            // from the engine. The old track is stopped and released first, so its native
            // resources are freed before a new one is made.
            if (ttsPlayer.sampleRate != 16000) {
                AudioTrack audioTrack = ttsPlayer.audioTrack;
                if (audioTrack != null) {

                    audioTrack.stop();

                    audioTrack.release();
                    Log.i("AudioPlayer", "releaseAudioTrack audioTrack released");
                }
                ttsPlayer.audioTrack = null;

                // The buffer is twice the platform minimum for 16 kHz mono 16-bit PCM; for
                // example, a minimum of 1280 bytes gives 2560.
                int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                ttsPlayer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                ttsPlayer.sampleRate = 16000;
            }

            ttsNui.setparamTts("enable_subtitle", "1");
            ttsPlayer.reset();

            // The engine counts the text as UTF-8 characters. More than 300 selects tts_version 1,
            // otherwise 0: a reply of 301 characters uses 1, and one of 300 uses 0.
            int text_num = ttsNui.getUtf8CharsNum(text);
            if (text_num > 300) {
                ttsNui.setparamTts("tts_version", "1");
            } else {
                ttsNui.setparamTts("tts_version", "0");
            }

            // Synthesis starts last, after every parameter and the player have been set.
            ttsNui.startTts("1", "", text);
        }
    }
}
