/*
 * Looks for a device on the current Wi-Fi network by sending a text message over UDP to the DHCP
 * gateway and waiting for one JSON reply from that same address. searchDevice on the shared
 * instance picks a receive port, reads the gateway IP, starts a receiving thread and then a
 * sending thread, and starts a 20 s timer. The threads share the port, gateway IP and socket
 * fields. Results and errors reach the CallBack through a Handler bound to the thread that called
 * searchDevice. A gateway reply, a send failure, the timer or stopSearch ends the search.
 */
package com.cn21.sdk.family.netapi;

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
import com.google.gson.ae;
import com.google.gson.k;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SearchDeviceService {
	final String TAG = SearchDeviceService.class.getSimpleName();

	private Handler mHandler;
	private Context mContext;
	private SendWorker mSendWorker;
	private ReceiveWorker mReceiveWorker;
	private String mGatewayIp;
	private TimeCount mTimeCount;
	private DatagramSocket mReceiveDatagramSocket;

	private int mCurrentSendPort;
	private int mCurrentReceiverPort;

	private String mSendMsg;

	private final long SEARCH_DURATION = 20 * 1000; // 扫描共用时间
	private final long TIME_INTERVAL = 1000;
	private final int DEFAUT_BROCAST_PORT = 6001;
	private final int SEND_INTERVAL_TIME = 300;
	private final int MAX_SEND_COUNT = 3; // 当前端口发送消息的最大次数

	CallBack<DeviceInfo> mCallBack;

	private SearchDeviceService() {

	}

	private static SearchDeviceService instance = null;

	/**
	 * Lazily creates the single shared instance; synchronized so that concurrent first calls get
	 * the same object. A new search therefore overwrites the fields of any earlier one.
	 */
	public static synchronized SearchDeviceService getInstance() {
		if (instance == null) {
			instance = new SearchDeviceService();
		}

		return instance;
	}

	/**
	 * Must be called on a thread with a Looper, because new Handler() binds to it and every
	 * callback is posted there. The receiver starts before the sender so that a socket is already
	 * listening when the gateway replies. An older timer is cancelled before the new one starts.
	 */
	public void searchDevice(Context context, String msg,
			CallBack<DeviceInfo> callBack) throws FamilyResponseException,
			IOException {

		if (callBack == null) {
			throw new FamilyResponseException("InvalidArgument",
					"callBack must not null");
		}
		if (context == null) {
			throw new FamilyResponseException("InvalidArgument",
					"context must not null");

		}
		mContext = context;
		mHandler = new Handler();
		mSendMsg = msg;
		mCallBack = callBack;
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}

		// Sending always restarts at the first port; chooseUsablePort may then move only the
		// receive port.
		mCurrentSendPort = DEFAUT_BROCAST_PORT;
		mCurrentReceiverPort = DEFAUT_BROCAST_PORT;

		chooseUsablePort();

		getGateWayIp();

		startReceiveWorker();

		startSendWorker();

		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		mTimeCount = new TimeCount(SEARCH_DURATION, TIME_INTERVAL);
		mTimeCount.start();
	}

	/**
	 * 停止搜索设备
	 */
	public void stopSearch() {
		DLog.d(TAG, "stopSearch()");
		stopSendWorker();
		stopReceiveWorker();
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}

	}

	/**
	 * Any running sender is asked to stop and a fresh thread is created; the old one leaves its
	 * loop at its next check of the stop flag.
	 */
	private synchronized void startSendWorker() {
		stopSendWorker();
		if (mSendWorker == null) {
			DLog.d(TAG, "new SendWorker");
			mSendWorker = new SendWorker("udp_send_thread");
		}
		mSendWorker.start();
	}

	private synchronized void stopSendWorker() {
		if (mSendWorker != null) {
			DLog.d(TAG, "stopSendWorker()");
			mSendWorker.stopSelft();
		}

		mSendWorker = null;
	}

	private synchronized void startReceiveWorker() {
		stopReceiveWorker();

		if (mReceiveWorker == null) {
			DLog.d(TAG, "new ReceiveWorker");
			mReceiveWorker = new ReceiveWorker("udp_receive_thread");
		}
		mReceiveWorker.start();
	}

	/**
	 * Closing the socket first unblocks a pending receive with an exception. Since the field is
	 * already null by then, the catch in waitForUDPMsg reports no error for this deliberate stop.
	 */
	private void stopReceiveWorker() {
		if (mReceiveDatagramSocket != null) {
			// socket close之后，阻塞中的receive会抛出SocketException
			mReceiveDatagramSocket.close();
			mReceiveDatagramSocket = null;
		}

		if (mReceiveWorker != null) {
			// interrupt和join是为了尽早的结束该线程
			DLog.d(TAG, "stopReceiveWorker()");

			try {
				mReceiveWorker.interrupt();
				// join waits for the receive thread to end before the field is cleared.
				mReceiveWorker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mReceiveWorker = null;

	}

	/**
	 * 发送UDP消息
	 * 
	 * @param msg
	 * @param port
	 */
	private void sendUDPMsg(String msg, int port)
			throws IllegalArgumentException, IOException {
		// Uses a new socket per message, closed in finally even when send fails. The text is
		// encoded with the platform default charset and sent only to the gateway address.
		DatagramSocket ds = null;
		try {
			ds = new DatagramSocket();
			InetAddress serverAddress = InetAddress.getByName(mGatewayIp);

			byte[] message = msg.getBytes();
			int msgLength = message.length;
			DatagramPacket p = new DatagramPacket(message, msgLength,
					serverAddress, port);
			ds.send(p);

			DLog.d(TAG, "send->msg:" + msg + "  端口号：" + port);

		} finally {
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * 等待接收数据
	 */
	private void waitForUDPMsg() {
		try {
			DLog.d(TAG, "接收端口号: " + mCurrentReceiverPort);

			// The socket is created unbound because address reuse must be set before bind to take
			// effect.
			mReceiveDatagramSocket = new DatagramSocket(null);
			mReceiveDatagramSocket.setReuseAddress(true);
			mReceiveDatagramSocket.bind(new InetSocketAddress(
					mCurrentReceiverPort));
			// Only one datagram is read; a longer reply is cut to 1024 bytes.
			byte[] msg = new byte[1024];

			DatagramPacket p = new DatagramPacket(msg, msg.length);
			// 数据接收 阻塞过程
			mReceiveDatagramSocket.receive(p);

			InetAddress address = p.getAddress();

			String retIp = address.getHostAddress();
			String retMsg = new String(p.getData(), 0, p.getLength());

			DLog.d(TAG, "receive->msg:" + retMsg + " ip:" + retIp);

			// A packet from any other address ends this thread without a result; the timer's
			// onFinish later reports null.
			if (retIp == null || !retIp.equals(mGatewayIp)) {
				return;
			}

			DeviceInfo retObj = dataParser(retMsg);

			// A deviceType of 1 is delivered as the result, and any other type is reported as
			// null. In both cases sending, receiving and the timer are stopped afterwards.
			if (retObj.deviceType == 1) {
				handleResult(retObj);
			} else {
				handleResult(null);
			}

			// 搜索到设备后，不再搜素，并停止计时器
			stopSendWorker();
			stopReceiveWorker();
			mTimeCount.cancel();
		} catch (Exception e) {
			e.printStackTrace();
			DLog.d(TAG, "waitForUDPMsg exception");
			if (mReceiveDatagramSocket != null) {
				handleException(e);
			}
		}
	}

	/**
	 * 获取可用的接收端口号，探测范围为DEFAUT_BROCAST_PORT到DEFAUT_BROCAST_PORT + 4
	 */
	private void chooseUsablePort() {
		// Probes ports 6001 to 6005 by binding a socket. The first that binds becomes the receive
		// port, and the probe socket is closed in finally so that waitForUDPMsg can bind it again.
		// If all five fail, 6001 is kept.
		mCurrentReceiverPort = DEFAUT_BROCAST_PORT; // 默认值
		DatagramSocket socket;
		for (int i = DEFAUT_BROCAST_PORT; i < DEFAUT_BROCAST_PORT + 5; i++) {
			socket = null;
			try {
				socket = new DatagramSocket(i);
				mCurrentReceiverPort = i;
				return;
			} catch (Exception e) {
				e.printStackTrace();
				DLog.d(TAG, "chooseUseablePort exception");
			} finally {
				DLog.d(TAG, "chooseUseablePort finally");
				if (socket != null) {
					socket.close();
				}
			}
		}
	}

	private void getGateWayIp() {
		WifiManager wm = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpinfo = wm.getDhcpInfo();

		// dhcpinfo.gateway is an int address. Formatter turns it into dotted IPv4 text, used both
		// as the send target and to filter replies.
		mGatewayIp = Formatter.formatIpAddress(dhcpinfo.gateway);
		DLog.d(TAG, "网关IP:" + mGatewayIp);
	}

	/**
	 * 处理获取的设备信息
	 */
	private void handleResult(final DeviceInfo info) {
		// Posting moves the callback from the worker thread onto the thread that owns mHandler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DLog.d(TAG, "返回结果： " + info);
				if (mCallBack != null) {
					mCallBack.onPostExecute(info);
				}
			}
		});
	}

	/**
	 * 异常处理
	 */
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

	private DeviceInfo dataParser(String retMsg) {
		DeviceInfo info = null;

		// Empty text yields null, and a parse failure of type ae also leaves null after logging.
		if (TextUtils.isEmpty(retMsg)) {
			return info;
		}
		try {
			k gson = new k();
			info = gson.a(retMsg, DeviceInfo.class);

			if (!TextUtils.isEmpty(info.secret)) {
				info.httpPort = info.secret.charAt(1) + info.httpPort; // 根据secret调整端口号
			}
			info.serverHost = "http://" + mGatewayIp + ":" + info.httpPort;
			DLog.d(TAG, "gateway_server_host: " + info.serverHost);
		} catch (ae e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 接收线程，只负责接收一次数据
	 */
	class ReceiveWorker extends Thread {

		public ReceiveWorker(String name) {
			super(name);
		}

		@Override
		public void run() {
			waitForUDPMsg();
		}

		public void stopSelft() {
			DLog.d(TAG, "stop receive thread");
		}

	}

	/**
	 * 发送线程，并检测是否需要停止
	 */
	class SendWorker extends Thread {
		/**
		 * Set from other threads through stopSelft; run reads it once per loop pass.
		 */
		private boolean stop;
		private int sendCount;

		public SendWorker(String name) {
			super(name);
			stop = false;
			sendCount = 0;
		}

		@Override
		public void run() {
			// Each port gets MAX_SEND_COUNT sends 300 ms apart, then a 500 ms pause before moving
			// to the next port. For example, it sends three times to 6001, moves to 6002, and
			// continues until the port reaches DEFAUT_BROCAST_PORT + 5, whose three sends are
			// followed by the thread stopping itself. The whole run takes about 8 s, inside the 20
			// s timer.
			while (!stop) {
				try {
					if (sendCount < MAX_SEND_COUNT) {

						sendUDPMsg(mSendMsg, mCurrentSendPort);
						DLog.d(TAG, "mSendCount: " + sendCount);
						sendCount++;
						sleep(SEND_INTERVAL_TIME);

					} else {
						if (mCurrentSendPort < DEFAUT_BROCAST_PORT + 5) {
							mCurrentSendPort = mCurrentSendPort + 1;
							sendCount = 0;
							sleep(500);
						} else {
							stopSendWorker();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DLog.d(TAG, "SendWorker exception");
					handleException(e);
					stopSendWorker();
					stopReceiveWorker();
					// Copied to a local so that stopSearch clearing the field concurrently cannot
					// cause a NullPointerException between the check and cancel.
					TimeCount timeCount = mTimeCount;
					if (timeCount != null) {
						timeCount.cancel();
					}
				}
			}

		}

		public void stopSelft() {
			stop = true;
			DLog.d(TAG, "stop send thread");
		}

	}

	/**
	 * 搜索计时控制类
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			// Ticks every second are ignored; only the end of the full duration matters.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,每隔多少时间执行一次
		}

		/**
		 * When time runs out without a reply, the callback receives null and the receive socket is
		 * closed. The sender is not stopped here.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			DLog.d(TAG, "计时完毕");
			handleResult(null); // 返回空值，没有搜索到结果
			stopReceiveWorker(); // 要停止接收
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
