/*
 * Runs the base ApiResponse parsing on the raw response, then maps the whole JSON text onto a
 * SelfMessageList with Gson.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.analysis.response.ApiResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class SelfMessageListParser extends ApiResponse {
	
	public SelfMessageList selfMessageList = null;
	
	@Override
	public void parser(String response) throws JsonSyntaxException {
		super.parser(response);
		// Malformed JSON throws JsonSyntaxException before the assignment, so the previous value
		// stays.
		selfMessageList = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(response, SelfMessageList.class);
	}

}
