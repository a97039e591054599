/*
 * Checks with the service whether a client upgrade is available and returns the reply as a
 * FamilyClientVersionCheck. The constructor turns the login name, client type, version serial,
 * model, client parameter and the two Long flags into GET parameters. send adds session headers
 * for the action path, makes the call and aborts if cancelled. It then parses the body with
 * ClientVersionCheckAnalysis, and a missing body or a reported error raises
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ClientVersionCheckAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 客户端升级
 * 
 */
public class ClientVersionCheckRequest extends
		RestfulRequest<FamilyClientVersionCheck> {

	private static final String ACTION_NAME = "family/common/clientVersionCheck.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/common/clientVersionCheck.action";

	/**
	 * 客户端升级
	 * 
	 * @param loginName
	 *            必填，APP登录帐号
	 * @param clientType
	 *            APP类型
	 * @param clientSn
	 *            必填，需要检测的客户端版本序列号（比如1.1）
	 * @param model
	 *            客户端型号
	 * @param clientParam
	 *            客户端参数
	 * @param md5Flag
	 *            必填， 升级包是否使用MD5验证
	 * @param initiative
	 *            必填，是否主动检测客户端升级
	 */
	public ClientVersionCheckRequest(String loginName, String clientType,
			String clientSn, String model, String clientParam, Long md5Flag,
			Long initiative) {
		super("GET");

		// The five string values go to setRequestParam unchanged. Any null checks for them are
		// left to setRequestParam and the server.
		setRequestParam("loginName", loginName);
		setRequestParam("clientType", clientType);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("clientParam", clientParam);
		// The two Long flags go through String.valueOf(Object). So 1L is sent as "1", and a null
		// Long is sent as the four-letter text "null" rather than being left out.
		setRequestParam("md5Flag", String.valueOf(md5Flag));
		setRequestParam("initiative", String.valueOf(initiative));
	}

	@Override
	public FamilyClientVersionCheck send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream inputStream = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		if (inputStream != null) {
			// The reply is parsed only after the cancellation check, and the stream is closed
			// before the result is looked at.
			ClientVersionCheckAnalysis clientVersionCheckAnalysis = new ClientVersionCheckAnalysis();
			Analysis.parser(clientVersionCheckAnalysis, inputStream);
			inputStream.close();

			if (!clientVersionCheckAnalysis.succeeded()) {
				throw new FamilyResponseException(
						clientVersionCheckAnalysis._error._code,
						clientVersionCheckAnalysis._error._message);
			}

			// This returns whatever the analysis filled in. It is reached only when succeeded() is
			// true.
			return clientVersionCheckAnalysis.clientVersionCheck;
		}

		throw new FamilyResponseException("No response content!");
	}
}
