/*
 * Lists every family the current user belongs to, and returns them as a FamilyList. The request
 * takes no parameters, so the session, passed through the headers that send adds for the action
 * path, is its only input. The GET reply is parsed with FamilyListAnalysis and the stream is
 * closed. A reported failure is thrown as FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyListAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *	查询当前用户所处的所有家庭云列表
 */
public class GetFamilyListRequest extends RestfulRequest<FamilyList> {
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getFamilyList.action";
    private final static String ACTION_NAME = "family/manage/getFamilyList.action";

    public GetFamilyListRequest() {
    	super("GET");
    }

    @Override
    public FamilyList send(Session session) 
    		throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        // The session reaches the request only through these headers, since no query parameters
        // are set.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled) throw new CancellationException();
        if (is == null) throw new FamilyResponseException("No response content!");

    	FamilyListAnalysis analysis = new FamilyListAnalysis();

        Analysis.parser(analysis, is);

        // The stream is closed before the success check, so it is released whether or not an error
        // follows.
        is.close();

        if (!analysis.succeeded())
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);

    	return analysis.familyList;
    }
}
