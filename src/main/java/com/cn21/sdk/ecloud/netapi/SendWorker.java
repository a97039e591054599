/*
 * A thread that keeps sending the service's request datagram, three times per port with 200 ms
 * between sends. It then moves to the next port and starts a fresh receiver there. After port 6005
 * it reports an empty result and stops both workers. stopSelft sets the loop flag, and the
 * interrupt from the service breaks any sleep.
 */
package com.cn21.sdk.ecloud.netapi;

import android.util.Log;

class SendWorker extends Thread {

    final UDPService service;
    /**
     * Counts the sends made on the current port; it is reset to 0 on each port change.
     */
    private int sendCount = 0;
    private boolean stop = false;

    public SendWorker(UDPService server, String name) {
        super(name);
        this.service = server;
        sendCount = 0;
    }

    public void run() {
        while (!stop) {
            try {
                // 每个端口最多发送3次，间隔200毫秒
                if (sendCount < 3) {
                    service.sendUDPMsg(service.mSendMsg);
                    Log.d("UdpServer", "mSendCount: " + sendCount);
                    sendCount++;
                    sleep(200L);
                } else {
                    // 最大端口号为6005
                    if (service.mCurrPort < 6005) {
                        service.mCurrPort++;
                        sendCount = 0;
                        Log.d("UdpServer", "换端口");
                        sleep(500);
                        // A new receiver is needed because the receiver binds the port it reads
                        // from mCurrPort when it starts.
                        service.startReceiveWorker();
                    } else {
                        // Every port was tried with no matching reply, so the callback gets
                        // onPostExecute(null); starting from 6001, that happens after 15 sends
                        // over ports 6001 to 6005.
                        service.handleResult(null);
                        service.stopSendWorker();
                        service.stopReceiveWorker();
                    }

                }
            } catch (InterruptedException e) {
                // An interrupt from stopSendWorker ends the thread at once, without waiting for
                // the stop flag to be checked again.
                break;
            } catch (Exception e) {
                e.printStackTrace();
                service.handleException(e);
            }
        }
    }

    public void stopSelft() {
        this.stop = true;
        Log.d("UdpServer", "stop send thread");
    }
}
