/*
 * Feeds speech synthesis output into VoiceActivity's shared PlaybackState. Audio chunks are queued
 * as they arrive, and start and resume events call play. End and error events both mark sending as
 * finished, and a pause event records state 3 and pauses the AudioTrack.
 */
package app.voice2;

import android.media.AudioTrack;
import android.util.Log;

import com.alibaba.idst.nui.INativeTtsCallback;

import app.voice.PlaybackState;

public final class TtsEventCallback implements INativeTtsCallback {
    public final VoiceActivity voiceActivity;

    @Override
    public final void onTtsDataCallback(String info, int info_len, byte[] data) {
        // Empty chunks are dropped, so the queue holds only non-empty arrays.
        if (data.length > 0) {
            voiceActivity.ttsPlayer.dataQueue.offer(data);
        }
    }

    @Override
    public final void onTtsVolCallback(int vol) {
    }

    @Override
    public final void onTtsEventCallback(TtsEvent ttsEvent, String task_id, int retCode) {
        if (ttsEvent == TtsEvent.TTS_EVENT_START) {
            voiceActivity.ttsPlayer.play();
        } else if (ttsEvent == TtsEvent.TTS_EVENT_END) {
            PlaybackState state = voiceActivity.ttsPlayer;
            // End and error are handled the same way, so finishSend is set whichever one ends the
            // synthesis.
            state.finishSend = true;
            Log.i("AudioPlayer", "TtsLocalActivity isFinishSend:" + state.finishSend);
        } else if (ttsEvent == TtsEvent.TTS_EVENT_PAUSE) {
            PlaybackState state = voiceActivity.ttsPlayer;
            state.state = 3;
            AudioTrack audioTrack = state.audioTrack;
            // Guarded because the track may be null.
            if (audioTrack != null) {
                audioTrack.pause();
            }
        } else if (ttsEvent == TtsEvent.TTS_EVENT_RESUME) {
            voiceActivity.ttsPlayer.play();
        } else if (ttsEvent == TtsEvent.TTS_EVENT_ERROR) {
            PlaybackState state = voiceActivity.ttsPlayer;
            state.finishSend = true;
            Log.i("AudioPlayer", "TtsLocalActivity isFinishSend:" + state.finishSend);
        }
    }

    public TtsEventCallback(VoiceActivity voiceActivity) {
        this.voiceActivity = voiceActivity;
    }
}
