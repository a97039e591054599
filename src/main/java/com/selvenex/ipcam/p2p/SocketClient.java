/*
 * Wraps a dev object so one client can drive one camera: the constructor stores the server, UID
 * and credentials, an open method creates a fresh dev, keeps the handle it returns in
 * iDeviceHandle and reports 1 or 0, and later methods pass that handle to dev calls for live view,
 * SD-card and record queries, playback and download, talk and listen, PTZ and device settings.
 * devJNI is static, so every SocketClient shares whichever dev the most recent open, init or
 * GetDevList created, while each instance keeps its own handle. Many methods return 0 or null
 * without calling dev when no handle is open, and closecamera zeroes the handle so those guards
 * take effect afterwards.
 */
package com.selvenex.ipcam.p2p;

import com.avd.dev;
import com.selvenex.ipcam.MyLog;

public class SocketClient {
	private static final String TAG = "SocketClient";
	/**
	 * Reset to 0 by close(); no other shown method reads or changes it.
	 */
	public int sumSize = 0;
	/**
	 * Set only by the constructor and read only by the two opencamera overloads; every other open
	 * method takes its server, UID and credentials as arguments instead.
	 */
	private String ddnsServer = null, deviceUid = null, strUsername = null, strPassword = null;
	/**
	 * Zero means no camera is open. Each open method overwrites it with the dev result, and
	 * closecamera sets it back to 0; most methods test it before calling dev.
	 */
	public long iDeviceHandle = 0;

	public static int ERR_NO_CAMERA = 9999;
	public static int ERR_NO_SERVER = 9998;

	public static int COM_AVD_DEV_CTRL_PTZ_UP = 2;
	public static int COM_AVD_DEV_CTRL_PTZ_DOWN;
	public static int COM_AVD_DEV_CTRL_PTZ_LEFT = 6;//0x6;
	public static int COM_AVD_DEV_CTRL_PTZ_RIGHT = 4;//0x4;
	public static int COM_AVD_DEV_CTRL_PTZ_STOP = -1;

	public static  int COM_AVD_DEV_CTRL_PTZ_LIGHT_ON = 0x40;
	public static int COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF = 0x41;
	public static int COM_AVD_DEV_CTRL_AIR_ON = 0x42;
	public static int COM_AVD_DEV_CTRL_AIR_OFF = 0x43;
	
	public static int COM_AVD_DEV_CTRL_CURTAIN_OPEN = 0x44;
	public static int COM_AVD_DEV_CTRL_CURTAIN_CLOSE = 0x45;
	public static int COM_AVD_DEV_CTRL_CURTAIN_STOP = 0x46;
	
	public static int COM_AVD_DEV_DIRECTON_ON = 10;
	public static int COM_AVD_DEV_DIRECTON_OFF = 11;
	
	/**
	 * Shared by all instances. init and GetDevList create it only when it is null, but every open
	 * method replaces it unconditionally, so an open on one instance changes the dev object that
	 * other instances then use.
	 */
	public static dev devJNI = null;

	/**
	 * Only stores the values; no dev call is made until opencamera runs.
	 */
	public SocketClient(String strDdnsServer, String strDeviceUid, String strUser, String strPwd) {
		this.ddnsServer = strDdnsServer;
		this.deviceUid = strDeviceUid;
		this.strUsername = strUser;
		this.strPassword = strPwd;
	}

	/**
	 * Clears sumSize only; the camera handle stays open, so closecamera must be called separately
	 * to release it.
	 */
	public void close() {
		sumSize = 0;
	}
	
	/**
	 * Creates and initialises the shared devJNI on first use, as init() does. If Init does not
	 * return 1, null is returned but devJNI stays assigned, so the next call skips Init and goes
	 * straight to the list query.
	 */
	String GetDevList() {
		String strRetVal = null;
		if (devJNI == null) {
			devJNI = new dev();
			
			if (1 != devJNI.Init(4)) {
				MyLog.e(TAG, "Device JNI wrapper call init failed.");
				return strRetVal;
			} else {
				MyLog.e(TAG, "Device JNI wrapper call init success.");
			}
		}
		
		// Called on the dev class itself rather than on the devJNI instance.
		strRetVal = dev.GetDevList();
		
		return strRetVal;
	}
	
	/**
	 * Returns 1 whenever devJNI already exists, including when an earlier Init on it did not
	 * return 1, because the Init call sits inside the null check.
	 */
	public int init()//camera init macro
	{
		if (devJNI == null) {
			devJNI = new dev();
			
			if (1 != devJNI.Init(4)) {
				MyLog.e(TAG, "Device JNI wrapper call init failed.");
				return 0;
			} else {
				MyLog.i(TAG, "Device JNI wrapper call init success.");
			}
		}

		return 1;
	}

	/**
	 * Precondition: devJNI must already be set by init, GetDevList or an open method, otherwise
	 * the call throws NullPointerException. Neither devJNI nor iDeviceHandle is cleared here.
	 */
	public int uninit() {
		if (1 != devJNI.Uninit()) {
			MyLog.e(TAG, "Device JNI wrapper call Uninit failed.");
			return 0;
		} else {
			MyLog.i(TAG, "Device JNI wrapper call Uninit success.");
		}

		return 1;

	}

	/**
	 * Like every open method, returns 1 or 0 rather than the handle; the handle is kept in
	 * iDeviceHandle for the other methods. Any previously opened handle is overwritten without
	 * being closed.
	 */
	public long opencamerabydistribute(String strUserPrivateID, String strUserPrivatePwd, String strDistributeServerAddr, String strDeviceGUID, int iPort)//open device by distribute server
	{
		devJNI = new dev();

    	iDeviceHandle = devJNI.OpenCameraByDistribute(strUserPrivateID, strUserPrivatePwd,
    												  strDistributeServerAddr, strDeviceGUID, iPort);
		
		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCameraByDistribute failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCameraByDistribute success.");
		}
		
		return 1;
	}
	
	/**
	 * The strUsername and strPassword parameters shadow the fields of the same names, so the
	 * credentials given to the constructor are not used here.
	 */
	public long opencamerabyddns(String strDDNSUrl, String strDeviceUID, String strUsername, String strPassword, int iUsingMsg, int iResolution)
	{
		devJNI = new dev();

    	iDeviceHandle = devJNI.OpenCameraV2(strDDNSUrl, strDeviceUID, strUsername, strPassword,
    										  iUsingMsg, iResolution);
		
		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCameraV2 failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCameraV2 success.");
		}
		
		return 1;
	}

	/**
	 * devJNI is replaced before encKey.length and encIV.length are read, so a null key or IV
	 * throws NullPointerException after the swap and leaves iDeviceHandle at its previous value.
	 */
	public long opencamerabyddns(String strDDNSUrl, String strDeviceUID, String strUsername, String strPassword, byte[] encKey, byte[] encIV, int iUsingMsg, int iResolution)
	{
		devJNI = new dev();

		iDeviceHandle = devJNI.OpenCameraEncV2(strDDNSUrl, strDeviceUID, strUsername, strPassword,
				encKey, encKey.length, encIV, encIV.length,
				iUsingMsg, iResolution);

		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCameraEncV2 failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCameraEncV2 success.");
		}

		return 1;
	}

	/**
	 * Reorders its arguments for OpenCamera: DDNS URL and port come first, then device address and
	 * port, two fixed null and 0 values, then UID and UID port, credentials, iUsingMsg, a fixed 0
	 * and iResolution.
	 */
	public long opencamerafast(String strDeviceAddr, String strDDNSUrl, String strDeviceUID,
							   int iDevicePort, int iDDNSPort, int iUIDPort,
							   String strUsername, String strPassword, int iUsingMsg, int iResolution)//open device
	{
		devJNI = new dev();

    	iDeviceHandle = devJNI.OpenCamera(strDDNSUrl, iDDNSPort, strDeviceAddr, iDevicePort, null, 0,
    										strDeviceUID, iUIDPort, strUsername, strPassword, iUsingMsg, 0, iResolution);
    	
		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCamera failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCamera success.");
		}
		
		return 1;
	}

	/**
	 * Same argument order as the unencrypted opencamerafast, with the key and IV and their lengths
	 * inserted after the password; a null array throws NullPointerException once devJNI has been
	 * replaced.
	 */
	public long opencamerafast(String strDeviceAddr, String strDDNSUrl, String strDeviceUID, int iDevicePort, int iDDNSPort, int iUIDPort,
							   String strUsername, String strPassword, byte[] encKey, byte[] encIV, int iUsingMsg, int iResolution)//open device
	{
		devJNI = new dev();

		iDeviceHandle = devJNI.OpenCameraEnc(strDDNSUrl, iDDNSPort, strDeviceAddr, iDevicePort, null, 0,
				strDeviceUID, iUIDPort, strUsername, strPassword,
				encKey, encKey.length, encIV, encIV.length, iUsingMsg, 0, iResolution);

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCamera failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCamera success.");
		}

		return 1;
	}

	/**
	 * Opens with only the constructor's DDNS server, UID and credentials: every port is 0 and no
	 * device address is passed.
	 */
	public long opencamera(int iUsingMsg, int iResolution)//open device
	{
		devJNI = new dev();

    	iDeviceHandle = devJNI.OpenCamera(ddnsServer, 0, null,
    										0, null, 0, deviceUid, 0, strUsername, strPassword, iUsingMsg, 0, iResolution);
		
		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCamera failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCamera success.");
		}
		
		return 1;
	}

	/**
	 * Encrypted form of the opencamera above, using the same constructor fields with the key and
	 * IV and their array lengths added.
	 */
	public long opencamera(int iUsingMsg, int iResolution, byte[] encKey, byte[] encIV)//open device
	{
		devJNI = new dev();

		iDeviceHandle = devJNI.OpenCameraEnc(ddnsServer, 0, null,
				0, null, 0, deviceUid, 0, strUsername, strPassword, encKey, encKey.length, encIV, encIV.length, iUsingMsg, 0, iResolution);

		if (0 ==iDeviceHandle) {
			MyLog.e(TAG, "JNI wrapper call OpenCamera failed.");
			return 0;
		} else {
			MyLog.i(TAG, "JNI wrapper call OpenCamera success.");
		}

		return 1;
	}

	/**
	 * Returns the native CloseCamera result unchanged (0 means failure). iDeviceHandle is reset
	 * to 0, so the guard in other methods stops calls on the closed handle.
	 */
	public int closecamera() {
		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "The devcie what will be closed has not opened.");
			return 0;
		}
		
		int iRet = devJNI.CloseCamera(iDeviceHandle);
		// Cleared before the result is checked, so even a failed CloseCamera leaves this client
		// with no handle to retry on.
		iDeviceHandle = 0;

		if (0 == iRet) {
			MyLog.e(TAG, "JNI wrapper call CloseCamera failed.");
		} else {
			MyLog.i(TAG, "JNI wrapper call CloseCamera success.");
		}
		
		return iRet;
	}
	
	/**
	 * start_real_play reports success as 0, and the result is inverted here: 0 from dev gives 1,
	 * while any other value, for example -1, gives 0.
	 */
	public int StartRealPlay(int iChannel) {
		int iRetVal = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRetVal;
		}
		
		if (0 == devJNI.start_real_play(iDeviceHandle, iChannel)) {
			iRetVal = 1;
		}
		
		return iRetVal;
	}

	/**
	 * Same inversion as StartRealPlay: 0 from stop_real_play means success and is returned as 1.
	 */
	public int StopRealPlay() {
		int iRetVal = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRetVal;
		}

		if (0 == devJNI.stop_real_play(iDeviceHandle)) {
			iRetVal = 1;
		}
		
		return iRetVal;
	}
	
	/**
	 * Has no handle or devJNI check, so after closecamera it passes handle 0 to dev, and it throws
	 * NullPointerException if no dev has been created yet.
	 */
	public byte[] getvideostream()//get video stream data from
									// device,need loop call for get all data.
	{
		return devJNI.GetVideoData(iDeviceHandle);
	}
	
	/**
	 * Returns null both when no camera is open and whenever dev returns null, so callers must
	 * handle null.
	 */
	String GetSDCardInfo() {
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return null;
		}

		return devJNI.GetSDCardInfo(iDeviceHandle);
	}

	/**
	 * A return of 0 may mean either that no camera is open or that dev itself returned 0.
	 */
	int QuerySDCardInfo() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.QuerySDCardInfo(iDeviceHandle);
		
		return iRet;
	}
	
	/**
	 * Unguarded like getvideostream: it relies on devJNI having been set by an earlier open and
	 * passes whatever iDeviceHandle currently holds.
	 */
	public byte[] getaudiostream()//get audio stream data from device,,need loop call for get all data.
	{
		return devJNI.GetAudioData(iDeviceHandle, 640);
	}

	/**
	 * The 0 returned when no camera is open cannot be told apart from a status of 0 returned by
	 * dev.
	 */
	public int QueryCameraStatus() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.query_camera_status(iDeviceHandle);
		
		return iRet;	
	}

	/**
	 * Returns the record status text from dev, or null when no camera is open.
	 */
	String GetRecordStatus() {
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return null;
		}

		return devJNI.GetRecrodStatus(iDeviceHandle);
	}

	int QueryRecordStatus() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.QueryRecordStatus(iDeviceHandle);
		
		return iRet;	
	}
	
	/**
	 * Takes two handles: the camera's own iDeviceHandle and the caller's hHandle, a long of the
	 * same type that VODStartDownload returns and VODStopDownload accepts.
	 */
	byte[] VODGetDownloadData(long hHandle) {
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return null;
		}
		
		return devJNI.GetVODDownloadData(iDeviceHandle, hHandle);
	}
	
	/**
	 * Uses the same handle pair as VODGetDownloadData and returns 0 when no camera is open.
	 */
	int VODGetDownloadTotalSize(long hHandle) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.GetVODDownloadTotalSize(iDeviceHandle, hHandle);
		
		return iRet;	
	}
	
	int VODGetRecordTotalTime() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODGetRecordTotalTime(iDeviceHandle);
		
		return iRet;		
	}
	
	/**
	 * Reads the outcome through dev's VODGetModifyPasswordResult, while ModifyPassword below
	 * starts the change through VODModifyPassword.
	 */
	int GetModifyPasswordResult() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODGetModifyPasswordResult(iDeviceHandle);
		
		return iRet;		
	}

    int VODSearch(short uiStreamType, String strStartTime, String strStopTime, short usChannel, short usPage) {
    	int iRet = 0;
    	
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		// both ends of the time range are required
		if (strStartTime == null || strStartTime.length() == 0
				|| strStopTime == null || strStopTime.length() == 0) {
			return iRet;
		}
		
		// The short stream type, channel and page values are passed to dev unchanged.
		iRet = devJNI.VODSearch(iDeviceHandle, uiStreamType, strStartTime, strStopTime, usChannel, usPage);
		
		return iRet;
    }
    
	String getVODSearchData() {
		String strRetVal = null;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return strRetVal;
		}
		
		strRetVal = devJNI.GetSearchData(iDeviceHandle);
		
		return strRetVal;
	}

	/**
	 * Starts playback of a recording selected by file name; the int overload below selects by
	 * start and stop time and calls VODStartPlayRecordByTime instead.
	 */
	int VODStartPlayRecord(String strFileName) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODStartPlayRecord(iDeviceHandle, strFileName);

		return iRet;
	}

	int VODStartPlayRecord(int iStartTime, int iStopTime) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODStartPlayRecordByTime(iDeviceHandle, iStartTime, iStopTime);

		return iRet;
	}
	
	public int VODPauseResumePlayRecord(int iPause) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODPauseResumePlayRecord(iDeviceHandle, iPause);

		return iRet;
	}

	int VODStopPlayRecord() {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODStopPlayRecord(iDeviceHandle);

		return iRet;
	}

	/**
	 * Java chooses the overload from the argument type: VODSeekPlayRecord(30.0) reaches
	 * VODSeekPlayRecordDouble, while VODSeekPlayRecord(30) reaches the int method below and dev's
	 * VODSeekPlayRecord.
	 */
	public int VODSeekPlayRecord(double dOffset) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODSeekPlayRecordDouble(iDeviceHandle, dOffset);

		return iRet;
	}

	int VODSeekPlayRecord(int iOffset) {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODSeekPlayRecord(iDeviceHandle, iOffset);

		return iRet;
	}

	/**
	 * Unlike the other playback methods it has no handle or devJNI check, so it forwards whatever
	 * iDeviceHandle holds.
	 */
	int VODSpeedPlayRecord(int iSpeedFlag) {
		return devJNI.VODSpeedPlayRecord(iDeviceHandle, iSpeedFlag);
	}

	int VODGetCurrentTimestamp() {
		int iRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.VODGetCurrentTimestamp(iDeviceHandle);

		return iRet;
	}

	/**
	 * Returns the download handle from dev, or 0 when no camera is open; that long is what
	 * VODGetDownloadData, VODGetDownloadTotalSize and VODStopDownload take as hHandle.
	 */
	long VODStartDownload(String strFileName, int iStartPosition) {
		long hRet = 0;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return hRet;
		}
		
		hRet = devJNI.VODStartDownload(iDeviceHandle, strFileName, iStartPosition, "");

		return hRet;
	}
	
	/**
	 * Time-range form of VODStartDownload, calling VODStartDownloadByTime with the same start
	 * position.
	 */
	long VODStartDownload(int iStartTime, int iStopTime, int iStartPosition) {
		long hRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return hRet;
		}

		hRet = devJNI.VODStartDownloadByTime(iDeviceHandle, iStartTime, iStopTime, iStartPosition, "");

		return hRet;
	}

	int VODStopDownload(long hHandle) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.VODStopDownload(iDeviceHandle, hHandle);

		return iRet;
	}
	
	/**
	 * Returns 0 without calling dev when no camera is open; otherwise returns dev's result
	 * unchanged.
	 */
	int ModifyPassword(String strNewPassword) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.VODModifyPassword(iDeviceHandle, strNewPassword);

		return iRet;
	}

	/**
	 * Checks only the handle. A non-zero handle implies devJNI is set, because each open method
	 * assigns devJNI before it stores a handle and no shown code sets devJNI back to null.
	 */
	public int startvoice()// start upload voice to device
	{
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle does not init.");
			return iRet;
		}

		iRet = devJNI.StartTalk(iDeviceHandle);
		if (0 == iRet) {
			MyLog.e(TAG, "Device process start voice failed.");
		} else {
			MyLog.i(TAG, "Device process start voice success.");
		}

		return iRet;
	}

	
	public int sendvoicedata(byte[] data)// upload voice to device after have
											// call startvoice Macro
	{
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle does not init.");
			return iRet;
		}
		
		// data.length is read before the call, so a null buffer throws NullPointerException. Only
		// failures are logged; a success returns silently.
		iRet = devJNI.SendVoiceData(iDeviceHandle, data, data.length);
		if (0 == iRet) {
			MyLog.e(TAG, "Device process send voice data failed.");
		}

		return iRet;
	}

	public int stopvoice()// stop upload voice to device after have
											// call startvoice Macro
	{
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle does not init.");
			return iRet;
		}

		iRet = devJNI.StopTalk(iDeviceHandle);
		if (0 == iRet) {
			MyLog.e(TAG, "Device process stop voice failed.");
		} else {
			MyLog.i(TAG, "Device process stop voice success.");
		}

		return iRet;
	}

	/**
	 * Like ptzctrlControl, checks only the handle and returns the dev result unchanged, logging
	 * only when it is 0.
	 */
	public int ptzctrlstandard(int CtrlId, int nValue)// ptz control macro,see
													// macro
													// define,nValue=1?
													// start:stop	
	{
		int iRet = 0;
		

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.PTZCtrlStandard(this.iDeviceHandle, CtrlId, nValue);
		if (0 == iRet) {
			MyLog.e(TAG, "Device JNI wrapper call PTZCtrlStandard failed.");
		} 

		return iRet;
	}
	
	/**
	 * Has the same shape as ptzctrlstandard, but the values are sent through dev's PTZCtrlPreset
	 * instead of PTZCtrlStandard.
	 */
	public int ptzctrlControl(int CtrlId, int nValue)// ptz control macro,see
														// macro
														// define,nValue=1?
														// start:stop
	{
		int iRet = 0;
		

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.PTZCtrlPreset(this.iDeviceHandle, CtrlId, nValue);
		
		if (0 == iRet) {
			MyLog.e(TAG, "Device JNI wrapper call PTZCtrlPreset failed.");
		} 

		return iRet;
	}

	/**
	 * A 0 result is logged as a failure and returned unchanged; any other value is also passed
	 * straight back.
	 */
	public int setZoom(int iZoom) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.PTZZoom(this.iDeviceHandle, iZoom);

		if (0 == iRet) {
			MyLog.e(TAG, "Device JNI wrapper call PTZZoom failed.");
		}

		return iRet;
	}

	public int setImgFlip(int iOrientation) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.setImgFlip(this.iDeviceHandle, iOrientation);

		if (0 == iRet) {
			MyLog.e(TAG, "Device JNI wrapper call setImgFlip failed.");
		}

		return iRet;
	}

	/**
	 * Unlike setZoom, nothing is logged when the result is 0; the dev value is returned as is.
	 */
	public int setAlarmState(int iState) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.set_alarm_status(this.iDeviceHandle, iState);

		return iRet;
	}

	public int setRecordState(int iState) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.setRecordState(this.iDeviceHandle, iState);

		return iRet;
	}

	public int setAlarmNoticeEmail(String strEmail) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.set_alarm_notice_email(this.iDeviceHandle, strEmail);

		return iRet;		
	}

	/**
	 * Returns null when no camera is open; otherwise returns the text from dev unchanged.
	 */
	public String getWifiInfoData() {
		String strRetVal = null;
		
		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return strRetVal;
		}
		
		return devJNI.GetWifiInfoData(iDeviceHandle);
	}

	public int setAlarmSensitivity(int iAlarmType, int iAlarmSensitivityLevelNum) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.set_alarm_sensitivity(this.iDeviceHandle, iAlarmType, iAlarmSensitivityLevelNum);

		return iRet;		
	}

	public int setCameraOSD(String strShow) {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}
		
		iRet = devJNI.set_camera_osd(this.iDeviceHandle, strShow);
		
		return iRet;		
	}

	/**
	 * Checks only the handle, as the talk and PTZ methods do, and passes the SSID, password, auth,
	 * encryption, place and channel values unchanged.
	 */
	public int setwifi(String strSSID ,String strPwd, int iAuthMode, 
			int iEncpMode, int iPlace, int iChanel) {
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		iRet = devJNI.SetWifi(this.iDeviceHandle, strSSID, strPwd, iAuthMode, iEncpMode, iPlace, iChanel);
		if (0 == iRet) {
			MyLog.e(TAG, "Device JNI wrapper call SetWifi failed.");
		}

		return iRet;
	}

	/**
	 * Turns any non-zero result from dev into 1; for example, a return of 5 from GetWifiList gives
	 * 1, while 0 gives 0 and is logged.
	 */
	public int getWifiList() {
		int iRet = 0;

		if ((0 == iDeviceHandle) || (null == devJNI)) {
			MyLog.e(TAG, "Device handle or stream handle do not init.");
			return iRet;
		}

		if (0 == devJNI.GetWifiList(this.iDeviceHandle)) {
			MyLog.e(TAG, "Device JNI wrapper call GetWifiList failed.");
		} else {
			iRet = 1;
		}

		return iRet;
	}

	/**
	 * Returns the StartListenIn result unchanged and logs whether it was 0.
	 */
	public int startaudiolisten() {
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle does not init.");
			return iRet;
		}

		iRet = devJNI.StartListenIn(iDeviceHandle);
		if (0 == iRet) {
			MyLog.e(TAG, "JNI wrapper call StartListenIn failed.");
		} else {
			MyLog.i(TAG, "JNI wrapper call StartListenIn success.");
		}

		return iRet;
	}

	/**
	 * Its log text names StartListen, but the call made here is StopListenIn.
	 */
	public int stopaudiolisten() {
		int iRet = 0;

		if (0 == iDeviceHandle) {
			MyLog.e(TAG, "Device handle does not init.");
			return iRet;
		}

		iRet = devJNI.StopListenIn(iDeviceHandle);
		if (0 == iRet) {
			MyLog.e(TAG, "JNI wrapper call StartListen failed.");
		} else {
			MyLog.i(TAG, "JNI wrapper call StartListen success.");
		}

		return iRet;
	}

	/**
	 * Has no handle check, so it polls with whatever iDeviceHandle holds, including 0 after
	 * closecamera.
	 */
	public int geteventnotify()// poll event notification from device
	{
		return devJNI.GetEventNotify(this.iDeviceHandle);
	} 

}
