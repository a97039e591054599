/*
 * Looks for a device on the local network by sending a UDP request to the Wi-Fi gateway and
 * waiting for a JSON reply. searchDevice first picks a free local receive port from 6001 to 6005
 * and reads the gateway address from DHCP. It then starts a receive thread that waits for one
 * datagram, and a send thread that sends the request three times to each destination port from
 * 6001 to 6005. A reply from the gateway's address is parsed into DeviceInfo and passed to the
 * CallBack, and both threads are stopped. If the sender finishes its last round first, null is
 * passed instead. The caller's thread and both worker threads share this singleton's fields, and
 * every callback is posted through a Handler.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class SearchDeviceService {

	/**
	 * Created lazily by getInstance, so every caller shares one object: a new search replaces the
	 * callback, message and workers of any search still running.
	 */
	private static SearchDeviceService instance = null;

	final String TAG = SearchDeviceService.class.getSimpleName();
	
	private Handler mHandler;
	private Context mContext;
	private DatagramSocket mReceiveDatagramSocket;
	/**
	 * Upper bound for mBroadcastSendPort; the sender steps up from 6001 to this port before it
	 * gives up.
	 */
	private final int MAX_PORT = 6005;
	/**
	 * Pause in milliseconds after each send; a change of port waits this plus 200 ms.
	 */
	private final int SEND_INTERVAL_TIME = 300;
	/**
	 * Number of sends to each destination port before the sender moves to the next port.
	 */
	private final int MAX_SEND_COUNT = 3;
	String mSendMsg;
	CallBack<DeviceInfo> mCallBack;
	private String mGatewayIp;//网关ip
	int mBroadcastSendPort = 6001;//发包端口
	private int mBroadcastReceiverPort = 6001;//收包端口
	private ReceiveWorker mReceiveWorker;
	private SendWorker mSendWorker;

	private SearchDeviceService() {

	}

	public static synchronized SearchDeviceService getInstance() {
		if (instance == null) {
			instance = new SearchDeviceService();
		}
		return instance;
	}

	/**
	 * 搜索设备
	 * @param msg
	 */
	public void searchDevice(Context mContext, String msg, CallBack<DeviceInfo> callBack) {
		// Only the first non-null context is kept; contexts passed to later searches are ignored.
		if (mContext != null) {
			if(this.mContext == null)
			this.mContext = mContext;
		} else {
			new IllegalArgumentException("context must not null");
		}
		
		// Handler() binds to the Looper of the calling thread, so that thread must have a Looper,
		// and onPostExecute and onError run on it.
		mHandler = new Handler();
		mSendMsg = msg;
		mCallBack = callBack;
		// Both ports are reset because SendWorker increments mBroadcastSendPort during a search.
		mBroadcastSendPort = 6001;
		mBroadcastReceiverPort = 6001;
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
		// The port and the gateway IP must be set before the workers start, because both threads
		// read these fields.
		chooseUseablePort(mBroadcastReceiverPort);//选择收包端口
		getGateWayIp();//获得网关ip
		
		startReceiveWorker();//开始接收消息线程
		startSendWorker();//开始发送消息线程
	}

	/**
	 * 释放端口占用
	 */
	public void releaseUdpDatagram() {
		Log.d(TAG, "releaseDatagram()");
		if (mReceiveDatagramSocket != null) {
			mReceiveDatagramSocket.close();
			mReceiveDatagramSocket = null;
		}
	}

	/**
	 * A Thread can be started only once, so any earlier sender is flagged to stop and a new one is
	 * created.
	 */
	private synchronized void startSendWorker() {
		stopSendWorker();
		if (mSendWorker == null)
			mSendWorker = new SendWorker(this,"udp_send_thread");
		mSendWorker.start();
	}

	/**
	 * stopSelft only sets a flag, so the sender exits at its next loop check, after its current
	 * sleep.
	 */
	final synchronized void stopSendWorker() {
		if (mSendWorker != null) {
			mSendWorker.stopSelft();
		}
		mSendWorker = null;
	}

	private synchronized void startReceiveWorker() {
		stopReceiveWorker();
		if (mReceiveWorker == null){
			Log.d(TAG, "new ReceiveWorker");
			mReceiveWorker = new ReceiveWorker(this,"udp_receive_thread");
		}
		mReceiveWorker.start();
	}

	/**
	 * Closing the socket first makes a receive() that is blocked in waitForUDPMsg return with an
	 * exception; interrupt and join then wait for the thread to end.
	 */
	public void stopReceiveWorker() {
		
		if (mReceiveDatagramSocket != null) {
			mReceiveDatagramSocket.close();
			mReceiveDatagramSocket = null;
		}
		if (mReceiveWorker != null) {
			try {
				mReceiveWorker.interrupt();
				mReceiveWorker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mReceiveWorker = null;
	}

	/**
	 * 发送UDP包
	 * @param msg
	 */
	final void sendUDPMsg(final String msg) {
		// Uses a new socket for each packet and sends to the gateway address on the current send
		// port; an IOException is logged and swallowed, so the sender keeps counting.
		try {
			DatagramSocket ds = new DatagramSocket();
			InetAddress serverAddress = InetAddress.getByName(mGatewayIp);
			// The bytes use the platform's default charset.
			int msg_length = msg.getBytes().length;
			byte[] message = msg.getBytes();
			DatagramPacket p = new DatagramPacket(message, msg_length,
					serverAddress, mBroadcastSendPort);
			Log.d(TAG, "send->msg:" + msg +"  端口号：" + mBroadcastSendPort);
			ds.send(p);
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收UDP包的返回消息
	 */
	final void waitForUDPMsg() {
		// A datagram longer than 1024 bytes is cut to the buffer length.
		byte[] buffer = new byte[1024];
		// SO_REUSEADDR is set before bind so the socket can bind the port that chooseUseablePort
		// just probed and released.
		if(mReceiveDatagramSocket == null){
			try {
				mReceiveDatagramSocket = new DatagramSocket(null);
				mReceiveDatagramSocket.setReuseAddress(true);
				mReceiveDatagramSocket.bind(new InetSocketAddress(
						mBroadcastReceiverPort));
				Log.d(TAG, "消息接收端口："+mBroadcastReceiverPort);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		try {
			DatagramPacket rp = new DatagramPacket(buffer, buffer.length);
			mReceiveDatagramSocket.receive(rp);
			String ip = rp.getAddress().getHostAddress();
			String msg = new String(rp.getData(), 0, rp.getLength());
			Log.d(TAG, "receive->msg:" + msg + " ip:" + ip);
			// Only a packet from the gateway is parsed and delivered; stopping both workers also
			// ends the sender's retries.
			if (ip != null && ip.equals(mGatewayIp)) {
				handleResult(dataParser(msg));
				stopSendWorker();
				stopReceiveWorker();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Log.d(TAG, "waitForUDPMsg finally");
			if(mReceiveDatagramSocket != null){
				mReceiveDatagramSocket.close();
			}
			mReceiveDatagramSocket = null;
		}
	}

	/**
	 * Tries ports port to port+4. If 6001 fails to bind and 6002 binds, the receive port becomes
	 * 6002; if none binds, the field keeps its earlier value. Each probe socket is closed so the
	 * receiver can bind the port later.
	 */
	private void chooseUseablePort(int port) {

		int maxPort = port + 5;
		for (; port < maxPort; port++) {
			DatagramSocket so = null;
			try {
				so = new DatagramSocket(port);
				this.mBroadcastReceiverPort = port;//当前可以使用的端口
				break;
			} catch (SocketException e) {
				Log.d(TAG, "chooseUseablePort Exception e:"+e.getMessage());
				e.printStackTrace();
			} finally {
				Log.d(TAG, "chooseUseablePort finally");
				if (so != null) {
					so.close();
				}
			}
		}
		Log.d("UdpServer", "chooseUseablePort-->"+mBroadcastReceiverPort);
	}

	/**
	 * DHCP gives the gateway as an int, which formatIpAddress turns into a dotted IPv4 string;
	 * mContext must already be set.
	 */
	private void getGateWayIp() {
		WifiManager myWifiManager = (WifiManager)mContext .getSystemService(Context.WIFI_SERVICE);
		DhcpInfo d = myWifiManager.getDhcpInfo();
		mGatewayIp = Formatter.formatIpAddress(d.gateway); //设置网关IP地址
		Log.d("UdpServer", "网关IP:" + mGatewayIp);
	}

	/**
	 * Receives null when no device answered or when the reply could not be parsed.
	 */
	final void handleResult(final DeviceInfo info) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onPostExecute(info);
				}
			}
		});
	}

	final void handleException(final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onError(e);
				}
			}
		});
	}

	private DeviceInfo dataParser(String msg) {
		DeviceInfo deviceInfo = null;
		if (TextUtils.isEmpty(msg)) {
			deviceInfo = null;
		} else {
			try {
				Gson gson = new Gson();
				deviceInfo = gson.fromJson(msg, DeviceInfo.class);
				if(deviceInfo != null){
					deviceInfo.serverHost = ("http://"+ mGatewayIp + ":" + deviceInfo.httpPort);
					Log.d(TAG, "PLUGIN_SERVER_HOST:" + deviceInfo.serverHost);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return deviceInfo;

	}
	
	/**
	 * 发送服务
	 *
	 */
	static class SendWorker extends Thread {
		
		final SearchDeviceService service;
		private int sendCount = 0;//循环发送次数
		private boolean stop = false;
		
		public SendWorker(SearchDeviceService service, String name) {
			super(name);
			this.service = service;
			this.sendCount = 0;
		}
		
		@Override
		public void run() {
			// Trace: three sends on each port from 6001 to 6005 make 15 packets, with 300 ms after
			// each send and 500 ms at each of the four port changes, so null comes after about 6.5
			// s.
			while (!stop) {
				try {
					if (sendCount < service.MAX_SEND_COUNT) {
						service.sendUDPMsg(service.mSendMsg);
						Log.d(service.TAG, "mSendCount: " + sendCount);
						sendCount++;
						Thread.sleep(service.SEND_INTERVAL_TIME);
						continue;
					} else {
						//最后1次返回空
						if (service.mBroadcastSendPort < service.MAX_PORT) {
							++service.mBroadcastSendPort;
							sendCount = 0;
							Log.d("UdpServer", "换端口");
							Thread.sleep(service.SEND_INTERVAL_TIME+200);
							continue;
						}else{
							// Runs after the last send on MAX_PORT; stopSendWorker sets this
							// worker's own stop flag, which ends the loop.
							service.handleResult(null);
							service.stopSendWorker();
							service.stopReceiveWorker();
						}
					}
				} catch (Exception e) {
					// The exception goes to onError, but the loop keeps running until the stop
					// flag is set.
					e.printStackTrace();
					service.handleException(e);
				}
			}
		}

		public void stopSelft() {
			stop = true;
			Log.d(service.TAG, "stop send thread");
		}
	}
	
	/**
	 * 接收服务
	 *
	 */
	static class ReceiveWorker extends Thread {
		
		final SearchDeviceService service;
		
		public ReceiveWorker(SearchDeviceService service, String name) {
			super(name);
			this.service = service;
			Log.d(service.TAG, "star receive thread");
		}
		
		@Override
		public void run() {
			try{
				// Makes a single call, so this thread handles one datagram; any exception from it
				// is sent to onError.
				service.waitForUDPMsg();
			} catch (Exception e) {
				e.printStackTrace();
				service.handleException(e);
			}
		}

		public void stopSelft() {
			Log.d(service.TAG, "stop receive thread");
		}
	}
}
