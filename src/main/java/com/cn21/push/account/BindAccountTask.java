/*
 * Binds an account to a publication on a background thread and keeps one cached record per pubName
 * to avoid needless requests. bindAccount first checks that the device is ready. It then reads the
 * cached comma-separated record and may answer from it alone; otherwise it calls the server and
 * rewrites the cache from the response. doInBackground runs bindAccount with the constructor's
 * fields, and onPostExecute hands the JSON string, or null after an exception, to the optional
 * callback.
 */
package com.cn21.push.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn21.push.net.NetAccessor;
import com.cn21.push.util.BindAccountInfoCache;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.ErrorMessages;
import com.cn21.push.util.Logger2;

import org.json.JSONObject;

public class BindAccountTask extends AsyncTask<Void, Void, String>{

	private final String TAG = BindAccountTask.class.getName();
	
	private long appId;
	private String account;
	private long accountId;
	private String pubName;
	private long timestamp;
	private BindCallback listener;
	private Context context;
	private String extra;
	
	/**
	 * This constructor leaves every field at its default, so running the task passes a null
	 * context, fails the readiness check and yields the 51200001 error.
	 */
	public BindAccountTask() {
	}

	public BindAccountTask(Context context, long appId, String account, long accountId,
			String pubName, long timestamp, String extra, BindCallback listener) {
		this.context = context;
		this.appId = appId;
		this.account = account;
		this.accountId = accountId;
		this.pubName = pubName;
		this.timestamp = timestamp;
		this.extra = extra;
		this.listener = listener;
	}

	/**
	 * Ready means a non-null context, a non-zero app id and a non-null app secret from the device
	 * info store; the argument is checked, not the field.
	 */
	private boolean isReady(Context context) {
		if(context == null 
				|| DeviceInfo2.getAppId(context) == 0 || DeviceInfo2.getAppSecret(context) == null ) {
			return false;
		}
		return true;
	}
	
	public String bindAccount(Context context, long appId, String account, long accountId, String pubName, long timestamp, String extra) {
		String result = null;
		if(!isReady(context)) {
			// When the device is not ready, the caller gets a hand-built error JSON, and neither
			// the cache nor the network is touched.
			String message = ErrorMessages.getMessage(51200001);
			result = "{\"errorCode\":\"51200001\",\"errorMsg\":\"" + message + "\"}";
    		Logger2.error(TAG,  "subscribePub() " + message);
    		return result;
    	}
		
		try {
			// This is the default result; each cache short-circuit below overwrites its code and
			// message before returning.
			JSONObject rtnObj = new JSONObject("{\"errorCode\":79700000,\"errorMsg\":\"SDK默认\"}");
			
			Logger2.debug(TAG, "bindAccountInfo() proceeding...正在绑定账号订阅关系");

			// 要根据缓存结果进行不同的操作, 如果缓存结果为空直接请求server
			String cache = BindAccountInfoCache.getBindAccountInfo(context, pubName);
			Logger2.debug(TAG, "bindAccountInfo() 检查缓存: " + cache);
			if(cache != null) {
				
				String cacheSplits[] = cache.split(",");
				// A record that does not split into exactly four fields is treated like no cache
				// here, and it is replaced after the request.
				if(cacheSplits.length == 4) {
					// Fields are read as flag, timestamp in ms, account and accountId. A
					// non-success flag less than 1,800,000 ms (30 minutes) old returns 79700001
					// without a request; for example, cached 1,000,000 and new 2,000,000 give a
					// gap of 1,000,000. A non-numeric timestamp throws and ends in a null result.
					String flag = cacheSplits[0];
					// 在请求成功或30分钟之间都不必重试
					if(!"success".equals(flag) && timestamp - Long.parseLong(cacheSplits[1]) < 1800000L){
						// 直接返回
						String msg = ErrorMessages.getMessage(79700001);  
						Logger2.debug(TAG, "bindAccountInfo() " + msg);
						rtnObj.put("errorCode", 79700001);
						rtnObj.put("errorMsg", msg);
						return rtnObj.toString();
					}
					// 如果失败，判断本次与上次是否一致
					if("fail".equals(flag)) {
						/* 
						本ELSE同时涵盖了上次成功的情况, 不用处理
						*/
					} else {
						// This branch is reached for success, dirty or any other non-fail flag; a
						// fail flag past the 30-minute window goes straight to the server.
						String oldAccount = cacheSplits[2];
						String oldAccountId = cacheSplits[3];
						// 如果本次是取消订阅, 且上次订阅了认证账号, 则提示需要先取消绑定
						if(accountId == -1 && !oldAccountId.equals("-1")) {
							// An accountId of -1 asks for the plain-account form; if the cache
							// holds a real accountId, the call is refused with 79700004.
							String msg = ErrorMessages.getMessage(79700004);  
							Logger2.debug(TAG, "bindAccountInfo() " + msg);
							rtnObj.put("errorCode", 79700004);
							rtnObj.put("errorMsg", msg);
							return rtnObj.toString();
						}
						// 如果本次取消订阅, 且上次订阅的帐户与本次账户一致, 则提示成功
						if(accountId == -1 && oldAccount.equals(account)){
							// The cached accountId must be -1 at this point, so the same account
							// means success (code 0) with no request.
							String msg = ErrorMessages.getMessage(0);  
							Logger2.debug(TAG, "bindAccountInfo() " + msg);
							rtnObj.put("errorCode", 0);
							rtnObj.put("errorMsg", msg);
							return rtnObj.toString();
						}
						// 如果本次订阅认证账户, 且上次订阅的帐户与本次账户一致, 则提示成功
						if(accountId != -1 && oldAccountId.equals(String.valueOf(accountId)) && oldAccount.equals(account)){
							// Account and accountId both match the cache, so success is reported
							// without a request.
							String msg = ErrorMessages.getMessage(0);  
							Logger2.debug(TAG, "bindAccountInfo() " + msg);
							rtnObj.put("errorCode", 0);
							rtnObj.put("errorMsg", msg);
							return rtnObj.toString();
						}
					}
				}
			}
			
			Logger2.debug(TAG, "bindAccountInfo() 开始网络请求");
			// The response is parsed at once, so a response that is not JSON text throws and the
			// result becomes null.
			result = NetAccessor.bindAccountInfo2(context, appId, account, accountId, pubName, timestamp, extra);
			rtnObj = new JSONObject(result);
			
			if(!TextUtils.isEmpty(result)) {
				
				/*对于15013, 会导致成功, 不予处理*/
				int errorCode = rtnObj.optInt("errorCode");
				// Only code 0 counts as success for logging and for the flag of a new record;
				// 15013 is also treated as success when a valid record already exists.
				boolean isSuccess = errorCode == 0;
				Logger2.debug(TAG, "bindAccountInfo() 绑定" + (isSuccess ? "成功" : "失败") + ": " +  rtnObj.toString());

				if(cache != null) {
					String cacheSplits[] = cache.split(",");
					if(cacheSplits.length == 4) {
						String flag = cacheSplits[0];
						// 请求失败，只更新时间戳，其他无需处理
						if(isSuccess || errorCode == 15013) {
							Logger2.debug(TAG, "bindAccountInfo() 请求成功，更新各项缓存");
							// On success, the whole record is rewritten with this call's account,
							// accountId and timestamp, and the flag success.
							BindAccountInfoCache.cacheBindAccountInfo2(context, pubName, account, String.valueOf(timestamp), "success", String.valueOf(accountId));
						} else {
							Logger2.debug(TAG, "bindAccountInfo() 请求失败");
							// 请求失败
							if("success".equals(flag)) {
								// A failure after a success marks the record dirty. Later calls
								// within 30 minutes are then held back, and after that a matching
								// account is still answered from the cache.
								Logger2.debug(TAG, "bindAccountInfo() 前一次请求成功过，此次失败，将flag置为dirty，更新timestamp，其他项不变");
								cacheSplits[0] = "dirty";
							} else {
								Logger2.debug(TAG, "bindAccountInfo() 连续请求失败，更新timestamp，其他项不变");
							}
							// On failure only the flag and timestamp change; the stored account
							// and accountId are written back as they were.
							cacheSplits[1] = String.valueOf(timestamp);
							BindAccountInfoCache.cacheBindAccountInfo2(context, pubName, cacheSplits[2], cacheSplits[1], cacheSplits[0], cacheSplits[3]);
						}
					} else {
						Logger2.debug(TAG, "bindAccountInfo() 缓存格式错误，直接替换");
						// 如果本地存储的字符串格式错误，也直接用http的服务器返回请求结果来处理
						BindAccountInfoCache.cacheBindAccountInfo2(context, pubName, account, String.valueOf(timestamp), isSuccess ? "success" : "fail", String.valueOf(accountId));
					}
				} else {
					Logger2.debug(TAG, "bindAccountInfo() 不存在缓存，直接保存");
					// A new record stores fail for any non-zero code, including 15013.
					BindAccountInfoCache.cacheBindAccountInfo2(context, pubName, account, String.valueOf(timestamp), isSuccess ? "success" : "fail", String.valueOf(accountId));
				}

				result = rtnObj.toString();
			}
		} catch (Exception e) {
			// Any exception, including JSON or number parsing errors, yields null, which
			// onPostExecute passes to the callback unchanged.
			Logger2.debug(TAG, "bindAccountInfo() 处理异常" + e);
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	@Override
	protected String doInBackground(Void... params) {
		return bindAccount(context, appId, account, accountId, pubName, timestamp, extra);
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The callback is optional; with a null listener the result is dropped.
		if (listener != null) {
			listener.onResult(result);
		}
	}
	
	
}
