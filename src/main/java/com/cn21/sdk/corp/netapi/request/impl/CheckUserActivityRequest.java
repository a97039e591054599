/*
 * Sends a GET to the drawPrize/comDrawPrize action with activity, task and corp ids, then parses
 * the JSON reply with a nested analysis. The inherited error parse fills the error state, and Gson
 * maps the same text onto CheckUserActivity with its ret code and error fields. send returns that
 * object on success and otherwise throws CorpResponseException with the server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.json.JSONException;

public class CheckUserActivityRequest extends RestfulRequest<CheckUserActivityRequest.CheckUserActivity> {

	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/drawPrize/comDrawPrize.action";
	private static final String ACTION_NAME = "drawPrize/comDrawPrize.action";
	
	public CheckUserActivityRequest(String activityId, String taskId, String corpId){
		super("GET");
		// String.valueOf returns a String argument unchanged, except that null becomes the text
		// "null", which is then sent as the value.
		setRequestParam("activityId", String.valueOf(activityId));
		setRequestParam("taskId", String.valueOf(taskId));
		setRequestParam("corpId", String.valueOf(corpId));
		
	}
	
	@Override
	public CheckUserActivity send(Session session)
			throws CorpResponseException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream object = send(REQUEST_URI);
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(object == null){
			throw new CorpResponseException("No response content!");
		}
		
		// The nested analysis is created per call, so no parsed state is shared between sends.
		CheckUserActivityAnalysis analysis = new CheckUserActivityAnalysis();
		Analysis.parser(analysis, object);
		object.close();
		
		if(!analysis.succeeded()){
			ErrorMessage error = analysis._error;
			throw new CorpResponseException(error._code, error._message);
		}
		
		return analysis.checkUserActivity;
	}
	
	/**
	 * Inner analysis that keeps the decoded body in checkUserActivity for send to return once the
	 * error check passes; the field stays null until parser runs.
	 */
	class CheckUserActivityAnalysis extends JsonErrorAnalysis {
	    public CheckUserActivity checkUserActivity = null;
	    @Override
	    public void parser(String json) throws JsonSyntaxException, JSONException {
	        // The base parse runs first on the same text; send later reads succeeded() and _error
	        // from it.
	        super.parser(json);
	        GsonBuilder builder = new GsonBuilder();
	        // The builder is configured before create() builds the helper; the same JSON text is parsed
	        // twice, once for errors and once for the body.
	        builder.serializeNulls();
	        builder.disableHtmlEscaping();
	        Gson jsonHelper = builder.create();
	        // Gson matches JSON keys to the field names ret, errorCode and errorMsg; keys absent
	        // from the JSON leave the defaults of 0 or null.
	        this.checkUserActivity = jsonHelper.fromJson(json, CheckUserActivity.class);
	    }
	}
	
	/**
	 * Plain holder filled only by Gson; ret is kept as a long.
	 */
	class CheckUserActivity{
		public long ret;
		public String errorCode;
		public String errorMsg;
		
	}
	
}
