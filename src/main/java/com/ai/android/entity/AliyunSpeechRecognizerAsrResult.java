/*
 * Wraps a single payload object of the recognizer result type; payload stays null until it is set
 * or filled by a JSON mapper.
 */
package com.ai.android.entity;

public class AliyunSpeechRecognizerAsrResult {
    private AliyunSpeechRecognizerAsrResultPayload payload;

    public AliyunSpeechRecognizerAsrResultPayload getPayload() {
        return payload;
    }
    public void setPayload(AliyunSpeechRecognizerAsrResultPayload payload) {
        this.payload = payload;
    }
}
