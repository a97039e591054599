/*
 * Starts a background thread when the service is created, and that thread serves a one-line
 * identity over TCP. onBind returns null, so clients reach the service only through the socket.
 */
package com.cn21.ued.apm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UxService extends Service{
	@Override
	public void onCreate() {
		startServer();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	// Answers every connection on loopback port 8080 with this service's name
	private void startServer(){
		final UxService service = this;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ServerSocket server = null;
				Socket socket = null;
				try {
					// The backlog is 50. getByName(null) gives the loopback address, so only
					// clients on the device can connect. If the port is already in use, the thread
					// ends at once.
					server = new ServerSocket(8080, 50, InetAddress.getByName(null));
					while(true) {
						// Each socket is closed once its reply has been written.
						socket = server.accept();
						socket.setTcpNoDelay(true);
						PrintStream out = new PrintStream(socket.getOutputStream());
						out.println(service.getPackageName() + ".UxService");
						out.close();
					}
				} catch (IOException e) {
					// Any IOException, including one from accept, ends the loop for good. The
					// finally block then closes the last socket and the server, and no further
					// clients are answered.
					LogUtil2.logError("UxService", "IOException:" + e.getStackTrace().toString());
				} catch (ArrayIndexOutOfBoundsException e) {
					LogUtil2.logError("UxService", "ArrayIndexOutOfBoundsException:" + e.getStackTrace().toString());
				} finally {
					try {
						if (socket != null) {
							socket.close();
						}
						if (server != null) {
							server.close();
						}						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
}
