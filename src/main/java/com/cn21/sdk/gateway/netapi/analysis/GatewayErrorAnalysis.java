/*
 * Turns a gateway's negative numeric error code into a fixed English error name, returning null
 * for any code it does not list.
 */
package com.cn21.sdk.gateway.netapi.analysis;

public class GatewayErrorAnalysis {
	/**
	 * For example, -7 gives UploadTaskAlreadyExist. Codes -11, 0 or any positive value fall
	 * through every branch and return null, so callers must handle a null message.
	 */
	public static String getErrorMesage(int errorCode) {
		String message = null;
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
