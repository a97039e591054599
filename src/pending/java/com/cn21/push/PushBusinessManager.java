/*
 * Public entry points for push subscriptions: registration, subscribe and unsubscribe to a public
 * account, public-account details, and marking a message read. Each has a blocking form that
 * returns the server JSON string (or null) and, in most cases, an asynchronous form that runs on
 * an AsyncTask. register stores the app credentials in preferences and in the PushManagerInfo
 * singleton. Every other method first calls checkParametersIsOk, which depends on that state. The
 * blocking subscribe and unsubscribe share the singleton's busy flag and a per-pubId openId cache
 * string in OpenIdCache, so each must reset the flag to 1 on every exit path after claiming it.
 */
package com.cn21.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.push.api.DeviceApi;
import com.cn21.push.account.MarkReadTask;
import com.cn21.push.request.PubAccountInfoTask;
import com.cn21.push.request.SubscribeRequest;
import com.cn21.push.request.UnbindRequest;
import com.cn21.push.log.AccountBindQuery;
import com.cn21.push.log.PushLog;
import com.cn21.push.log.PushPreferences;
import com.cn21.push.util.ErrorMessages;
import com.cn21.push.log.OpenIdCache;
import com.cn21.push.model.SubscribeResult;
import com.cn21.push.model.UnsubscribeResult;
import com.cn21.push.inter.ResponeListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBusinessManager {
	private static final String TAG = PushBusinessManager.class.getSimpleName() + "6";

	/**
	 * 初始化参数以及注册回调服务 在执行注册接口之前先进行初始化操作
	 * @param context Activity上下文
	 * @param appId 应用Id
	 * @param appSecret 应用秘钥
	 */
	public static void register(Context context, long appId, String appSecret) {
		// With a null context nothing is stored and the method only logs, so later requests fail
		// checkParametersIsOk.
		if (null != context) {
			// The package name is set before the application-context check, so it is recorded even
			// when getApplicationContext returns null.
			PushManagerInfo.getInstance().setPackageName(getPackageName(context));
			Context applicationContext = context.getApplicationContext();
			if (applicationContext != null) {
				// A fixed placeholder is logged in place of the secret, so the real secret never
				// reaches the log.
				String secretStr = "保密";
				PushLog.debug(TAG, "register ----> context: " + applicationContext + ", appId: " + appId + ", registerType: 0" + ", appSecret: " + secretStr);
				// The values go both to preferences and to the singleton; checkParametersIsOk
				// reloads them from preferences when the in-memory appId is 0 or the secret is
				// null.
				PushPreferences.saveAppId(applicationContext, appId);
				PushPreferences.saveAppSecret(applicationContext, appSecret);
				PushPreferences.saveRegisterFlag(applicationContext, true);
				// checkParametersIsOk returns false while this context is null, so no request
				// method proceeds until register has stored it.
				PushManagerInfo.getInstance().setmContext(applicationContext);
				PushManagerInfo.getInstance().setAppId(appId);
				PushManagerInfo.getInstance().setAppSecret(appSecret);
			} else {
				PushLog.debug(TAG, "register() applicationContext is null.");
			}
		} else {
			PushLog.debug(TAG, "register() context is null.");
		}
	}

	/**
	 * 获取包名
	 * @param context Activity上下文
	 * @return 包名，获取失败时为null
	 */
	protected static String getPackageName(Context context) {
		String packName = null;
		try {
			// Flags 0 asks for no extra package data; a NameNotFoundException is logged and null
			// is returned.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			PushLog.error(TAG, "getPackageName()出现异常", e);
		}
		return packName;
	}

	/**
	 * 异步订阅-如果账号没有经过绑定，就进行绑定<br><strong>注意</strong>：执行绑定必须在有网络的情况下执行。
	 * 
	 * @param context Activity上下文
	 * @param pubId 公众帐号id
	 * @param pushTypes 公众号推送类型
	 * @param account 邮箱帐号
	 * @param expire 过期时间
	 * @param responseLisener 结果响应接口
	 */
	public static void subscribePub(Context context, long pubId, List<String> pushTypes, String account, long expire, ResponeListener responseLisener) {
		// Below API 11 the task runs through the default execute(); from 11 on it runs on the
		// shared four-thread pool in PushManagerInfo.
		AsyncTask subscribeTask = new SubscribeTask(context, pubId, pushTypes, account, expire, responseLisener);
		if (Build.VERSION.SDK_INT < 11)
			subscribeTask.execute();
		else// 目前executeOnExecutor支持3.0以上所有版本
			subscribeTask.executeOnExecutor(PushManagerInfo.LIMITED_TASK_EXECUTOR);
	}

	/**
	 * 同步订阅-如果账号没有经过绑定，就进行绑定<br>
	 * 
	 * @param context Activity上下文
	 * @param pubId 公众帐号id
	 * @param pushTypes 公众帐号推送消息的类型
	 * @param account 第三方自定义字段-（不使用传null）
	 * @param expire 过期时间
	 * @return JSON格式字符串
	 *         如果订阅成功，不存在绑定关系 则为：{"errorCode":"79700002","errorMsg":"**","openId":"**"}
	 *         如果订阅成功，已经存在绑定关系， 则为：{"errorCode":"79700003","errorMsg":"**","openId":"**"}
	 *         如果订阅失败，则为：{"errorCode":"**","errorMsg":"**"}
	 */
	public static String subscribePub(Context context, final long pubId, final List<String> pushTypes, String account, long expire) {
		String subscribeStr = null;

		// A flag of 0 means a subscribe or unsubscribe already holds it, so this returns 51200002
		// at once and leaves the flag untouched. Every path past the else below resets it to 1.
		if (PushManagerInfo.getInstance().getSubscribeMutexSemaphore() == 0) {
			String resultMsg = ErrorMessages.getMessage(51200002);
			subscribeStr = "{\"errorCode\":\"" + 51200002 + "\",\"errorMsg\":\"" + resultMsg + "\"}";
		} else {
			PushManagerInfo.getInstance().setSubscribeMutexSemaphore(0);
			// 校验是否具备post请求的参数
			if (!PushManagerInfo.getInstance().checkParametersIsOk()) {
				String resultMsg = ErrorMessages.getMessage(51200001);
				subscribeStr = "{\"errorCode\":\"51200001\",\"errorMsg\":\"" + resultMsg + "\"}";
				PushLog.warn(TAG, "subscribePub() " + resultMsg);
				PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
			} else {
				String openIdStr = null; // openId 缓存
				boolean isCached = false; // 是否有本地缓存

				// 本地缓存检查
				// 1 取出open id 本地缓存
				openIdStr = OpenIdCache.getCachedOpenId(context, pubId, 86400000L);

				// 2校验本地缓存
				if (!TextUtils.isEmpty(openIdStr)) {
					String[] openIds = openIdStr.split(",");
					// Case one: a bare openId that is not the empty marker, and no types
					// requested, so the whole cached string is the openId.
					if (openIds.length < 2 && !PushManagerInfo.getInstance().getEmptyopenid().equals(openIdStr) && (pushTypes == null || pushTypes.size() == 0)) {
						// 缓存中只有openId且不是清空标记，并且没指定订阅哪些，直接使用缓存的openId
						isCached = true;
					} else {
						// Case two, e.g. pushTypes ["a","b"] and cache "a,b,X": split gives 3
						// parts, 3-1 equals 2 requested types, the last part is not the empty
						// marker, and both cached types are in the request, so the cached openId
						// becomes "X".
						if (pushTypes != null && pushTypes.size() > 0 && openIds.length - 1 == pushTypes.size() && !PushManagerInfo.getInstance().getEmptyopenid().equals(openIds[openIds.length - 1])) {
							// 指定了订阅项且订阅个数和历史订阅个数相同
							// 校验订阅的项有哪些，判断是否已经订阅过，如果没有订阅过则实行订阅操作，如果都订阅过的话直接返回订阅过的信息
							isCached = true;
							for (int i = 0; i < (openIds.length - 1); i++) {
								// Any cached type missing from this request discards the cache and
								// forces a server subscribe.
								if (!pushTypes.contains(openIds[i])) {
									// 如果本次执行的不在历史缓存中，不做缓存操作
									openIdStr = null;
									isCached = false;
									break;
								}
							}
							if (isCached) {
								// 如果有缓存，则将openId置为历史缓存值
								openIdStr = openIds[openIds.length - 1];
							}
						} else {
							// Any other shape (count mismatch, empty marker last, or types cached
							// but none requested) drops the cache.
							openIdStr = null;
						}
					}
				}

				// 3如果本地缓存存在，并使用历史的openId更新account信息
				if (isCached && openIdStr != null) {
					PushLog.debug(TAG, "subscribePub()  -----> 取得本地数据不为空  :" + openIdStr);
					// 本地缓存存在则查看本次是否 需要更新 账号
					if (account != null) {
						SubscribeRequest subscribeRequest = new SubscribeRequest();
						subscribeStr = subscribeRequest.bindAccount(context, PushManagerInfo.getInstance().getAppId(), account, expire, openIdStr, System.currentTimeMillis(), PushManagerInfo.getInstance().getAppSecret());
						if (subscribeStr != null) {
							try {
								JSONObject bindObj = new JSONObject(subscribeStr);
								bindObj.put("openId", openIdStr);
								subscribeStr = bindObj.toString();
							} catch (JSONException e) {
								PushLog.error(TAG, "subscribePub", e);
								PushLog.debug(TAG, "subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: " + subscribeStr);
							}
						}
						PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
					} else {
						// 订阅结果和绑定结果都从本地取出
						String accountQueryResult = AccountBindQuery.query(context, openIdStr);
						int errorCode = 79700002;
						if (accountQueryResult != null) {
							String[] result = accountQueryResult.split(",");
							// Only a value with exactly four comma-separated fields whose first is
							// not "fail" counts as bound (79700003); anything else keeps 79700002.
							if (result.length == 4 && !"fail".equals(result[0])) {
								errorCode = 79700003;
							}
							subscribeStr = "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + ErrorMessages.getMessage(errorCode) + "\",\"openId\":\"" + openIdStr + "\"}";
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
						} else {
							// 查询不到绑定信息时，以openId结果为基础组装未绑定的结果
							String openIdResult = OpenIdCache.buildOpenIdResult(openIdStr);
							try {
								JSONObject resultObj = new JSONObject(openIdResult);
								resultObj.put("errorCode", errorCode);
								resultObj.put("errorMsg", ErrorMessages.getMessage(errorCode));
								PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
								subscribeStr = resultObj.toString();
							} catch (JSONException e) {
								PushLog.warn(TAG, "subscribePub() json解析错误: " + openIdResult);
								PushLog.error(TAG, "subscribePub", e);
								PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
								// A JSON error here makes the method return null.
								subscribeStr = null;
							}
						}
					}
				} else {
					// 如果缓存中没有订阅信息，则执行订阅请求，然后将订阅结果返回给用户
					String deviceStr = DeviceApi.getDeviceId(context, PushManagerInfo.getInstance().getAppId(), PushManagerInfo.getInstance().getAppSecret());
					PushLog.debug(TAG, "deviceId  ---3--> " + deviceStr);

					String subscribeResult = null;
					if (!TextUtils.isEmpty(deviceStr)) {
						subscribeResult = DeviceApi.subscribe(context, PushManagerInfo.getInstance().getAppId(), deviceStr, pubId, pushTypes, PushManagerInfo.getInstance().getAppSecret());
					}

					if (subscribeResult != null) {
						SubscribeResult result = SubscribeResult.parse(subscribeResult);
						// Server codes 0 and 15002 are both treated as a successful subscription
						// and refresh the cache.
						if (result != null && (result.errorCode == 0 || result.errorCode == 15002)) {
							// 如果为缓存命中和第一次订阅,则将openId保存到本地
							PushLog.debug(TAG, "subscribePub  -----> 保存订阅成功返回的openId : " + result.openId);

							// 如果请求订阅的某些订阅项,则连同新的openId一块存入本地
							if (pushTypes != null && pushTypes.size() != 0) {
								// For example, pushTypes ["a","b"] and openId "X" are saved as
								// "a,b,X", the format the cache check above parses.
								StringBuilder openIdBuf = new StringBuilder();
								for (int i = 0; i < pushTypes.size(); i++) {
									openIdBuf.append(pushTypes.get(i) + ",");
								}
								OpenIdCache.saveOpenId(context, pubId, openIdBuf.append(result.openId).toString());
							} else {
								OpenIdCache.saveOpenId(context, pubId, result.openId);
							}

							// 如果新请求的订阅账号存在，则将订阅成功后的新openId与account发起绑定请求
							if (account != null) {
								SubscribeRequest subscribeRequest = new SubscribeRequest();
								subscribeStr = subscribeRequest.bindAccount(context, PushManagerInfo.getInstance().getAppId(), account, expire, result.openId, System.currentTimeMillis(), PushManagerInfo.getInstance().getAppSecret());
								// 在订阅结果基础上 添加 open id
								if (subscribeStr != null) {
									try {
										JSONObject bindObj = new JSONObject(subscribeStr);
										bindObj.put("openId", result.openId);
										subscribeStr = bindObj.toString();
									} catch (JSONException e) {
										PushLog.error(TAG, "subscribePub", e);
										PushLog.debug(TAG, "subscribePub() 存在订阅缓存，解析绑定返回的json串出现异常，json: " + subscribeStr);
										PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
										return "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
									}
								}
								PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
							} else {
								// 过滤 错误值 获取正确的错误信息
								String accountQueryResult = AccountBindQuery.query(context, result.openId);
								int errorCode = 79700002;
								if (accountQueryResult != null) {
									String[] results = accountQueryResult.split(",");
									if (results.length == 4 && !"fail".equals(results[0])) {
										errorCode = 79700003;
									}
								}
								// 在订阅结果基础上组装错误码、错误信息和openId
								try {
									JSONObject bindObj = new JSONObject(subscribeResult);
									bindObj.put("errorCode", errorCode);
									bindObj.put("errorMsg", ErrorMessages.getMessage(errorCode));
									bindObj.put("openId", result.openId);
									subscribeStr = bindObj.toString();
									PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
								} catch (JSONException e) {
									PushLog.error(TAG, "subscribePub", e);
									PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
									return "{\"errorCode\":\"-1\",\"errorMsg\":\"解析json错误\"}";
								}
							}
						} else {
							// 订阅失败时直接返回订阅请求结果
							subscribeStr = subscribeResult;
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
						}
					} else {
						PushLog.warn(TAG, "subscribePub()[同步] 获取deviceId失败");
						PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
					}
				}
			}
		}
		return subscribeStr;
	}

	/**
	 * 同步 取消作者订阅的推送消息
	 * 当取消成功时 删除account与openId绑定关系
	 * 返回json格式
	 *  如果返回正常，返回类型{"errorCode":"0","errorMsg":"***"}
	 *  两种异常情况，1.订阅项错误 2.其他错误类型（包括json解析异常）
	 * @param context Activity上下文
	 * @param pubId 公众号id
	 * @param cancelType 取消订阅的元素
	 * @return JSON格式字符串
	 */
	public static String unSubscribePub(Context context, long pubId, final int cancelType, List<String> pushTypes) {
		String result=null;
		
		// This uses the same flag as subscribe, so an unsubscribe cannot start while a subscribe
		// holds it, and the reverse.
		if (PushManagerInfo.getInstance().getSubscribeMutexSemaphore() == 0) {
			String resultMsg = ErrorMessages.getMessage(51200002);
			result = "{\"errorCode\":\"" + 51200002 + "\",\"errorMsg\":\"" + resultMsg + "\"}";
		} else {
			PushManagerInfo.getInstance().setSubscribeMutexSemaphore(0);
			// 校验是否具备post请求的参数
			if (!PushManagerInfo.getInstance().checkParametersIsOk()) {
				String resultMsg = ErrorMessages.getMessage(51200001);
				result = "{\"errorCode\":\"51200001\",\"errorMsg\":\"" + resultMsg + "\"}";
				PushLog.warn(TAG, "subscribePub() " + resultMsg);
				PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
			} else {
				// An empty device id releases the flag and returns null without contacting the
				// server.
				String deviceStr = DeviceApi.getDeviceId(context, PushManagerInfo.getInstance().getAppId(), PushManagerInfo.getInstance().getAppSecret());
				if (!TextUtils.isEmpty(deviceStr)) {
					String openIdStr = null; // openId 缓存
					// 获取本地是否保存有opendId
					openIdStr = OpenIdCache.getCachedOpenId(context, pubId, 86400000L);
					PushLog.debug(TAG, "cacheOpenId  -----> " + openIdStr);

					// 本地缓存检查
					// 1为空时认为，未订阅。不做处理直接返回
					if (!TextUtils.isEmpty(openIdStr)) {
						String[] openIds = openIdStr.split(",");
						// Early exit when the cache holds only the empty marker and no types are
						// given.
						if (openIds.length == 1 && PushManagerInfo.getInstance().getEmptyopenid().equals(openIdStr) && (pushTypes == null || pushTypes.size() == 0)) {
							PushLog.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
							return OpenIdCache.notSubscribedResult();
						}
						// Early exit when the cache is "types...,marker", its type count equals
						// the request's, and every cached type is in this request.
						if (pushTypes != null && pushTypes.size() > 0 && openIds.length - 1 == pushTypes.size() && PushManagerInfo.getInstance().getEmptyopenid().equals(openIds[openIds.length - 1])) {
							boolean isCacheExist = true;
							for (int i = 0; i < (openIds.length - 1); i++) {
								// 本次取消订阅在历史订阅列表中不存在，不能执行解绑。
								if (!pushTypes.contains(openIds[i])) {
									isCacheExist = false;
									break;
								}
							}
							// 本次 取消订阅项为订阅项的子集则不能去除绑定项。
							if (isCacheExist) {
								PushLog.debug(TAG, "unSubscribePub  -----> 取得本地数据为空 ，没有订阅过，不能取消订阅");
								PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
								return OpenIdCache.notSubscribedResult();
							}
						}
					}
					
					// 校验通过
					PushLog.debug(TAG, "unSubscribePub  -----> 取得本地数据不为空，可以取消订阅");
					// 3执行取消订阅服务端请求
					String unSubResult = null;
					// The server unsubscribe runs even when no cache exists; codes 0 and 15003
					// count as success.
					unSubResult = DeviceApi.unsubscribe(context,PushManagerInfo.getInstance().getAppId(),deviceStr,pubId,cancelType,pushTypes, PushManagerInfo.getInstance().getAppSecret());
					UnsubscribeResult ret = OpenIdCache.parseUnsubscribeResult(unSubResult);
					// 4保存取消订阅项后的openid
					if (ret != null && (ret.errorCode == 0 || ret.errorCode == 15003)) {
						PushLog.debug(TAG, "unSubscribePub  -----> 将本地保存的openId清除");
						// The cache is rewritten in the same layout with the empty marker as its
						// last part. For example, pushTypes ["a"] stores "a,<marker>", and with no
						// types only the marker is stored.
						if (pushTypes != null && pushTypes.size() != 0) {
							StringBuilder openIdBuf = new StringBuilder();
							for (int i = 0; i < pushTypes.size(); i++) {
								openIdBuf.append(pushTypes.get(i) + ",");
							}
							OpenIdCache.saveOpenId(context, pubId, openIdBuf.append(PushManagerInfo.getInstance().getEmptyopenid()).toString());
						} else {
							OpenIdCache.saveOpenId(context, pubId, PushManagerInfo.getInstance().getEmptyopenid());
						}

						// 5 执行解除绑定请求
						PushLog.debug(TAG, "unSubscribePub  -----> 解除账号绑定ing..");
						// The unbind uses the openId, which is the last part of the cached string.
						// With no cached openId there is nothing to unbind. The result is the
						// unbind error if that is nonzero, otherwise the unsubscribe response.
						String unbindOpenId = TextUtils.isEmpty(openIdStr) ? null : openIdStr.substring(openIdStr.lastIndexOf(',') + 1);
						if (TextUtils.isEmpty(unbindOpenId)) {
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
							return unSubResult;
						}
						// The openId taken from the cache is passed both to the UnbindRequest
						// constructor and to its unbind call.
						String unbindQueryResult = new UnbindRequest(context,PushManagerInfo.getInstance().getAppId(),unbindOpenId,System.currentTimeMillis(),PushManagerInfo.getInstance().getAppSecret(),null).unbind(context, PushManagerInfo.getInstance().getAppId(), unbindOpenId, System.currentTimeMillis(),PushManagerInfo.getInstance().getAppSecret());
						// 6组装结果并返回
						try {
							JSONObject unbindObj = new JSONObject(unbindQueryResult);
							// optInt gives 0 when errorCode is absent, so a response without one
							// is treated as a successful unbind.
							int errorCode = unbindObj.optInt("errorCode");
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
							if (errorCode != 0) {
								return unbindObj.toString();
							}
							return unSubResult;
						} catch (JSONException e) {
							PushLog.error(TAG, "unSubscribePub", e);
							PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
							// The fixed -1 result says the unsubscribe succeeded but the unbind
							// response could not be parsed.
							return "{\"errorCode\":\"-1\",\"errorMsg\":\"取消订阅成功，解绑账号失败。解析json错误。\"}";
						}
					} else {
						// 取消订阅异常请求结果直接返回
						result=unSubResult;
						PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
					}
				} else {
					PushManagerInfo.getInstance().setSubscribeMutexSemaphore(1);
				}
			}
		}
		return result;
	}

	/**
	 * 异步步 取消作者订阅的推送消息
	 * 当取消成功时 删除account与openId绑定关系
	 * @param context Activity上下文
	 * @param pubId 公众号id
	 * @param cancelType 取消订阅的元素
	 * @param responseLisener 返回数据的回调
	 */
	public static void unSubscribePub(Context context, long pubId, final int cancelType, List<String> pushTypes, ResponeListener responseLisener) {
		// The same executor choice as the asynchronous subscribe: default execute() below API 11,
		// otherwise the shared pool.
		AsyncTask unSubscribeTask = new UnsubscribeTask(context, pubId, cancelType, pushTypes, responseLisener);
		if (Build.VERSION.SDK_INT < 11)
			unSubscribeTask.execute();
		else
			unSubscribeTask.executeOnExecutor(PushManagerInfo.LIMITED_TASK_EXECUTOR);
	}

	/**
	 * 获取公众号详情 异步
	 * @param pubId 公众号
	 * @param listener 回调
	 */
	public static void getPubAccountInfo(Context context, long pubId, ResponeListener listener) {
		PushLog.debug(TAG, "getPubAccountInfo  ----->listener: " + listener + " pubId:" + pubId);
		// The task runs when the parameters pass or when no listener is given; only a non-null
		// listener with failing parameters gets an immediate null callback.
		if (PushManagerInfo.getInstance().checkParametersIsOk() || listener == null) {
			PubAccountInfoTask accountTask = new PubAccountInfoTask(context, PushManagerInfo.getInstance().getAppId(), pubId, PushManagerInfo.getInstance().getAppSecret(), new PubAccountInfoCallback(listener));
			if (Build.VERSION.SDK_INT < 11)
				accountTask.execute();
			else
				accountTask.executeOnExecutor(PushManagerInfo.LIMITED_TASK_EXECUTOR);
		} else {
			listener.onCallBack(null);
		}
	}

	/**
	 * 获取公众号详情 同步
	 * @param pubId
	 * @return
	 */
	public static String getPubAccountInfo(Context context, long pubId) {
		String result = null;
		// Returns null when the parameter check fails; otherwise it returns whatever DeviceApi
		// returns.
		if (PushManagerInfo.getInstance().checkParametersIsOk()) {
			result = DeviceApi.getPubAccountInfo(context,PushManagerInfo.getInstance().getAppId(),pubId,PushManagerInfo.getInstance().getAppSecret());
		}
		return result;
	}

	/**
	 * 标记某条消息已读 异步
	 * @param msgId 消息id
	 * @param listener 回调
	 */
	public static void markReadMsg(Context context, String msgId, ResponeListener listener) {
		PushLog.debug(TAG, "markReadMsg  -----> ");
		// The same gate as the asynchronous getPubAccountInfo: a non-null listener receives null
		// at once if the parameters fail.
		if (PushManagerInfo.getInstance().checkParametersIsOk() || listener == null) {
			MarkReadTask readTask = new MarkReadTask(context, PushManagerInfo.getInstance().getAppId(), msgId, PushManagerInfo.getInstance().getAppSecret(), new MarkReadCallback(listener));
			if (Build.VERSION.SDK_INT < 11)
				readTask.execute();
			else
				readTask.executeOnExecutor(PushManagerInfo.LIMITED_TASK_EXECUTOR);
		} else {
			listener.onCallBack(null);
		}
	}

	/**
	 * 标记某条消息已读 同步
	 * @param msgId
	 * @return
	 */
	public static String markReadMsg(Context context, String msgId) {
		String markMsgResult=null;
		PushLog.debug(TAG, "markReadMsg  -----> ");
		if (PushManagerInfo.getInstance().checkParametersIsOk()) {
			// Marking a message read also needs a device id; if the parameters fail or the id is
			// empty, the result stays null.
			String deviceStr = DeviceApi.getDeviceId(context, PushManagerInfo.getInstance().getAppId(), PushManagerInfo.getInstance().getAppSecret());
			if (!TextUtils.isEmpty(deviceStr)) {
				markMsgResult = DeviceApi.markReadMsg(context, PushManagerInfo.getInstance().getAppId(), msgId,deviceStr,PushManagerInfo.getInstance().getAppSecret());
			}
		}
		return markMsgResult;
	}
}
