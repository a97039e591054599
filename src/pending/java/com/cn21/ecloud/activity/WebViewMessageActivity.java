/*
 * Opens a message page and reports push activity. onIntentParsed reads the message id and the
 * pre-insert flag. For launches from a push, it rebroadcasts all launch extras with a non-local
 * sendBroadcast. After the base onCreate has loaded the page, a non-empty message id is passed to
 * SendMessageProcess.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.api.SendMessageProcess;

public class WebViewMessageActivity extends WebViewYunYouActivity {

    private String pushMsgId;
    private boolean addPreInsert;

    @Override
    protected void onIntentParsed(Intent intent) {
        super.onIntentParsed(intent);
        if (intent != null) {
            pushMsgId = intent.getStringExtra("pushMsgId");
            addPreInsert = intent.getBooleanExtra("isAddPreInsert", false);

            boolean isFromPush = intent.getBooleanExtra("fromPush", false);
            if (isFromPush) {
                Intent i = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
                i.putExtras(intent.getExtras());
                sendBroadcast(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(pushMsgId)) {
            SendMessageProcess sendMessageProcess = new SendMessageProcess(this);
            // The flag is sent as 1 when set and as null otherwise.
            sendMessageProcess.sendMessage(pushMsgId, addPreInsert ? (long) 1 : null);
        }
    }

}
