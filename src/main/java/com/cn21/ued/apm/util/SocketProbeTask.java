package com.cn21.ued.apm.util;

import com.cn21.ued.apm.listener.ReportListener;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

final class SocketProbeTask implements Runnable {
    final ReportListener listener;

    SocketProbeTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        Socket client = null;
        try {
            try {
                InetAddress addr = InetAddress.getByName("127.0.0.1");
                client = new Socket(addr, 8080);
                // Read timeout is 100 ms; if no line arrives in time, readLine throws
                // SocketTimeoutException and onException is called.
                client.setSoTimeout(100);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // null when the peer closes without sending anything, in which case neither
                // listener method is called.
                String inMsg = in.readLine();
                if (this.listener != null && inMsg != null) {
                    LogUtil2.logWarn("SocketUtil", "------> 流量采集，读取到了其他应用已经开启 ！" + inMsg.toString());
                    this.listener.onMessage(inMsg.toString());
                }
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        LogUtil2.logError("SocketUtil", "------> 出错了！");
                    }
                }
            } catch (Exception e2) {
                if (this.listener != null) {
                    LogUtil2.logWarn("SocketUtil", "------> 流量采集，读取其他应用是否开启时失败 ！");
                    this.listener.onException(e2);
                }
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e3) {
                        LogUtil2.logError("SocketUtil", "------> 出错了！");
                    }
                }
            }
        } catch (Throwable th) {
            if (client != null) {
                try {
                    client.close();
                } catch (IOException e4) {
                    LogUtil2.logError("SocketUtil", "------> 出错了！");
                }
            }
            throw th;
        }
    }
}
