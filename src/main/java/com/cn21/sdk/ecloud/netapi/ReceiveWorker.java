/*
 * Runs the service's blocking UDP receive on its own thread and passes any exception escaping it
 * to the service's error callback; setSocket and stopSelft share a lock and the stop flag.
 */
package com.cn21.sdk.ecloud.netapi;

import android.util.Log;

import java.net.DatagramSocket;

class ReceiveWorker extends Thread {

    final UDPService service;
    private DatagramSocket socket;
    private boolean stop = false;

    public ReceiveWorker(UDPService server, String name) {
        super(name);
        this.service = server;
    }

    synchronized void setSocket(DatagramSocket ds) {
        socket = ds;
        // If stop already ran, close the new socket at once so its receive cannot block.
        if (stop && ds != null) ds.close();
    }

    public void run() {
        try {
            service.waitForUDPMsg();
        } catch (Exception e) {
            e.printStackTrace();
            service.handleException(e);
        }
    }

    public synchronized void stopSelft() {
        // Closing the socket ends a receive that is blocked waiting for a packet.
        stop = true;
        if (socket != null) socket.close();
        Log.d("UdpServer", "stop receive thread");
    }
}
