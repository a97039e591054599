package com.cn21.ecloud.api;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.msclib.HelperWrap;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

/**
 * Shares a web page to Yixin, to a chat or to the friends' circle. The Yixin API is created from
 * the app id that HelperWrap returns, as the share window does.
 */
public class YixinShareHelper {

	private IYXAPI createApi(Context context) {
		return YXAPIFactory.createYXAPI(context, new String(HelperWrap.sa75b9()));
	}

	public boolean isYXAppInstalled() {
		return createApi(ApplicationEx.app).isYXAppInstalled();
	}

	/**
	 * Sends a web page link with title, description and thumbnail (may be null); toMoments true
	 * sends it to the friends' circle, false to a chat.
	 */
	public boolean share(Context context, String url, byte[] thumbData, String title,
			String description, boolean toMoments) {
		YXWebPageMessageData page = new YXWebPageMessageData();
		page.webPageUrl = url;
		YXMessage message = new YXMessage();
		message.messageData = page;
		message.title = title;
		message.description = description;
		message.thumbData = thumbData;

		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		// 1 targets the friends' circle, 0 a chat, as in ShareHelper.
		req.scene = toMoments ? 1 : 0;
		return createApi(context).sendRequest(req);
	}
}
