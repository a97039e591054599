/*
 * Callback handed to CheckApiOrderTask by YJDGManager.CheckApiOrder; it receives a BaseResp.
 */
package com.ct.yjdg.callback;

import com.ct.yjdg.entity.BaseResp;

public interface CheckApiOrderCallback {
	public void OnVerifiedFinish(BaseResp resp);
}
