/*
 * Receives a broadcast whose "fileName" extra holds a call-recording path and starts an
 * UploadRecordTask for it with no progress dialog.
 */
package com.cn21.ecloud.cloudbackup.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.cloudbackup.task.UploadRecordTask;

/**
 * 接收通话录音文件名广播，并上传该录音文件
 */
public class PhoneListenerReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        String fileName = intent.getStringExtra("fileName");
        UploadRecordTask task=new UploadRecordTask(context);
        // setFlag is BaseTask's method, so it clears BaseTask's private flag and onPreExecute
        // skips the ProgressDialog.
        task.setFlag(false);
        task.setFileName(fileName);
		task.execute();
	}
}
