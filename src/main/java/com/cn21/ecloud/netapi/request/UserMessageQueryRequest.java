/*
 * Queries one page of the user's messages, optionally filtered by source and read status, and
 * returns the UserMessage parsed from the reply. The constructor builds the GET parameters.
 * queryUserMessages sends them with the session's URL parameters. It throws CancellationException
 * for a cancelled request and ECloudResponseException for a missing body or a failing status, and
 * otherwise returns the handler's userMessage.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserMessageHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserMessageQueryRequest extends ApiRequest {

    // source and readStatus are only sent when not -1
    public UserMessageQueryRequest(long source, long readStatus, long pageNum, long pageSize)  {
        super("GET");
        // Example: source -1 and readStatus 0, with page 2 of size 20, send readStatus=0,
        // pageNum=2 and pageSize=20 but no source parameter, so -1 leaves that field out of the
        // query.
        if (source != -1) {
            setRequestParam("source",String.valueOf(source));
        }
        if (readStatus != -1) {
            setRequestParam("readStatus",String.valueOf(readStatus));
        }
        setRequestParam("pageNum",String.valueOf(pageNum));
        setRequestParam("pageSize",String.valueOf(pageSize));
    }

    public UserMessage queryUserMessages(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "queryUserMessage.action");
        InputStream in = super.send("https://service.example/queryUserMessage.action");
        if(this.mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");
        UserMessageHandler handler = new UserMessageHandler();
        XmlParsers.parser(handler, in);
        in.close();
        if(!handler.succeeded()){
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.userMessage;
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // Callers that go through execute receive the same UserMessage, typed as Object.
        return queryUserMessages(apiSession);
    }
}
