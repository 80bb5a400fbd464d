/*
 * Drives chat updates from a background timer. After start, listener.onStreamChunk fires every 100
 * ms and onStreamScroll fires once every 11 ticks; stop cancels the timer so a later start can
 * begin again.
 */
package app.voice2;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import listener.ChatUpdateListener;

public final class PollingTimer {

    public Integer tickCount;
    public Timer timer;
    public boolean running = false;
    public final ChatUpdateListener listener;

    public PollingTimer(ChatUpdateListener listener) {
        this.listener = listener;
    }

    public final void start() {
        if (!running) {
            tickCount = 0;
            running = true;
            // A cancelled Timer cannot be scheduled again, so each start creates a new one.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    listener.onStreamChunk();
                    // Ticks 1 to 10 only deliver chunks, and tick 11 also scrolls and resets the
                    // count, so scrolling happens about every 1.1 s.
                    tickCount += 1;
                    if (tickCount > 10) {
                        listener.onStreamScroll();
                        tickCount = 0;
                    }
                }
            }, 100, 100);
        }
    }

    public final void stop() {
        Log.e("MessageManager", "stop");
        if (running) {
            running = false;
            timer.cancel();
        }
    }
}
