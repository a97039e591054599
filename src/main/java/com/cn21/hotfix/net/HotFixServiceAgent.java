/*
 * Builds one JSON query string describing the app, device, configured user and every unreported
 * patch status, then sends it through HttpClient2.httpGet to either the patch check path or the
 * report path on the same host. checkPatch passes the reply on to PatchResponseParser, while
 * reportPatchState returns the raw reply. Both methods call buildParams, so a patch check also
 * carries the pending status list. Nothing here marks those statuses as reported.
 */
package com.cn21.hotfix.net;

import android.content.Context;

import com.cn21.hotfix.util.DeviceInfo;
import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.model.ConfigInfo;
import com.cn21.hotfix.model.PatchResponse;
import com.cn21.hotfix.model.PatchResult;
import com.cn21.hotfix.model.ReportResponse;
import com.cn21.hotfix.storage.ConfigInfoDao;
import com.cn21.hotfix.storage.StatInfoDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁服务 http获取接口类
 */
public class HotFixServiceAgent {

	private static final String TAG = HotFixServiceAgent.class.getSimpleName();

	/**
	 * Each path is joined to the fixed host inside its own request method.
	 */
	private  String checkPatchPath = "/api/v1/checkPatch.do";
	private  String reportPath = "/api/v1/report.do";


	/**
	 * 构建请求服务器案例参数
	 *
	 * @param context
	 * @return
	 */
	private String buildParams(Context context) {
		JSONObject jsonObject = new JSONObject();
		// A JSONException stops filling at the failing key, and the partly built object is still
		// returned, possibly without patStats.
		try {
			// The "" + prefix turns a null value into the text "null", so the key is still sent
			// rather than dropped.
			jsonObject.put("appVer", "" + DeviceInfo.getAppVersion(context));
			jsonObject.put("buildVer", "" + DeviceInfo.getBuildVersion(context));
			jsonObject.put("osVer", "" + DeviceInfo.getOsVersion());
			jsonObject.put("devMod", "" + DeviceInfo.getDeviceModel());
			jsonObject.put("channel", "" + DeviceInfo.getChannel(context));
			jsonObject.put("cpu", "" + DeviceInfo.getCpuAbi());
			jsonObject.put("mode", "" + DeviceInfo.getMode());
			jsonObject.put("devID", "" + DeviceInfo.getDeviceId(context));
			ConfigInfo configInfo = ConfigInfoDao.getInstance().getConfigInfo(context);
			jsonObject.put("user", configInfo != null ? configInfo.user : "");
			jsonObject.put("appID", "" + DeviceInfo.getAppId(context));
			jsonObject.put("appsign", "" + DeviceInfo.getAppSign(context));

			//上报补丁状态
			List<PatchResult> results = StatInfoDao.getInstance().getUnreportedStats(context);
			JSONArray jsonArr = new JSONArray();
			// A null or empty list still produces an empty patStats array, so the server always
			// receives the key.
			if (results != null && results.size() > 0) {
				for (int i = 0; i < results.size(); i++) {
					JSONObject statJson = new JSONObject();
					statJson.put("patID", results.get(i).patID);
					statJson.put("ec", results.get(i).ec);
					jsonArr.put(statJson);
				}
			}
			jsonObject.put("patStats", jsonArr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();

	}

	/**
	 * 补丁服务，补丁查询接口服务
	 *
	 * @param context
	 */
	public PatchResponse checkPatch(Context context) {
		String resultInfoUrl = "https://hotfix.example" + checkPatchPath;
		ReportResponse requestResultInfo = HttpClient2.httpGet(context, resultInfoUrl, buildParams(context));
		// httpGet returns null after any exception or for a status other than 200, 400, 401, 403
		// or 503, and checkPatch then returns null too.
		if (requestResultInfo != null) {
			LogUtil2.i("HotFixServiceAgent  requestResultInfo > requestCode ： " + requestResultInfo.code + " , result : " + requestResultInfo.body);
			return PatchResponseParser.parsePatchResponse(requestResultInfo);
		}
		return null;
	}


	/**
	 * 上报补丁状态
	 */
	public ReportResponse reportPatchState(Context context) {
		LogUtil2.i(TAG, "reportPatchState ------->");
		String resultInfoUrl = "https://hotfix.example" + reportPath;
		// The reply is returned unparsed, and a null here means the same failures as in
		// checkPatch.
		return HttpClient2.httpGet(context, resultInfoUrl, buildParams(context));
	}

}
