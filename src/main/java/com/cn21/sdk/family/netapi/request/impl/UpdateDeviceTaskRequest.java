/*
 * Updates the status of a device task by sending the family id, device id, task id and status as
 * GET parameters to a fixed endpoint. The reply body must exist but is closed without being
 * parsed.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateDeviceTaskRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/device/updateDeviceTask.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/device/updateDeviceTask.action";
	
	public UpdateDeviceTaskRequest(long familyId, String deviceId, long taskId,
			long status) {
		super("GET");
		
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("deviceId", deviceId);
		setRequestParam("taskId", String.valueOf(taskId));
		// status is a long and is sent as decimal text, so 3 becomes "3".
		setRequestParam("status", String.valueOf(status));
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// The stream is never read here, so only a missing body is treated as failure.
		if(is == null){
			throw new FamilyResponseException("No response content!");
		}
		// Reaching the close means the call returns null as a success, whatever the body said.
		is.close();
		
		return ret;
	}

}
