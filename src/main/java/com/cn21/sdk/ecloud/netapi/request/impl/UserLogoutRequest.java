/*
 * Sends a GET logout call carrying the given session's headers and discards any reply body. send
 * closes the returned stream before checking for cancellation, so a cancelled call still releases
 * the stream, and it returns null because there is no result.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户注销请求(开放API)
 */
public class UserLogoutRequest extends RestfulRequest<Void> {
    
    private static final String ACTION_NAME = "userLogout.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/userLogout.action";
    
    public UserLogoutRequest() {
    	super("GET");
    }

    @Override
    public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        
        InputStream is = send(REQUEST_URI);
        
        // No body is parsed here, so a null stream is not treated as an error, unlike the requests
        // that return a parsed value.
        if(is != null)
            is.close();
        
        if(mbCancelled)
            throw new CancellationException();
        return null;
    }
}
