/*
 * Mutable holder of the example-question strings; this class stores and returns the list exactly
 * as given, without copying it.
 */
package com.ai.android.entity;

import java.util.List;

/**
 * The example-questions card at the top of a chat.
 */
public class ChatExample {
    private List<String> exampleQuestions;

    public List<String> getExampleQuestions() {
        return exampleQuestions;
    }

    public void setExampleQuestions(List<String> exampleQuestions) {
        this.exampleQuestions = exampleQuestions;
    }
}
