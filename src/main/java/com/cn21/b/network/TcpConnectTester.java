/*
 * Measures TCP connect latency to port 80 for each address a host resolves to. tcpTest gets the
 * addresses from DnsResolver.resolveHostInfo and calls probeHost once per address. probeHost makes
 * up to five connectOnce attempts, and each attempt writes into its slot of the static
 * connectTimes array: elapsed ms, -1 for a timeout, or -2 for another I/O error. probeHost then
 * reads the slots back to build the report line, and the same array is reused for every address.
 */
package com.cn21.b.network;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

public class TcpConnectTester {
	private static int port = 80;
	private static int connectTimeout = 6 * 1000;
	private static final long[] connectTimes = new long[5];

	private static String probeHost(InetAddress inetAddress, String host) {
		StringBuilder sb = new StringBuilder();

		if (inetAddress == null)
			return sb.toString();

		if (host == null)
			return sb.toString();

		InetSocketAddress socketAddress = new InetSocketAddress(inetAddress,
				port);

		sb.append("Connect to host: " + host + "...\n");
		int flag = 0;
		int timeout = connectTimeout;

		// Starting at 6 s, one timeout raises the limit to 10 s for the next attempt, and two
		// consecutive timeouts stop the probe.
		for (int i = 0; i < 5; i++) {
			connectOnce(socketAddress, timeout, i);
			if (connectTimes[i] == -1) {
				sb.append(i + 1 + "'s time=TimeOut,  ");
				// Each timeout adds 4 s for later attempts. The longer value applies only to
				// this host's attempts.
				timeout = timeout + 4 * 1000;
				flag = -1;
				// Two timeouts in a row end this host's probing, leaving the later slots unwritten
				// for this address.
				if (i > 0 && connectTimes[i - 1] == -1)
					break;
			} else if (connectTimes[i] == -2) {
				sb.append(i + 1 + "'s time=IOException  ");
				// Two I/O errors in a row also stop the probe; flag is already -1 from the first
				// of them.
				if (i > 0 && connectTimes[i - 1] == -2)
					break;
				flag = -1;
			} else {
				sb.append(i + 1 + "'s time=" + connectTimes[i] + "ms,  ");
			}
		}

		long mean = 0;
		int count = 0;
		// flag stays 0 only when all five attempts succeeded, so every slot averaged here was
		// written for this address.
		if (flag == 0) {
			for (int i = 0; i < 5; i++) {
				// Zero-millisecond connects are excluded: for 30, 40, 50, 0 and 60 the average is
				// 180 / 4 = 45 ms.
				if (connectTimes[i] > 0) {
					count++;
					mean += connectTimes[i];
				}
			}

			if (count > 0) {
				sb.append("average=" + (mean / count) + "ms");
			}
		}

		sb.append("\n");
		return sb.toString();
	}

	private static void connectOnce(InetSocketAddress socketAddress,
			int connectTimeout, int position) {
		Socket connectSocket = null;

		try {
			connectSocket = new Socket();
			long startTime = System.currentTimeMillis();
			// Blocks for at most connectTimeout ms and throws SocketTimeoutException when that
			// runs out.
			connectSocket.connect(socketAddress, connectTimeout);
			long endTime = System.currentTimeMillis();
			connectTimes[position] = endTime - startTime;

		} catch (SocketTimeoutException e) {
			connectTimes[position] = -1;
			e.printStackTrace();
		} catch (IOException e) {
			connectTimes[position] = -2;
			e.printStackTrace();
		} finally {
			// Closing in finally releases the socket whether the connect succeeded or failed.
			if (connectSocket != null) {
				try {
					connectSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String tcpTest(String host) {

		StringBuffer sb = new StringBuffer();

		InetAddress[] mRemoteInets = null;

		Map<String, Object> map = DnsResolver.resolveHostInfo(host);
		if (map == null)
			return "tcp connect失败：Unknown Host!";

		mRemoteInets = (InetAddress[]) map.get("remoteInet");
		if (null == mRemoteInets) {
			return "连接失败" + "\n";
		}

		for (InetAddress inetAddress : mRemoteInets) {
			// The numeric address doubles as the label printed in the report.
			sb.append(probeHost(inetAddress, inetAddress.getHostAddress()));
		}

		Log.i("SocketConnectUtil", host + " tcp connect detection complete");

		return sb.toString();

	}
}
