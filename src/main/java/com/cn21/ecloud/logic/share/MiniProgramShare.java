package com.cn21.ecloud.logic.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.cn21.ecloud.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a WeChat mini program card to a WeChat chat: its page, the mini program's user name and
 * path, a title, a description and a cover picture.
 */
public class MiniProgramShare {
    /** The context is not needed to share; callers pass their screen. */
    public MiniProgramShare(Context context) {
    }

    /**
     * miniprogramType: 0 release, 1 test, 2 preview. webpageUrl is opened by WeChat versions that
     * cannot show mini programs. Returns whether WeChat accepted the request.
     */
    public boolean shareMiniProgram(IWXAPI api, String title, String desc, String webpageUrl, int miniprogramType,
            String userName, String path, Bitmap cover) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.miniprogramType = miniprogramType;
        miniProgram.userName = userName;
        miniProgram.path = path;

        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = desc;
        if (cover != null) {
            message.thumbData = ToastUtils.bitmapToBytes(cover, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
