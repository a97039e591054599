/*
 * Requests information about a group space, optionally paged, and returns it as a
 * GroupSpaceInfoV2. Every constructor argument is optional and becomes a GET parameter only when
 * non-null. getGroupSpaceInfo, reached from execute, adds session data, sends the request, and
 * checks for cancellation and an empty body. It then parses the XML with a GroupSpaceInfoHandler
 * and returns groupSpaceInfo, or throws with the handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupSpaceInfoHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GroupSpaceInfoRequest extends ApiRequest {
	public GroupSpaceInfoRequest(String groupSpaceId,String groupNumber,Long roleFlag,Long memberFlag,Integer pageNum,Integer pageSize) {
        super("GET");
        // Each null argument is skipped, so a call with groupSpaceId "7" and the rest null sends
        // only groupSpaceId. With all six null the constructor sets no parameter.
        if(groupSpaceId != null){
        	setRequestParam("groupSpaceId",groupSpaceId);
        }
        if(groupNumber != null){
        	// String.valueOf on a non-null String returns that same text, so groupNumber goes out
        	// unchanged.
        	setRequestParam("groupNumber",String.valueOf(groupNumber));
        }
        if(roleFlag != null){
        	setRequestParam("roleFlag",String.valueOf(roleFlag));
        }
        if(memberFlag != null){
        	setRequestParam("memberFlag",String.valueOf(memberFlag));
        }
        if(pageNum != null){
        	setRequestParam("pageNum",String.valueOf(pageNum));
        }
        if(pageSize != null){
        	setRequestParam("pageSize",String.valueOf(pageSize));
        }

    }
	
	public GroupSpaceInfoV2  getGroupSpaceInfo(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException{
		addUrlParam(apiSession,"v2group/getGroupSpaceInfo.action");
		InputStream inputStream = send("https://api.storage.example/v2group/getGroupSpaceInfo.action");
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
        GroupSpaceInfoHandler groupSpaceInfoHandler = new GroupSpaceInfoHandler();
        XmlParsers.parser(groupSpaceInfoHandler, inputStream);
        inputStream.close();
        // On failure the handler's errorMessage supplies the code and message for the exception
        // thrown below.
        if (groupSpaceInfoHandler.succeeded()) {
            return groupSpaceInfoHandler.groupSpaceInfo;
        }
        throw new ECloudResponseException(groupSpaceInfoHandler.errorMessage.mCode, groupSpaceInfoHandler.errorMessage.mMessage);
		
	}

	@Override
	public Object execute(ApiSession apiSession)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getGroupSpaceInfo(apiSession);
	}
}
