/*
 * Handles two kinds of tap. Kind 0 copies a BotMessage's text from a ChatAdapter to the system
 * clipboard and shows a short toast. Any other kind passes a question String to a
 * QuestionAdapter's listener. adapter and data must match the kind, or the casts throw
 * ClassCastException.
 */
package adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.entity.BotMessage;

// kind 0 copies a bot message, otherwise an example question is put into the input.
public final class MessageCopyClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object data;

    public MessageCopyClickListener(RecyclerView.Adapter adapter, Object data, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                BotMessage message = (BotMessage) data;
                ChatAdapter chatAdapter = (ChatAdapter) adapter;
                Context context = chatAdapter.context;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is read when the tap happens, so whatever the message holds by then is
                // what gets copied. The label only describes the clip.
                ClipData clip = ClipData.newPlainText("label", message.getContent().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;

            default:
            {
                QuestionAdapter questionAdapter = (QuestionAdapter) adapter;
                String question = (String) data;
                // The question is passed on unchanged. The listener decides what to do with it.
                questionAdapter.listener.onQuestionSelected(question);
                break;
            }
        }
    }
}
