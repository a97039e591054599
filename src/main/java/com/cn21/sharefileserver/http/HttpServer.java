/*
 * Accepts TCP connections and hands each socket to an HttpSession on a fixed pool of ten threads.
 * The port is found by scanning upward from the requested one. run must execute on its own thread
 * and publishes the bound port through the shared Settings2.httpPort, which getPort reads. stop
 * ends the loop by closing the socket so that the blocking accept throws.
 */
package com.cn21.sharefileserver.http;

import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpServer implements Runnable
{

	protected ServerSocket serverSocket = null;
	protected boolean stopped = false;
	protected Thread serverThread = null;
	protected ExecutorService threadPool = Executors.newFixedThreadPool(10);

	/**
	 * The port is only recorded here; nothing is bound until run.
	 */
	public HttpServer(int port) {
		Settings2.httpPort = port;
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	// tries up to 1000 consecutive ports starting at the given one
	private ServerSocket bindServerSocket(int port) {
		ServerSocket tmpSocket = null;
		int i = port;
		while (i < port + 1000) {
			try {
				tmpSocket = new ServerSocket(i);
				serverSocket = tmpSocket;
				Settings2.httpPort = i;
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
		}
		// When all 1000 attempts fail this returns null and serverSocket keeps its previous value.
		return tmpSocket;
	}

	/**
	 * Before run has bound a socket this is the requested port; afterwards it is the port actually
	 * bound.
	 */
	public int getPort() {
		return Settings2.httpPort;
	}

	@Override
	public void run() {
		synchronized (this) {
			serverThread = Thread.currentThread();
		}

		bindServerSocket(Settings2.httpPort);

		while (!isStopped()) {
			try {
				Socket socket = serverSocket.accept();
				threadPool.execute(new HttpSession(socket));
			} catch (IOException e) {
				// Closing the socket from stop makes accept throw, so an IOException after stop is
				// expected and not logged.
				if (isStopped()) {
				} else {
					ShareUtil.logDebug("IOException:" + e.getMessage());
				}
			} catch (Exception e) {
			}
		}
		// shutdown accepts no new sessions but lets the ones already submitted finish.
		threadPool.shutdown();
		ShareUtil.logDebug("Server Stopped");
	}

	public synchronized void stop() {
		stopped = true;
		try {
			serverSocket.close();
		} catch (Exception e) {
		}
	}
}
