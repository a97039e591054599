/*
 * Builds addresses for the in-app web view. buildWebUrl wraps a target in a login address carrying
 * the current session keys, and appendParam adds one query parameter. The remaining methods all
 * delegate to buildWebUrl.
 */
package com.cn21.ecloud.api;

import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.base.util.common.Logger2;
import com.cn21.sdk.family.netapi.Session;

import java.net.URLEncoder;

/**
 * 构建各种连接的util
 *
 */
public class UrlHelper {
	/**
	 * 构建web连接
	 */
	public static String buildWebUrl(String url) {
		StringBuilder builder = new StringBuilder();
		String webSite = ApplicationEx.app.getString(R.string.office_web_site);
		ApiSession currSession = SessionHolder.getInstance().getSession();
		Session familySession = FamilyService2.getInstance().getSession();
		try {
			// With a personal session key, the result is the configured site followed by
			// sessionKey, the family key when present, appName and the URL-encoded target as
			// redirectUrl. For example:
			// "...?sessionKey=K&appName=com.cn21.ecloud&redirectUrl=http%3A%2F%2Fa%2Fb".
			if(currSession != null && !TextUtils.isEmpty(currSession.getSessionKey())){
				builder.append(webSite);
				builder.append("?sessionKey=");
				builder.append(currSession.getSessionKey());
				if(familySession != null && !TextUtils.isEmpty(familySession.getSessionKey())){
					builder.append("&sessionKeyFm=");
					builder.append(familySession.getSessionKey());
				}
				builder.append("&appName=com.cn21.ecloud");
				builder.append("&redirectUrl=");
				// A null target leaves redirectUrl with an empty value.
				if(url != null)
					builder.append(URLEncoder.encode(url,"utf-8"));
			}else{
				// Without a personal session the target is returned unchanged, and a null target
				// becomes the text "null".
				builder.append(url);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
			// On any exception the result is an empty string.
			builder = new StringBuilder();
		}
		// 只记录目标地址，不记录会话密钥
		Logger2.d("UrlHelper", String.valueOf(url));
		return builder.toString();
	}
	
	/**
	 * 向url追加参数name=value，任一参数为空时原样返回url
	 */
	public static String appendParam(String url,String name,String value){
		if(TextUtils.isEmpty(url) ||
				TextUtils.isEmpty(name) ||
				TextUtils.isEmpty(value))
			return url;
		
		String split = null;
		if((url.contains("?") && !url.contains("=")) ){
			split = "";
		}else if((url.contains("?") && url.contains("="))){
			split = "&";
		}else{
			split = "?";
		}
		if(url.contains("#")){// 参数插入到#之前
			int index = url.indexOf("#");
			return url.substring(0, index) + split + name + "=" +value + url.substring(index,url.length());
		}else
			return url + split + name + "=" +value;
	
	}

	// Other names under which the callers ask for the web address with the session keys; each one
	// is buildWebUrl.

	public static String buildUrl(String url) {
		return buildWebUrl(url);
	}

	public static String wrapUrl(String url) {
		return buildWebUrl(url);
	}

	public static String wrapSsoUrl(String url) {
		return buildWebUrl(url);
	}

	public static String buildSsoUrl(String url) {
		return buildWebUrl(url);
	}

	public static String addSsoParams(String url) {
		return buildWebUrl(url);
	}

	public static String signUrl(String url) {
		return buildWebUrl(url);
	}
}
