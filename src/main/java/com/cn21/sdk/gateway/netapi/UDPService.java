package com.cn21.sdk.gateway.netapi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * The Class UDPService.
 */
public class UDPService {
	
	/** The instance. */
	private static UDPService instance = null;
	
	/** The m handler. */
	private Handler mHandler;
	
	/** 发送的数据. */
	String mSendMsg;
	
	/** The m call back. */
	CallBack<DeviceInfo> mCallBack;
	
	/** 发送线程. */
	private SendWorker mSendWorker;
	
	/** 接收线程. */
	private ReceiveWorker mReceiveWorker;
	
	/** The m context. */
	private Context mContext;
	
	/** 网关ip. */
	private String mGatewayIp;
	
	private final String TAG = "UdpServer";	//模块标识

	/** Udp 最大端口号. */
	private final int MAX_PORT=6005;
	
	/** 发送时间间隔. */
	private final int SEND_INTERVAL_TIME = 300; //单位：毫秒
	
	/** 每个端口的最大发送次数. */
	private final int MAX_SEND_COUNT = 3;
	
	/** The m curr port. */
	int mCurrPort = 6001;

	/**
	 * Instantiates a new uDP service.
	 */
	private UDPService(){
	}
	
	/**
	 * Gets the single instance of UDPService.
	 *
	 * @return single instance of UDPService
	 */
	public static synchronized UDPService getInstance(){
		if(instance ==null){
			instance = new UDPService();
		}
		return instance;
	}
	/**
	 * Search device: get gateway ip and port by listening.
	 *
	 * @param context 上下文
	 * @param sendMsg 发送到局域网的数据
	 * @param callBack 回调（包含发送前，发送数据解析，解析异常）
	 */
	public void searchDevice(Context context,String sendMsg,CallBack<DeviceInfo> callBack){
		if(context ==null){
			new IllegalArgumentException("context must not null");
		}else{
			if(mContext ==null)
				mContext = context;
		}
		mHandler = new Handler();
		mSendMsg = sendMsg;
		mCallBack = callBack;
		if(mCallBack!=null){
			mCallBack.onPreExecute();
		}
		mCurrPort =6001;
		getGateWayIp();
		// The receiver is started before the first send so a reply to the first packet is not
		// missed.
		startReceiveWorker();
		startSendWorker();
	}
	
	/**
	 * Start send worker.
	 */
	private synchronized void startSendWorker() {
		stopSendWorker();
		if (mSendWorker == null)
			mSendWorker = new SendWorker("udp_send_thread");
		mSendWorker.start();
	}
	
	/**
	 * Stop send worker.
	 */
	synchronized void stopSendWorker(){
		if (mSendWorker!=null) mSendWorker.stopSelft();
		// Cleared here so startSendWorker always builds a fresh thread, since a Thread cannot be
		// started twice.
		mSendWorker = null;
	}
	
	/**
	 * Start receive worker.
	 */
	synchronized void startReceiveWorker() {
		stopReceiveWorker();
		if (mReceiveWorker == null)
			mReceiveWorker = new ReceiveWorker("udp_receive_thread");
		mReceiveWorker.start();
	}

	/**
	 * Stop listen worker.
	 */
	synchronized void stopReceiveWorker() {
		if (mReceiveWorker!=null) mReceiveWorker.stopSelft();
		mReceiveWorker= null;
	}

	/**
	 * 通过socket发送数据.
	 *
	 * @param msg 发送的请求数据
	 */
	final void sendUDPMsg(String msg) {
		try {
			DatagramSocket ds = new DatagramSocket();
			InetAddress ipAddress = InetAddress.getByName(mGatewayIp);
			byte[] message = msg.getBytes();
			int msg_length = message.length;
			DatagramPacket p = new DatagramPacket(message, msg_length,ipAddress, mCurrPort);
			Log.d(TAG, "send->msg:" + msg+"  端口号："+mCurrPort);
			ds.send(p);
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听局域网返回数据.
	 * 此方法为阻塞方法
	 */
	final void waitForUDPMsg() {
		byte[] message = new byte[1024];
		DatagramSocket datasocket = null;
		// Always true here; the socket is local and recreated on every call.
		if (datasocket == null) {
			try {
				datasocket = new DatagramSocket(null);
				Thread current = Thread.currentThread();
				if (current instanceof ReceiveWorker) ((ReceiveWorker) current).setSocket(datasocket);
				datasocket.setReuseAddress(true);
				// Binds the same port the request is sent to, so the reply is expected on that
				// port number.
				datasocket.bind(new InetSocketAddress(mCurrPort));
				Log.d(TAG, "监听端口："+mCurrPort);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		try {
			DatagramPacket datapacket = new DatagramPacket(message,message.length);
			datasocket.receive(datapacket);
			String ip =  datapacket.getAddress().getHostAddress();
			String strMsg=new String(datapacket.getData(), 0, datapacket.getLength());
			Log.d(TAG,"receive->msg:"+strMsg+" ip:"+ip+" 端口号："+mCurrPort);
			// Replies from any host other than the DHCP gateway are dropped, which ends this
			// receive attempt without a result.
			if(ip==null|| !ip.equals(mGatewayIp)){
				return;
			}
			DeviceInfo info = dataParser(strMsg);
			// Closed and nulled before the callbacks so the finally block does not close it a
			// second time.
			datasocket.close();
			datasocket = null;
			handleResult(info);
			stopSendWorker();
			stopReceiveWorker();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (datasocket!=null){
				datasocket.close();
			}
		}
	}

	/**
	 * 获取网关IP.
	 */
	private void getGateWayIp(){
		// The target is the DHCP gateway of the current Wi-Fi connection; needs mContext set by
		// searchDevice first.
		mGatewayIp = Formatter.formatIpAddress((((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway));
		Log.d(TAG, "网关IP:" +mGatewayIp);
	}
	
	/**
	 * 结果回调.
	 *
	 * @param info 网关数据
	 */
	final void handleResult(final DeviceInfo info){
		// Callbacks run on the thread that called searchDevice, since mHandler is created there.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(mCallBack!=null){
					mCallBack.onPostExecute(info);
				}
			}
		});
	}
	
	/**
	 * Handle exception.
	 *
	 * @param e the exception
	 */
	final void handleException(final Exception e){
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(mCallBack!=null){
					mCallBack.onError(e);
				}
			}
		});
	}
	
	/**
	 * 解析网关返回的数据.
	 *
	 * @param json 网关返回数据的json
	 * @return the gson bean
	 */
	private DeviceInfo dataParser(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		DeviceInfo result = null;
		try {
			result = new Gson().fromJson(json, DeviceInfo.class);
			if(result!=null){
				result.serverHost = "http://"+mGatewayIp+":"+result.httpPort;
				Log.d(TAG, "PLUGIN_SERVER_HOST:" +result.serverHost);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The Class SendWorker.
	 */
	class SendWorker extends Thread {

		/** The send count. */
		private int sendCount = 0;
		
		/** The stop. */
		private boolean stop = false;

		/**
		 * Instantiates a new send worker.
		 *
		 * @param name the name
		 */
		public SendWorker(String name){
			super(name);
			sendCount = 0;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			// Per port: 3 sends 300 ms apart, then a 500 ms pause before moving on; ports 6001 to
			// 6005 give 15 sends in all.
			while (!stop) {
				try {
					if(sendCount<MAX_SEND_COUNT){
						sendUDPMsg(mSendMsg);
						Log.d(TAG, "mSendCount: "+sendCount);
						sendCount++;
						Thread.sleep(SEND_INTERVAL_TIME);
					}else{
						if(mCurrPort<MAX_PORT){
							// mCurrPort is shared with the receiver, which binds whatever port is
							// current when it starts.
							mCurrPort++;
							sendCount=0;
							Log.d(TAG, "换端口");
							Thread.sleep(500);
							//在新端口上重新启动监听
							startReceiveWorker();
						}else{
							// A null result means no gateway answered on any port.
							handleResult(null);
							stopSendWorker();
							stopReceiveWorker();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handleException(e);
				}
			}
		}

		/**
		 * Stop selft.
		 */
		public void stopSelft() {
			stop = true;
			Log.d(TAG, "stop send thread");
		}
	}
	
	/**
	 * The Class ReceiveWorker.
	 */
	class ReceiveWorker extends Thread {

		/**
		 * Instantiates a new receive worker.
		 *
		 * @param name the name
		 */
		public ReceiveWorker(String name) {
			super(name);
			Log.d(TAG, "star receive thread");
		}

		/** The socket being listened on. */
		private DatagramSocket socket;

		/** The stop. */
		private boolean stop = false;

		private synchronized void setSocket(DatagramSocket ds) {
			socket = ds;
			if (stop && ds != null) ds.close();
		}

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				waitForUDPMsg();
			} catch (Exception e) {
				e.printStackTrace();
				handleException(e);
			}
		}

		/**
		 * Stop.
		 */
		public synchronized void stopSelft() {
			// Closing the socket ends a receive that is blocked waiting for a packet.
			stop = true;
			if (socket != null) socket.close();
			Log.d(TAG, "stop receive thread");
		}
	}
}
