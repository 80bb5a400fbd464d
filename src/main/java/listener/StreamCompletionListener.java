/*
 * A bare loading-finished signal, plus a completion callback carrying success, over-limit and
 * word-limit values.
 */
package listener;

public interface StreamCompletionListener {

    void onLoadingFinished();

    void onStreamCompleted(boolean success, boolean overLimit, int maxWords);
}
