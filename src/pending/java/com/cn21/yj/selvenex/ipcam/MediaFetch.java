/*
 * Abstract camera-session thread, built from a Handler plus either a SurfaceView, wrapped in a
 * MediaHandle, or a TextureView, kept as is. Subclasses implement direction, audio, talk,
 * snapshot, preset and PTZ calls, while the optional operations return 0 or null until overridden.
 * Status reaches the UI as Handler messages using Code values. isRun is cleared by close or by the
 * first reported error.
 */
package com.cn21.yj.selvenex.ipcam;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cn21.yj.avd.dev;
import com.cn21.yj.selvenex.ipcam.imp.MediaHandle;
import com.cn21.yj.selvenex.ipcam.imp.ServerInit;

public abstract class MediaFetch extends Thread{
	protected Handler handler;
	/**
	 * True from construction until close or the first error; sendMessage uses it to report only
	 * one error.
	 */
	protected boolean isRun;
	protected VideoInfo vi;
	protected MediaHandle mediaHandle=null;
	
	protected TextureView mTextureView =null;
	
	protected eventCallback mEventCallback = null;

	public MediaFetch( Handler handler,SurfaceView sv, VideoInfo vi){
		this.handler = handler;
		
		// ServerInit.init runs before the MediaHandle is built; with a null view no handle is made
		// and getRotate returns 0.
		if( sv != null){
			ServerInit.init( sv.getContext());
			
			
			this.mediaHandle = new MediaHandle(sv);
			
			this.mTextureView =null;
		}
		this.vi = vi;	
		this.isRun = true;
	}
	/**
	 * The TextureView path never creates a MediaHandle, so setRotate is ignored and getRotate
	 * returns 0.
	 */
	public MediaFetch( Handler handler,TextureView sv, VideoInfo vi){
		this.handler = handler;

		if( sv != null){
			
			ServerInit.init( sv.getContext());
			
			this.mediaHandle = null;
			
			this.mTextureView = sv;
		}
		this.vi = vi;	
		this.isRun = true;
	}
	
	/**
	 * Optional operations below do nothing and return 0 or null unless a subclass overrides them.
	 */
	public int setCameraOSD(String isShowTime ){
		return 0;
	}
	
	public abstract int setCameraDirection(int type);
	public abstract int getCameraDirection();
	
	public int setAlarmStatus(int enable){
		return 0;
	}
	public String getVODSearchData(){
		return null;
	}
	public int VODStartPlayRecord(String fileName){
		return 0;
	}
	public int VODStopPlayRecord(){
		return 0;
	}
	public int VODSeekPlayRecord(int mSec){
		return 0;
	}
	public int VODGetRecordTotalTime(){
		return 0;
	}
	public int VODGetCurrentTimestamp(){
		return 0;
	}
	public byte[] getVideoData(){
		return null;
	}
	public int VODSearch( short cameraId,String startTime,String endTime,short recordType ,short pageNo){
		return 0;
	}
	
	public long VODStartDownload(String filename,int start,String save_file_name){
		return 0;
	}
	public int VODStopDownload(long handle){
		return 0;
	}
	public byte[] VODDownloadData(long handle){
		return null;
	}
	
	public int closeRealStream()
	{
		return 0;
	}
	
	public int  StartRealPlay( int profile){
		return 0;
	}
	
	public int StopRealPlay(){
		return 0;
	}
	
	public int  StartRSRecord( String file_name){
		return 0;
	}
	public int  StopRSRecord(){
		return 0;
	}
	
	public int  openRealStream(int profile){
		return 0;
	}
	public int  closecamera(){
		return 0;
	}
	public int setwifi(String ifEnable,String wifiSSID,int wpakey_flag,int wifipw,int key_index,int netip_flag){//ssid切换
		return 0;
	}
	public int getWifiList(){
		return 0;
	}
	public String getWifiInfoDatas(){
		return null;
	}
	
	public int opencamera(){
		return 0;
	}
	
	
	/**
	 * Static, so it needs no session; it forwards straight to dev.GetDevList.
	 */
	public static String GetDevList(){
		return dev.GetDevList();
	}
	
	
	public long opencamerabyddns(String id,String key,String uid, String ip, int port,int timeout){
		return 0;
	}
	
	public long opencamerabyDistribute(String id,String key,String uid, String ip, int port){
		return 0;
	}
	
	
	public int ModifyPassword(String newpw){

		return 0;
	}
	
	public int GetModifyPasswordResult(){
		return 0;
	}
	
	public int SetAlarmSensitivity(int type, int sensitiv){
		return 0;
	}

	public int SetAlarmNoticeEmail(String email){
		return 0;
	}
	
	
	public int QueryRecordStatus(){
		return 0;
	}
	
	public String GetRecordStatus(){
		return null;
	}


	public int QueryCameraStatus(){
		return 0;
	}

	public int setRecordState(int state){
		return 0;
	}
	
	public int startRecord(String record_path){
		return 0;
	}
	
	public int stopRecord(){
		return 0;
	}
	
	public abstract int startAudio();
	public abstract int endAudio();
	public abstract int startTalk();
	public abstract void sendTalkData(byte[] param);
	public  abstract int endTalk();
	
	
	public abstract void snap();
	public void snap(String param){
	}

	public void light(boolean isClose){}
	
	public void aircondition(boolean isClose){}
	
	public void curtain(int isClose){}
	
	public abstract int ptzGo(int direction);
	public int getRotate(){
		return mediaHandle!= null ? mediaHandle.getRotate(): 0;
	}
	
	public abstract int getSumSize();

	public void setRotate( int rotate){
		if( mediaHandle !=null)
			this.mediaHandle.setRotate(rotate);
	}
	
	/**
	 * Reuses an existing MediaHandle by pointing it at the new surface, otherwise creates one; the
	 * surface must not be null.
	 */
	public void setSurfaceView( SurfaceView surface){
		ServerInit.init( surface.getContext());
		if( mediaHandle !=null)
			this.mediaHandle.setSurfaceView(surface);
		else
			this.mediaHandle = new MediaHandle(surface);
	}
	
	/**
	 * Drops any MediaHandle, so rotation calls stop having any effect after switching to a
	 * texture.
	 */
	public void setTextureView( TextureView surface){
		ServerInit.init( surface.getContext());
		mediaHandle = null;
		
		this.mTextureView = surface;
		
	}
	
	
	public abstract int preSet(int index);
	
	public abstract int preGo(int index);
	
	public void setHandler( Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Only clears isRun; nothing here stops the thread or releases the stream.
	 */
	public void close(){
		isRun = false;
	}
	
	protected void sendConnectError(){
		this.sendMessage(true, "连接失败，用户名密码错误或设备离线！");
	}
	
	public void sendMessage( boolean isError, String text){
		// The first error clears isRun and posts MSG_ERROR; later errors and errors after close
		// are dropped, while info text is always posted. The handler must be set first.
		if( isError){
			if( this.isRun ){
				this.isRun = false;
				handler.sendMessage( handler.obtainMessage( Code.MSG_ERROR,
						text));
			}
		}else{
			handler.sendMessage( handler.obtainMessage( Code.MSG_INFO,
					text));
		}
	}

	protected void sendStartPlay(){
		handler.sendMessage( handler.obtainMessage( Code.MSG_START_PLAY));
	}
	
	/**
	 * Stored for subclasses; the base class never invokes it.
	 */
	public void setEventCallback(eventCallback eventCallback){
		this.mEventCallback = eventCallback;
	}
	
	

	
	/**
	 * 内部事件回调
	 * 
	 *
	 */
	
	public abstract static class eventCallback{

		/**
		 * 视频加密时回调
		 */
		public void onVideoEncrypted(){};
		
	}
}
