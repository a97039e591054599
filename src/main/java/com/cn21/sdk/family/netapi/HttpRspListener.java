/*
 * Receives an HTTP response error as an int flag and a detail map, with DOWNLOAD and UPLOAD
 * defined as flag values.
 */
package com.cn21.sdk.family.netapi;

import java.util.Map;

public interface HttpRspListener {
	public static final int DOWNLOAD = 1;
	public static final int UPLOAD = 2;
	
	public void onHttpRspErr(int flag, Map<String, Object> map);
}
