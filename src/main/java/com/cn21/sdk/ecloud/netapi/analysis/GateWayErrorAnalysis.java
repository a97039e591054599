/*
 * Maps gateway error codes to fixed names. Each of -1 to -7 and -111 has a name, and any other
 * code, including 0 or a positive value, yields null.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

public class GateWayErrorAnalysis {

	/**
	 * 获取网关错误信息
	 */
	public static String getErrorMesage(int errorCode) {
		String msg = null;
		if (errorCode == -1) {
			msg = "InvalidArgument"; // 非法的参数错误
		} else if (errorCode == -2) {
			msg = "FileNotFound"; // 文件未找到
		} else if (errorCode == -3) {
			msg = "DeviceNotFound"; // 设备找不到
		} else if (errorCode == -4) {
			msg = "SystemInvocationError"; // 系统调用错误
		} else if (errorCode == -5) {
			msg = "DeviceNotBind"; // 设备没有绑定
		} else if (errorCode == -6) {
			msg = "UploadTaskNotFound"; // 上传任务找不到
		} else if (errorCode == -7) {
			msg = "UploadTaskAlreadyExist"; // 上传任务已经存在
		} else if (errorCode == -111) {
			msg = "UnknownError"; // 未知错误
		}
		return msg;
	}
}
