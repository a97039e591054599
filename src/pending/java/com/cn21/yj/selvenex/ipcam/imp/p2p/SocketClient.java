/*
 * Wraps a native dev object so a caller can open one camera, stream from it, control it and manage
 * its recordings. The constructor only stores the server, device id and credentials. One of the
 * opencamera methods must run first to fill iDeviceHandle, which most other methods pass to
 * devJNI. devJNI is static, so all instances share one native object, and each open call replaces
 * it. Most methods return 0 or null without a native call when the handle is 0 or devJNI is null,
 * while some check only the handle. Subclasses receive device messages by overriding handleMsg.
 */
package com.cn21.yj.selvenex.ipcam.imp.p2p;

import com.cn21.yj.avd.dev;

public class SocketClient {

  /**
   * Connection settings stored by the constructor and read only by opencamera; opencamerabyddns
   * and opencamerabydistribute take their own arguments instead.
   */
  private String ddnsServer = null;
  private String deviceUid  = null;
  private String strUsername = null;
  private String strPassword = null;

 public SocketClient(String ddnsServer, String deviceUid, String strUsername, String strPassword) {
	  this.ddnsServer = ddnsServer;
	  this.deviceUid = deviceUid;
	  this.strUsername = strUsername;
	  this.strPassword = strPassword;
  }
	  
  /**
   * Shared by every instance because it is static. GetDevList and init create it lazily, and each
   * opencamera method replaces it outright.
   */
  public static dev  devJNI = null;

  /**
   * Command codes that are public static but not final, so any code can reassign them; none of the
   * constants below is read in this file.
   */
  public static int COM_AVD_DEV_CTRL_PTZ_STOP                  = -1; 
  public static int COM_AVD_DEV_CTRL_PTZ_UP                    =  2;
  public static int COM_AVD_DEV_CTRL_PTZ_DOWN                  =  0; 
  public static int COM_AVD_DEV_CTRL_PTZ_LEFT                  =  6;
  public static int COM_AVD_DEV_CTRL_PTZ_RIGHT                 =  4;   
  public static int COM_AVD_DEV_DIRECTON_ON                    = 10;
  public static int COM_AVD_DEV_DIRECTON_OFF                   = 11;
  	
  public static int COM_AVD_DEV_PRESET_ONE                     = 1;
  public static int COM_AVD_DEV_PRESET_TWO                     = 2;
  public static int COM_AVD_DEV_PRESET_THREE                   = 3;
  public static int COM_AVD_DEV_PRESET_FOUR                    = 4;
  public static int COM_AVD_DEV_PRESET_FIVE                    = 5;
	  		
  public static int COM_AVD_DEV_CTRL_PTZ_LIGHT_ON              = 64;
  public static int COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF             = 65;
  public static int COM_AVD_DEV_CTRL_AIR_ON                    = 66;
  public static int COM_AVD_DEV_CTRL_AIR_OFF                   = 67;
  public static int COM_AVD_DEV_CTRL_CURTAIN_OPEN              = 68;
  public static int COM_AVD_DEV_CTRL_CURTAIN_CLOSE             = 69;
  public static int COM_AVD_DEV_CTRL_CURTAIN_STOP              = 70;
  public static int ERR_NO_SERVER                              = 0x270e;
  public static int ERR_NO_CAMERA                              = 0x270f;

  /**
   * Static counter shared across instances; in this file it is only reset to 0, by close().
   */
  public static int sumSize = 0;
  
  /**
   * Makes sure the shared devJNI exists and has run Init(4), then asks dev's static GetDevList for
   * the list string. Returns null only when this call created devJNI and Init did not return 1.
   * devJNI stays assigned in that case, so the next call skips Init.
   */
  String GetDevList()
  {
	    if( devJNI==null )
	    {
	    	devJNI = new dev();
    		if( 1 != devJNI.Init(4) )
    		{
    			System.out.println("[ERROR]Device JNI wrapper call init failed.");
    			return null;
    		}
    		System.out.println("[INFO]Device JNI wrapper call init success.");
	    }
    	
	    return dev.GetDevList();
	    
  }
  
  /**
   * Returns 0 without a native call when no camera is open or devJNI is null, the same guard most
   * methods below use; otherwise the native result is returned unchanged.
   */
  int GetModifyPasswordResult()
  {
  	int ret = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return ret;
  	}
  	
  	ret = devJNI.VODGetModifyPasswordResult(iDeviceHandle);
  	
  	return ret;
  	
  }

  /**
   * Returns null rather than 0 when the guard fails, so callers must check for null.
   */
  String GetRecordStatus()
  {
	  if(0 == iDeviceHandle || null == devJNI)
	  	{
	  		System.out.println("[ERROR]Device handle or stream handle do not init.");
	  		return null;
	  	}
		
  	return devJNI.GetRecrodStatus(iDeviceHandle);
  	
  }
  
  /**
   * A returned 0 may come from the guard as well as from the native call, so the two cases look
   * the same to a caller.
   */
  int ModifyPassword(String passwd)
  {
	   int ret = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return ret;
  	}
  	
  	ret = devJNI.VODModifyPassword(iDeviceHandle, passwd);
  	return ret;
  }

  public int QueryCameraStatus()
  {
	  
	  if( 0 == iDeviceHandle || null== devJNI)
      {
      	System.out.println("[ERROR]Device handle or stream handle do not init.");
      	return 0;
      }
	    	
		return devJNI.query_camera_status(iDeviceHandle);
  }
  
  int QueryRecordStatus()
  {
  	int ret = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return ret;
  	}
  	
  	ret = devJNI.QueryRecordStatus(iDeviceHandle);
  	return ret;
  }



  /**
   * Inverts the native convention: a native 0 is returned as 1, and any other native value becomes
   * 0. For example, a native 0 yields 1, a native -1 yields 0, and a missing handle yields 0
   * without a call.
   */
  public int StartRealPlay(int iChannel)
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
		{
			System.out.println("[ERROR]Device handle or stream handle do not init.");
			return flag;
		}
  	
	if( 0==devJNI.start_real_play(iDeviceHandle,iChannel) )
	{
		flag = 1;
	}
	return flag;
  }

  /**
   * Uses the same mapping as StartRealPlay: a native 0 is returned as 1, and anything else as 0.
   */
  public int StopRealPlay()
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
		{
			System.out.println("[ERROR]Device handle or stream handle do not init.");
			return flag;
		}
  		  	
	if( 0==devJNI.stop_real_play(iDeviceHandle) )
	{
		flag = 1;
	}
	return flag;
  }

  int VODGetCurrentTimestamp()
  {
  	int iTimestamp = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return iTimestamp;
  	}
  	
  	iTimestamp = devJNI.VODGetCurrentTimestamp(iDeviceHandle);
  	return iTimestamp;
  }
  
  /**
   * Fetches the bytes for a task id obtained from VODStartDownload, and returns null when the
   * guard fails.
   */
  byte[] VODGetDownloadData(long taskid)
  {
  	byte[] downloadData = null;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return downloadData;
  	}
  	
  	downloadData = devJNI.GetVODDownloadData(iDeviceHandle,taskid);
  	return downloadData;
  	
  }
  
  int VODGetRecordTotalTime()
  {
  	int iTime = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return iTime;
  	}
  	
  	iTime = devJNI.VODGetRecordTotalTime(iDeviceHandle);
  	return iTime;  
  	
  }
  
  /**
   * Also returns 0 without a native call when either time string is null or empty, so a start time
   * of "" gives 0 even with an open camera. getVODSearchData reads search data through the same
   * handle.
   */
  int VODSearch(short sRecType, String strStartTime, String strEndTime, short sPageIndex, short sPageRecNum)
  {
  	int ret = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return ret;
  	}
  	
  	if( null == strStartTime || 0 == strStartTime.length() || null == strEndTime || 0 == strEndTime.length())
  	{
  		return ret;
  	}
  			
  	ret = devJNI.VODSearch(iDeviceHandle, sRecType, strStartTime, strEndTime, sPageIndex, sPageRecNum);
  	
  	return ret;
  }

  int VODSeekPlayRecord(int iSeekSecond)
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return flag;
  	}
  		
		flag = devJNI.VODSeekPlayRecord(iDeviceHandle,iSeekSecond);
  	
  	return flag;
  }
  
  /**
   * Returns the native task id that VODGetDownloadData and VODStopDownload take, or 0 when the
   * guard fails. The final argument passed is always an empty string.
   */
  long VODStartDownload(String strRecordName, int iRecordLen)
  {
  	long taskid = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return taskid;
  	}
  		
  	taskid = devJNI.VODStartDownload(iDeviceHandle, strRecordName, iRecordLen, "");
  	
  	return taskid;  
  	
  }

  int VODStartPlayRecord(String strRecordName)
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return flag;
  	}
  		
  	flag = devJNI.VODStartPlayRecord(iDeviceHandle, strRecordName);
  	
  	return flag;
  	
  }

  int VODStopDownload(long taskid)
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return flag;
  	}
  		
  	flag = devJNI.VODStopDownload(iDeviceHandle,taskid);
  	
  	return flag;
  }

  int VODStopPlayRecord()
  {
  	int flag = 0;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return flag;
  	}
  		
  	flag = devJNI.VODStopPlayRecord(iDeviceHandle);
  	
  	return flag;
  	
  }

  /**
   * Only resets the shared sumSize. It neither closes the camera nor touches devJNI; closecamera
   * and uninit do that.
   */
  public void close()
  {
	  sumSize=0;
  }

  /**
   * Checks only the handle, not devJNI. iDeviceHandle keeps its value after the call, so the
   * guards in other methods still pass with the old handle.
   */
  public int closecamera()
  {
	    int bflag = 0;
  	    if (0 ==iDeviceHandle)
  	    {
  	      System.out.println("[ERROR]The devcie what will be closed has not opened.");
  	      return 0;
  	    } 
  		    
	    bflag = devJNI.CloseCamera(iDeviceHandle);
	    if(bflag == 0) {
	    	System.out.println("[ERROR]JNI wrapper call CloseCamera failed.");
	    }
	    else {
	    	System.out.println("[INFO]JNI wrapper call CloseCamera success.");
	    }
	    
    	return bflag;
  }
  
  String getVODSearchData()
  {
  	String devInfo = null;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return null;
  	}
  	
  	devInfo = devJNI.GetSearchData(iDeviceHandle);
		
  	return devInfo;
  }
  

  public String getWifiInfoData()
  {
  	String devInfoList = null;
  	if(0 == iDeviceHandle || null == devJNI)
  	{
  		System.out.println("[ERROR]Device handle or stream handle do not init.");
  		return null;
  	}

		
  	devInfoList = devJNI.GetWifiInfoData(iDeviceHandle);
		
		
  	return devInfoList;
  }
  

  /**
   * Turns any nonzero native result into 1 and keeps 0 as failure, so a native 5 returns 1.
   */
  public int getWifiList()
  {
  	int flag = 0;
    if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    }
				
    flag = devJNI.GetWifiList(iDeviceHandle);
    if(flag == 0) {
    	System.out.println("[ERROR]Device JNI wrapper call GetWifiList failed.");
    }
    else {
    	flag = 1;
    }
    
    return flag;
  }
  /**
   * Unlike the guarded methods, these three stream getters call devJNI with no check at all, so
   * devJNI must already be set. Audio is always requested with a size of 640.
   */
  public byte[] getaudiostream()
  {
	    int size = 640;
	    return devJNI.GetAudioData(iDeviceHandle,size);    
  }
  
  public int geteventnotify()
  {
	    return devJNI.GetEventNotify(iDeviceHandle);    
  }
  public byte[] getvideostream()
  {
	    return devJNI.GetVideoData(iDeviceHandle);    
  }
  
  /**
   * Empty hook that subclasses override to receive message ids and payloads; nothing in this file
   * calls it.
   */
  public void handleMsg(int msgid,byte [] recvphase,int ilen,int icamChanNum){
  }

  /**
   * Per-instance native handle, where 0 means no camera is open. The opencamera methods set it,
   * and every guard reads it.
   */
  public long iDeviceHandle = 0;

  /**
   * Returns 1 when devJNI already existed or Init(4) returned 1. It returns 0 only when this call
   * created devJNI and Init failed, and as in GetDevList, devJNI stays assigned after that
   * failure.
   */
  public int init()
  {
    int bflag = 1;
    if( devJNI==null )
    {
    	devJNI = new dev();
      
  		if( 1 != devJNI.Init(4) )
  		{
  			System.out.println("[ERROR]Device JNI wrapper call init failed.");
  			bflag = 0;
  		}
  		else
  		{
   			System.out.println("[INFO]Device JNI wrapper call init success.");
  		}
    }
    return bflag;
  }  

  /**
   * Replaces the shared devJNI with a new dev without calling Init, then opens the camera with the
   * stored settings plus the given id and type. Returns 1 or 0 rather than the handle, which goes
   * into iDeviceHandle; on failure iDeviceHandle becomes 0.
   */
  public long opencamera(int iDeviceId, int iDeviceType)
  {
  		devJNI = new dev();
			iDeviceHandle = devJNI.OpenCamera(ddnsServer, 0, null, 0, null, 0, deviceUid, 0, strUsername, strPassword, iDeviceId, 0, iDeviceType);
		if(0 == iDeviceHandle) {
    	System.out.println("[ERROR]JNI wrapper call OpenCamera failed.");
    	return 0;
    }
    else {
    	System.out.println("[INFO]JNI wrapper call OpenCamera success.");
    	return 1;
    }
  }
  
  /**
   * Same flow as opencamera, but calls OpenCameraV2 with the given host and credentials instead of
   * the stored fields.
   */
  public long opencamerabyddns(String host,String account,String password,String caid,int deviceid,int dev_id)
  {
  		devJNI = new dev();
  		iDeviceHandle = devJNI.OpenCameraV2(host, account, password, caid, deviceid, dev_id);
  		if(0 == iDeviceHandle) {
    	System.out.println("[ERROR]JNI wrapper call OpenCameraV2 failed.");
    	return 0;
    }
    else {
    	System.out.println("[INFO]JNI wrapper call OpenCameraV2 success.");
    	return 1;
    }
      
  	}
  
  /**
   * Same flow again, calling OpenCameraByDistribute with the given host, credentials and device
   * type.
   */
  public long opencamerabydistribute(String host,String account,String password,String caid,int device_type)
  {
  	devJNI = new dev();
		iDeviceHandle = devJNI.OpenCameraByDistribute(host, account, password, caid,device_type);
		if(0 == iDeviceHandle) {
    	System.out.println("[ERROR]JNI wrapper call OpenCameraV2 failed.");
    	return 0;
    }
    else {
    	System.out.println("[INFO]JNI wrapper call OpenCameraV2 success.");
    	return 1;
    }
      
  	}
  
  /**
   * Sends a preset command through PTZCtrlPreset. It checks only the handle, so devJNI must
   * already be set.
   */
  public int ptzctrlControl(int iCmd, int iChannel) {
  	int flag = 0;
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.PTZCtrlPreset(iDeviceHandle, iCmd, iChannel);
  	if(flag == 0){
  		 System.out.println("[ERROR]Device JNI wrapper call PTZCtrlPreset failed.");
  	}
  	return 	flag;
  	
  }


/**
 * Sends a standard PTZ command and parameter. Like ptzctrlControl, it checks only the handle and
 * logs a native 0.
 */
public int ptzctrlstandard(int iCmd,int iParam ) {
	int flag = 0;
	if ( 0 ==iDeviceHandle )
  {
    System.out.println("[ERROR]Device handle or stream handle do not init.");
    return 0;
  } 
	
	flag = devJNI.PTZCtrlStandard(iDeviceHandle, iCmd, iParam);
	if(flag == 0){
		 System.out.println("[ERROR]Device JNI wrapper call PTZCtrlStandard failed.");
	}
	return 	flag;
	
}



  /**
   * Passes silk.length as the length and returns the native count. silk must not be null once a
   * camera is open, because its length is read then; with no camera open it returns 0 without a
   * call.
   */
  public int sendvoicedata(byte[] silk)
  {
  	int nsent=0;   
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle does not init.");
    }
    else
    {
    	nsent = devJNI.SendVoiceData(iDeviceHandle, silk, silk.length);
        if(nsent==0)
        {
           System.out.println("[ERROR]Device process send voice data failed."); 
        }
    }
    
    return nsent;
   
  }

  
  /**
   * The setters from here through setZoom share the full guard and return the native result
   * unchanged; only setImgFlip and setZoom log a 0 result.
   */
  public int setAlarmNoticeEmail(String strAlarmNoticeEmail) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.set_alarm_notice_email(iDeviceHandle, strAlarmNoticeEmail);
  	
  	return flag;
  }

  public int setAlarmSensitivity(int nSensitivity, int bTelecontrol) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.set_alarm_sensitivity(iDeviceHandle, nSensitivity, bTelecontrol);
  	return flag;
  }

  public int setAlarmState(int bTelecontrol) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.set_alarm_status(iDeviceHandle, bTelecontrol);
  	
  	return flag;

  }

  public int setCameraOSD(String strCameraOSD) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.set_camera_osd(iDeviceHandle, strCameraOSD);
  	
  	return flag;
		
  }

  public int setImgFlip(int nFlip) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.setImgFlip(iDeviceHandle, nFlip);
  	if(flag == 0) {
  		System.out.println("[ERROR]Device JNI wrapper call setImgFlip failed.");
  	}
  	
  	return flag;
  	
  }

  public int setRecordState(int nRecordState) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.setRecordState(iDeviceHandle, nRecordState);
    
    return flag;

  }
 
  public int setZoom(int times) {
  	int flag = 0;
  	if (0 ==iDeviceHandle || null == devJNI)
    {
      System.out.println("[ERROR]Device handle or stream handle do not init.");
      return 0;
    } 
  	
  	flag = devJNI.PTZZoom(iDeviceHandle, times);
  	if(flag == 0) {
  		System.out.println("[ERROR]Device JNI wrapper call PTZZoom failed.");
  	}
  	
  	return flag;

  }


  
/**
 * Checks only the handle; all six values go to SetWifi unchanged, and a native 0 is logged and
 * returned.
 */
public int setwifi(String strssid, String strpwd, int authtype, int encryptype, int keyindex, int keylen)
{
  int bflag = 0;
  if (0 ==iDeviceHandle)
  {
    System.out.println("[ERROR]Device handle or stream handle do not init.");
    return 0;
  } 

  	bflag = devJNI.SetWifi(iDeviceHandle, strssid, strpwd, authtype, encryptype, keyindex, keylen);
  	if(bflag == 0) {
  		System.out.println("[ERROR]Device JNI wrapper call SetWifi failed.");
  	}

	return bflag;
}

  /**
   * The listen and talk start and stop methods check only the handle and return the native flag,
   * so a 0 means either no handle or a native 0.
   */
  public int startaudiolisten()
  {
    int bflag = 0;
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle does not init.");
      bflag = 0;
    }
    else
    {
    	bflag = devJNI.StartListenIn(iDeviceHandle);
	  if(bflag == 0) {
		  System.out.println("[ERROR]JNI wrapper call StartListenIn failed.");
	  }
	  else{
		  System.out.println("[INFO]JNI wrapper call StartListenIn success.");

	  }


    }
    return bflag;
  }
	
 public int startvoice()
  {
    int bflag = 0;
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle does not init.");
      bflag = 0;
    }
    else
    {
      //发送开始对讲信令给设备
    	bflag = devJNI.StartTalk(iDeviceHandle);
        if(bflag==0)
        {
           System.out.println("[ERROR]Device process start voice failed."); 
        }
        else
        {
           System.out.println("[INFO]Device process start voice success."); 
        }  
    }
    return bflag;
  }

 public int stopaudiolisten()
  {

    int bflag = 0;
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle does not init.");
      bflag = 0;
    }
    else
    {
    	bflag = devJNI.StopListenIn(iDeviceHandle);
	  if(bflag == 0) {
		  System.out.println("[ERROR]JNI wrapper call StartListen failed.");
	  }
	  else{
		  System.out.println("[INFO]JNI wrapper call StartListen success.");

	  }
    }
    return bflag;
  }
 
public int stopvoice()
  {
    int bflag = 0;
  	if ( 0 ==iDeviceHandle )
    {
      System.out.println("[ERROR]Device handle does not init.");
      bflag = 0;
    }
    else
    {
      //发送结束对讲信令给设备
    	bflag = devJNI.StopTalk(iDeviceHandle);
        if(bflag==0)
        {
           System.out.println("[ERROR]Device process stop voice failed.");
        }
        else
        {
           System.out.println("[INFO]Device process stop voice success."); 
        }  
    }
    return bflag;
  }


/**
 * Calls Uninit on the shared devJNI without a null check, so init or an open call must have run
 * first. Returns 1 only when native Uninit returns 1, and clears neither devJNI nor iDeviceHandle.
 */
public int uninit()
  {
    int   bflag = 1;
	  if( 1 != devJNI.Uninit() )
	  {
			System.out.println("[ERROR]Device JNI wrapper call Uninit failed.");
			bflag = 0;
	  }
	  else
	  {
 			System.out.println("[INFO]Device JNI wrapper call Uninit success.");
	  }
	    return bflag;
  }
}
