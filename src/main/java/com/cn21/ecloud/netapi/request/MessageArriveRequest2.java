/*
 * Tells the server, with a GET, that a message has arrived, then throws the reply away and returns
 * null. preInsert is added as a parameter only when it is non-null, while messageId is always set.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MessageArriveRequest2 extends ApiRequest {

    public MessageArriveRequest2(String messageId, Long preInsert)  {
        super("GET");
        if (preInsert != null) {
            setRequestParam("preInsert",String.valueOf(preInsert));
        }
        setRequestParam("messageId", messageId);
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return confirmArrival(apiSession);
    }

    public Void confirmArrival(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "messageArrive.action");
        InputStream in = super.send("https://service.example/messageArrive.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
