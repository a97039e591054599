/*
 * Message web screen that, beyond its parent's setup, reads a push message id from the intent,
 * rebroadcasts push-click intents and reports the message once created.
 */
package com.cn21.ecloud.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.api.SendMessageProcess;

public class WebViewMessageActivity extends WebViewYunYouActivity {
	private String pushMsgId;
	private boolean addPreInsert;
	
	@Override
	protected void onPrepareIntent(Intent data) {
		super.onPrepareIntent(data);
		if(data != null){
			pushMsgId = data.getStringExtra("pushMsgId");
			addPreInsert = data.getBooleanExtra("isAddPreInsert", false);
			
			// Only intents marked fromPush are rebroadcast, with all their extras copied onto the
			// "ecloud.ACTION_PUSH_MSG_CLICK" action.
			if(data.getBooleanExtra("fromPush", false)){
				Intent intent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
				intent.putExtras(data.getExtras());
				sendBroadcast(intent);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onPrepareIntent having stored pushMsgId earlier; with no id, nothing is sent.
		if(!TextUtils.isEmpty(pushMsgId)){
			SendMessageProcess sender = new SendMessageProcess(this);
			// The second argument is 1 when isAddPreInsert was set, otherwise null.
			sender.sendMessage(pushMsgId, addPreInsert ? 1l : null);
		}
	}
}
