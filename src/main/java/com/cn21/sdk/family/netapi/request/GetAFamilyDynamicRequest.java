/*
 * Fetches one family dynamic item by ID with a GET request whose familyId, dynamicId, pageNum and
 * pageSize become query parameters. send adds session headers and goes through
 * RestfulRequest.send(url), where the default resolver already throws for non-2xx statuses. It
 * then parses the body with DetailDynamicAnalysis and returns its dynamicItem or throws the parsed
 * error.
 */
package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.DetailDynamicAnalysis;
import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetAFamilyDynamicRequest extends RestfulRequest<DynamicItem>{
	
	private static final String ACTION_NAME = "family/file/getFamilyDynamicById.action"; 
	
	private static final String REQUEST_URI = "https://netdisk.example/"+ACTION_NAME;

	public GetAFamilyDynamicRequest(long familyId,long dynamicId,
			int pageNum, int pageSize) {
		super(METHOD_GET);
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("dynamicId", String.valueOf(dynamicId));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public DynamicItem send(Session session) throws FamilyResponseException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// A cancel that lands after the response arrives still lets send(url) return a stream, so
		// the flag is checked again before parsing.
		if (mbCancelled)
			throw new CancellationException();
		if (null == is)
			throw new FamilyResponseException("No response content!");
		DetailDynamicAnalysis analysis = new DetailDynamicAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded())
			throw new FamilyResponseException(analysis._error._code,
					analysis._error._message);
		else
			return analysis.dynamicItem;
	}

}
