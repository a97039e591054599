package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.util.ReportXmlBuilder;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 上报SDK行为数据: posts an ActionReport as the XML ReportXmlBuilder writes and answers whether the
 * server took it. It needs no session; the report names the app and the user itself.
 */
public final class ActionReportRequest extends RestfulRequest<Boolean> {

	private static final String ACTION_NAME = "reportSdkAction.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	private final ActionReport mActionReport;

	public ActionReportRequest(ActionReport actionReport) {
		super("POST");
		mActionReport = actionReport;
	}

	@Override
	public Boolean send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new ReportXmlBuilder().build(mActionReport, body, "UTF-8");
		((HttpPost) mHttpRequest).setEntity(new ByteArrayEntity(body.toByteArray()));

		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		// An empty 2xx answer means the report was taken.
		if (in == null) {
			return Boolean.TRUE;
		}
		ErrorAnalysis analysis = new ErrorAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return Boolean.TRUE;
	}
}
