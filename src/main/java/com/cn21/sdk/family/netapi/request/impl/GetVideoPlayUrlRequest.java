/*
 * Asks for a video play address for one file of a family and returns it as PlayUrlResult. The
 * constructor turns all four longs into query parameters; send adds session headers, reads the
 * endpoint, parses with PlayUrlResultAnalysis and returns playUrlResult or throws the server's
 * code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.PlayUrlResultAnalysis;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取视频播放地址
 */
public class GetVideoPlayUrlRequest extends RestfulRequest<PlayUrlResult> {
    private static final String ACTION_NAME = "family/file/videoPlay.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/videoPlay.action";

    public GetVideoPlayUrlRequest(long familyId, long fileId, long definition, long protocolType) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("fileId", String.valueOf(fileId));
        // Query keys are literal strings sent exactly as written; definition and protocolType are
        // only the Java-side names, so renaming a parameter does not change the key.
        setRequestParam("definiton", String.valueOf(definition));
        setRequestParam("procotolType", String.valueOf(protocolType));
    }

    @Override
    public PlayUrlResult send(Session session) throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        // Cancellation is checked before the null check, so a cancelled call never reports missing
        // content.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }
        PlayUrlResultAnalysis analysis = new PlayUrlResultAnalysis();
        Analysis.parser(analysis, in);
        in.close();
        if (!analysis.succeeded()) {
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.playUrlResult;
    }
}
