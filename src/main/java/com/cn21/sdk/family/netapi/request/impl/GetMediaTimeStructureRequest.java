/*
 * Requests the dates in a range that contain pictures or videos for a family, via a GET to the
 * fixed getMediaTimeStructure action, and returns them as a TimeStructure. The constructor copies
 * the family and the date bounds into parameters. send adds session headers, sends, checks for
 * cancellation and an empty body, parses with TimeStructureAnalysis and maps a failure to
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.TimeStructureAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.bean.TimeStructure;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * <p>
 * <b>功能：</b>获取含图片或视频的日期接口<br>
 */

public class GetMediaTimeStructureRequest extends RestfulRequest<TimeStructure> {
    private final static String ACTION_NAME = "family/file/getMediaTimeStructure.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    /**
     * familyId is a boxed Long and the dates are strings passed on as given. String.valueOf turns
     * any null among them into the text "null", so the parameter is still sent.
     */
    public GetMediaTimeStructureRequest(Long familyId, String beginDate, String endDate) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("beginDate", String.valueOf(beginDate));
        setRequestParam("endDate", String.valueOf(endDate));
    }

    @Override
    public TimeStructure send(Session session)
            throws FamilyResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // Cancellation takes precedence over the empty-body check and over parsing.
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        TimeStructureAnalysis analysis = new TimeStructureAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // The dates come from the analysis's mTimeStructure only when parsing succeeded.
        if(analysis.succeeded()) {
            return analysis.mTimeStructure;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
