/*
 * Single callback that receives the selected question's text as a String.
 */
package listener;

public interface QuestionClickListener {

    void onQuestionSelected(String question);
}
