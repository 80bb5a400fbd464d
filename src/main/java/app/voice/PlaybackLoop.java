/*
 * Drains a queue of audio byte chunks into an AudioTrack on a dedicated thread, sharing a
 * PlaybackState with whichever code fills the queue, sets the mode and raises finishSend.
 */
package app.voice;

import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs forever on its own thread. Queued chunks are written to the AudioTrack only while state is
 * 2; in any other mode it checks again every 20 ms.
 */
public final class PlaybackLoop implements Runnable {
    public final PlaybackState state;

    @Override
    public void run() {
        while (true) {
            if (state.state == 2) {
                LinkedBlockingQueue<byte[]> q = state.dataQueue;
                // An empty queue with finishSend set means the producer has finished; clearing the
                // flag makes the end log only once per stream.
                if (q.size() == 0) {
                    if (state.finishSend) {
                        Log.i("VoiceActivity", "play over");
                        state.finishSend = false;
                        continue;
                    }
                    try {
                        // While playing with nothing queued it polls every 10 ms instead of the
                        // idle 20 ms.
                        Thread.sleep(10L);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                try {
                    // The size check above means take normally returns at once rather than
                    // blocking.
                    state.chunk = q.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AudioTrack track = state.audioTrack;
                byte[] chunk = state.chunk;
                track.write(chunk, 0, chunk.length);
                continue;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public PlaybackLoop(PlaybackState state) {
        this.state = state;
    }
}
