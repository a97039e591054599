/*
 * Runs one P2P camera session behind the MediaFetch interface: the constructor builds a socket
 * client, and opencamera or run connects by one of three routes and then starts an event thread
 * that polls the socket. That event thread drives everything asynchronous: open-success starts the
 * MediaThread (video), listen-success starts the ListenThread (audio), talk-success starts the
 * TalkThread (microphone), and other codes go to the UI handler or to socket.handleMsg. Video
 * frames pass through IFrameHelper and then to the H264 player, or to mediaHandle as JPEG; audio
 * goes to the player, and microphone PCM goes back through the socket. The volatile flags
 * bVideoRun, bAudioStart and bEventRun end the worker loops, so the stop paths clear a flag and
 * join its thread before closing the player or the socket. Most remaining methods pass straight to
 * the socket and turn a nonzero result into 1.
 */
package com.cn21.yj.selvenex.ipcam.imp.p2p;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cn21.yj.selvenex.ipcam.MediaFetch;
import com.cn21.yj.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.encrypt.IFrameHelper;
import com.cn21.yj.selvenex.ipcam.imp.H264Player;
import com.cn21.yj.selvenex.ipcam.imp.HH264Player;
import com.cn21.yj.selvenex.ipcam.imp.SH264Player;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a single SocketClient in the socket field for its whole life; every thread and command
 * below goes through it.
 */
public class MediaFetchRayCommP2P extends MediaFetch {
	private static final String TAG = "MediaFetchRayCommP2P";
	/**
	 * Codes passed to socket.handleMsg by the event thread when the camera reports a failure.
	 */
	private static final int CAMERA_ERROR = 9000;
	private static final int SERVER_ERROR = 9001;
	private static final int CONNECT_FAILED = 9002;
	private static final int LISTENIN_FAILED = 9003;
	private static final int TALK_FAILED = 9004;
	private static final int RECORD_PLAY_STOP = 9005;
	private static final int RECORD_DOWNLOAD_SUCCESS = 9006;
	private static final int RECORD_DOWNLOAD_FAILED = 9007;
	private static int DEFAULT_P2P_SVR_PORT = 3748;	
	
	/**
	 * Captures mono 16-bit PCM from the microphone at 8000 Hz and hands each filled buffer to
	 * sendTalkData until close clears the flag.
	 */
	private class TalkThread extends Thread {
		/**
		 * The starting value 1024 is always replaced in the constructor by the recorder's minimum
		 * buffer size.
		 */
		private int m_in_size = 1024; 
		protected AudioRecord m_in_rec;
		private byte[] m_in_bytes;
		private volatile boolean m_keep_running;
		

		public TalkThread() {
			// The same size is used both as the AudioRecord buffer and as the chunk read and sent
			// per loop pass.
			m_in_size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT); 
			try {
				// If AudioRecord rejects the arguments, m_in_rec stays null, and run then returns
				// at once without recording.
				m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,m_in_size);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			m_in_bytes = new byte[m_in_size];
			// Set at construction so the loop runs as soon as start is called.
			m_keep_running = true;
		}
		
		/**
		 * This only clears the flag. The loop ends after its current blocking read, and run then
		 * stops and releases the recorder.
		 */
		public void close() {
			m_keep_running = false;
		}

		@Override
		public void run() {
			if (m_in_rec != null) {
				try {
					m_in_rec.startRecording(); 
					while (m_keep_running) {
						m_in_rec.read(m_in_bytes, 0, m_in_size); 
						sendTalkData(m_in_bytes);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// stop throws IllegalStateException when recording never started, for example
					// after startRecording failed; it is caught so release still runs.
					try {
						m_in_rec.stop();
					} catch (IllegalStateException e) {
					}
					m_in_rec.release();
				}
			}
		}
	}
	
	/**
	 * SurfaceView variant; it differs from the TextureView constructor only in building a
	 * MediaFetchRayCommP2PClosure instead of MediaFetchRayCommP2PClosure2.
	 */
	public MediaFetchRayCommP2P(Handler mHandler, SurfaceView mSurfaceView,VideoInfo vi) {
		super(mHandler,mSurfaceView,vi);
		if (!vi.getConnectMode()) {
		}
	
		this.socket = new MediaFetchRayCommP2PClosure(this, vi.getDdnsServer(), vi.getDdnsname(), vi.getUsername(), vi.getPassword());
		
		// The channel id is kept for the later connect in opencamera or run.
		this.mChannalID = vi.getChannelId();
	}
	
	
	public MediaFetchRayCommP2P(Handler handler,TextureView mTextureView,VideoInfo vi) {
		super(handler,mTextureView,vi);
		if (!vi.getConnectMode()) {
		}

		this.socket = new MediaFetchRayCommP2PClosure2(this, vi.getDdnsServer(), vi.getDdnsname(), vi.getUsername(), vi.getPassword());
		
		this.mChannalID = vi.getChannelId();
	}
	
	final void handleAudio(byte[] data, int len) {
	}

	
	/**
	 * Channel 0 of push carries video; ListenThread uses channel 1 for audio.
	 */
	final void handleVideo(byte[] data, int len) {
		h264Player.push(0, data);
	}

	
	/**
	 * Standard PTZ codes are sent with a second argument of 0.
	 */
	private void ptzControl(int controlCode) {
		socket.ptzctrlstandard(controlCode, 0);
	}

	

	@Override
	/** 获得修改密码结果*/
	public int GetModifyPasswordResult(){
		return socket.GetModifyPasswordResult();
	}

	@Override
	/** 获取设备录像状态*/
	public String GetRecordStatus(){
		return socket.GetRecordStatus();
	}
	@Override
	/** 修改密码*/
	public int ModifyPassword(String strNewPsw){
		return socket.ModifyPassword(strNewPsw);
	}

	@Override
	/** 查询设备状态*/
	public int QueryCameraStatus(){
		return socket.QueryCameraStatus();
	}

	@Override
	/** 查询设备录像状态*/
	public int QueryRecordStatus(){
		return socket.QueryRecordStatus();
	}

	@Override
	/** 设置报警通知邮箱*/
	public int SetAlarmNoticeEmail(String emailaddress){
		return socket.setAlarmNoticeEmail(emailaddress);
	}

	@Override
	/** 设置报警灵敏度*/
	public int SetAlarmSensitivity(int a,int b){
		return socket.setAlarmSensitivity(a, b);
	}

	@Override
	/** 打开取流*/
	public int StartRealPlay(int type){
		// A nonzero socket result counts as success; zero sends a failure message and returns 0.
		boolean tag = socket.StartRealPlay(type) != 0;
		//若打开取流，打开解码器
		if(!tag){
			sendMessage(false, "\u6253\u5f00\u89c6\u9891\u5931\u8d25");
		}else{
			// When the open-success event arrives, this flag makes the event thread start the
			// MediaThread instead of posting message code 20.
			bRealPlayStart = true;
			// The player is created once and reused: HH264Player renders to the TextureView when
			// one was given, otherwise SH264Player uses mediaHandle.
			if(h264Player == null){				
				if(null != mTextureView){
					h264Player = new HH264Player(mTextureView);				
				}else{
					h264Player = new SH264Player(mediaHandle);
				}		
			}
			return 1;
		}
		return 0;
	}

	/** 关闭取流 
	 *  1. 关闭对讲
	 *  2. 关闭语音监听
	 *  3. 关闭视频
	 * */
	@Override
	public int StopRealPlay(){
		// 关闭对讲
		if (bTalkStart) {
			System.out.println("[INFO]Device talk has opened, will be closed.");
			endTalk();
			bTalkStart = false;
		}

		// 关闭语音监听
		if (bAudioStart) {
			System.out.println("[INFO]Device listenin has opened, will be closed.");
			endAudio();
			bAudioStart = false;
		}
		// Cleared first so a later open-success event no longer starts a video thread for live
		// play.
		bRealPlayStart = false;
		if (bVideoRun) {
			try {
				// The flag is cleared before join so the MediaThread loop exits, and the join
				// ensures the player is closed only after its last push; if join throws, the
				// player is left open.
				bVideoRun = false;
				videoThread.join();
				if (h264Player != null) {
					h264Player.close();

					h264Player = null;
				}
			} catch (Exception e) {
			}
		}

		// The socket stop is sent whether or not a video thread was running.
		boolean flag = socket.StopRealPlay() != 0;
		if(!flag){
			sendMessage(false,"\u5173\u95ed\u89c6\u9891\u5931\u8d25");
		}else{
			return 1;
		}
		return 0;
	}
	
	@Override
	/** 获取下载的录像数据*/
	public byte[] VODDownloadData(long nIdx){
		byte[] bt = socket.VODGetDownloadData(nIdx);
		return bt;
	}

	@Override
	/** 获取录像文件视频当前时间戳*/
	public int VODGetCurrentTimestamp(){
		return socket.VODGetCurrentTimestamp();
	}

	@Override
	/** 获取录像文件视频总时长*/
	public int VODGetRecordTotalTime(){
		return socket.VODGetRecordTotalTime();
	}

	@Override
	/** 根据条件，搜索符合的录像文件*/
	public int VODSearch(short status, String startTime, String endTime, short pageNumber, short pageSize){
		int ret = 0;
		boolean flag = false;
		// Returns 0 without calling the socket when either time string is null or empty; otherwise
		// the socket's count is returned as is.
		if((startTime == null)||(startTime.length() == 0)){
			flag = false;
		}else if((endTime == null)||(endTime.length() == 0)){
			flag = false;
		}else{
			ret = socket.VODSearch(status, startTime, endTime, pageNumber, pageSize);
			flag = true;
		}
		
		if(flag){
			return ret;
		}
		
		return 0;	
	}

	@Override
	/** 直接拖动进度条*/
	public int VODSeekPlayRecord(int timestamp){
		return socket.VODSeekPlayRecord(timestamp);
	}
	
	@Override
	/** 下载录像文件*/
	public long VODStartDownload(String path,int  nType,String fileName){
		long nRet = socket.VODStartDownload(path,nType);
		return nRet;
	}

	@Override
	/** 播放录像文件*/
	public int VODStartPlayRecord(String path){
		boolean bRet = false ;
		// bRecordPlay is set before the socket call and reset only if that call returns 0. The
		// event thread reads it on open-success (to post code 23) and on open-failure (to post
		// code 24).
		if(null != path && path.length() != 0){
			mRecordPathString = path;
			bRecordPlay = true;
			bRet = (socket.VODStartPlayRecord(mRecordPathString) != 0);
			if(bRet){
				if(h264Player == null){
					if(null != mTextureView){
						h264Player = new HH264Player(mTextureView);
					}else{
						h264Player = new SH264Player(mediaHandle);
					}
				}
				return 1;
			}else{
				bRecordPlay = false;
			}
		}
		 
		return 0;
	}
	
	@Override
	/** 停止下载录像文件*/
	public int VODStopDownload(long nIdx){
		return socket.VODStopDownload(nIdx);
	}

	@Override
	/** 停止播放录像文件*/
	public int VODStopPlayRecord(){
		int bRet = 0;
		// Joins the video thread, then the listen thread, then closes the player. The socket stop
		// is sent on both the normal path and the exception path, but only the normal path returns
		// 1.
		try {
			if (bVideoRun) {
				bVideoRun = false;
				videoThread.join();
			}
			System.out.println("Stop play record, video thread exit.");

			if (bAudioStart) {
				bAudioStart = false;
				audioThread.join();
			}
			System.out.println("Stop play record, audio thread exit.");
			//停止播放
			if (h264Player != null) {
				h264Player.close();
				h264Player = null;
			}

		} catch (Exception e) {
			bRecordPlay = false;
			socket.VODStopPlayRecord();
			System.out.println("Stop play record, send VODStopPlayRecord().");
			return bRet;
		}
		bRecordPlay = false;
		//停止接收录像数据
		socket.VODStopPlayRecord();
		bRet = 1;
		System.out.println("Stop play record, send VODStopPlayRecord().");
		return bRet;
	}

	@Override
	public void aircondition(boolean isopen) {
		// 空调打开/关闭
		if(true == isopen)
		{
			// true sends the air-on code and false sends the air-off code, both with a second
			// argument of 0.
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_ON, 0);
		}
		else
		{			
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_OFF, 0);
		}
		
		return ;
	}

	/**
	 * Stops in a fixed order: local recording, record playback, talk, listen, video thread, event
	 * thread, and only then the socket. This way no joined thread is still reading from the socket
	 * when it closes.
	 */
	@Override
	/** 关闭媒体*/
	public void close() {
		// 停止录像
		if(bRecordStart){
			System.out.println("[INFO]Device record has opened, will be closed.");
			stopRecord();
			bRecordStart = false;
		}
		
		//停止播放录像
		if(bRecordPlay){
			System.out.println("[INFO]Device record has play, will be closed.");
			VODStopPlayRecord();
			bRecordPlay = false;
		}
		
		// 关闭对讲
		if (bTalkStart) {
			System.out.println("[INFO]Device talk has opened, will be closed.");
			endTalk();
			bTalkStart = false;
		}

		// 关闭语音监听
		if (bAudioStart) {
			System.out.println("[INFO]Device listenin has opened, will be closed.");
			endAudio();
			bAudioStart = false;
		}

		if (bVideoRun) {
			try {
				bVideoRun = false;
				videoThread.join();
				if (h264Player != null) {
					h264Player.close();

					h264Player = null;
				}
			} catch (Exception e) {
			}
		}

		try {
			// Clearing the flag ends the event loop after its current geteventnotify call returns;
			// the join waits for that.
			if (bEventRun) {
				bEventRun = false;
				eventntfThread.join();
			}
		} catch (Exception e) {
		}

		this.socket.closecamera();

		this.socket.close();

		System.out.println("[INFO]Close process all resource has released.");
	}

	@Override
	/** 关闭取流*/
	public int closeRealStream(){
		// Only tells the socket to stop; unlike StopRealPlay, it leaves threads, flags and the
		// player untouched.
		int i = socket.StopRealPlay();
		if(i == 0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override	
	public int closecamera() {
		// Performs the full close and always reports 1.
		close();
		return 1 ; 
	}

	@Override
	/** 摄像头窗帘控制*/
	public void curtain(int index) {
		// Index 0 closes, 1 opens, and any other value sends the stop code.
		if(index == 0)
		{
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_CLOSE, 0);
		}
		else if(index == 1)
		{			
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_OPEN, 0);
		}	
		else
		{
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_STOP, 0);
		}
		return ;
	}
	
	@Override
	/** 关闭听音频 */
	public int endAudio(){
		// 关闭语音监听
		try{
			// Any exception from join, including the one raised when no listen thread was ever
			// created, sends the failure message and returns 0 before the player or the socket is
			// told to stop.
			bAudioStart = false;
			audioThread.join();
		}catch(Exception e){
			sendMessage(false, "\u5173\u95ed\u6444\u50cf\u5934\u76d1\u542c\u5931\u8d25......");
			return 0;
		}
		if(h264Player != null){
			h264Player.endAudio();	
		}
		boolean bTag = (socket.stopaudiolisten() != 0);
		if(!bTag){	
			sendMessage(false, "\u5173\u95ed\u6444\u50cf\u5934\u76d1\u542c\u5931\u8d25......");
		}else{
			return 1;
		}
		return 0;
		
	}
	
	@Override
	/** 关闭和对平台端对讲 */
	public int endTalk(){
		// close only clears the flag, and the thread releases the recorder itself. Dropping the
		// reference lets the next talk-success event (code 12) create a fresh TalkThread.
		if (tthread != null) {
			tthread.close();
			tthread = null;
		}
		//通知摄像头，停止对讲
		boolean bTag = (socket.stopvoice() != 0);
		if(!bTag){
			sendMessage(false, "\u5173\u95ed\u6444\u50cf\u5934\u5bf9\u8bb2\u5931\u8d25......");
		}else{
			return 1;
		}
		return 0;
		
	}
	
	@Override
	/** 获取摄像头方向*/
	public int getCameraDirection(){
		return 0;
	}
	
	@Override
	public int getSumSize(){
		// Static byte counter added to by the talk, listen and video paths; run resets it to 0.
		return SocketClient.sumSize;
	}
	
	@Override
	/** 录像搜索的结果*/
	public String getVODSearchData() {
		return socket.getVODSearchData();
	}
	
	@Override
	/** 获得视频数据*/
	public byte[] getVideoData() {
		// Returns null when the socket is null instead of failing.
		if(socket == null){
			return null;
		}else{
			return socket.getvideostream();
		}
				
	}
	
	@Override
	/** 设备连接WIFI的信息*/
	public String getWifiInfoDatas(){
		return socket.getWifiInfoData();
	}
	
	@Override
	/** 获得WIFI列表 */
	public int getWifiList(){
		return socket.getWifiList();
	}
	
	@Override
	public void light(boolean isopen) {
		// 灯光打开/关闭
		if(true == isopen)
		{
			// true sends the light-on code and false sends the light-off code.
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_ON, 0);		
		}
		else
		{			
			socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF, 0);
		}
	}
	
	@Override
	/** 打开取流 */
	public int openRealStream(int type){
		// Unlike StartRealPlay, this neither creates a player nor sets bRealPlayStart, so the
		// open-success event will post code 20 rather than start video.
		int i = socket.StartRealPlay(type);
		if(i == 0){
			return 0;
		}else{
			return 1;
		}		
	}

	@Override	
	public int opencamera() {
		// Route: connect mode true uses DDNS; otherwise distribute type chooses the distribute
		// lookup or a direct socket.opencamera. This path passes 1 where run passes 0. Any result
		// other than 1 reports a connect error, returns 0 and starts no event thread.
		int bTag = 1 ;
		//标志直播和回放状态位
		bVideoStart = false;
		bRealPlayStart = false;
		
		if (!vi.getConnectMode()) {
			if (true == vi.GetDistributeType()) {
				long lRet = opencamerabyDistribute(vi.getDdnsServer(), vi.getDdnsname(),vi.getUsername(), vi.getPassword(), mChannalID);
				if (1 != lRet) {
					System.out.println("[ERROR]Device init failed.");
					sendConnectError();
					bTag = 0 ;
					return bTag ;
				}
			}
			else
			{
				long lRet = socket.opencamera(1, mChannalID);
				if (1 != lRet) {
					System.out.println("[ERROR]Device init failed.");
					sendConnectError();
					bTag = 0 ; 
					return bTag ;
				}
			}
		} else {
			long lRet = opencamerabyddns(vi.getDdnsServer(), vi.getDdnsname(),vi.getUsername(), vi.getPassword(), 1, mChannalID);
			if (1 != lRet) {
				System.out.println("[ERROR]Device init failed.");
				sendConnectError();
				bTag = 0 ;
				return bTag ;
			}
		}

		// 开启事件通知线程
		bEventRun = true;
		// The event thread starts only after a successful connect; all later asynchronous results
		// reach the caller through it.
		eventntfThread = new EventNtfThread(this.socket, this);
		eventntfThread.start();
		return bTag ; 
	}
	
	/** 通过同步的方式opencamerabyDistribute连接摄像头
	 * @param distributeDdnsSvrDomainName,分配服务DDNS域名
	 * @param distributeSn, 设备的SN
	 * @param username, 用户名
	 * @param password, 密码
	 * @return,1-成功，0-失败 */
	@Override
	public long opencamerabyDistribute(String distributeDdnsSvrDomainName, String distributeSn,String username,  String password,int channel){
		// Result 1 maps to 1; any other value calls sendConnectError and maps to 0.
		long lRet = socket.opencamerabydistribute(distributeDdnsSvrDomainName, distributeSn,username, password,channel);		
		if (1 != lRet) {
			System.out.println("[ERROR]Device init failed.");
			sendConnectError();
			return 0;
		}
		return 1;
	}
	
	/** 通过同步的方式opencamera连接摄像头
	 * @param ddnsDomainName,DDNS域名
	 * @param sn, 设备的SN
	 * @param username, 用户名
	 * @param password, 密码
	 * @return,1-成功，0-失败 */
	@Override
	public long opencamerabyddns(String ddnsDomainName, String sn,String username,  String password,int channel1,int channel2){
		// Both channel arguments are passed through unchanged; result 1 maps to 1, anything else
		// reports a connect error and gives 0.
		long lRet = socket.opencamerabyddns(ddnsDomainName, sn, username, password,channel1, channel2);				
		if (1 != lRet) {
			System.out.println("[ERROR]Device init failed.");
			sendConnectError();
			return 0;
		}
		return 1;
	}
	
	@Override
	/** 按预制位点进行调用*/
	public int preGo(int number){
		// Numbers 1 to 5 select the matching preset code with a second argument of 0 to go there;
		// any other number sends nothing and returns 0.
		if (1 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_ONE,0);
		}else if (2 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_TWO,0);
		}else if (3 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_THREE,0);
		}else if(4 == number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FOUR,0);
		}else if(5 == number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FIVE,0);
		}else {
			System.out.println("[ERROR]Device ptz ctrl go failed.");
			return 0;
		}
		return 1;
	}
	
	@Override
	/** 按预制位点进行设置*/
	public int preSet(int number){
		// Same preset codes as preGo, but with a second argument of 1 to store the position;
		// numbers outside 1 to 5 return 0.
		int iRet = 1;
		if (1 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_ONE,1);
		}else if (2 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_TWO,1);
		}else if (3 ==  number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_THREE,1);
		}else if(4 == number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FOUR,1);
		}else if(5 == number) {
			socket.ptzctrlControl(SocketClient.COM_AVD_DEV_PRESET_FIVE,1);
		}else {
			System.out.println("[ERROR]Device ptz ctrl go failed.");
			iRet = 0;
		}
		
		return iRet;
	}

	@Override
	/** 摄像头主要方向控制*/
	public int ptzGo(int type) {
		int direction = type;
		switch (direction) {
		case 0:
			ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_UP);
			break;
		case 1:
			ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_DOWN);
			break;
		case 2:
			ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_LEFT);
			break;
		case 3:
			ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_RIGHT);
			break;
		case 6:
			ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_STOP);
			break;	
		case 9:
			socket.setZoom(1);
			break;
		case 10:
			socket.setZoom(0);
			break;
		default:
			break;
		}
		return 1;
	}

	@Override
	/** 开启视频流*/
	public void run() {
		// Connects by the same three routes as opencamera but with 0 in the first channel slot,
		// then sets bVideoStart so the open-success event starts the video thread directly.
		SocketClient.sumSize = 0;
		if (!vi.getConnectMode()) {
			if (true == vi.GetDistributeType()) {
				long lRet = opencamerabyDistribute(vi.getDdnsServer(), vi.getDdnsname(), vi.getUsername(), vi.getPassword(),mChannalID);
				if (1 != lRet) {
					System.out.println("[ERROR]Device init failed.");
					sendConnectError();
					return;
				}
			}
			else
			{
				long lRet = socket.opencamera(0, mChannalID);
				if (1 != lRet) {
					System.out.println("[ERROR]Device init failed.");
					sendConnectError();
					return;
				}
			}
		} else {
			long lRet = opencamerabyddns(vi.getDdnsServer(), vi.getDdnsname(), vi.getUsername(), vi.getPassword(), 0,mChannalID);
			if (1 != lRet) {
				System.out.println("[ERROR]Device init failed.");
				sendConnectError();
				return;
			}
		}

		// 标志直播和回放状态位
		bVideoStart = true;
		bEventRun = true;
		eventntfThread = new EventNtfThread(this.socket, this);
		eventntfThread.start();
	}

	/** 发送对讲数据给摄像头 
	 * @param data,发送的过程中需要把怎么样的数据发送出去
	 * **/
	@Override
	public void sendTalkData(byte[] data){
		// Called on the TalkThread for every buffer; each buffer's length is added to the shared
		// byte counter before sending.
		SocketClient.sumSize += data.length;
		socket.sendvoicedata(data);
	}
	
	@Override
	/** 设置防区报警状态
	 * @param alarm*/
	public int setAlarmStatus(int alarm){
		return socket.setAlarmState(alarm);
	}
	
	@Override
	/** 设置摄像头的方向*/
	public int setCameraDirection(int direction){
		// The socket result is not checked; 1 is always returned.
		socket.setImgFlip(direction);
		return 1;
	}
	
	@Override
	/** 设置文字叠加*/
	public int setCameraOSD(String strName){
		return socket.setCameraOSD(strName);
	}
	
	@Override
	/** 设置录像状态*/
	public int setRecordState(int record){
		return socket.setRecordState(record);
	}
	
	@Override
	/** 配置WIFI使其连接
	 * @param userName WIFI名字
	 * @param userPwd 连接WIFI密码
	 * @param type 加密方式
	 * @param key 选择加密方式
	 * @param operate 操作
	 * @return int*/
	public int setwifi(String userName,String userPwd,int type,int key,int operate,int option){	
		return socket.setwifi(userName, userPwd, type, key, operate,option);
	}
	
	@Override
	/** 摄像头截屏*/
	public void snap() {
		// Builds a timestamped .jpg name under the DCIM folder and delegates to snap(String).
		String saveDir = "/mnt/sdcard/DCIM/";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
		long currentTime = System.currentTimeMillis();
		Date curDate = new Date(currentTime);
		String time = dateFormat.format(curDate);
		String name = time + ".jpg";
		String path= saveDir + name;
		snap(path);
	}

	@Override
	/** 摄像头截屏
	 * @param dir保存路径*/
	public void snap(String dir) {
		// An existing file at the path is deleted first, and a failed delete aborts with a
		// message. The parent is the text before the last '/'. When that directory is missing it
		// is only created on this call; capture happens only when it already exists.
		if((null == dir)||(dir.length() == 0)){
			return ;
		}
		File shenmeFile = new File(dir);
		if(shenmeFile.exists()){
			boolean del = shenmeFile.delete();	
			if(!del){
				sendMessage(false,"\u622a\u56fe\u5931\u8d25\uff0c\u8be5\u56fe\u7247\u5df2\u5b58\u5728");
				return ;
			}
		}
		String subString = dir.substring(0,dir.lastIndexOf("/"));
		File filePath = new File(subString);
		if(!filePath.exists()){
			filePath.mkdir();
		}else{
			// isSnap and mSnapSavePath are also read by MediaThread, which saves the next MJPEG
			// frame itself when the stream is not H264.
			isSnap = true;
			mSnapSavePath = dir;
			if(h264Player != null){
				Bitmap bitmap = h264Player.snapShot();
						
				if(bitmap != null){
					File file = new File(mSnapSavePath);
					if(!file.exists()){
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
						// The player's snapshot is written as JPEG at quality 80.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						sendMessage(false,"\u56fe\u7247\u5df2\u4fdd\u5b58\u5230" + mSnapSavePath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendMessage(false, "\u622a\u56fe\u5931\u8d25");
					} catch (IOException e) {
						e.printStackTrace();
						sendMessage(false, "\u622a\u56fe\u5931\u8d25");
					}
					
					
					
				}
				
				// Cleared only when a player exists; otherwise the flag stays set for MediaThread
				// to use.
				isSnap = false;
			}
		}
	}

	@Override
	/** 开启摄像头监听*/
	public int startAudio() {
		// Only requests listening; the ListenThread starts when the event thread receives code 9.
		boolean flag = (socket.startaudiolisten() != 0);
		if (!flag) {
			sendMessage(false, "\u6253\u5f00\u6444\u50cf\u5934\u76d1\u542c\u5931\u8d25......");
		}else{
			return 1;
		}
		return 0;		
	}

	@Override
	/** 直播录像
	 * @param path录像文件所在的路径*/
	public int startRecord(final String path) {
		if((null == path)||(path.length() == 0)){
			return 0;
		}
		
		
		if(h264Player != null){
			// The player signals success with 0. Success sets bRecordStart and posts code 25;
			// failure posts code 26. With no player, 0 is returned silently.
			int iRet = h264Player.startRecord(path);
			if(iRet == 0){
				bRecordStart = true;
				sendMessage(false,"\u5f55\u50cf\u5df2\u4fdd\u5b58\u5230"+ path);
				// 通知录像已开始
				handler.sendMessage(handler.obtainMessage(25, null));
				Log.i(TAG, "startRecord " + path);
				return 1;
			}else{
				sendMessage(false,"\u5f55\u50cf\u5931\u8d25");
				// 通知录像失败
				handler.sendMessage(handler.obtainMessage(26, null));
			}
		}
		
		return 0;
	}

	@Override
	/** 设备向平台端对讲 */
	public int startTalk() {
		// Only requests talk; the TalkThread is created when the event thread receives code 12.
		boolean bTag = (socket.startvoice() != 0);
		if(!bTag){
			sendMessage(false, "\u6253\u5f00\u6444\u50cf\u5934\u5bf9\u8bb2\u5931\u8d25......");
		}else{
			return 1;
		}
		return 0;
	}

	@Override
	/** 停止录像*/
	public int stopRecord() {
		// Does nothing unless a recording is active and a player exists; it returns 1 either way.
		if((bRecordStart)&&(null != h264Player)){
			h264Player.stopRecord();
			bRecordStart = false;
		}
		return 1;
	}
	
	

	/**
	 * Polls the socket for audio while bAudioStart is true. It sleeps 1 ms on a null or empty
	 * buffer, counts the received bytes, and pushes them to the player on channel 1; data is
	 * dropped while no player exists.
	 */
	private class ListenThread extends Thread {
		private SocketClient vSocket = null;
		public ListenThread(SocketClient vSocket)
		{
			this.vSocket = vSocket;
		}
		@Override
		public void run() {
			System.out.println("[INFO]Listen thread has started.");
			while (bAudioStart) {
				byte[] data= this.vSocket.getaudiostream();//获取设备音频数据
				if(data == null || data.length == 0){
					try {
						sleep(1);
					} catch (InterruptedException e) {
					}
					continue;
				}

				SocketClient.sumSize +=data.length;
				
				if(h264Player != null){
					h264Player.push(1, data);
				}else{
					continue;
				}
			}
			System.out.println("Audio receive thread has exited.");
		}
	}

	/**
	 * Pulls video frames while bVideoRun is true and routes each one, by its first bytes, either
	 * to the H264 player or to JPEG display.
	 */
	private class MediaThread extends Thread {
		private SocketClient vSocket = null;

		public MediaThread(SocketClient vSocket) {
			this.vSocket = vSocket;
		}

		@Override
		public void run() {
			System.out.println("[INFO]Media thread has started.");
			boolean bTag = false;
			while (bVideoRun) {
				byte[] frame = socket.getvideostream();
				// An empty frame is skipped and the loop polls again at once.
				if (frame.length == 0) {// no data
					continue;
				}
				// The frame is passed through CheckIFrame with the session's key and IV, and the
				// returned bytes are what gets played.
				byte[] data = IFrameHelper.CheckIFrame(frame, vi.getEncryptKey(),
						vi.getEncryptIV());
				// bTag limits the encrypted callback to once per thread; if no callback is set
				// yet, the check repeats on later frames.
				if (IFrameHelper.isEncrypted && !bTag) {
					if (null != mEventCallback) {
						mEventCallback.onVideoEncrypted();
						bTag = true;
					}
				}
				// 以00 00 00 01或00 00 01起始码开头的为H264数据
				if ((data[0] == 0) && (data[1] == 0) && (data[2] == 0)
						&& (data[3] == 1)) {
					// Bytes 00 00 00 01 or 00 00 01 at the start mark H264, so 00 00 00 01 67
					// gives type 0. A frame starting FF D8 matches neither, gives type 1 and goes
					// to showJPEG.
					videostreamtype = 0;
				} else if ((data[0] == 0) && (data[1] == 0) && (data[2] == 1)) {
					videostreamtype = 0;
				} else {
					videostreamtype = 1;
				}
				SocketClient.sumSize += data.length;

				if (videostreamtype == 0) {// H264 data
					if (h264Player != null) {
						h264Player.push(0, data);
					} else {
						continue;
					}
				} else if (1 == videostreamtype) {
					// MJPEG to RGB
					if (isSnap) {
						String path = mSnapSavePath.substring(0,
								mSnapSavePath.lastIndexOf("/"));
						try {
							FileOutputStream fos = new FileOutputStream(
									mSnapSavePath);
							fos.write(data);
							fos.close();
							sendMessage(false, "\u56fe\u7247\u5df2\u4fdd\u5b58\u5230" + mSnapSavePath);
						} catch (IOException e1) {
							try {
								File file = new File(path);
								if (!file.exists()) {
									if (!file.isDirectory()) {
										file.mkdir();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							e1.printStackTrace();
							sendMessage(false, "\u622a\u56fe\u5931\u8d25");
						}
						isSnap = false;
					}
					mediaHandle.showJPEG(data, 0, data.length);
				} else {// other data
					continue;
				}
			}
			System.out.println("Video receive thread has exited.");
		}
	}

	/**
	 * Dispatches each code from geteventnotify while bEventRun is true; codes not listed here are
	 * ignored.
	 */
	private class EventNtfThread extends Thread {
		private SocketClient vSocket = null;
		private MediaFetch vMf = null;

		public EventNtfThread(SocketClient vSocket, MediaFetch vMf) {
			this.vSocket = vSocket;
			this.vMf = vMf;
		}

		@Override
		public void run() {
			System.out.println("[INFO]Event ntf thread has started.");
			int eventType = 0;
			while (bEventRun) {
				eventType = vSocket.geteventnotify();
				switch (eventType) {
				// Session break is passed on as SERVER_ERROR.
				case 0:
					System.out.println("[INFO]Receive session break event ntf.");
					vSocket.handleMsg(SERVER_ERROR, null, 0, 0);
					break;
				case 3:
					System.out.println("[INFO]Receive connect failed event ntf.");
					// Before video has started, this posts code 21; once started, it sends start
					// play again and reports CAMERA_ERROR.
					if (!bVideoStart) {
						handler.sendMessage(handler.obtainMessage(21, null));
					} else {
						sendStartPlay();
						vSocket.handleMsg(CAMERA_ERROR, null, 0, 0);
					}
					break;
				case 51:
					// 录像播放结束
					bPlayRecord = false;
					break;
				case 23:
					// 开始播放录像
					mRecordTotalTime = VODGetRecordTotalTime();
					bVideoStart = true;
					bPlayRecord = true;
					break;
				case -1:

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
					break;
				case 5:
					System.out.println("[INFO]Receive open camera success event ntf.");
					// Not yet started: live play (bRealPlayStart) starts the video thread,
					// otherwise code 20 tells the UI to begin. In both cases start play is then
					// sent.
					if (!bVideoStart) {
						// 通知界面主线程，可以开始播放视频了
						if(!bRealPlayStart){
							System.out.println("[INFO]handler.obtainMessage(Code.MSG_OPENCAMERA_SUCCESS, null)");
							handler.sendMessage(handler.obtainMessage(20, null));
						}else {
							//开启接收视频数据线程
							bVideoRun = true;
							// A new MediaThread is created only when none is still running.
							if (videoThread == null || !videoThread.isAlive()) {
								videoThread = new MediaThread(socket);
								videoThread.start();
							}
						}
					
						//发送socket命令:开启取流
						sendStartPlay();
						
					} else {
						// 开启接收视频数据线程
						bVideoRun = true;
						// The isAlive guard keeps two MediaThreads from pulling frames off the
						// same socket.
						if (videoThread == null || !videoThread.isAlive()) {
							videoThread = new MediaThread(socket);
							videoThread.start();
						}
						sendStartPlay();
					}
					//若是设备录像回放
					if(bRecordPlay){
						handler.sendMessage(handler.obtainMessage(23, null));
					}
					break;
				case 26:
					System.out.println("[INFO]Receive open camera failed event ntf.");					
					// Open failure during record playback posts code 24 and clears bRecordPlay;
					// otherwise it is reported as CAMERA_ERROR.
					if(bRecordPlay){	
						handler.sendMessage(handler.obtainMessage(24, null));
						bRecordPlay = false;
					}else{
						vSocket.handleMsg(CAMERA_ERROR, null, 0, 0);
					}
					break;
				case 9:
					System.out.println("[INFO]Receive open camera listen success event ntf.");
					// The player's audio path is started before the ListenThread, and bAudioStart
					// is set first so the new thread's loop runs.
					if(h264Player != null){
						h264Player.startAudio();
					}
					bAudioStart = true;
					audioThread = new ListenThread(socket);
					audioThread.start();
					break;
				case 18:
					// 报警通知
					handler.sendMessage(handler.obtainMessage(22, null));
					break;
				case 12:
					System.out.println("[INFO]Receive open camera talk success event ntf.");
					// tthread being null guarantees a single TalkThread; endTalk nulls it so a
					// later success starts a new one.
					if (tthread == null) {
						tthread = new TalkThread();
						tthread.start();
					}
					bTalkStart = true;
					break;
				case 27:
					System.out.println("[INFO]Receive open camera listen failed event ntf.");
					vSocket.handleMsg(LISTENIN_FAILED, null, 0, 0);
					break;
				case 28:
					System.out.println("[INFO]Receive open camera talk failed event ntf.");
					vSocket.handleMsg(TALK_FAILED, null, 0, 0);
					break;
				case 61:
					System.out.println("[INFO]Receive set alarm notice email success event ntf.");
					handler.sendMessage(handler.obtainMessage(61, null));
					break;
				case 62:
					System.out.println("[ERROR]Receive set alarm notice email failed event ntf.");
					handler.sendMessage(handler.obtainMessage(62, null));
					break;
				case 63:
					System.out.println("[ERROR]Receive user or password check failed event ntf.");
					handler.sendMessage(handler.obtainMessage(63, null));
					break;
				case 29:
					// 录像下载失败
					vSocket.handleMsg(RECORD_DOWNLOAD_FAILED, null, 0, 0);
					break;
				case 36:
					// 修改密码成功
					GetModifyPasswordResult();									
					break;
				case 37:
					// 修改密码失败
					GetModifyPasswordResult();
					break;
				}
			}
			System.out.println("Break ntf thread has exited.");
		}
	}
	private ListenThread audioThread = null;
	private TalkThread tthread;
	/**
	 * Volatile because these flags are written by callers and read by the worker loops on other
	 * threads.
	 */
	private volatile boolean bVideoRun = false;
	private volatile boolean bAudioStart = false;
	private boolean bRealPlayStart = false;
	/**
	 * Set per frame by MediaThread: 0 for H264 and 1 otherwise.
	 */
	private int videostreamtype = 0;
	private EventNtfThread eventntfThread = null;
	private volatile boolean bEventRun = false;
	/**
	 * Created lazily by StartRealPlay or VODStartPlayRecord; nulled whenever it is closed so the
	 * next start builds a new one.
	 */
	private H264Player h264Player = null;
	private SocketClient socket;
	private MediaThread videoThread = null;
	private boolean bTalkStart = false;
	private boolean isSnap = false;
	private String mSnapSavePath = null;
	private String mRecordPathString = null;
	/**
	 * Selects the branch taken on event codes 3 and 5: false after opencamera, true after run or a
	 * playback-start event.
	 */
	private boolean bVideoStart = false;
	private int mChannalID = 0;
	private int mRecordTotalTime = 0;
	private boolean bPlayRecord = false;
	/**
	 * Set by VODStartPlayRecord and read by the event thread, whereas bPlayRecord is changed only
	 * by events 23 and 51.
	 */
	private boolean bRecordPlay = false;
	private boolean bRecordStart = false;

}
