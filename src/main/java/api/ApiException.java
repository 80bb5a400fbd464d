/*
 * Checked exception pairing the server's numeric error code with its message; UrlHelper.fetch
 * throws it for any nonzero envelope code.
 */
package api;

/**
 * An error the API server answered with. code is the server's error code, e.g. 1001 (not logged
 * in) or 1002 (VIP needed).
 */
public class ApiException extends Exception {
    public final Integer code;

    public ApiException(Integer code, String message) {
        super(message);
        this.code = code;
    }
}
