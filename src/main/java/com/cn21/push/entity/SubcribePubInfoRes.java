/*
 * Holds the result of a subscribe request and builds it from the server's JSON reply. The openId
 * is kept only when errorCode is 0.
 */
package com.cn21.push.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SubcribePubInfoRes
 */
public class SubcribePubInfoRes implements Serializable{
	
	private static final long serialVersionUID = 8661434232275893422L;
	public int errorCode;
	public String errorMsg;
	public String openId;
	/**
	 * Returns null for empty input or unparseable JSON. A missing errorCode reads as 0, and
	 * missing strings read as empty through optString.
	 */
	public static SubcribePubInfoRes parseJson (String resData) {
		SubcribePubInfoRes res = null;
		if(!TextUtils.isEmpty(resData)){
			try {
				JSONObject obj = new JSONObject(resData);
				res = new SubcribePubInfoRes();
				res.errorCode = obj.optInt("errorCode");
				res.errorMsg = obj.optString("errorMsg");
				if(res.errorCode == 0){
					res.openId = obj.optString("openId");
				}
			} catch (JSONException e) {
				res = null;
				e.printStackTrace();
			}catch (NullPointerException e) {
				res = null;
				e.printStackTrace();
			}
		}
		return res;
	}
}
