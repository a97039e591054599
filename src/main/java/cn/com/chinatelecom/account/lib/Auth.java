/*
 * Stores the app's credentials and SDK settings in private shared preferences and in memory, then
 * builds the common request parameters from them. init checks appId, appSecret and the SDK name,
 * and writes them together with the version and the screen choice; the two credentials are first
 * encrypted with the device cipher key. The static getters read these back, and each credential is
 * decrypted once and then cached. loadConfig copies all of it into instance fields and refills
 * commonParams. The other methods keep a brief user record, a once-a-day upload marker and the
 * device-to-server clock offset; several of them read the instance context field.
 */
package cn.com.chinatelecom.account.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.bean.EnumSdkName;
import cn.com.chinatelecom.account.lib.cache.CacheHelper;
import cn.com.chinatelecom.account.lib.mulutils.MULUtils;
import cn.com.chinatelecom.account.lib.net.NetAccessRequest;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>类详细描述：</strong>三方认证项父类,其中封装了与Sdk运行配置所有的操作。<br>
 * 1、三方认证接口的公有属性(appId，appSecret)的初始化。<br>
 * 2、三方认证接口的Sdk运行配置(sdkName，sdkVersion，screenChoice)的初始化。<br>
 * 3、认证信息(appId，appSecret，sdkName，sdkVersion)的存取操作。<br>
 * 4、相关配置信息(screenChoice)的存取操作。<br>
 * 
 */
public class Auth {
	/**
	 * 第三方应用身份的密文(由应用开发者设定)
	 */
	protected static String appSecret = null;
	/**
	 * 第三方应用身份的唯一标识
	 */
	protected static String appId = null;
	
	/**
	 * 当前SDK来源标识的名称
	 */
	public static String sdkNameStr = EnumSdkName.SDK_CT.name();
	
	/**
	 * Read by shouldUploadInitData, getTimeDifference and saveTimeDifference; nothing in this
	 * class assigns it, so it must be set before those methods run.
	 */
	protected Context context = null;
	/**
	 * 屏幕选择(默认1)
	 */
	protected int screenChoice = 1;
	/**
	 * SDK来源标识
	 */
	protected EnumSdkName sdkName = EnumSdkName.SDK_CT;
	
	/**
	 * 引用-SDK版本
	 */
	protected String sdkVersion = "v3.0.9";
	
	/**
	 * Holds the device, app and SDK fields that loadConfig puts in; loadConfig clears the map each
	 * time it runs.
	 */
	protected Map commonParams = new HashMap();
	
	/**
	 * 获取加密后保存的appId<br>
	 * 该方法需要在单进程多线程中使用
	 * @param context
	 * @return
	 */
	protected static synchronized String getAppId(Context context) {
		// The stored ciphertext is read and decrypted only while the cached value is empty; after
		// that, calls return the cache without touching preferences. If decryption yields an empty
		// value, the next call tries again.
		if (TextUtils.isEmpty(appId)) {
			appId = MULUtils.decryptXXTea(CacheHelper.getSharedPreferencePrivateString(context, "thirdAppId",""), DeviceInfoUtil.getCipherKey(context));
		}
		return appId;
	}

	/**
	 * 获取加密后保存的AppSecret<br>
	 * 该方法需要在单进程多线程中使用
	 * @param context
	 * @return
	 */
	protected static synchronized String getAppSecret(Context context) {
		// Uses the same lazy decrypt-and-cache as getAppId. Both methods are static synchronized
		// and share the class lock, so two threads cannot decrypt at the same time.
		if (TextUtils.isEmpty(appSecret)) {
			appSecret = MULUtils.decryptXXTea(CacheHelper.getSharedPreferencePrivateString(context, "thirdAppSecret",""), DeviceInfoUtil.getCipherKey(context));
		}
		return appSecret;
	}

	/**
	 * 获取保存的SDK名字，未保存时返回SDK_CT
	 * @param context
	 * @return
	 */
	public static EnumSdkName getSdkName(Context context) {
		// init stores the enum constant's name here; valueOf throws IllegalArgumentException if
		// the stored text matches no constant.
		String sdkName = CacheHelper.getSharedPreferencePrivateString(context, "sdkName","");
		if (!TextUtils.isEmpty(sdkName))
			return EnumSdkName.valueOf(sdkName);
		return EnumSdkName.SDK_CT;
	}

	/**
	 * 获取当前SDK的版本
	 * @param context
	 * @return
	 */
	public static String getSdkVersion(Context context) {
		// The version is looked up from the stored name through SdkVersions; the sdkVersion
		// preference written by init is not read.
		return SdkVersions.getVersion(getSdkName(context));
	}
	
	/**
	 * 获取保存的屏幕选择
	 * @param context
	 * @return
	 */
	public static int getScreenChoise(Context context) {
		// Returns 1 when init has never stored a value, which matches the default of the
		// screenChoice field.
		return CacheHelper.getSharedPreferencePrivateInt(context, "sdkScreen",1);
	}
	
	/**
	 * 认证信息初始化并保存
	 * 
	 * @param context
	 * @param appId			第三方应用身份的唯一标识
	 * @param appSecret		第三方应用身份的密文 ,(由应用开发者设定)
	 * @param sdkName		SDK来源标识<br>
	 * @param screenChoice	屏幕选择
	 */
	public static synchronized void init(Context context,String appId,String appSecret,EnumSdkName sdkName,int screenChoice) {
		// appId, appSecret and sdkName must all be present. Otherwise nothing is stored or changed
		// and only a toast is shown, so any earlier credentials stay in effect.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)&& sdkName != null) {
			// The plaintext is cached in the static fields so that getAppId and getAppSecret skip
			// decryption from then on.
			Auth.appId = appId;
			Auth.appSecret = appSecret;
			// Only ciphertext goes to preferences; the cipher key is fetched again for each of the
			// two values.
			CacheHelper.saveOrUpdateSharedPreferencePrivateString(context, "thirdAppId",MULUtils.encryptXXTea(appId, DeviceInfoUtil.getCipherKey(context)));
			CacheHelper.saveOrUpdateSharedPreferencePrivateString(context, "thirdAppSecret",MULUtils.encryptXXTea(appSecret, DeviceInfoUtil.getCipherKey(context)));
			CacheHelper.saveOrUpdateSharedPreferencePrivateString(context, "sdkName", sdkName.name());
			// The stored version is derived from the given name, so it always agrees with the
			// stored sdkName.
			CacheHelper.saveOrUpdateSharedPreferencePrivateString(context, "sdkVersion",SdkVersions.getVersion(sdkName));
			CacheHelper.saveOrUpdateSharedPreferencePrivateInt(context,"sdkScreen", screenChoice);
			sdkNameStr = sdkName.name();
		} else {
			Logger.showToast(context, "初始化失败,参数不能为空!");
		}
	}
	
	/**
	 * 加载配置信息(让appId，appSecret认证信息去缓存中提取出来，降低SharedPreferences文件操作)<br>
	 * 配置信息初始化<br>
	 * 该方法需要在单进程多线程中使用
	 * @param context
	 */
	protected synchronized void loadConfig(Context context) {
		// Each value comes from the static cache or, on first use, from decrypting the stored
		// value; the getters also update the static fields.
		appId = getAppId(context);
		appSecret = getAppSecret(context);
		screenChoice = getScreenChoise(context);
		// sdkName must be read before sdkVersion, because the version is looked up from it.
		sdkName = getSdkName(context);
		sdkVersion = SdkVersions.getVersion(sdkName);

		if (sdkName != null) {
			sdkNameStr = sdkName.name();
		}
		
		// Clearing first means entries from an earlier call, such as an old network type, do not
		// linger.
		commonParams.clear();
		commonParams.put("deviceSystemType", "Android");
		commonParams.put("deviceSystemVersion", Build.VERSION.RELEASE);//设备系统版本号
		commonParams.put("clientPackageName", context.getPackageName());//手机应用包名
		commonParams.put("clientVersion", DeviceInfoUtil.getAppSelfVersion(context));//手机应用版本号
		commonParams.put("clientCtaSdkName", sdkName == null ? "" : sdkName.name());//手机上认证SDK名称
		commonParams.put("clientCtaSdkVersion", sdkVersion);//手机上认证SDK版本号
		// The network type is captured at load time, so a later change of network is not seen
		// until loadConfig runs again.
		commonParams.put("networkType", DeviceInfoUtil.getNetworkType(context));//接入互联网的方式
	}
	
	/**
	 * 获取网络授权请求的网络链接超时时间
	 * 
	 * @return
	 */
	public static int getRequestTimeOut() {
		return NetAccessRequest.getRequestTimeOut();
	}

	/**
	 * 设置网络授权请求的网络链接超时时间
	 *  
	 * @param millis
	 *            超时时间
	 */
	public static void setRequestTimeOut(int millis) {
		// The timeout is held by NetAccessRequest, so it is shared by every Auth instance.
		NetAccessRequest.setRequestTimeOut(millis);
	}
	
	/**
	 * 保存或更新精简的用户信息
	 * 
	 * @param context
	 * @param userName
	 * @param userId
	 * @param openId
	 * @return
	 */
	protected boolean saveOrUpdateBriefUserInfo(Context context,String userName, String userId, String openId) {
		// Only non-empty arguments become keys. A call with all three empty builds an empty object
		// and returns false without writing anything.
		JSONObject briefUserInfoObj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(userName))
				briefUserInfoObj.put("userName", userName);
			if (!TextUtils.isEmpty(userId))
				briefUserInfoObj.put("userId", userId);
			if (!TextUtils.isEmpty(openId))
				briefUserInfoObj.put("openId", openId);
		} catch (JSONException e) {
			Logger.w("Auth", "saveOrUpdateBriefUserInfo throw JSONException", e);
			e.printStackTrace();
		}

		if (briefUserInfoObj.length() > 0) {
			String encryptKey = DeviceInfoUtil.getCipherKey(context);
			// If there is no cipher key, nothing is saved and false is returned.
			if(!TextUtils.isEmpty(encryptKey)){
				// The object is serialised through the instrumentation wrapper, encrypted, and
				// only then stored.
				String encrypteStr = MULUtils.encryptXXTea(JSONObjectInstrumentation.toString(briefUserInfoObj),encryptKey);
				return saveBriefUserInfo(context, encrypteStr);
			}
		}
		return false;
	}
	
	/**
	 * 保存加密后的精简用户信息到缓存(SharedPreferences)中
	 * 
	 * @param context
	 * @param briefUserInfo
	 *            加密后的有关用户的信息
	 * @return
	 */
	protected boolean saveBriefUserInfo(Context context, String briefUserInfo) {
		boolean isAction = false;
		if (!TextUtils.isEmpty(briefUserInfo)) {
			// Written directly to the preferences file named after the app's package, not through
			// CacheHelper. commit writes synchronously, and its result is the return value.
			SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("briefUserInfo", briefUserInfo);
			isAction = editor.commit();
		}
		return isAction;
	}
	
	/**
	 * 根据accessToken创建请求参数
	 * @param accessToken
	 * @return
	 */
	protected Map createAccessTokenMap(String accessToken){
		Map params = new HashMap();
		params.put("accessToken", accessToken);
		return params;
	}

	
	/**
	 * 判断是否需要上传初始化数据：距上次记录不足一天时返回false，否则记录当前时间
	 * @return
	 */
	protected boolean shouldUploadInitData(){
		// The same pattern formats the new timestamp and parses the stored one, so the round trip
		// matches.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHss");
		Date nowdate=new Date();
		String nowTimeStr=format.format(nowdate);
		String oldTimeStr=CacheHelper.getSharedPreferencePrivateString(context,"uploadInitDate", "");

		if(!TextUtils.isEmpty(oldTimeStr)){
			try {
				Date olddate=format.parse(oldTimeStr);
				// Counts whole days between the two times, truncated: a gap of 23 hours gives 0
				// and suppresses the upload, while 25 hours gives 1 and allows it. abs makes a
				// stored time in the future count the same way.
				long distance=Math.abs(nowdate.getTime() - olddate.getTime())/(1000*60*60*24);
				if(distance<1){
					return false;
				} 
			} catch (ParseException e) {
				// A stored value that cannot be parsed is only logged and treated as no record, so
				// the upload goes ahead and the value is overwritten.
				Logger.e(Auth.class.getSimpleName(), "isUploadInitData throw ParseException:", e);
			}
		}
		
		// Returns whether the new time was saved, so a failed write also reports false.
		return CacheHelper.saveOrUpdateSharedPreferencePrivateString(context,"uploadInitDate", nowTimeStr);
	}
	
	
	/**
	 * 获取终端与服务器的时间差
	 * @return 时间差(毫秒)
	 */
	protected long getTimeDifference(){
		// Returns 0 when no offset has been stored.
		return CacheHelper.getSharedPreferencePrivateLong(context, "differenceTimeForServer", 0);
	}
	
	/**
	 * 从响应的数据中计算终端与服务器的时间差 
	 * @param jsonObj  响应的数据
	 * @return 计算出的差值对象
	 */
	protected long updateTimeDifference(JSONObject jsonObj){
		long difference = 0l;
		
		if(jsonObj != null){
			// A missing or non-positive timeStamp leaves the result at 0, and nothing is stored.
			long timeInMillis = jsonObj.optLong("timeStamp", -1l);
			if(timeInMillis > 0){
				// The result is positive when the server clock is ahead; for example, a server
				// time of 10000 against a local time of 7500 gives 2500.
				difference = timeInMillis - System.currentTimeMillis();
				// An offset of 1000 ms or less counts as no drift and is reported as 0. A larger
				// offset is returned only if it was saved; otherwise the result is also 0, and the
				// previously stored offset is left unchanged.
				if(Math.abs(difference) > 1000 && saveTimeDifference(difference)){
					// 保存成功
				}else{
					difference = 0l;
				}
			}
		}
		return difference;
	}
	
	/**
	 * 存储终端与服务器的时间差
	 * @param difference  时间差(毫秒)
	 * @return
	 */
	protected boolean saveTimeDifference(long difference){
		boolean isAction = false;
		// Zero is never written, so an earlier stored offset survives a call with 0.
		if(0l != difference){
			isAction = CacheHelper.saveOrUpdateSharedPreferencePrivateLong(context, "differenceTimeForServer", difference);
		}
		return isAction;
	}
	
}
