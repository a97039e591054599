/*
 * Fetches the details of one family by id and returns them as a Family. The constructor sets only
 * the familyId parameter. send adds session headers for the action path, performs the GET, parses
 * the stream with FamilyAnalysis and closes it. On failure it throws FamilyResponseException with
 * the parsed code and message; otherwise it returns the parsed family.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyAnalysis;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *	查询家庭云信息
 */
public class GetFamilyInfoRequest extends RestfulRequest<Family> {
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getFamilyInfo.action";
    private final static String ACTION_NAME = "family/manage/getFamilyInfo.action";

    public GetFamilyInfoRequest(long familyId) {
    	super("GET");
    
        // The id is sent as decimal text; for example, 1001 becomes "1001".
        setRequestParam("familyId", String.valueOf(familyId));
    }

    @Override
    public Family send(Session session) 
    		throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled) throw new CancellationException();
        // A null stream leaves no body to parse, so it is reported as an error rather than
        // returned as null.
        if (is == null) throw new FamilyResponseException("No response content!");

    	FamilyAnalysis analysis = new FamilyAnalysis();

        Analysis.parser(analysis, is);

        is.close();

        if (!analysis.succeeded())
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);

    	return analysis.family;
    }
}
