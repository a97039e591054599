/*
 * Listens for UDP discovery datagrams and passes each one to a UdpWorker on a pool of five
 * threads. The constructor makes sure Settings2.secret is set, and run picks and binds the
 * listening port. It then loops on receive until stop closes the socket, which breaks the blocking
 * receive with an exception.
 */
package com.cn21.sharefileserver.udp;

import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpServer implements Runnable
{

	private DatagramSocket socket;
	private volatile boolean mStop = false;
	protected Thread serverThread = null;
	protected ExecutorService threadPool = Executors.newFixedThreadPool(5);
	private int httpPort;
	private String deviceName;

	public UdpServer(int httpPort, String deviceName) {
		super();
		this.httpPort = httpPort;
		this.deviceName = deviceName;
		// An empty secret is replaced by a generated UUID, or by the device name if that is empty
		// too; a secret already set is kept.
		if (ShareUtil.isEmpty(Settings2.secret)) {
			Settings2.secret = ShareUtil.generateUuid();
			if (ShareUtil.isEmpty(Settings2.secret)) {
				Settings2.secret = this.deviceName;
			}
		}
	}

	private synchronized boolean isStopped() {
		return mStop;
	}

	// probes up to 5 consecutive ports and remembers the first one that can be bound
	private void findFreePort() {
		for (int i = Settings2.serverPort; i < Settings2.serverPort + 5; i++) {
			DatagramSocket mReceiveDS = null;
			try {
				mReceiveDS = new DatagramSocket(i);
				// The probe socket is closed in finally, so the port is only remembered, not held;
				// if all five fail, Settings2.serverPort keeps its starting value.
				Settings2.serverPort = i;
				break;
			} catch (IOException e) {
				ShareUtil.logDebug("UdpServer waitForUDPMsgAndResponse Exception e:"
									   + e.getMessage());
			} finally {
				if (null != mReceiveDS) {
					mReceiveDS.close();
				}
			}
		}
	}

	@Override
	public void run() {
		synchronized (this) {
			serverThread = Thread.currentThread();
		}
		mStop = false;
		findFreePort();
		byte[] buf = new byte[1024];
		DatagramPacket packet;
		try {
			socket = new DatagramSocket(null);
			// setReuseAddress only takes effect before bind, hence the socket is created unbound
			// with a null address and bound afterwards.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Settings2.serverPort));
			while (!mStop) {
				// Each packet gets a new buffer because a worker thread reads it later, and a
				// shared buffer would be overwritten by the next receive. Datagrams longer than
				// 1024 bytes are truncated.
				buf = new byte[1024];
				packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				ShareUtil.logDebug(" mReceiveDS.receive packet........");
				threadPool.execute(new UdpWorker(packet, deviceName, httpPort));
			}
		} catch (Exception e) {
			// Any exception, including a failed bind, ends the server loop; it is logged only when
			// stop was requested.
			if (isStopped()) {
				ShareUtil.logDebug("UDPServer Exception:" + e.getMessage());
			}
		}
		threadPool.shutdown();
		ShareUtil.logDebug("Server Stopped");
	}

	public synchronized void stop() {
		mStop = true;
		try {
			// If run has not created the socket yet, the resulting exception is rethrown as a
			// RuntimeException.
			socket.close();
		} catch (Exception e) {
			throw new RuntimeException("Error closing server", e);
		}
	}
}
