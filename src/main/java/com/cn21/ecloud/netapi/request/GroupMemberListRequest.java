/*
 * Lists one page of members of a group space: the constructor sets groupSpaceId, pageNum and
 * pageSize as GET parameters, and queryGroupMembers, called directly or through execute, sends
 * them to the v2group listGroupMember action, parses the XML with GroupMemberHandler and returns
 * the member list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupMemberHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class GroupMemberListRequest extends ApiRequest {
    
    /**
     * All three values are always sent as decimal strings; e.g. page 1 of size 20 gives "1" and
     * "20".
     */
    public GroupMemberListRequest(long groupSpaceId, int pageNum, int pageSize) {
        super(HttpGet.METHOD_NAME);
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }
    
    public GroupMemberListV2 queryGroupMembers (ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

        addUrlParam(session, "v2group/listGroupMember.action");
        InputStream content = send("https://backend.example/v2group/listGroupMember.action");

        // Checked before the null test so a cancelled call throws CancellationException and
        // nothing is parsed.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        GroupMemberHandler handler = new GroupMemberHandler();
        XmlParsers.parser(handler, content);
        content.close();
        // The member list is returned only on a successful status; otherwise the server's code and
        // message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.memberList;
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return queryGroupMembers(session);
    }
}
