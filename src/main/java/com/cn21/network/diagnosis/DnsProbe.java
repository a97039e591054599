package com.cn21.network.diagnosis;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host name and tells the addresses found and how long it took.
 */
public final class DnsProbe {

    private DnsProbe() {
    }

    /** "1.2.3.4,5.6.7.8 (12ms)", or "failed: ..." when the name does not resolve. */
    public static String probe(String host) {
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : addresses) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
            return sb.append(" (").append(System.currentTimeMillis() - start).append("ms)").toString();
        } catch (UnknownHostException e) {
            return "failed: " + e.getMessage();
        }
    }
}
