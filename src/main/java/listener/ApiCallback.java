/*
 * Contract keyed by request id: build a body, then receive either data or an error.
 */
package listener;

public interface ApiCallback {

    Object buildRequest(int requestId);

    void onSuccess(int requestId, Object data);

    void onError(int requestId, Integer errorCode, String errorMessage);
}
