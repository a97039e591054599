package com.cn21.network.diagnosis;

/**
 * Pings a host three times and gives the summary lines of the system's ping.
 */
public final class PingProbe {

    private PingProbe() {
    }

    public static String probe(String host) {
        String output = ProbeCommand.run("ping", "-c", "3", "-w", "5", host);
        StringBuilder summary = new StringBuilder();
        for (String line : output.split("\n")) {
            if (line.contains("packet loss") || line.contains("min/avg/max") || line.startsWith("failed")) {
                summary.append(line.trim()).append("; ");
            }
        }
        return summary.length() > 0 ? summary.toString() : output.trim();
    }
}
