package com.cn21.sdk.corp.netapi;

import java.util.Map;

/**
 * http响应错误监听接口
 *
 */
public interface HttpRspListener {
	
	/** 下载返回错误码 */
	public static final int DOWNLOAD = 1;
	/** 上传返回错误码 */
	public static final int UPLOAD = 2;
	
	/** http响应错误监听 */
	public void onHttpRspErr(int errCode , Map<String, Object> errInfo);

}
