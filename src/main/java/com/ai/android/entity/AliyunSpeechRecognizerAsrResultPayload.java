/*
 * Gson-mapped holder whose single result string is set only by deserialization, since it has no
 * setter.
 */
package com.ai.android.entity;

/**
 * The "payload" object of a speech recognition result; result is the recognized text.
 */
public class AliyunSpeechRecognizerAsrResultPayload {
    private String result;

    public String getResult() {
        return result;
    }
}
