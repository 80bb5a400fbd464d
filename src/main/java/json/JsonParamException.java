/*
 * Checked wrapper that carries the underlying cause, such as a JSONException.
 */
package json;

/**
 * Thrown when JsonParamBuilder cannot take a value.
 */
public final class JsonParamException extends Exception {
    public JsonParamException(Throwable cause) {
        super(cause);
    }
}
