/*
 * Renames a device in a family by sending the family ID, device ID and new name as GET parameters
 * with session headers. Only the presence of a response body is checked: the body is closed
 * unread, and a missing body raises FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class renameDeviceRequest extends RestfulRequest<Void>{

	private static final String ACTION_NAME = "family/device/renameDevice.action";
	private static final String REQUEST_URI = "http://service-host.example/family/device/renameDevice.action";

	public renameDeviceRequest(long famliyId, String deviceId, String deviceName){
		super("GET");
		// The long ID is sent as its decimal string, so 1024 becomes "1024".
		setRequestParam("familyId", String.valueOf(famliyId));
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceName", deviceName);
	}
	
	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
        InputStream is = send(REQUEST_URI);
        if(mbCancelled){
            throw new CancellationException();
        }

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		}
		is.close();
		return null;
	}
	
}
