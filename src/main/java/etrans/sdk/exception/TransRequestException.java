package etrans.sdk.exception;

/**
 * A format-conversion request the service refused or could not take; the code is one of
 * ETransErrCode.
 */
public class TransRequestException extends ETransException {

    public TransRequestException(int errCode, String detailMessage) {
        super(errCode, detailMessage);
    }
}
