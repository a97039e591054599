package com.cn21.network.diagnosis;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a TCP connection to a host's web ports and tells how long each took.
 */
public final class SocketConnectProbe {
    private static final int TIMEOUT_MS = 5000;
    private static final int[] PORTS = {80, 443};

    private SocketConnectProbe() {
    }

    /** "80:35ms 443:41ms", with "failed(...)" for a port that did not connect. */
    public static String probe(String host) {
        StringBuilder sb = new StringBuilder();
        for (int port : PORTS) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(port).append(':').append(connect(host, port));
        }
        return sb.toString();
    }

    private static String connect(String host, int port) {
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return (System.currentTimeMillis() - start) + "ms";
        } catch (IOException e) {
            return "failed(" + e.getMessage() + ")";
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
