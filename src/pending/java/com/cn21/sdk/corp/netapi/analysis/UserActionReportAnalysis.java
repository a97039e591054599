package com.cn21.sdk.corp.netapi.analysis;

import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ActionRptResult;
import com.google.gson.ae;
import com.google.gson.r;

import org.json.JSONException;

/**
 * Parses the user-action report response; on success the settings land in actionRptResult.
 */
public class UserActionReportAnalysis extends JsonErrorAnalysis {

	public ActionRptResult actionRptResult = null;

	@Override
	public void parser(String jsonResult) throws ae, JSONException {

		// Runs the base parse first, so _error is filled before the report fields are read.
		super.parser(jsonResult);

		// The whole response body is mapped onto ActionRptResult through the r builder chain, the
		// same chain the other analyses use.
		actionRptResult = new r()
		.Ds()
		.Dt()
		.Du().a(jsonResult, ActionRptResult.class);
	}
}
