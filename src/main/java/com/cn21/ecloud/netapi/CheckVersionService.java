package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.bean.MergedSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.ApiConfig;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * The calls made before or outside a session: the client version check, signing in with an
 * access token (into a session, or into the merged personal and family session), the message
 * tags, and signing out.
 */
public interface CheckVersionService extends ApiService<ApiConfig> {

	ClientVersionCheck checkClientVersion(String loginName, String clientType, String version,
			String clientSn, String model, String channelId, String clientParam, long md5Flag,
			long initiative) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException;

	ApiSession getSessionByAccessToken(String accessToken, String clientType, String version,
			String clientSn, String model, String osFamily, String osVersion,
			String networkAccessMode, String telecomsOperator, String channelId)
			throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException;

	MergedSession getMergedSessionByAccessToken(String accessToken, String clientType,
			String version, String clientSn, String model, String osFamily, String osVersion,
			String networkAccessMode, String telecomsOperator, String channelId)
			throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException;

	MsgTagsResult getMsgTags(String version) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException;

	void logout(ApiSession session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException;
}
