package com.cn21.sdk.family.netapi.crypto;

/**
 * The security flow must be started before encryptRequest or decryptResponse are used.
 */
public interface ICrypto {
	/**
	 * 启动安全处理流程
	 * @param callback 处理的结果回调
	 * @note 异步执行，返回结果在callback中
	 */
	public void startSecurityAsync(CryCallback callback);
	
	/**
	 * 启动安全处理流程
	 * @note 同步执行
	 * @exception 执行失败会抛出异常
	 */
	public void startSecuritySync() throws Throwable;
	
	/**
	 * 对请求参数进行加密
	 * @param queryStr 要请求的参数串
	 * @return 加密后的请求参数
	 */
	public ReqParam encryptRequest(String queryStr);
	
	/**
	 * 对返回的响应体进行解密
	 * @param response 要解密的响应体
	 * @return 解密后的响应内容
	 */
	public String decryptResponse(String response);
	
	/// 加密请求参数
    public class ReqParam {
        /**
         * Field values are passed through unchanged into the request headers and parameters.
         */
        public String param; //加密串
        public String key; // 客户端提交的key串
        public String pkId; // 密钥编号
        public String ver; //密钥版本
        
        public ReqParam(String param, String key, String pkId, String ver) {
        	this.param = param;
        	this.key = key;
        	this.pkId = pkId;
        	this.ver = ver;
        }
    }
    
    /// 处理回调
    public interface CryCallback {
    	/// 成功结束
    	public void onSucceed();
    	/// 失败结束
    	public void onFailed(Throwable error);
    }
}
