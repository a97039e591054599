/*
 * Renames a co-share with a GET carrying corpId, coshareId and coshareName. It then closes the
 * response without reading it and returns null unless the call was cancelled.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class RenameCorpShareRequest extends RestfulRequest<Void>
{
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/renamecoshare.action";
    
    /**
     * Matches the path of REQUEST_URI, including its lower-case renamecoshare spelling.
     */
    private static final String ACTION_NAME = "api/renamecoshare.action";
    
    public RenameCorpShareRequest(long corpId, long coshareId, String coshareName)
    {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        // String.valueOf turns a null reference into the text "null", so a null name is sent as
        // that literal rather than omitted.
        setRequestParam("coshareName", String.valueOf(coshareName));
    }

    @Override
    public Void send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (inputStream != null)
        {
            inputStream.close();
        }
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        return null;
    }
}
