package com.cn21.network.diagnosis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The routers on the way to a host: pings with a growing time-to-live, each hop answering with
 * its address, until the host itself answers or 15 hops are tried.
 */
public final class TraceRouteProbe {
    private static final int MAX_HOPS = 15;
    private static final Pattern FROM = Pattern.compile("[Ff]rom (?:\\S+ \\()?([0-9a-fA-F.:]*[0-9a-fA-F])");

    private TraceRouteProbe() {
    }

    /** "1:10.0.0.1 2:* 3:1.2.3.4 ..." (* where a hop did not answer). */
    public static String probe(String host) {
        StringBuilder sb = new StringBuilder();
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String output = ProbeCommand.run("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host);
            Matcher m = FROM.matcher(output);
            String hop = m.find() ? m.group(1) : "*";
            sb.append(ttl).append(':').append(hop).append(' ');
            if (output.contains("bytes from") || output.startsWith("failed")) {
                break;
            }
        }
        return sb.toString().trim();
    }
}
