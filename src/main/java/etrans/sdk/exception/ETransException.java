/*
 * Checked exception that carries an integer error code, such as the ETransErrCode values,
 * alongside its message.
 */
package etrans.sdk.exception;

/**
 * 转换异常
 */
public class ETransException extends Exception {
    private int errCode = 0;
    
    public ETransException(int errCode, String detailMessage) {
        super(detailMessage);
        
        this.errCode = errCode;
    }
    
    public int getErrCode() {
        return this.errCode;
    }
}
