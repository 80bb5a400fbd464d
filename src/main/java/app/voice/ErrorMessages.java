/*
 * Splices the stage name and the numeric code into one fixed sentence; no lookup by code takes
 * place.
 */
package app.voice;

/**
 * Turns a speech engine return code into the text shown to the user.
 */
public final class ErrorMessages {
    public static String getMessage(int code, String stage) {
        return "语音 " + stage + " 失败，错误码 " + code;
    }
}
