/*
 * Requests photo covers for a family within a date range and returns the parsed PhotoCoverList.
 * All four query parameters are set unconditionally in the constructor. The date strings are
 * passed through exactly as given, with no formatting. send signs the request with session headers
 * and performs the GET. It requires a body and hands it to PhotoCoverListAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.PhotoCoverListAnalysis;
import com.cn21.sdk.family.netapi.bean.PhotoCoverList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ListPhotoCoverRequest extends RestfulRequest<PhotoCoverList>{

	private static final String ACTION_NAME = "family/file/listPhotoCover.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param familyId		家庭云Id
	 * @param beginDate		开始日期
	 * @param endDate		结束日期
	 * @param timeType
	 */
	public ListPhotoCoverRequest(long familyId, String beginDate, String endDate, long timeType) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// beginDate and endDate are forwarded verbatim, so the caller must supply them in the form
		// the server expects.
		setRequestParam("beginDate", beginDate);
		setRequestParam("endDate", endDate);
		// timeType is a primitive long and is always sent: 1 becomes "1".
		setRequestParam("timeType", String.valueOf(timeType));
	}

	@Override
	public PhotoCoverList send(Session session)
			throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// Cancellation is checked before the missing-body test, so a cancelled call reports
		// cancellation rather than "No response content!".
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}

    	PhotoCoverListAnalysis parser = new PhotoCoverListAnalysis();
    	Analysis.parser(parser, responseStream);
    	
    	responseStream.close();
    
    	// The parser's photoCoverList is returned as is on success. Otherwise the server's code
    	// and message are thrown.
    	if (parser.succeeded()) {
    		return parser.photoCoverList;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
    	
	}

}
