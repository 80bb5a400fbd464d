/*
 * Lists question strings as clickable rows, optionally capped at maxCount rows. Each bind sets a
 * row's text and attaches a MessageCopyClickListener holding this adapter, the question text and
 * the constant 1. getItemCount applies the cap, so questions past the limit are never bound.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import listener.QuestionClickListener;

import java.util.List;

public final class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<String> questions;
    public final QuestionClickListener listener;
    /**
     * Null means no limit; otherwise it caps how many questions are shown.
     */
    public final Integer maxCount;

    public static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.text);
        }
    }

    public QuestionAdapter(List<String> questions, QuestionClickListener listener, Integer maxCount) {
        this.questions = questions;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionViewHolder questionHolder = (QuestionViewHolder)holder;
        String question = questions.get(position);

        questionHolder.questionText.setText(question);

        // Made anew on each bind so the listener carries the text of the question now in this row.
        MessageCopyClickListener clickListener = new MessageCopyClickListener(this, question, 1);

        holder.itemView.setOnClickListener(clickListener);
    }

    // Shows at most maxCount questions when a limit is set
    @Override
    public int getItemCount() {
        // For example, maxCount 3 with five questions shows 3 rows, while with two questions it
        // shows both.
        if ((maxCount != null) && (maxCount < questions.size())) {
            return maxCount;
        }

        return questions.size();
    }
}
