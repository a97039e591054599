/*
 * Posts a caller-built entity as a user action report and returns the parsed ActionRptResult. The
 * entity is held from construction and attached in reportUserAction after the session URL
 * parameters are added. The request then goes to the v2Report endpoint. Cancellation, an empty
 * response and a server-reported failure each end in an exception; otherwise the parser's
 * actionRptResult is returned.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ActionRptResultParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

public class UserActionReport extends ApiRequest{
	/**
	 * Supplied fully formed by the caller; this class neither builds nor inspects its content.
	 */
	private HttpEntity entity;
	
	public UserActionReport(HttpEntity entity){
		super("POST");
		
		this.entity = entity;
	}

	public ActionRptResult reportUserAction(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		addUrlParam(session, "v2Report/userActionReport.action");
		
		// The entity is attached just before send, after the URL parameters, so it is part of the
		// dispatched request.
		setEntity(entity);
		
		InputStream sr = send("https://service.example/v2Report/userActionReport.action");
		
		if(mbCancelled) {
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
		ActionRptResultParser sr2ClParser = new ActionRptResultParser();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		if (sr2ClParser.succeeded()) {
			// This assumes that the parser filled actionRptResult whenever succeeded() is true.
			return sr2ClParser.actionRptResult;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return reportUserAction(session);
	}
}
