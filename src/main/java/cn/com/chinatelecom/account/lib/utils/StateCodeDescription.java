/*
 * Maps numeric result codes to Chinese description strings and writes a code with its message into
 * JSON result objects. The negative codes cover service, parameter and user-action outcomes; the
 * 1xx to 5xx cases follow HTTP status codes; 7000 to 7006 are extra states. Any other value falls
 * back to a generic "undefined" text. setResultCodeAndMsg and the two-argument getCodeDescription
 * both use an explicit message when one is given and fall back to this table only when it is
 * empty.
 */
package cn.com.chinatelecom.account.lib.utils;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>类详细描述：</strong>错误码定义说明<br>
 * 
 */
public class StateCodeDescription {
	/**
	 * Log tag used when writing to the JSON object fails.
	 */
	private static final String tag = StateCodeDescription.class.getSimpleName();

	/**
	 * 服务无返回的状态码
	 */
	public static final int RESPONSE_ERR = -7999;
	
	/**
	 * <strong>添加错误信息到JSONObject对象中</strong><br>
	 * @see setResultCodeAndMsg(JSONObject backJsonObj, int result, String msg)
	 */
	public static JSONObject setResultCodeAndMsg(JSONObject backJsonObj,
			int result) {
		// Passing null for msg makes the three-argument form use the table text for the code.
		return setResultCodeAndMsg(backJsonObj, result, null);
	}

	/**
	 * <strong>添加错误信息到JSONObject对象中</strong><br>
	 * @param backJsonObj
	 * @param result
	 *            错误编码
	 * @param msg
	 *            错误描述信息，为空时使用错误编码对应的描述
	 */
	public static JSONObject setResultCodeAndMsg(JSONObject backJsonObj,
			int result, String msg) {
		// A null object is returned as null, and nothing is written.
		if (backJsonObj != null) {
			try {
				// Any existing result and msg keys are overwritten.
				backJsonObj.put("result", result);
				// An empty or null msg selects the table text; for example, result 404 with msg
				// null writes the 404 description.
				if (TextUtils.isEmpty(msg)) {
					backJsonObj.put("msg", getCodeDescription(result));
				} else {
					backJsonObj.put("msg", msg);
				}
			} catch (JSONException e) {
				// A JSONException is only logged. The same object is still returned, keeping
				// whatever was written before the failure.
				Logger.e(tag, "setResultCodeAndMsg", e);
			}
		}
		return backJsonObj;
	}

	/**
	 * 根据字段值返回对应的描述字段
	 * 
	 * @param code
	 * @return
	 */
	public static String getCodeDescription(int code) {
		// Returned for any code that has no case, including 200, 306 and every code from 0 to 99.
		String codeDescription = "状态码未定义";
		switch (code) {
		// ################服务与参数相关######################
		case -7999:
			codeDescription = "服务无返回";
			break;
		case -7998:
			codeDescription = "参数错误";
			break;
		case -7997:
			codeDescription = "应用不存在";
			break;
		case -7996:
			codeDescription = "IMSI判断运营商类型失败";
			break;
		case -7995:
			codeDescription = "IMSI获取失败";
			break;
		case -7994:
			codeDescription = "发送短信失败";
			break;

		// ################用户操作相关######################

		/* 用户关闭 */
		case -7002:
			codeDescription = "用户关闭";
			break;

		/* 用户关闭我的页面 */
		case -5001:
			codeDescription = "用户关闭我的页面";
			break;
		/* 用户注销退出帐号 */
		case -7001:
			codeDescription = "用户注销退出天翼帐号";
			break;
		/* 需要登录 */
		case -7003:
			codeDescription = "[XX]需要登录";
			break;

		/* 登录认证失败 */
		case -7005:
			codeDescription = "登录认证失败";
			break;

		case -7004:
			codeDescription = "accessToken为空";
			break;
			
		/** 由平台定义内容，客户端直接在当前Toast输出 */
		case -5000:
			codeDescription = "由平台定义内容，客户端直接在当前Toast输出";
			break;
		
		// ############################HTTP状态码######################
		/* 收到请求的第一部分，正在等待其余部分。 */
		case 100:
			codeDescription = "收到请求的第一部分，正在等待其余部分。";
			break;
		/* 服务器已确认并准备切换协议。 */
		case 101:
			codeDescription = "服务器已确认并准备切换协议。";
			break;
			
		/* 已创建。 */
		case 201:
			codeDescription = "已创建。";
			break;

		/* 服务器已接受请求，但尚未处理。 */
		case 202:
			codeDescription = "服务器已接受请求，但尚未处理。";
			break;

		/* 服务器已成功处理了请求，但返回的信息可能来自另一来源。 */
		case 203:
			codeDescription = "服务器已成功处理了请求，但返回的信息可能来自另一来源。";
			break;

		/* 服务器成功处理了请求，但没有返回任何内容。 */
		case 204:
			codeDescription = "服务器成功处理了请求，但没有返回任何内容。";
			break;
		/* 重置内容。 */
		case 205:
			codeDescription = "重置内容。";
			break;
		/* 服务器成功处理了部分 GET请求。 */
		case 206:
			codeDescription = "服务器成功处理了部分 GET请求。";
			break;
		case 300:
			codeDescription = "多种选择。";
			break;
		case 301:
			codeDescription = "永久移动。";
			break;
		case 302:
			codeDescription = "临时移动。";
			break;
		case 303:
			codeDescription = "查看其他位置。";
			break;
		case 304:
			codeDescription = "未修改。";
			break;
		case 305:
			codeDescription = "使用代理。";
			break;
		case 307:
			codeDescription = "临时重定向。";
			break;
		case 400:
			codeDescription = "错误请求。";
			break;
		case 401:
			codeDescription = "未授权。";
			break;
		case 403:
			codeDescription = "禁止。";
			break;
		case 404:
			codeDescription = "未找到。";
			break;
		case 405:
			codeDescription = "方法禁用。";
			break;
		case 406:
			codeDescription = "不接受。";
			break;
		case 407:
			codeDescription = "需要代理授权。";
			break;
		case 408:
			codeDescription = "请求超时。";
			break;
		case 409:
			codeDescription = "冲突。";
			break;
		case 410:
			codeDescription = "已删除。";
			break;
		case 411:
			codeDescription = "需要有效长度。";
			break;
		case 412:
			codeDescription = "未满足前提条件。";
			break;
		case 413:
			codeDescription = "请求实体过大。";
			break;
		case 414:
			codeDescription = "请求的 URI过长。";
			break;
		case 415:
			codeDescription = "不支持的媒体类型。";
			break;
		case 416:
			codeDescription = "请求范围不符合要求。";
			break;
		case 417:
			codeDescription = "未满足期望值。";
			break;
		case 500:
			codeDescription = "服务器内部错误。";
			break;
		case 501:
			codeDescription = "尚未实施。";
			break;
		case 502:
			codeDescription = "错误网关。";
			break;
		case 503:
			codeDescription = "服务不可用。";
			break;
		case 504:
			codeDescription = "网关超时。";
			break;
		case 505:
			codeDescription = "HTTP版本不受支持。";
			break;

		// ##################额外添加的状态码7XXX########################
		/* 返回登录后的用户信息 */
		case 7000:
			codeDescription = "返回登录后的用户信息";
			break;
		/* 您将使用微信授权登录 */
		case 7001:
			codeDescription = "您将使用微信授权登录";
			break;
		/* 您将使用QQ授权登录 */
		case 7002:
			codeDescription = "您将使用QQ授权登录";
			break;
		/* 您将使用微博授权登录 */
		case 7003:
			codeDescription = "您将使用微博授权登录";
			break;
		/* 用户信息已修改。 */
		case 7004:
			codeDescription = "用户信息已修改。";
			break;
		/* 用户修改密码，请重新登录。 */
		case 7005:
			codeDescription = "用户修改密码，请重新登录。";
			break;
		/* WIFI网络状态 */
		case 7006:
			codeDescription = "WIFI网络状态";
			break;
		default:
			break;
		}
		return codeDescription;
	}

	/**
	 * The message the service sent with the code; when it sent none, the code's description.
	 */
	public static String getCodeDescription(int code, String msg) {
		// For example, (404, "") and (404, null) both give the 404 table text, while (404, "x")
		// gives "x".
		return TextUtils.isEmpty(msg) ? getCodeDescription(code) : msg;
	}

}
