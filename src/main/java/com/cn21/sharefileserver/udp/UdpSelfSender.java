/*
 * Announces this device once over UDP broadcast. run builds a BroastCastMsg from the device name,
 * the shared secret and the offset HTTP port, serializes it with Gson, and sends the JSON to five
 * consecutive ports starting at Settings2.serverPort. Each run sends one announcement, so
 * repeating it means running the task again.
 */
package com.cn21.sharefileserver.udp;

import com.cn21.sharefileserver.bean.BroastCastMsg;
import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSelfSender implements Runnable
{

	protected String deviceName = null;
	protected int httpPort;

	public UdpSelfSender(int pHttpPort, String pDeviceName) {
		this.deviceName = pDeviceName;
		this.httpPort = pHttpPort;
	}

	@Override
	public void run() {
		DatagramSocket senderS = null;
		DatagramPacket sendDP = null;
		String msg = "";
		BroastCastMsg bcm;
		// the advertised port is offset by the character code of the secret's second character
		int delta = Integer.valueOf(Settings2.secret.charAt(1));
		try {
			bcm = new BroastCastMsg();
			bcm.deviceId = deviceName;
			// IP carries the device name, the same value UdpWorker compares against a sender's
			// address.
			bcm.IP = deviceName;
			bcm.deviceType = Settings2.deviceType;
			// Example: with httpPort 8080 and '0' (code 48) as the second character, 8032 is
			// advertised. The offset is computed before the try, so a secret shorter than two
			// characters throws out of run instead of being logged.
			bcm.httpPort = httpPort - delta;
			bcm.deviceName = deviceName;
			bcm.bind = 0;
			bcm.self = 0;
			bcm.secret = Settings2.secret;
			msg = new Gson().toJson(bcm);
			ShareUtil.logDebug("SendUDPSelfWorkerRunable sendClinetMsg:"
								   + msg);
			senderS = new DatagramSocket();
			// The sharefileserver.broadcast system property can override the target; the default
			// is the limited broadcast address.
			InetAddress ia = InetAddress.getByName(System.getProperty("sharefileserver.broadcast", "255.255.255.255"));
			// getBytes uses the platform default charset.
			byte[] data = msg.getBytes();
			int s = data.length;
			// These five ports are the range UdpServer probes for its listening port, so the
			// announcement reaches a server on whichever one it bound.
			for (int i = Settings2.serverPort; i < Settings2.serverPort + 5;
				 i++) {
				sendDP = new DatagramPacket(data, s, ia, i);
				ShareUtil.logDebug("SendUDPSelfWorkerRunable send:msg:" + msg);
				senderS.send(sendDP);
				ShareUtil.logDebug("SendUDPSelfWorkerRunable send end.....");
			}
		} catch (Exception e) {
			ShareUtil.logDebug("SendUDPSelfWorkerRunable Exception e:"
								   + e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != senderS) {
				senderS.close();
			}
		}
	}
}
