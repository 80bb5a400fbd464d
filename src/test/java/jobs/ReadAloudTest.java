/*
 * Sends a question from the home chat and, once the reply row shows its play button, taps it and
 * checks that the speech reaches MainActivity's ttsPlayer. A ShadowAudioTrack listener records
 * which track was written to and the total bytes written, so the byte count can be matched to the
 * reply's length.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.media.AudioTrack;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.chatui.HomeFragment;
import app.thinkai.android.R;
import support.ServerTest;

public class ReadAloudTest extends ServerTest {
    @Test
    public void playOnAFinishedReplyPlaysItsSpeech() throws Exception {
        signIn("13800000012");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitUntil(() -> home.bot != null);
        // Whitespace-only input is rejected with a toast before anything is sent.
        home.inputField.setText("  ");
        home.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入您的内容", ShadowToast.getTextOfLatestToast());
        home.inputField.setText("晚安");
        home.sendButton.performClick();
        RecyclerView list = home.recyclerView;
        // Row 2 is the bot reply that follows the first row and the user's question; its play
        // button becomes visible only when the reply is finished.
        waitUntil(() -> row(list, 2) != null && row(list, 2).findViewById(R.id.play).getVisibility() == View.VISIBLE);
        String reply = ((TextView) row(list, 2).findViewById(R.id.text)).getText().toString();

        AtomicReference<AudioTrack> track = new AtomicReference<>();
        AtomicInteger bytes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> {
            track.set(audioTrack);
            bytes.addAndGet(data.length);
        });
        row(list, 2).findViewById(R.id.play).performClick();
        // The stand-in synthesizes 100 ms of 16 kHz 16-bit PCM per character.
        waitUntil(() -> bytes.get() == reply.codePointCount(0, reply.length()) * 3200);
        // The track that received data must be the player's own track, and it must be in the
        // playing state.
        assertSame(activity.ttsPlayer.audioTrack, track.get());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.get().getPlayState());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
