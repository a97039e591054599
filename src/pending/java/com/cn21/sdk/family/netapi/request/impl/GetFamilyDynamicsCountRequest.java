/*
 * Fetches the count of family dynamics since a given time and returns it as a FamilyDynamicsCount.
 * Unlike the other requests here, it extends CipherRestfulRequest. It selects the ReqResBoth
 * cipher mode after adding session headers and before sending. The response then goes through
 * FamilyDynamicsCountAnalysis and the usual success-or-FamilyResponseException branch.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyDynamicsCountAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.bean.FamilyDynamicsCount;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.CipherRestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * <b>功能：</b>获取动态总数请求类<br>
 */
public class GetFamilyDynamicsCountRequest extends CipherRestfulRequest<FamilyDynamicsCount> {
    private final static String ACTION_NAME = "family/message/getFamilyDynamicsCount.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    /**
     * beginTime is the only parameter; a null value is sent as the text "null".
     */
    public GetFamilyDynamicsCountRequest(String beginTime) {
        super("GET");
        setRequestParam("beginTime", String.valueOf(beginTime));
    }

    @Override
    public FamilyDynamicsCount send(Session session)
            throws FamilyResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        // Must run before send(REQUEST_URI), which performs the call, so the cipher setup is in
        // place when the request goes out.
        prepareCipher(CipherType.ReqResBoth);

        InputStream in = send(REQUEST_URI);

        if(mbCancelled) {
            throw new CancellationException();
        }
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        FamilyDynamicsCountAnalysis analysis = new FamilyDynamicsCountAnalysis();
        Analysis.parser(analysis, in);
        in.close();
        
        // The count is taken from mFamilyDynamicsCount on success; otherwise the server's code and
        // message are thrown.
        if(analysis.succeeded()) {
            return analysis.mFamilyDynamicsCount;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
