/*
 * Holds the fields that the caller and the background playback thread share. The constructor
 * starts that thread at once, before any track exists.
 */
package app.voice;

import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A streaming PCM player: queued chunks are written to audioTrack by a PlaybackLoop on its own thread
 * while state is 2 (playing); 3 is paused, anything else idle. The track is built by the caller
 * (SpeakClickListener), which also records its sampleRate.
 */
public final class PlaybackState {
    public final TtsListener listener;
    public volatile int state;
    public final LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();
    public volatile boolean finishSend;
    public byte[] chunk;
    public AudioTrack audioTrack;
    public int sampleRate;

    public PlaybackState(TtsListener listener) {
        this.listener = listener;
        // Because the thread starts here, audioTrack is still null; play must only be called after
        // the caller assigns it.
        new Thread(new PlaybackLoop(this), "playback").start();
    }

    public void play() {
        state = 2;
        audioTrack.play();
    }

    public void stop() {
        reset();
        // The null check lets stop run before any track is built, which play does not allow.
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    public void reset() {
        state = 1;
        dataQueue.clear();
        finishSend = false;
    }
}
