/*
 * Loads one page of activity entries for a group space from the v2group service. The constructor
 * turns its arguments into GET parameters. execute hands off to getGroupSpaceDynamic, which adds
 * session data, sends the call and rejects a cancelled or empty reply. It parses the XML with a
 * GroupDynamicHandler and returns its spaceDynamicList, or throws ECloudResponseException with the
 * code and message the handler read from an error reply.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupDynamicHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GroupSpaceDynamicRequest extends ApiRequest {
	public GroupSpaceDynamicRequest(long groupSpaceId, Long dynamicType, int pageNum, int pageSize) {
        super("GET");
        // For groupSpaceId 42, pageNum 1 and pageSize 20 the parameters are "42", "1" and "20";
        // these three values are always sent.
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
        // dynamicType is optional: a null value leaves it out of the request entirely.
        if (dynamicType != null) {
        	setRequestParam("dynamicType",String.valueOf(dynamicType));
        }
        setRequestParam("pageNum",String.valueOf(pageNum));
        setRequestParam("pageSize",String.valueOf(pageSize));
    }
	
	public GroupSpaceDynamicListV2  getGroupSpaceDynamic(ApiSession apiSession)throws ECloudResponseException, ClientProtocolException, IOException,
	    CancellationException, IllegalArgumentException{
		addUrlParam(apiSession,"v2group/getGroupSpaceDynamic.action");
		InputStream inputStream = send("https://api.storage.example/v2group/getGroupSpaceDynamic.action");
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
        GroupDynamicHandler groupDynamicHandler = new GroupDynamicHandler();
        XmlParsers.parser(groupDynamicHandler, inputStream);
        inputStream.close();
        if (groupDynamicHandler.succeeded()) {
            return groupDynamicHandler.spaceDynamicList;
        }
        throw new ECloudResponseException(groupDynamicHandler.errorMessage.mCode, groupDynamicHandler.errorMessage.mMessage);
		
	}

	@Override
	public Object execute(ApiSession apiSession)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getGroupSpaceDynamic(apiSession);
	}

}
