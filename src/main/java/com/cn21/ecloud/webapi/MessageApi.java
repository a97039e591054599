package com.cn21.ecloud.webapi;

import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.MktmsgRequest;

/**
 * 客户端消息接口：按消息类型（msgFlag，如 "4" 相册备份提醒、"5" 通讯录备份提醒、"6" 备用提醒）
 * 取当前用户的消息列表（mktmsg/getMktmsg.action）
 */
public class MessageApi {

	private static final MessageApi INSTANCE = new MessageApi();

	public static MessageApi getInstance() {
		return INSTANCE;
	}

	/**
	 * 以给定会话调用接口的服务
	 */
	public MessageService createService(ApiSession session) {
		return new MessageService(session);
	}

	public MessageService withSession(ApiSession session) {
		return createService(session);
	}

	public static class MessageService {

		private final ApiSession session;

		MessageService(ApiSession session) {
			this.session = session;
		}

		public SelfMessageList getSelfMessages(String msgFlag, String clientType, String version, String clientSn,
				String model, String osFamily, String osVersion, String networkAccessMode, String telecomsOperator,
				String imsi, String channelId) throws Exception {
			return new MktmsgRequest(msgFlag, clientType, version, clientSn, model, osFamily, osVersion,
					networkAccessMode, telecomsOperator, imsi, channelId).getMktmsg(session);
		}

		public SelfMessageList getSelfMessageList(String msgFlag, String clientType, String version, String clientSn,
				String model, String osFamily, String osVersion, String networkAccessMode, String telecomsOperator,
				String imsi, String channelId) throws Exception {
			return getSelfMessages(msgFlag, clientType, version, clientSn, model, osFamily, osVersion,
					networkAccessMode, telecomsOperator, imsi, channelId);
		}
	}
}
