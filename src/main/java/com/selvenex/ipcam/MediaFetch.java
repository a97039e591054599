/*
 * Abstract base for a camera media source that reports to the UI through an Android Handler. The
 * constructor and setView call ServerInit.init with the view's context when a view is given. Talk,
 * audio, direction, preset and snapshot methods are abstract, while most other operations default
 * to doing nothing and returning 0 or null, so a subclass overrides what it supports. Errors go
 * through sendMessage, which delivers at most one error per running session.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.View;

import com.avd.dev;
import com.selvenex.ipcam.mediaplayer.AVPlayer;
import com.selvenex.ipcam.mediaplayer.HH264Player;
import com.selvenex.ipcam.mediaplayer.SH264Player;

public abstract class MediaFetch {
	/**
	 * Set true in the constructor and cleared by close or by the first error sent.
	 */
	protected boolean isRun;
	protected Handler handler;
	protected View mView;
	protected VideoInfo mVideoInfo;
	protected AVPlayer avPlayer = null;
	protected encryptCallback mEncryptCallback = null;
	protected vodSearchCallback mVodSearchCallback = null;
	protected yuvDataCallback mYuvDataCallback = null;
	protected Thread mVodDownloadThread = null;

	public MediaFetch(Handler handler, View view, VideoInfo videoInfo) {
		this.handler = handler;
		this.mView = view;
		if (mView != null) {
			ServerInit.init(view.getContext());
		}
		this.mVideoInfo = videoInfo;
		this.isRun = true;
	}

	public static String GetDevList() {
		return dev.GetDevList();
	}
	
	/**
	 * The text is a fixed Chinese message. It counts as an error, so it obeys the one-error rule.
	 */
	protected void sendConnectError() {
		sendMessage(true, "连接失败，用户名密码错误或设备离线！");
	}

	/**
	 * Info messages are always sent, while an error is sent only while isRun is true and then
	 * clears it. With two errors in a row, only the first reaches the handler, and after close()
	 * all errors are dropped. The message has what set to MSG_ERROR or MSG_INFO and obj set to the
	 * text, and a null handler throws NullPointerException.
	 */
	protected void sendMessage(boolean isError, String msg) {
		int type = isError ? Code.MSG_ERROR : Code.MSG_INFO;
		if (isError) {
			if (!isRun) {
				return;
			} else {
				isRun = false;
			}
		}
		handler.sendMessage(handler.obtainMessage(type, msg));
	}

	/**
	 * A null view only clears mView. With a view, an existing HH264Player or SH264Player is closed
	 * and rebuilt on the new view. An avPlayer of any other type is closed and left in the field.
	 */
	public void setView(View view) {
		this.mView = view;
		if (mView != null) {
			ServerInit.init(mView.getContext());
			if (avPlayer != null) {
				avPlayer.close();
				if (avPlayer instanceof HH264Player) {
					avPlayer = new HH264Player(mView);
				}
				if (avPlayer instanceof SH264Player) {
					avPlayer = new SH264Player(mView);
				}
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void close() {
		this.isRun = false;
	}

	public void setVodSearchCallback(vodSearchCallback vodSearchCallback) {
		this.mVodSearchCallback = vodSearchCallback;
	}

	public void setEncryptCallback(encryptCallback encryptCallback) {
		this.mEncryptCallback = encryptCallback;
	}
	public void setYuvDataCallback(yuvDataCallback yuvDataCallback) {
		this.mYuvDataCallback = yuvDataCallback;
	}

	/**
	 * The callback types are abstract classes with empty default methods, so a subclass overrides
	 * only the events it needs.
	 */
	public static abstract class encryptCallback {
		public void onVideoEncrypted() {

		}
	}

	public static abstract class vodSearchCallback {
		public void onVODSearchData(String jsonData) {

		}
	}
	public static abstract class yuvDataCallback {

		public void onData(int imgWight, int imgHeight, byte[] data) {

		}
	}

	/**
	 * Returns null here, and subclasses may supply data.
	 */
	public byte[] getVideoData() {
		return null;
	}

	public abstract int startTalk();

	public abstract int endTalk();

	public abstract void sendTalkData(byte[] data);

	public abstract int setCameraDirection(int cmd);

	public abstract int preGo(int id);

	public abstract int preSet(int id);

	public abstract int ptzGo(int direction);

	public abstract int startAudio();

	public abstract int endAudio();

	public abstract int getCameraDirection();


	public abstract int snap(String savePath);

	public abstract int getSumSize();


	
	/**
	 * Defaults from here on do nothing and return 0, null or nothing. The meaning of a 0 result is
	 * set by each overriding subclass.
	 */
	public int opencamera() {
		return 0;
	}

	
	public int opencamera(byte[] id, byte[] relayaddr) {
		return 0;
	}

	
	public int closecamera() {
		return 0;
	}

	
	public int ModifyPassword(String newPassword) {
		return 0;
	}

	
	public int GetModifyPasswordResult() {
		return 0;
	}

	
	public int getWifiList() {
		return 0;
	}

	public int setwifi(String wifi, String password, int flags, int authtype, int algtype, int keyIndex) {
		return 0;
	}

	
	public int QueryCameraStatus() {
		return 0;
	}

	
	public int setCameraOSD(String osd) {
		return 0;
	}

	
	public String getWifiInfoDatas() {
		return null;
	}

	
 	/**
 	 * The base version ignores the callback, so it is never called unless a subclass overrides
 	 * this.
 	 */
 	public int GetSDCardInfo(final sdCardInfoCallback sdCardInfoCallback) {
		return 0;
	}

	public abstract static class sdCardInfoCallback {
		public void onSDCardInfo(String jsonData) {
		}
	}

	
	public int VODSearch(short startIndex, String starttime, String endtime, short videoType, short pagesize) {
		return 0;
	}

	public int VODSeekPlayRecord(int seekInfo) {
		return 0;
	}

	public int VODSeekPlayRecord(double seekinfo) {
		return 0;
	}

	
	/**
	 * The download overloads return a long, which VODStopDownload and VODDownloadData take back as
	 * llRtspHandle. The base returns 0.
	 */
	public long VODStartDownload(String filename, int videotype, String localpath, vodDownloadCallback vodDownloadCallback) {
		return 0;
	}

	
	public long VODStartDownload(String filename, int videotype, String localpath) {
		return 0;
	}

	
	public long VODStartDownload(int lChannel, int videotype, int displayindex, String localpath, vodDownloadCallback vodDownloadCallback) {
		return 0;
	}

	
	public int VODStopDownload(long llRtspHandle) {
		return 0;
	}

	
	public byte[] VODDownloadData(long llRtspHandle) {
		return null;
	}

	
	/**
	 * Two overloads let a receiver take the position alone or the position with a play type, and
	 * both default to empty.
	 */
	public static abstract class vodDownloadCallback {

		public void onVODDownloadData(int playPosition, int playType) {

		}

		public void onVODDownloadData(int playPosition) {

		}

	}

	
	public int VODPauseResumePlayRecord(int pauseflag) {
		return 0;
	}

	
	public int VODSpeedPlayRecord(int playspeed) {
		return 0;
	}

	
	public int VODStopPlayRecord() {
		return 0;
	}

	
	public int VODGetRecordTotalTime() {
		return 0;
	}

	
	public int VODGetCurrentTimestamp() {
		return 0;
	}

	
	public String getVODSearchData() {
		return null;
	}

	
	public int VODStartPlayRecord(String fileName) {
		return 0;
	}

	public int VODStartPlayRecord(int lChannel, int displayindex) {
		return 0;
	}

	
	public int StartRealPlay(int displayindex) {
		return 0;
	}

	
	public int openRealStream(int lChannel) {
		return 0;
	}

	
	public int closeRealStream() {
		return 0;
	}

	
	public int StopRealPlay() {
		return 0;
	}

	
	public int setAlarmStatus(int alarmStatus) {
		return 0;
	}
	
	
	public int SetAlarmNoticeEmail(String email) {
		return 0;
	}

	
	public int SetAlarmSensitivity(int regionIndex, int sensitivity) {
		return 0;
	}

	public int startRecord(String fileName) {
		return 0;
	}

	
	public int stopRecord() {
		return 0;
	}

	
	public String GetRecordStatus() {
		return null;
	}

	
	public int QueryRecordStatus() {
		return 0;
	}

	
	public int setRecordState(int status) {
		return 0;
	}

	
	public int StartRSRecord(String filename) {
		return 0;
	}

	
	public int StopRSRecord() {
		return 0;
	}

	
	/**
	 * Both remote-open variants return a long, and it is 0 in the base.
	 */
	public long opencamerabyddns(String ddnsid, String ddnsaddr, String id, String version, int ptzFlag, int mode) {
		return 0;
	}

	
	public long opencamerabyDistribute(String id, String password, String p2pType, String remoteIP, int authType) {
		return 0;
	}

	
	/**
	 * The curtain, aircondition and light controls are no-ops here.
	 */
	public void curtain(int status) { 
	}

	
	public void aircondition(boolean status) {		
	}

	
	public void light(boolean status) {
	}
}
