/*
 * Handles one received discovery datagram. If it comes from another host and carries the marker
 * text, the worker replies with a JSON BroastCastMsg describing this device, sent to the sender's
 * address on five consecutive ports from Settings2.serverPort. Failures are logged, and the reply
 * socket is always closed.
 */
package com.cn21.sharefileserver.udp;

import com.cn21.sharefileserver.ShareContext;
import com.cn21.sharefileserver.bean.BroastCastMsg;
import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpWorker implements Runnable
{

	protected DatagramPacket request = null;
	protected int httpPort;
	protected String deviceName = null;

	public UdpWorker(DatagramPacket packet, String deviceName, int httpPort) {
		this.request = packet;
		this.deviceName = deviceName;
		this.httpPort = httpPort;
	}

	private boolean isForeignMessage(String pDeviceName, String pIp,
									 String pMessage) {
		if (!pDeviceName.equals(pIp) && pMessage.contains("21cn")) {
			return true;
		}

		return false;
	}

	@Override
	public void run() {
		String ip = null;
		DatagramPacket sendDP = null;
		DatagramSocket senderS = null;

		try {
			ip = request.getAddress().getHostAddress();
			// Only getLength bytes are decoded, since the buffer is always 1024 bytes; decoding
			// uses the platform default charset.
			String msg = new String(request.getData(), 0, request.getLength());
			ShareUtil.logDebug("UdpServer msg:" + msg + " ip:" + ip);

			if (isForeignMessage(this.deviceName, ip, msg)) {
				// As in UdpSelfSender, a secret shorter than two characters throws here, and this
				// is only logged.
				int delta = Integer.valueOf(Settings2.secret.charAt(1));

				BroastCastMsg bcm = new BroastCastMsg();
				bcm.deviceId = this.deviceName;
				bcm.IP = this.deviceName;
				bcm.deviceType = Settings2.deviceType;
				bcm.httpPort = httpPort - delta;
				bcm.deviceName = this.deviceName;
				bcm.secret = Settings2.secret;
				// The raw incoming message text is what ShareContext checks for binding.
				if (ShareContext.getInstance().isBound(msg)) {
					bcm.bind = 1;
				} else {
					bcm.bind = 0;
				}
				bcm.self = 0;

				msg = new Gson().toJson(bcm);
				ShareUtil.logDebug("UdpServer sendClinetMsg:" + msg);
				senderS = new DatagramSocket();
				// Replies go by unicast to the sender rather than by broadcast.
				InetAddress ia = InetAddress.getByName(ip);

				byte[] data = msg.getBytes();
				int s = data.length;
				// Sending on all five ports covers whichever one the peer's UdpServer bound.
				int i = Settings2.serverPort;
				// each reply is sent twice, 50 ms apart
				for (; i < Settings2.serverPort + 5; i++) {
					sendDP = new DatagramPacket(data, s, ia, i);
					ShareUtil.logDebug("UdpServer send:msg:" + msg);
					senderS.send(sendDP);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					senderS.send(sendDP);
					ShareUtil.logDebug("UdpServer send end.....");
				}
			}
		} catch (Exception e) {
			ShareUtil.logDebug("UdpServer Exception:" + e.getMessage());
		} finally {
			if (null != senderS) {
				senderS.close();
			}
			ShareUtil.logDebug("UdpServer close....");
		}
	}
}
