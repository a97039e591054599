/*
 * Carries a gateway failure as a message plus an integer reason code taken from the constants
 * below. The code comes straight from an int, from a reason string mapped by parseReason, or
 * defaults to UnknownError when only a description is given. getReason returns whichever code the
 * constructor stored.
 */
package com.cn21.sdk.gateway.netapi.exception;

public class GatewayResponseException extends Exception {
    /**
     * Codes run contiguously from 1 to 22. Every constant except UnknownError has a branch in
     * parseReason that matches its exact name, and UnknownError is the fallback.
     */
    public static final int InvalidArgument = 1;
    public static final int InternalError = 2;
    public static final int NotfindYmUserInfo = 3;
    public static final int TokenNotExist = 4;
    public static final int DeviceNotExist = 5;
    public static final int TaskAlreadyExist = 6;
    public static final int DeviceNotBind = 7;
    public static final int AccountNotBind = 8;
    public static final int OfflineTaskCreateFailed = 9;
    public static final int FileNotFound = 10;
    public static final int ExternalStorageNotFound = 11;
    public static final int SystemInvocationError = 12;
    public static final int UploadTaskNotFound = 13;
    public static final int UploadTaskAlreadyExist = 14;
    public static final int FileAlreadyExists = 15;
    public static final int Md5CodeError = 16;
    public static final int UploadFileContentTypeIsNull = 17;
    public static final int ClientIsNotBindDevice = 18;
    public static final int NetworkRequestError = 19;
    public static final int FileBrowsingFunctionDisabled = 20;
    public static final int CannotOperateInSameDirectory = 21;
    public static final int UnknownError = 22;

    /**
     * Set once by each constructor and never changed afterwards, since no setter exists.
     */
    private int mErrorCode;

    /**
     * The reason string goes through parseReason, so a null reason throws NullPointerException
     * from the equals call there. Any unmatched text, for example "notfound", is stored as
     * UnknownError (22).
     */
    public GatewayResponseException(String reason, String description) {
        super(description);

        mErrorCode = parseReason(reason);
    }

    /**
     * The int is kept without any check, so a value such as 99 is returned by getReason even
     * though no constant has that value.
     */
    public GatewayResponseException(int reason, String description) {
        super(description);
        mErrorCode = reason;
    }

    /**
     * Used for locally detected failures, such as the argument checks in
     * GatewayDownloadServiceAgent.download.
     */
    public GatewayResponseException(String description) {
        super(description);
        mErrorCode = UnknownError;
    }

    public int getReason() {
        return mErrorCode;
    }

    /**
     * The string is compared against each code name with exact, case-sensitive equals, in order.
     * For example, "FileNotFound" yields 10, while "fileNotFound" falls through every branch to
     * UnknownError (22).
     */
    protected static final int parseReason(String errorCode) {
        int retCode;
        if (errorCode.equals("InvalidArgument")) {
            retCode = InvalidArgument;
        } else if (errorCode.equals("InternalError")) {
            retCode = InternalError;
        } else if (errorCode.equals("NotfindYmUserInfo")) {
            retCode = NotfindYmUserInfo;
        } else if (errorCode.equals("TokenNotExist")) {
            retCode = TokenNotExist;
        } else if (errorCode.equals("DeviceNotExist")) {
            retCode = DeviceNotExist;
        } else if (errorCode.equals("TaskAlreadyExist")) {
            retCode = TaskAlreadyExist;
        } else if (errorCode.equals("DeviceNotBind")) {
            retCode = DeviceNotBind;
        } else if (errorCode.equals("AccountNotBind")) {
            retCode = AccountNotBind;
        } else if (errorCode.equals("OfflineTaskCreateFailed")) {
            retCode = OfflineTaskCreateFailed;
        } else if (errorCode.equals("FileNotFound")) {
            retCode = FileNotFound;
        } else if (errorCode.equals("FileAlreadyExists")) {
            retCode = FileAlreadyExists;
        } else if (errorCode.equals("ExternalStorageNotFound")) {
            retCode = ExternalStorageNotFound;
        } else if (errorCode.equals("SystemInvocationError")) {
            retCode = SystemInvocationError;
        } else if (errorCode.equals("UploadTaskNotFound")) {
            retCode = UploadTaskNotFound;
        } else if (errorCode.equals("UploadTaskAlreadyExist")) {
            retCode = UploadTaskAlreadyExist;
        } else if (errorCode.equals("Md5CodeError")) {
            retCode = Md5CodeError;
        } else if (errorCode.equals("UploadFileContentTypeIsNull")) {
            retCode = UploadFileContentTypeIsNull;
        } else if (errorCode.equals("ClientIsNotBindDevice")) {
            retCode = ClientIsNotBindDevice;
        } else if (errorCode.equals("NetworkRequestError")) {
            retCode = NetworkRequestError;
        } else if (errorCode.equals("FileBrowsingFunctionDisabled")) {
            retCode = FileBrowsingFunctionDisabled;
        } else if (errorCode.equals("CannotOperateInSameDirectory")) {
            retCode = CannotOperateInSameDirectory;
        } else {
            retCode = UnknownError;
        }

        return retCode;
    }
}
