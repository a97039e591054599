package com.cn21.ecloud.cloudbackup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.reciver.PhoneListenerReceive;

import java.io.File;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 通话录音服务：设置中打开"通话录音"时启动，关闭时停止。每次通话接通时开始录音，挂断后把录音文件
 * 路径（extra "fileName"）发给 PhoneListenerReceive 上传。录音文件名为"联系人_开始时间毫秒.amr"，
 * 上传时再在其后加上录音秒数，云端的通话录音列表据此读出联系人、时间和时长。
 */
public class PhoneCallStateService extends Service {

	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * Recordings wait here until uploaded; the upload sends every file of this folder.
	 */
	public static final String CALL_RECORD_PATH = ApiConstants.CACHE_ROOT + "callrecord/";

	private TelephonyManager telephonyManager;
	private CallStateListener listener;
	private MediaRecorder recorder;
	private String recordingFile;
	private String incomingNumber;

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		listener = new CallStateListener();
		if (telephonyManager != null) {
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (telephonyManager != null) {
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		stopRecording();
		super.onDestroy();
	}

	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String number) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingNumber = number;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				startRecording(!TextUtils.isEmpty(number) ? number : incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				stopRecording();
				incomingNumber = null;
				break;
			}
		}
	}

	final void startRecording(String number) {
		if (recorder != null) {
			return;
		}
		File dir = new File(CALL_RECORD_PATH);
		if (!dir.exists() && !dir.mkdirs()) {
			LOGGER.warn("无法创建录音目录：" + CALL_RECORD_PATH);
			return;
		}
		String contact = contactName(number);
		// "_" separates the parts of the name, so it is taken out of the contact.
		String file = CALL_RECORD_PATH + contact.replace('_', ' ').replace('/', ' ') + "_" + System.currentTimeMillis() + ".amr";
		MediaRecorder mr = new MediaRecorder();
		try {
			mr.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
			mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(file);
			mr.prepare();
			mr.start();
			recorder = mr;
			recordingFile = file;
			LOGGER.debug("开始通话录音：" + file);
		} catch (Exception e) {
			LOGGER.error(e);
			mr.release();
			new File(file).delete();
		}
	}

	final void stopRecording() {
		if (recorder == null) {
			return;
		}
		String file = recordingFile;
		try {
			recorder.stop();
		} catch (Exception e) {
			LOGGER.error(e);
			file = null;
		} finally {
			recorder.release();
			recorder = null;
			recordingFile = null;
		}
		if (file != null && new File(file).length() > 0) {
			Intent intent = new Intent(this, PhoneListenerReceive.class);
			intent.putExtra("fileName", file);
			sendBroadcast(intent);
		}
	}

	/**
	 * The contact's display name for the number, or the number itself when it is not a contact.
	 */
	private String contactName(String number) {
		if (TextUtils.isEmpty(number)) {
			return "未知号码";
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(0);
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
		} catch (Exception e) {
			LOGGER.error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return number;
	}
}
