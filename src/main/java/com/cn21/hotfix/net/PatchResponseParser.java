/*
 * Turns a ReportResponse into a PatchResponse. A 200 reply fills patch details from the first
 * entry of "patches", or sets noPatch when the array is empty. When the array is absent, neither
 * is set. Any other status fills an ErrorDetail from reason, msg and data.retryAfter. Null input,
 * an empty body or a JSON failure gives null.
 */
package com.cn21.hotfix.net;

import android.text.TextUtils;

import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.model.ErrorDetail;
import com.cn21.hotfix.model.PatchDetail;
import com.cn21.hotfix.model.PatchResponse;
import com.cn21.hotfix.model.ReportResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁请求返回解析类
 */
public class PatchResponseParser {

	/**
	 * 解析补丁返回结果
	 *
	 * @param requestResult
	 * @return
	 */
	public static PatchResponse parsePatchResponse(ReportResponse requestResult) {
		PatchResponse patchObj = null;
		// A 200 whose body could not be decoded arrives with a null body, so it returns null just
		// like a network failure.
		if (requestResult != null && !TextUtils.isEmpty(requestResult.body)) {
			try {
				JSONObject patObject = new JSONObject(requestResult.body);
				patchObj = new PatchResponse();
				patchObj.responseCode = requestResult.code;
				if(null == patObject){
					return patchObj;
				}
				// Every status other than 200 takes the error branch.
				if (requestResult.code == 200) {
					//返回200 说明 子节点无错误，直接解析
					JSONArray arr = patObject.optJSONArray("patches");
					if (arr != null) {
						if (arr.length() == 0) {
							patchObj.noPatch = true;
						} else {
							//解析json
							JSONObject ca_obj = (JSONObject) arr.opt(0);
							if (ca_obj != null) {
								patchObj.patch = new PatchDetail();
								patchObj.patch.patID = ca_obj.optString("patID");
								patchObj.patch.version = ca_obj.optString("ver");
								patchObj.patch.name = ca_obj.optString("name");
								patchObj.patch.type = ca_obj.optString("type");
								patchObj.patch.xchk = ca_obj.optString("xchk");
								// Missing fields default to "" for strings and 0 for numbers.
								patchObj.patch.size = ca_obj.optLong("size");
								patchObj.patch.url = ca_obj.optString("url");
								patchObj.patch.pri = ca_obj.optInt("pri");
							}
							LogUtil2.i("parsePatchResJson  patchObj :  " + ca_obj);
						}
					}
				} else {
					//400 401 403 503 说明有错误信息返回
					patchObj.error = new ErrorDetail();
					patchObj.error.reason = patObject.optString("reason");
					patchObj.error.msg = patObject.optString("msg");

					JSONObject obj = patObject.optJSONObject("data");
					// Without a "data" object, error.data stays null. A "data" object without
					// retryAfter gives 0.
					if(obj != null){
						patchObj.error.data  = new ErrorDetail.RetryInfo();
						patchObj.error.data.retryAfter = obj.optInt("retryAfter");
					}
				}
				return patchObj;
			} catch (JSONException e) {
				LogUtil2.i("parsePatchResJson  JSONException ");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil2.i("parsePatchResJson Exception ");
			}
		}
		return null;
	}


}
