package com.cn21.ecloud.business.share;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.msclib.HelperWrap;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares a web page to WeChat, to a chat or to Moments. The WeChat API is created from the string
 * that HelperWrap returns, as the other WeChat shares do.
 */
public class WeChatHelper {

    private IWXAPI createApi(Context context) {
        return WXAPIFactory.createWXAPI(context, new String(HelperWrap.sacdb3()));
    }

    public boolean isWXAppInstalled() {
        return createApi(ApplicationEx.app).isWXAppInstalled();
    }

    public boolean isWeChatInstalled() {
        return isWXAppInstalled();
    }

    public boolean isInstalled() {
        return isWXAppInstalled();
    }

    /**
     * Sends a web page link with title, description and thumbnail (may be null). toMoments true
     * sends it to Moments (timeline), false to a single chat.
     */
    public boolean shareWebPage(Context context, String url, byte[] thumbData, String title,
                                String description, boolean toMoments) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return createApi(context).sendReq(req);
    }

    public boolean share(Context context, String url, byte[] thumbData, String title,
                         String description, boolean toMoments) {
        return shareWebPage(context, url, thumbData, title, description, toMoments);
    }
}
