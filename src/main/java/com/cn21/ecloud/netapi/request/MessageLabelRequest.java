/*
 * Fetches message tag data for a given client version and returns it as a MsgTagsResult. The
 * constructor sets version as its only parameter on a POST. getMessageLabel, called by execute,
 * attaches session data and sends the request. It throws CancellationException if the request was
 * cancelled, or ECloudResponseException if no body arrived. Otherwise it parses the XML with a
 * MsgTagsHandler and returns msgTags, or throws with the handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.MsgTagsHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MessageLabelRequest extends ApiRequest {
	
    public MessageLabelRequest(String version) {
        super("POST");
        // version is stored without a null check.
        setRequestParam("version", version);
    }

	public MsgTagsResult getMessageLabel(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		addUrlParam(session, "getMessageLabel.action");
		InputStream inputStream = send("https://api.storage.example/getMessageLabel.action");
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
        MsgTagsHandler messageLabelHandler = new MsgTagsHandler();
        XmlParsers.parser(messageLabelHandler, inputStream);
        inputStream.close();
        if (messageLabelHandler.succeeded()) {
            return messageLabelHandler.msgTags;
        }
        throw new ECloudResponseException(messageLabelHandler.errorMessage.mCode, messageLabelHandler.errorMessage.mMessage);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		
		// execute returns the result as Object, so generic callers must cast it to MsgTagsResult.
		return getMessageLabel(session);
	}

	
	
}
