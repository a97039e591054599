package sdk.core.api.exception;

/**
 * The server answered an API request with an error: errorCode is the code it returned and the
 * message the text it gave.
 */
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
