/*
 * Reads only the top-level shareLink of a response into the ShareLink4Show created with this
 * object, after the inherited parser has run.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ShareLink4Show;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLink4ShowAnalysis extends JsonErrorAnalysis {

	public ShareLink4Show shareLink4Show = new ShareLink4Show();

	@Override
	public void parser(String json) throws JsonSyntaxException, JSONException {
		super.parser(json);
		JSONObject base = new JSONObject(json);
		// An absent key gives an empty string here, not null.
		shareLink4Show.shareLink = base.optString("shareLink");
	}
}
