/*
 * Sets or clears the lock on a device for a corp. The constructor queues corpId, the deviceLock
 * flag, deviceId and the access key pair as GET parameters. send adds session headers, parses the
 * body with EquipmentManagementResultAnalysis and returns mResult. On failure it throws the
 * server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateDeviceLockRequest extends RestfulRequest<EquipmentManagementResult> {
	private static final String ACTION_NAME = "api/device/updateDeviceLock.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/updateDeviceLock.action";

	public UpdateDeviceLockRequest(long corpId, boolean deviceLock, String deviceId, String accessKeyId, String accessKey) {
		super("GET");

		setRequestParam("corpId", String.valueOf(corpId));
		// The boolean goes out as the text true or false.
		setRequestParam("deviceLock", String.valueOf(deviceLock));
		setRequestParam("deviceId", deviceId);
		setRequestParam("accessKeyId", accessKeyId);
		setRequestParam("accessKey", accessKey);
	}

	@Override
	public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// Cancellation is checked before the null body, so a cancelled call never turns into a No
		// response content error.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		EquipmentManagementResultAnalysis responseAnalysis = new EquipmentManagementResultAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.mResult;
		} else {
			// The constructor sets no behavior bean, so this status recording runs only if
			// setUserBehaviorBean was called before send.
			if (mUserBehaviorBean != null) {
				mUserBehaviorBean.sc = CorpResponseException.parseReason(responseAnalysis._error._code);
			}
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
