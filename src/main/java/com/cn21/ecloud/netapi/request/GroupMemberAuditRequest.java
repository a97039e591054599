/*
 * Sends an audit decision for a group member as a POST carrying groupSpaceId, taskId and status;
 * auditGroupMember, called directly or through execute, sends it and returns null, so callers
 * receive no result object.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

public final class GroupMemberAuditRequest extends ApiRequest {
    
    public GroupMemberAuditRequest(long groupSpaceId, String taskId, long status) {
        super(HttpPost.METHOD_NAME);
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
        // taskId is passed on as given, unlike the numeric arguments, which are turned into
        // decimal strings.
        setRequestParam("taskId", taskId);
        setRequestParam("status", String.valueOf(status));
    }
    
    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return auditGroupMember(session);
    }
    
    public Void auditGroupMember (ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        
        addUrlParam(session, "v2group/auditGroupMember.action");
        
        // The stream returned by send is neither read nor parsed here, so no server status is
        // checked; after sending, only cancellation raises an error.
        send("https://backend.example/v2group/auditGroupMember.action");
        
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        // The Void return type lets the result pass through execute as an Object; null is its only
        // value.
        return null;
    }
    
}
