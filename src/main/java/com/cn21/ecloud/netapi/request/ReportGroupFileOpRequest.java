/*
 * Reports an operation on a file in a group space by POSTing the space id, file id and numeric
 * operation type, then discards the reply.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ReportGroupFileOpRequest extends ApiRequest {

    public ReportGroupFileOpRequest(long groupSpaceId, long fileId, long opType)  {
        super("POST");
        setRequestParam("groupSpaceId",String.valueOf(groupSpaceId));
        setRequestParam("fileId",String.valueOf(fileId));
        // opType is a long and is sent as its decimal text, so 3 becomes "3".
        setRequestParam("opType",String.valueOf(opType));
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return reportGroupFileOp(apiSession);
    }

    /**
     * Returns null; errors reported in the reply body are not seen by the caller.
     */
    public Void reportGroupFileOp(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "v2group/rptOpGroupFile.action");
        InputStream in = super.send("https://service.example/v2group/rptOpGroupFile.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        // Cancellation is tested after the stream is closed, so a cancelled call still throws but
        // does not leave the reply open.
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
