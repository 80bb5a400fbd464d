/*
 * Two callbacks without arguments, onStreamChunk and onStreamScroll, both returning nothing.
 */
package listener;

public interface ChatUpdateListener {

    void onStreamChunk();

    void onStreamScroll();
}
