/*
 * Sends a GET asking the family platform to add a like to a dynamic and returns the parsed
 * AddDynamicLikeResult. The constructor stores familyId, dynamicId and the like type as request
 * parameters. send then adds session headers for the action path, performs the call against the
 * fixed URI, and turns the response into the result or into a FamilyResponseException carrying the
 * server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.AddDynamicResultAnalysis;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.bean.AddDynamicLikeResult;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>添加点赞到动态请求类<br>
 */
public class AddLikeToDynamicRequest extends RestfulRequest<AddDynamicLikeResult> {
    private final static String ACTION_NAME = "family/file/addLikeToDynamic.action";
    /**
     * Concatenated once when the class is initialized, so every instance targets the host value
     * read at that moment.
     */
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    public AddLikeToDynamicRequest(long familyId, long dynamicId, String sourceId) {
        super("GET");
        // The sourceId argument is sent under the likeType key; String.valueOf turns a null
        // sourceId into the text "null".
        setRequestParam("likeType", String.valueOf(sourceId));
        setRequestParam("dynamicId", String.valueOf(dynamicId));
        setRequestParam("familyId", String.valueOf(familyId));
    }

    @Override
    public AddDynamicLikeResult send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // Cancellation is checked before the stream is looked at, so a cancelled call throws
        // CancellationException even if a body arrived.
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        AddDynamicResultAnalysis analysis = new AddDynamicResultAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // On failure the analysis's _error supplies both the code and the message for the
        // exception.
        if(analysis.succeeded()) {
            return analysis.result;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
