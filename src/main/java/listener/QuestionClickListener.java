package listener;

public interface QuestionClickListener {

    void setInputText(String question);
}
