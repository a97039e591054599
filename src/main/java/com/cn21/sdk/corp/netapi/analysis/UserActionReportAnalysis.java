package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ActionRptResult;
import com.google.gson.JsonSyntaxException;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * Parses the user-action report response; on success the settings land in actionRptResult.
 */
public class UserActionReportAnalysis extends JsonErrorAnalysis {

	public ActionRptResult actionRptResult = null;

	@Override
	public void parser(String jsonResult) throws JsonSyntaxException, JSONException {

		// Runs the base parse first, so _error is filled before the report fields are read.
		super.parser(jsonResult);

		// The whole response body is mapped onto ActionRptResult through the GsonBuilder chain, the
		// same chain the other analyses use.
		actionRptResult = new GsonBuilder()
		.serializeNulls()
		.disableHtmlEscaping()
		.create().fromJson(jsonResult, ActionRptResult.class);
	}
}
