/*
 * Callback handed to GetFlowTask by YJDGManager.GetFlow; receives flag, message, total and already
 * amounts.
 */
package com.ct.yjdg.callback;

public interface CheckFlowCallback {
	public void OnCheckFlowInfoFinish(int flag,String msg,int total,int already);
}
