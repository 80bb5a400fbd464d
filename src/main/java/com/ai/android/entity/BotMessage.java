/*
 * Mutable state of one bot reply while it is built: the text accumulates in a StringBuilder,
 * alongside loading, ready and over-limit flags and a maxWords value.
 */
package com.ai.android.entity;

public class BotMessage {
    private StringBuilder content = new StringBuilder();
    /**
     * A new message starts loading, not ready and not over limit, with maxWords 0 and empty
     * content.
     */
    private boolean isLoading = true;
    private boolean isReady = false;
    private boolean isOverLimit = false;
    private int maxWords = 0;

    public BotMessage() {

    }

    /**
     * Returns the live builder, so appending to the result changes this message; after setContent,
     * holders of the old builder no longer see the message text.
     */
    public StringBuilder getContent() {
        return content;
    }

    public int getMaxWords() {
        return maxWords;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isOverLimit() {
        return isOverLimit;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setContent(StringBuilder content) {
        this.content = content;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public void setOverLimit(boolean overLimit) {
        isOverLimit = overLimit;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }
}
