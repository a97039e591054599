/*
 * A thread that runs one receive pass of the service's waitForUDPMsg. Any exception that escapes
 * is passed to the service's handleException, which reports it to the callback.
 */
package com.cn21.sdk.ecloud.netapi;

import android.util.Log;

class ReceiveWorker extends Thread {

    final UDPService service;

    public ReceiveWorker(UDPService server, String name) {
        super(name);
        this.service = server;
    }

    public void run() {
        try {
            service.waitForUDPMsg();
        } catch (Exception e) {
            e.printStackTrace();
            service.handleException(e);
        }
    }

    public void stopSelft() {

        Log.d("UdpServer", "stop receive thread");
    }
}
