/*
 * Finds a device on the local Wi-Fi by sending a request over UDP to the DHCP gateway address and
 * listening on the same port for a reply from that address. searchDevice stores the message and
 * callback, reads the gateway IP, then starts a receive thread and a send thread. When the gateway
 * replies, its JSON becomes a DeviceInfo, its httpPort sets the plugin host in ECloudConfig, the
 * result is posted to the callback through the Handler, and both threads are stopped. The single
 * shared instance holds the port, message, callback and gateway IP that both threads read.
 */
package com.cn21.sdk.ecloud.netapi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.cn21.sdk.ecloud.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public class UDPService {

    private final String TAG = "UdpServer"; // 日志标签
    private final int MAX_PORT = 6005; // UDP 最大请求端口
    private final int SEND_INTERVAL_TIME = 200; // UDP 发送流程，两次udp包发送之间的时间间隔
    private final int MAX_SEND_COUNT = 3; // UDP 发送流程，每个端口的最大发送次数
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_ERROR = 2;
    /**
     * Read by both threads: the receiver binds to it once at start and sendUDPMsg uses it as the
     * destination, so replies are expected on the port that was targeted.
     */
    int mCurrPort = 6001; // UDP 当前请求端口号
    String mSendMsg; // UDP 请求数据
    CallBack<DeviceInfo> mCallBack; // 回调
    private Handler mHandler;
    private String mGatewayIp;

    private Context mContext;
    private SendWorker mSendWorker;
    private ReceiveWorker mReceiveWorker;

    // UDPService 使用单例
    private static UDPService instance = null;

    private UDPService() {
    }

    /**
     * Lazy, lock-guarded singleton; every caller shares one state, so a second search replaces the
     * callback and restarts both threads.
     */
    public static synchronized UDPService getInstance() {
        if (instance == null) {
            instance = new UDPService();
        }
        return instance;
    }

    /**
     * Returns null for empty text or malformed JSON; otherwise Gson fills the DeviceInfo fields
     * that match the JSON keys.
     */
    private DeviceInfo dataParser(String decryptData) {
        if (TextUtils.isEmpty(decryptData)) {
            return null;
        }
        DeviceInfo deviceInfo = null;
        try {
            Gson gson = new Gson();
            deviceInfo = gson.fromJson(decryptData, DeviceInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
        return deviceInfo;
    }

    /*
     * 获取网关IP
     */
    private void getGateWayIp() {
        WifiManager mng = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo wifiinfo = mng.getDhcpInfo();
        mGatewayIp = Formatter.formatIpAddress(wifiinfo.gateway);
        Log.d(TAG, "网关IP:" + mGatewayIp);
    }

    /*
     * 处理UDP返回错误异常
     */
    final void handleException(final Exception ex) {
        // Posting moves the callback onto the Handler's thread; mCallBack is read when the
        // runnable runs, so the latest registered callback receives it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(ex);
                }
            }
        });
    }

    /*
     * 处理UDP请求数据返回结果
     */
    final void handleResult(final DeviceInfo resultInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onPostExecute(resultInfo);
                }
            }
        });
    }

    // ====UDP请求====
    /*
     * 发送UDP请求数据
     */
    final void sendUDPMsg(String sendMsg) {
        // A new socket on a system-chosen source port is used for each send; any IOException,
        // including an unresolvable gateway name, is only logged and never reaches the callback.
        DatagramSocket client = null;
        try {
            client = new DatagramSocket();
            InetAddress serverAddress = InetAddress.getByName(mGatewayIp);
            byte[] sendByte = sendMsg.getBytes();
            int msg_length = sendByte.length;
            DatagramPacket outPacket = new DatagramPacket(sendByte,
                    msg_length, serverAddress, mCurrPort);
            Log.d(TAG, "send->msg:" + sendMsg + "  端口号：" + mCurrPort);
            client.send(outPacket);
            client.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 等待接受UDP返回数据
     */
    final void waitForUDPMsg() {
        DatagramSocket udpSevSocket = null;
        // Replies longer than 1024 bytes are cut to this size by receive.
        byte[] udp_resp = new byte[1024];
        try {
            if (udpSevSocket == null) {
                try {
                    udpSevSocket = new DatagramSocket(null);
                    Thread current = Thread.currentThread();
                    // Registering the socket before binding lets stopSelft close it, which is what
                    // breaks a blocked receive.
                    if (current instanceof ReceiveWorker) ((ReceiveWorker) current).setSocket(udpSevSocket);
                    // Reuse must be set while the socket is still unbound, which is why it is
                    // created with a null address.
                    udpSevSocket.setReuseAddress(true);

                    SocketAddress address = new InetSocketAddress(mCurrPort);
                    udpSevSocket.bind(address);
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
            try {
                DatagramPacket inPacket = new DatagramPacket(udp_resp,
                        udp_resp.length);
                // Only one datagram is read; if it is not from the gateway, the method returns and
                // finally closes the socket.
                udpSevSocket.receive(inPacket);

                String clientIP = inPacket.getAddress().getHostAddress();
                String info = new String(inPacket.getData(), 0,
                        inPacket.getLength());
                Log.d(TAG, "receive->msg:" + info + " ip:" + clientIP
                        + " 端口号：" + mCurrPort);

                if (clientIP != null && clientIP.equals(mGatewayIp)) {
                    DeviceInfo deviceInfo = dataParser(info);

                    ECloudConfig.PLUGIN_SERVER_HOST = "http://"
                            + mGatewayIp + ":"
                            + deviceInfo.httpPort;

                    Log.d(TAG, "PLUGIN_SERVER_HOST:" + ECloudConfig.PLUGIN_SERVER_HOST);
                    udpSevSocket.close();
                    // Nulling the socket keeps finally from closing it a second time.
                    udpSevSocket = null;
                    handleResult(deviceInfo);
                    stopSendWorker();
                    stopReceiveWorker();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        } finally {
            // Closes the socket when binding failed, when receive threw because stopSelft closed
            // it, or when the packet came from another host.
            if (udpSevSocket != null) {
                udpSevSocket.close();
            }
        }
    }

    /**
     * 搜索设备
     *
     * @param context
     * @param callBack
     */
    public void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack) {
        // mContext is kept from the first call; contexts passed later are ignored.
        if (context == null) {
            new IllegalArgumentException("context must not null");
        } else if (mContext == null) {
            mContext = context;
        }
        // handler 运行在UDP请求线程中，需要在主线程handler
        mHandler = new Handler();

        mSendMsg = sendMsg;
        mCallBack = callBack;
        if (mCallBack != null)
            mCallBack.onPreExecute();

        // Each search starts at the first port; the receiver is started before the sender so
        // binding can begin before the first request, though the two threads are not otherwise
        // ordered.
        mCurrPort = 6001;

        // 获取网关IP
        getGateWayIp();

        // 启动接收数据线程
        startReceiveWorker();

        // 启动发送数据线程
        startSendWorker();
    }
    // ====UDP请求结束====

    // ====线程方法====
    /*
     * 启动UDP接收线程
     */
    final synchronized void startReceiveWorker() {
        // stopReceiveWorker always clears the field, so a fresh thread is built each time; a
        // Thread can only be started once.
        stopReceiveWorker();
        if (mReceiveWorker == null)
            mReceiveWorker = new ReceiveWorker(this, "udp_receive_thread");

        mReceiveWorker.start();
    }

    /*
     * 停止UDP接收线程
     */
    final synchronized void stopReceiveWorker() {
        if (mReceiveWorker != null) {
            // Closing the socket is what unblocks receive; the interrupt alone does not end a
            // plain DatagramSocket receive.
            mReceiveWorker.stopSelft();
            mReceiveWorker.interrupt();
        }
        mReceiveWorker = null;
    }

    /*
     * 启动UDP发送线程
     */
    private synchronized void startSendWorker() {
        // Stops any running sender and clears the field, so the check below always builds a new
        // thread.
        stopSendWorker();
        if (mSendWorker == null)
            mSendWorker = new SendWorker(this, "udp_send_thread");

        mSendWorker.start();
    }

    /*
     * 停止UDP发送线程
     */
    final synchronized void stopSendWorker() {
        if (mSendWorker != null) {
            mSendWorker.stopSelft();
            mSendWorker.interrupt();
        }
        mSendWorker = null;
    }
    // ====线程方法结束====
}
