/*
 * Single callback without arguments, showExampleQuestions, and no other members.
 */
package listener;

public interface StreamListener {

    void showExampleQuestions();
}
