package com.mibevan.agent.android.tracing;

/**
 * One timed piece of work: its name and when it started and ended (milliseconds since the epoch;
 * exitTimestamp stays 0 while it runs).
 */
public class Trace {
    public final String displayName;
    public final long entryTimestamp;
    public long exitTimestamp;

    public Trace(String displayName) {
        this.displayName = displayName;
        this.entryTimestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "Trace{" + displayName + ", started " + entryTimestamp + ", ended " + exitTimestamp + "}";
    }
}
