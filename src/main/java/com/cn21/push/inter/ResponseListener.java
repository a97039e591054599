/*
 * Callback that receives a whole response as one raw string.
 */
package com.cn21.push.inter;

public interface ResponseListener {
	void onCallBack(String responseString);
}
