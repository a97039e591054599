package com.mibevan.agent.android.api.v2;

import com.mibevan.agent.android.tracing.Trace;

/**
 * Implemented by classes the agent instruments, so it can hand them the trace they run under.
 */
public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
