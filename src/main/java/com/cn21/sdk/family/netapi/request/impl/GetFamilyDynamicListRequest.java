/*
 * Retrieves a page of a family's file activity, filtered by a dynamic type, and returns it as a
 * FamilyDynamic. The constructor turns familyId, dynamicType, pageNum and pageSize into query
 * parameters. send adds session headers for the action path, sends the GET, parses the stream with
 * FamilyDynamicAnalysis and closes it. A reported failure becomes a FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyDynamicAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyDynamic;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 *	查询家庭云文件动态列表
 */
public class GetFamilyDynamicListRequest extends RestfulRequest<FamilyDynamic> {
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFamilyDynamicList.action";
    private final static String ACTION_NAME = "family/file/getFamilyDynamicList.action";

    /**
     * The long and int values are sent as decimal strings; for example, familyId 1001 and pageNum
     * 1 become "1001" and "1".
     */
    public GetFamilyDynamicListRequest(long familyId, long dynamicType, int pageNum, int pageSize){
    	super("GET");
    
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("dynamicType", String.valueOf(dynamicType));
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }

    @Override
    public FamilyDynamic send(Session session)
            throws FamilyResponseException, IOException,
            CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        // A cancelled call throws here, before the null check, so cancellation is never reported
        // as missing content.
        if (mbCancelled) throw new CancellationException();
        if (is == null) throw new FamilyResponseException("No response content!");


    	FamilyDynamicAnalysis analysis = new FamilyDynamicAnalysis();

        Analysis.parser(analysis, is);

        is.close();

        // The exception carries the code and message that the analysis parsed from the reply.
        if (!analysis.succeeded())
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);

    	return analysis.familyDynamic;
    }
}
