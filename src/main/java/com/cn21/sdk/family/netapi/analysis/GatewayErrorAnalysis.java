/*
 * Maps gateway error sub-codes to fixed message names.
 */
package com.cn21.sdk.family.netapi.analysis;

public class GatewayErrorAnalysis {
    /**
     * 根据”错误子码“获取对应的错误信息
     * @param errorCode: 错误子码
     * @return 错误信息
     */
    public static String getErrorMesage(int errorCode) {
        // Starts null and is returned unchanged when no branch matches, so callers must handle a
        // null message.
        String message = null;
        // Codes -1 to -10, -12 to -15 and -111 have names. Any other code, for example -11 or 0,
        // returns null.
        if (errorCode == -1) {
            message = "InvalidArgument";
        } else if (errorCode == -2) {
            message = "FileNotFound";
        } else if (errorCode == -3) {
            message = "ExternalStorageNotFound";
        } else if (errorCode == -4) {
            message = "SystemInvocationError";
        } else if (errorCode == -5) {
            message = "DeviceNotBind";
        } else if (errorCode == -6) {
            message = "UploadTaskNotFound";
        } else if (errorCode == -7) {
            message = "UploadTaskAlreadyExist";
        } else if (errorCode == -8) {
            message = "FileAlreadyExists";
        } else if (errorCode == -9) {
            message = "Md5CodeError";
        } else if (errorCode == -10) {
            message = "UploadFileContentTypeIsNull";
        } else if (errorCode == -12) {
            message = "ClientIsNotBindDevice";
        } else if (errorCode == -13) {
            message = "NetworkRequestError";
        } else if (errorCode == -14) {
            message = "FileBrowsingFunctionDisabled";
        } else if (errorCode == -15) {
            message = "CannotOperateInSameDirectory";
        } else if (errorCode == -111) {
            message = "UnknownError";
        }
        return message;
    }
}
