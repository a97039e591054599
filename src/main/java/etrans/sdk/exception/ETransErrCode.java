package etrans.sdk.exception;

/*
 * 存储错误码信息
 */
public interface ETransErrCode {

    /*
     * 格式转换失败
     */
    public static final int TRANS_FAILED = 0x00000001;

    /*
     * 服务器繁忙
     */
    public static final int TRANS_SERVER_BUSY = 0x00000002;    
    
    /*
     * 认证失败
     */
    public static final int AUTH_FAILED = 0x00000003;
}
