/*
 * Fetches message tags for one open id using the session SessionHolder currently holds, and
 * returns the result or null.
 */
package com.cn21.ecloud.service;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.api.impl.MsgTagsService;

/**
 * 获取消息标签
 */
final class MsgTagsFetchTask extends AsyncJob {
    @Override
    protected Object doInBackground(Object... args) {
        // The cast succeeds only when the argument array was created as a String[].
        return fetchMsgTags((String[]) args);
    }

    protected MsgTagsResult fetchMsgTags(String... openIds) {
        MsgTagsResult ret = null;
        try {
            // Only the first id is used; an empty array, like any failure below, ends in a null
            // result.
            String openId = openIds[0];
            Logger2.i("MessagePushManager", "notifyOpenIdToPlatform, retry getMsgTags with openId:"
                + openId);
            ret = new MsgTagsService(SessionHolder.getInstance().getSession()).getMsgTags(null, openId, AppConfig2.CLIENT_VERSION);
        } catch (Exception e) {
        }
        return ret;
    }
}
