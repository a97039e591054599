package lib.core.net.exception;

/**
 * The server answered a request with an error: errorCode is its result code and reason the
 * message it gave.
 */
public class ServiceException extends Exception {
    private final int errorCode;
    private final String reason;

    public ServiceException(int errorCode, String reason) {
        super(reason);
        this.errorCode = errorCode;
        this.reason = reason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }
}
