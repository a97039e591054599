package com.avd;

/**
 * Stand-in for the camera vendor's native P2P device library (JNI class com.avd.dev, shipped as a
 * .so with the vendor SDK, served by no registry). There is no camera network here: the library
 * initialises, lists no devices, and every open fails (handle 0), so each call on a device handle
 * answers as the native library does for a device that cannot be reached: 0 / null / no data.
 */
public class dev {
	private boolean initialised;

	public static String GetDevList() {
		return "";
	}

	public int Init(int mode) {
		initialised = true;
		return 1;
	}

	public int Uninit() {
		if (!initialised) {
			return 0;
		}
		initialised = false;
		return 1;
	}

	// ---- opening a camera: no camera is reachable, so no handle is given out ----

	public long OpenCamera(String ddnsUrl, int ddnsPort, String deviceAddr, int devicePort,
			String reserved, int reservedPort, String deviceUid, int uidPort, String username,
			String password, int usingMsg, int flag, int resolution) {
		return 0;
	}

	public long OpenCameraEnc(String ddnsUrl, int ddnsPort, String deviceAddr, int devicePort,
			String reserved, int reservedPort, String deviceUid, int uidPort, String username,
			String password, byte[] key, int keyLength, byte[] iv, int ivLength, int usingMsg,
			int flag, int resolution) {
		return 0;
	}

	public long OpenCameraV2(String ddnsUrl, String deviceUid, String username, String password,
			int usingMsg, int resolution) {
		return 0;
	}

	public long OpenCameraEncV2(String ddnsUrl, String deviceUid, String username, String password,
			byte[] key, int keyLength, byte[] iv, int ivLength, int usingMsg, int resolution) {
		return 0;
	}

	public long OpenCameraByDistribute(String userPrivateId, String userPrivatePwd,
			String distributeServerAddr, String deviceGuid, int port) {
		return 0;
	}

	public int CloseCamera(long handle) {
		return 0;
	}

	// ---- streams and queries on an opened camera: nothing arrives ----

	public int start_real_play(long handle, int channel) {
		return -1;
	}

	public int stop_real_play(long handle) {
		return -1;
	}

	public byte[] GetVideoData(long handle) {
		return null;
	}

	public byte[] GetAudioData(long handle, int size) {
		return null;
	}

	public int GetEventNotify(long handle) {
		return 0;
	}

	public int query_camera_status(long handle) {
		return 0;
	}

	public int QuerySDCardInfo(long handle) {
		return 0;
	}

	public String GetSDCardInfo(long handle) {
		return null;
	}

	public int QueryRecordStatus(long handle) {
		return 0;
	}

	public String GetRecrodStatus(long handle) {
		return null;
	}

	public int GetWifiList(long handle) {
		return 0;
	}

	public String GetWifiInfoData(long handle) {
		return null;
	}

	public int SetWifi(long handle, String ssid, String pwd, int authMode, int encpMode, int place,
			int channel) {
		return 0;
	}

	// ---- recordings on the camera's card ----

	public int VODSearch(long handle, short streamType, String startTime, String stopTime,
			short channel, short page) {
		return 0;
	}

	public String GetSearchData(long handle) {
		return null;
	}

	public int VODStartPlayRecord(long handle, String fileName) {
		return 0;
	}

	public int VODStartPlayRecordByTime(long handle, int startTime, int stopTime) {
		return 0;
	}

	public int VODPauseResumePlayRecord(long handle, int pause) {
		return 0;
	}

	public int VODStopPlayRecord(long handle) {
		return 0;
	}

	public int VODSeekPlayRecord(long handle, int offset) {
		return 0;
	}

	public int VODSeekPlayRecordDouble(long handle, double offset) {
		return 0;
	}

	public int VODSpeedPlayRecord(long handle, int speedFlag) {
		return 0;
	}

	public int VODGetCurrentTimestamp(long handle) {
		return 0;
	}

	public int VODGetRecordTotalTime(long handle) {
		return 0;
	}

	public long VODStartDownload(long handle, String fileName, int startPosition, String reserved) {
		return 0;
	}

	public long VODStartDownloadByTime(long handle, int startTime, int stopTime, int startPosition,
			String reserved) {
		return 0;
	}

	public byte[] GetVODDownloadData(long handle, long downloadHandle) {
		return null;
	}

	public int GetVODDownloadTotalSize(long handle, long downloadHandle) {
		return 0;
	}

	public int VODStopDownload(long handle, long downloadHandle) {
		return 0;
	}

	public int VODModifyPassword(long handle, String newPassword) {
		return 0;
	}

	public int VODGetModifyPasswordResult(long handle) {
		return 0;
	}

	// ---- talk, listen and controls ----

	public int StartTalk(long handle) {
		return 0;
	}

	public int SendVoiceData(long handle, byte[] data, int length) {
		return 0;
	}

	public int StopTalk(long handle) {
		return 0;
	}

	public int StartListenIn(long handle) {
		return 0;
	}

	public int StopListenIn(long handle) {
		return 0;
	}

	public int PTZCtrlStandard(long handle, int ctrlId, int value) {
		return 0;
	}

	public int PTZCtrlPreset(long handle, int ctrlId, int value) {
		return 0;
	}

	public int PTZZoom(long handle, int zoom) {
		return 0;
	}

	public int setImgFlip(long handle, int orientation) {
		return 0;
	}

	public int setRecordState(long handle, int state) {
		return 0;
	}

	public int set_alarm_status(long handle, int state) {
		return 0;
	}

	public int set_alarm_notice_email(long handle, String email) {
		return 0;
	}

	public int set_alarm_sensitivity(long handle, int alarmType, int level) {
		return 0;
	}

	public int set_camera_osd(long handle, String show) {
		return 0;
	}
}
