/*
 * Posts a user feedback form to userFeedback.action. The reply body is not read, and success is a
 * null return without an exception.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SubmitFeedbackRequest extends ApiRequest {
	
	public SubmitFeedbackRequest(String clientType, String networkAccessMode, String telecomsOperator,
								String name, String mobile, String email, String qq, String feedback){									
		 // All eight fields are set unconditionally, including null or empty values; the
		 // constructor does no checking of its own.
		 super("POST");
		 setRequestParam("clientType", clientType);
		 setRequestParam("networkAccessMode", networkAccessMode);
		 setRequestParam("telecomsOperator", telecomsOperator);
		 setRequestParam("name", name);
		 setRequestParam("mobile", mobile);
		 setRequestParam("email", email);
		 setRequestParam("qq", qq);
		 setRequestParam("feedback", feedback);
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return submitFeedback(session);
	}

	public Void submitFeedback(ApiSession session) throws ECloudResponseException, ClientProtocolException,
														    IOException, CancellationException, IllegalArgumentException{
		
		this.addUrlParam(session, "userFeedback.action");
						
		InputStream stream = send("https://rest.storage.example/userFeedback.action");
		
		// The stream is closed before mbCancelled is checked, so a cancelled call still releases
		// it. A null stream is accepted because nothing is parsed.
		if( stream != null )
        	stream.close();
		
		if( mbCancelled )
			throw new CancellationException();
		
		return null;
	}

}
