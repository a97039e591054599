/*
 * Fetches one page of the top-level file list of a group space and returns it as a FileList. The
 * constructor puts the space id and paging values into GET parameters. fetchGroupTop sends them
 * with the session's URL parameters and rejects a cancelled request or a missing body. It then
 * feeds the XML to TopFileListParser and throws the server's status code and message when the
 * parser reports failure.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.TopFileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ListGroupTopRequest extends ApiRequest {

    public ListGroupTopRequest(long groupSpaceId, int pageNum, int pageSize)  {
        super("GET");
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }
    public FileList fetchGroupTop(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "v2group/listGroupTop.action");
        InputStream in = super.send("https://service.example/v2group/listGroupTop.action");
        // Cancellation is checked before the null body test, so a cancelled call throws
        // CancellationException even when no stream came back.
        if(this.mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");
        TopFileListParser handler = new TopFileListParser();
        XmlParsers.parser(handler, in);
        in.close();
        if(!handler.succeeded()){
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.topFileList;
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return fetchGroupTop(apiSession);
    }
}
