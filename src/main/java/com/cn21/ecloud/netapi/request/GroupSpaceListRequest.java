/*
 * Lists one page of group spaces: the constructor sets pageNum and pageSize as GET parameters, and
 * queryGroupSpaces, called directly or through execute, sends them to the v2group listGroupSpace
 * action, parses the XML with GroupSpaceListHandler and returns the list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupSpaceListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public final class GroupSpaceListRequest extends ApiRequest {
    /**
     * Both values are always sent, as decimal strings; pageNum 2 with pageSize 30 becomes "2" and
     * "30".
     */
    public GroupSpaceListRequest(int pageNum, int pageSize) {
        super(HttpGet.METHOD_NAME);
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }
    
    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return queryGroupSpaces(session);
    }
    
    public GroupSpaceListV2 queryGroupSpaces(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "v2group/listGroupSpace.action");
        InputStream content = send("https://backend.example/v2group/listGroupSpace.action");
        
        // Cancellation is checked first so it is reported as such instead of as missing content.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        GroupSpaceListHandler handler = new GroupSpaceListHandler();
        XmlParsers.parser(handler, content);
        content.close();
        // groupSpaceList is returned only after a successful status; a failure throws with the
        // server's code and message.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.groupSpaceList;
    }
}
