/*
 * Reads only the top-level previewUrl of a response into the PicturePreviewUrl created with this
 * object, after the inherited parser has run.
 */
package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.PicturePreviewUrl;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PicturePreviewUrlAnalysis extends JsonErrorAnalysis {

	public PicturePreviewUrl picturePreviewUrl = new PicturePreviewUrl();

	@Override
	public void parser(String json) throws JsonSyntaxException, JSONException {
		super.parser(json);
		JSONObject base = new JSONObject(json);
		// An absent key gives an empty string here, not null.
		picturePreviewUrl.previewUrl = base.optString("previewUrl");
	}
}
