/*
 * Unbinds an account from a publication on a background thread and consults a per-account cache
 * entry first. unbindAccount checks device readiness, then sends the unbind request only when the
 * cached record has four fields and a flag other than fail; otherwise it reports success without a
 * request. A server code of 0 or 15014 clears the cache entry, and the JSON result goes to the
 * optional callback.
 */
package com.cn21.push.account;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.net.NetAccessor;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.ErrorMessages;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.cache.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindAccountTask extends AsyncTask<Void, Void, String> {
	private final String TAG = BindAccountTask.class.getName();

	private long appId;
	private String account;
	private long accountId;
	private String pubName;
	private UnbindCallback listener;
	private Context context;

	public UnbindAccountTask(Context context, long appId, String account,
			long accountId, String pubName, UnbindCallback listener) {
		this.context = context;
		this.appId = appId;
		this.account = account;
		this.accountId = accountId;
		this.pubName = pubName;
		this.listener = listener;
	}

	/**
	 * Readiness uses the same rule as the bind task: a non-null context, a non-zero app id and a
	 * non-null app secret.
	 */
	private boolean isReady(Context context) {
		if (context == null || DeviceInfo2.getAppId(context) == 0
				|| DeviceInfo2.getAppSecret(context) == null) {
			return false;
		}
		return true;
	}

	public String unbindAccount(Context context, long appId, String account,
			long accountId, String pubName) {

		String result = null;
		if (!isReady(context)) {
			String message = ErrorMessages
					.getMessage(51200001);
			result = "{\"errorCode\":\"51200001\",\"errorMsg\":\"" + message + "\"}";
			Logger2.error(TAG, "subscribePub() " + message);
			return result;
		}

		String response = null;
		try {
			// The record is looked up by account, not by pubName.
			String cache = getBindAccountInfoCache2(context, account);
			
			// A missing or malformed record, or a fail flag, leaves isBind false, which is taken
			// to mean the account was never bound.
			boolean isBind = false;
			if(cache != null) {
				String cacheSplits[] = cache.split(",");
				if(cacheSplits.length == 4) {
					String flag = cacheSplits[0];
					if(!"fail".equals(flag)) {
						isBind = true;
					}
				}
			}
			
			if(isBind) {
				/*发请求*/
				response = NetAccessor.unbindAccountInfo2(context, appId, null, -1, account, accountId, pubName);
				Logger2.debug(TAG, "unbindAccountInfo() result: " + response);
				JSONObject rtnObj = new JSONObject(response);
				
				// 根据服务端返回值删除缓存(Error15014认为也是成功）
				int errorCode = rtnObj.optInt("errorCode");
				// 15014 is handled like 0, so the cache is cleared in both cases; any other code
				// leaves the entry in place.
				if(errorCode == 0 || errorCode == 15014) {
					clearBindAccountInfoCache2(context, account);
				}
				result = rtnObj.toString();
				
			} else {
				/*无缓存，认为是未订阅，直接返回取消订阅成功*/
				JSONObject rtnObj = new JSONObject("{\"errorCode\":0,\"errorMsg\":\"取消订阅成功。尚未绑定，不需要解绑。\"}");
				return rtnObj.toString();
			}
			
		} catch (JSONException e) {
			Logger2.error(TAG, "unbindAccountInfo() 处理json时发生错误，源字符串: " + response);
			Logger2.logError(TAG, "unbindAccountInfo", e);
			// A non-JSON response produces this fixed error, with errorCode given as the string
			// -1.
			result = "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
		}
		return result;
	}

	public String getBindAccountInfoCache2(Context context, String account) {
		// The key format is shared with clearBindAccountInfoCache2; for example, account user1
		// gives bindAccountInfoKey:user1.
		String key = "bindAccountInfoKey:" + account;
		String value = CacheManager.getInstance().getString(context, key, null);
		Logger2.debug(TAG, "getBindAccountInfoCache() key: " + key + ", value: " + value);
		return value;
	}

	@Override
	protected String doInBackground(Void... params) {
		return unbindAccount(context, appId, account, accountId,
				pubName);
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onResult(result);
		}
	}

	public void clearBindAccountInfoCache2(Context context, String account) {
		String key = "bindAccountInfoKey:" + account;
		// Clearing is done by writing null under the same key.
		CacheManager.getInstance().putString(context, key, null);
		Logger2.debug(TAG, "clearBindAccountInfoCache() key: " + key);
	}

}
