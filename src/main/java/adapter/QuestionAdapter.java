package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import callback.QuestionCallback;

import java.util.List;

/**
 * List of question strings. The row count can be capped by maxCount, and null means no cap.
 */
public final class QuestionAdapter extends RecyclerView.e_2 {
    public final List<String> questions;
    public final QuestionCallback listener;
    public final Integer maxCount;

    public static final class QuestionViewHolder extends RecyclerView.a0_2 {
        public final TextView questionText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(com.umeng.cconfig.R.id.text);
        }
    }

    public QuestionAdapter(List<String> questions, QuestionCallback listener, Integer maxCount) {
        this.questions = questions;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    @Override
    public RecyclerView.a0_2 e(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        RecyclerView.a0_2 viewHolder = new QuestionViewHolder(view);

        return viewHolder;
    }

    @Override
    public void d(RecyclerView.a0_2 holder, int position) {
        QuestionViewHolder questionHolder = (QuestionViewHolder)holder;
        String question = questions.get(position);

        questionHolder.questionText.setText(question);

        // The listener receives the question text rather than its position.
        QuestionClickListener clickListener = new QuestionClickListener(this, question, 1);

        holder.a.setOnClickListener(clickListener);
    }

    // Shows at most maxCount questions when a limit is set
    @Override
    public int a() {
        // For example, 5 questions with maxCount 3 give 3 rows, so only the first three are bound;
        // maxCount 8 gives 5.
        if ((maxCount != null) && (maxCount < questions.size())) {
            return maxCount;
        }

        return questions.size();
    }
}
