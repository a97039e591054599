/*
 * Maps the JSON reply of register.do and getServer.do onto a PushMessage, reusing its generic
 * fields: errorCode becomes code, errorMsg message, deviceId payload and keepalive kind.
 */
package com.cn21.push.net;

import com.cn21.push.bean.MessageDetail;
import com.cn21.push.bean.PushMessage;
import com.cn21.push.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser2 {

	/**
	 * 解析注册接口返回的分配的mqtt服务信息 or 解析_getServer.do接口返回的实时ip信息
	 */
	public static PushMessage parseRegisterJson(String jsonStr){
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);		
			PushMessage message = new PushMessage();
			message.code = jsonObject.optInt("errorCode");
			message.message = jsonObject.optString("errorMsg");
			message.payload = jsonObject.optString("deviceId");
			message.kind = jsonObject.optInt("keepalive");
			//server
			JSONObject object = jsonObject.optJSONObject("server");
			// The server object's ip, port, user and passwd go to detail.title, content, link and
			// category; without it detail stays null. Missing keys read as 0 or an empty string,
			// and invalid JSON returns null.
			if(null != object){
				message.detail = new MessageDetail();
				message.detail.title = object.optString("ip");
				message.detail.content = object.optString("port");
				message.detail.link = object.optString("user");
				message.detail.category = object.optString("passwd");
			}
			return message;
		}catch(JSONException e){
			Logger2.logError("JsonParser","parseRegisterJson",e);
		}catch(Exception e){
			Logger2.logError("JsonParser","parseRegisterJson",e);
		}
		return null;
	}
	
}
