/*
 * Tests push-to-talk in ChatActivity for bot 2. A first long press requests RECORD_AUDIO; a denial
 * leads through a dialog to the app's settings page and no voice panel. With the permission
 * granted and ShadowAudioRecord fed a generated tone, a second press shows the panel and
 * recognized text appears. A later ASR error leaves that text in place, releasing the button stops
 * the recorder, and voice_done sends the text so the bot's reply follows in the list.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.ui.ChatActivity;
import com.alibaba.idst.nui.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;

import app.thinkai.android.R;
import support.ServerTest;

public class VoiceInputTest extends ServerTest {
    @Test
    public void pushToTalkAsksPermissionThenSendsRecognizedSpeech() throws Exception {
        signIn("13800000011");
        Intent intent = new Intent(context, ChatActivity.class).putExtra("id", 2).putExtra("name", "写作助手")
                .putStringArrayListExtra("questions", new ArrayList<>(Arrays.asList("怎样写好开头？")));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        activity.findViewById(R.id.voice_keyboard).performClick();
        View talk = activity.findViewById(R.id.push_to_talk);
        View panel = activity.findViewById(R.id.voice_layout);

        talk.performLongClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        // The shadow records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // The denial dialog's positive button opens the app details settings page once the looper
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        byte[] speech = tone(500);
        // fed is a one-element array so the anonymous source can advance its read position.
        int[] fed = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Serves the tone in chunks of at most size bytes, and returns 0 once it is used
                // up.
                int n = Math.min(size, speech.length - fed[0]);
                System.arraycopy(speech, fed[0], buffer, offset, n);
                fed[0] += n;
                return n;
            }
        });
        talk.performLongClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView voiceText = activity.findViewById(R.id.voice_text);
        // The recognized text arrives asynchronously, so it is awaited.
        waitUntil(() -> "500 ms of moderate audio".equals(voiceText.getText().toString()));
        // An ASR error after a result must not erase the text already shown.
        activity.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, 0, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500 ms of moderate audio", voiceText.getText().toString());
        long now = SystemClock.uptimeMillis();
        // Dispatching only ACTION_UP releases the push-to-talk button, which must stop the
        // recorder.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> activity.mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
        activity.findViewById(R.id.voice_done).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        RecyclerView list = activity.findViewById(R.id.main_list);
        waitUntil(() -> row(list, 2) != null && row(list, 2).findViewById(R.id.play).getVisibility() == View.VISIBLE);
        // Row 1 holds the sent text, and row 2 is the reply that quotes it as question 1.
        assertEquals("500 ms of moderate audio", ((TextView) row(list, 1).findViewById(R.id.text)).getText().toString());
        assertTrue(((TextView) row(list, 2).findViewById(R.id.text)).getText().toString()
                .startsWith("写作助手：这是本次对话的第1个问题——「500 ms of moderate audio」"));
    }

    /** Mono 16-bit PCM at 16 kHz: a 440 Hz tone of the given length. */
    private static byte[] tone(int ms) {
        // 16 samples per ms at 2 bytes each, so 500 ms gives 16000 bytes.
        byte[] pcm = new byte[16 * ms * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            // i / 16000 is the time in seconds; the amplitude of 3000 stays well within the short
            // range.
            short v = (short) (3000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            // Samples are stored little-endian, low byte first.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
