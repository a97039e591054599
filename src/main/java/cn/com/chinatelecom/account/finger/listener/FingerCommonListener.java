package cn.com.chinatelecom.account.finger.listener;

/**
 * 指纹相关接口通用的监听器
 */
public interface FingerCommonListener {
	
	/** 接口请求成功回调 
	 * @param resultCode 接口提供详细结果码以及描述
	 * @param msg 接口请求返回结果*/
	void onSuccess(int resultCode, String msg);

	/** 接口请求失败或者错误回调 
	 * @param resultCode 接口提供详细结果码以及描述
	 * @param msg 接口请求失败或者错误信息*/
	void onFail(int resultCode, String msg);
}
