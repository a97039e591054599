/*
 * Renames a file inside a co-share. The constructor passes corpId, coshareId, fileId and
 * newFileName as GET parameters. send adds session headers, makes the call, closes any response
 * stream unread and returns null.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class RenameCorpShareFileRequest extends RestfulRequest<Void>
{
    
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/renameCoshareFile.action";
    private static final String ACTION_NAME = "api/renameCoshareFile.action";
    
    public RenameCorpShareFileRequest(long corpId, long coshareId, long fileId, String newFileName)
    {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        setRequestParam("fileId", String.valueOf(fileId));
        // newFileName is passed as given, with no String.valueOf or emptiness check, unlike the
        // optional parameters in the list requests.
        setRequestParam("newFileName", newFileName);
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
        // Tested after the close, so a cancelled call still releases the stream before throwing.
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        return null;
    }
    
}
