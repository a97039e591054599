/*
 * Finds the home gateway on the local Wi-Fi network by UDP. searchDevice resolves the DHCP gateway
 * address, picks a free local receive port, then starts a receive thread and a send thread, plus a
 * 20-second CountDownTimer. The sender sends the search message to the gateway on ports 6001
 * through 6006. The receiver waits for one reply, accepts it only from the gateway address and
 * parses it into a DeviceInfo. The callback gets one outcome: a device, null on timeout or a
 * non-matching device type, or an error. Every outcome is posted through a Handler, so callbacks
 * run on the thread that called searchDevice.
 */
package com.cn21.sdk.family.netapi.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.android.util.DLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SearchDeviceService {
	final String TAG = SearchDeviceService.class.getSimpleName();
	
	// 搜索设备超时：20s
	private final long SEARCH_DURATION = 20*1000;
	private final long TIME_INTERVAL = 1000;
	
	// 默认端口
	private final int DEFAUT_BROCAST_PORT = 6001;
	// 发送间隔时间：300ms
	private final int SEND_INTERVAL_TIME = 300;
	// 规定每组端口最多发几次
	private final int MAX_SEND_COUNT = 3;
	
	private SendWorker mSendWorker;
	private ReceiveWorker mReceiveWorker;
	private String mSendMsg;
	private DatagramSocket mReceiveDatagramSocket;
	private int mCurrentSendPort;
	private int mCurrentReceiverPort;
	private TimeCount mTimeCount;
	private String mGatewayIp;
	CallBack<DeviceInfo> mCallBack;
	/**
	 * Single shared instance, so a new search reuses and replaces the previous search's threads,
	 * timer and callback.
	 */
	private static SearchDeviceService instance = null;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Guards creating and closing mReceiveDatagramSocket, so a stop cannot slip in between the
	 * receiver's interrupt check and its socket creation.
	 */
	private final Object mSocketLock = new Object();
	
	public static synchronized SearchDeviceService getInstance() {
		if (instance == null) {
            instance = new SearchDeviceService();
        }
        return instance;
	}
	
	private SearchDeviceService() {
		
	}
	
	/**
	 * 搜索网关设备信息
	 * 
	 * @param context 上下文对象
	 * @param sendMsg 搜索信息
	 * @param callBack 结果回调接口
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 搜索网关服务启动失败
	 */
	public void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack) 
			throws FamilyResponseException, IOException {
		
		if (callBack == null) {
			throw new FamilyResponseException("InvalidArgument", "callBack must not null");
		}
		if (context == null) {
			throw new FamilyResponseException("InvalidArgument", "context must not null");
		}
		
		mContext = context;
		// The Handler binds to the calling thread's Looper; handleResult and handleException post
		// to it, so searchDevice must be called on a thread with a Looper.
		mHandler = new Handler();
		
		mSendMsg = sendMsg;
		//设置回调
		mCallBack = callBack;
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
		
		//设置发送端和接收端的端口号
		mCurrentSendPort = DEFAUT_BROCAST_PORT;
		mCurrentReceiverPort = DEFAUT_BROCAST_PORT;
		// 选择接收端口
		chooseUsablePort();
		// 获取网关IP地址
		getGateWayIp();
		
		//开启线程
		startReceiveWorker();
		startSendWorker();
		
		//启动定时20秒
		if (null != mTimeCount) {
			mTimeCount.cancel();
		}
		mTimeCount = new TimeCount(SEARCH_DURATION, TIME_INTERVAL);
		mTimeCount.start();
	}
	
	/**
	 * 获取网关IP
	 */
	private void getGateWayIp() {
		// The DHCP gateway is an int address that Formatter turns into dotted form. Replies are
		// later accepted only from this address, and it is also the send target.
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		int gatewayAddress = dhcpInfo.gateway;
		
		//网关
		mGatewayIp = Formatter.formatIpAddress(gatewayAddress);
		DLog.d(TAG, "网关IP:" + mGatewayIp);
	}
	/*
	 * 选择可以使用的监听端口
	 */
	private void chooseUsablePort() {

		mCurrentReceiverPort = DEFAUT_BROCAST_PORT;
		// Tries ports 6001 to 6005 in order and keeps the first that binds. It closes that socket
		// at once, because the receive thread binds the port again itself. If none bind, the port
		// stays at 6001.
		for (int port = DEFAUT_BROCAST_PORT; port < 6006; port++) {
			DatagramSocket soc = null;
			try {
				soc = new DatagramSocket(port);
				mCurrentReceiverPort = port;
				break;
			} catch (Exception e) {
				e.printStackTrace();
				DLog.d(TAG, "chooseUseablePort exception");
			} finally {
				DLog.d(TAG, "chooseUseablePort finally");
				if (soc != null) {
					soc.close();
					soc = null;
				}
			}
		}
	}
	
	/**
	 * 点击取消搜索
	 */
	public void stopSearch() {
		DLog.d(TAG, "stopSearch()");
        stopSendWorker();
        stopReceiveWorker();
        if(null != mTimeCount){
        	mTimeCount.cancel();
        	mTimeCount = null;
        }
	}
	// 倒计时20秒，一次1秒
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			DLog.d(TAG, "计时完毕");
			handleResult(null);
			stopReceiveWorker();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
	/**
     * 接收UDP包的线程
     */
	class ReceiveWorker extends Thread {
    	public ReceiveWorker(String name){
    		super(name);
    	}
        @Override
        public void run() {
        	waitForUDPMsg();
        }
        
        public void stopSelft(){
        	DLog.d(TAG, "stop receive thread");
        }
    }
	/**
     * 发送UDP包的线程
     * 
     */
	class SendWorker extends Thread {
		private boolean stop = false;
		private int sendCount = 0;

		public SendWorker(String name) {
			super(name);
			sendCount = 0;
		}

		@Override
		public void run() {
			while(!stop){
				try {
				    // 规定每组端口最多发3次
					if (sendCount < MAX_SEND_COUNT) {
						sendUDPMsg(mSendMsg, mCurrentSendPort);
						DLog.d(TAG, "mSendCount: " + sendCount);
						sendCount++;
						SendWorker.sleep(SEND_INTERVAL_TIME);
					} else if (mCurrentSendPort < 6006) {
						// 端口号不超过6006，向下一组发
						mCurrentSendPort++;
						sendCount = 0;
						SendWorker.sleep(500);
					} else {
						stopSendWorker();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DLog.d(TAG, "SendWorker exception");
					handleException(e);
					stopSendWorker();
					stopReceiveWorker();
					TimeCount timeCount = mTimeCount;
					if (null != timeCount) {
						timeCount.cancel();
					}
				}
			}
		}
		public void stopSelft(){
			stop = true;
			DLog.d(TAG, "stop send thread");
		}
	}
	private synchronized void startReceiveWorker(){
		// A Thread can be started only once, so the previous receiver is stopped and nulled, and a
		// fresh one is always created here.
		stopReceiveWorker();
		if(null == mReceiveWorker){
			DLog.d(TAG, "new ReceiveWorker");
			mReceiveWorker = new ReceiveWorker("udp_receive_thread");
		}
		mReceiveWorker.start();
	}
	private synchronized void startSendWorker(){
		stopSendWorker();
		if(null == mSendWorker){
			DLog.d(TAG, "new SendWorker");
			mSendWorker = new SendWorker("udp_send_thread");
		}
		mSendWorker.start();
	}
	private synchronized void stopSendWorker(){
		if(null != mSendWorker){
			DLog.d(TAG, "stopSendWorker()");
			mSendWorker.stopSelft();
		}
		mSendWorker = null;
	}
	private void stopReceiveWorker(){
		// Closing the socket makes a blocked receive() throw. Setting the field to null first
		// tells waitForUDPMsg's catch block that this was a deliberate stop, not an error to
		// report.
		synchronized (mSocketLock) {
			if(null != mReceiveDatagramSocket){
				mReceiveDatagramSocket.close();
				mReceiveDatagramSocket = null;
			}
			if(null != mReceiveWorker){
				mReceiveWorker.interrupt();
			}
		}
		// The join happens outside mSocketLock, so a receiver waiting for that lock can still
		// finish.
		if(null != mReceiveWorker){
			DLog.d(TAG, "stopReceiveWorker()");
			try {
				mReceiveWorker.interrupt();
				mReceiveWorker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mReceiveWorker = null;
	}
	
	private void sendUDPMsg(String sendMsg, int port)
			throws IllegalArgumentException, IOException {
		DatagramSocket datagramSocket = null;
		try {
			datagramSocket = new DatagramSocket();

			InetAddress localHost = InetAddress.getByName(mGatewayIp);
			int msg_length = sendMsg.length();
			byte[] message = sendMsg.getBytes();
			
			DatagramPacket sendPacket = new DatagramPacket(message, msg_length,
					localHost, port);
			datagramSocket.send(sendPacket);

			DLog.d(TAG, "send->msg:" + sendMsg + "  端口号：" + port);
		} finally {
			if (datagramSocket != null) {
				datagramSocket.close();
				datagramSocket = null;
			}
		}
	}
	
	private void waitForUDPMsg() {
    	try {
    		DLog.d(TAG, "接收端口号: " + mCurrentReceiverPort);
    		// 建立套接字
    		synchronized (mSocketLock) {
    			// If a stop already ran, the thread is interrupted; it returns before creating a
    			// socket that nothing would close.
    			if (Thread.currentThread().isInterrupted()) {
    				return;
    			}
    			// The socket is created unbound so that address reuse can be set before bind,
    			// letting it take the port that chooseUsablePort just released.
    			mReceiveDatagramSocket = new DatagramSocket(null);
    		}
			mReceiveDatagramSocket.setReuseAddress(true);
			mReceiveDatagramSocket.bind(new InetSocketAddress(mCurrentReceiverPort));
			byte[] receiveMessage = new byte[1024];
			
			DatagramPacket receivePacket = new DatagramPacket(receiveMessage,
					receiveMessage.length);
			// 读取内容
			mReceiveDatagramSocket.receive(receivePacket);
			String address = receivePacket.getAddress().getHostAddress();
			String receiveData = new String(receivePacket.getData(), 0, receivePacket.getLength());
			DLog.d(TAG, "receive->msg:" +receiveData+" ip:"+ address);
			if (address != null && address.equals(mGatewayIp)) {
				DeviceInfo result = dataParser(receiveData);
				
				// Only deviceType 1 counts as a gateway. Any other type reports null and still
				// ends the search.
				if(result.deviceType == 1){
					handleResult(result);
				}else{
					handleResult(null);
				}
				
				stopSendWorker();
				stopReceiveWorker();
				mTimeCount.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DLog.d(TAG, "waitForUDPMsg exception");
			// A null socket means stopReceiveWorker closed it on purpose, so the resulting
			// exception is not reported.
			if (null != mReceiveDatagramSocket) {
				handleException(e);
			}
		} 
    }
	
	/**
	 * 解析设备信息
	 * @param deviceInfoStr
	 */
	private DeviceInfo dataParser(String deviceInfoStr) {
		if (TextUtils.isEmpty(deviceInfoStr)) {
			return null;
		}
		DeviceInfo deviceInfo = null;
		try{
			deviceInfo = new Gson().fromJson(deviceInfoStr, DeviceInfo.class);
			if (!TextUtils.isEmpty(deviceInfo.secret)) {
				// The secret's second character is prepended to the port digits. For example, a
				// secret whose second character is '1', with httpPort 8080, gives 18080.
				String port = String.valueOf(deviceInfo.secret.charAt(1));
				deviceInfo.httpPort = Integer.parseInt(port + deviceInfo.httpPort);
			}
			deviceInfo.serverHost = "http://" + mGatewayIp + ":" + deviceInfo.httpPort;
			DLog.d(TAG, "gateway_server_host: " + deviceInfo.serverHost);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
		}
		return deviceInfo;
	}

	private void handleResult(final DeviceInfo deviceInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DLog.d(TAG, "返回结果： " + deviceInfo);
				if (mCallBack != null) {
					mCallBack.onPostExecute(deviceInfo);
				}
			}
		});
	}

	private void handleException(final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onError(e);
				}
			}
		});
	}
}
