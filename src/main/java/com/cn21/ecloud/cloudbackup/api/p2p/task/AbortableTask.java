/*
 * Base for the two transfer tasks: an AsyncTask with no params, progress or result, which keeps a
 * tracing handle and makes each subclass supply abort().
 */
package com.cn21.ecloud.cloudbackup.api.p2p.task;

import android.os.AsyncTask;

import com.mibevan.agent.android.api.v2.TraceFieldInterface;
import com.mibevan.agent.android.tracing.Trace;

/**
 * 口令模块两个任务的抽象类
 * 
 *
 */
public abstract class AbortableTask extends AsyncTask<Void, Void, Void> implements TraceFieldInterface {

    /**
     * Assigned only through _nr_setTrace.
     */
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            _nr_trace = trace;
        } catch (Exception e) {
        }
    }

    /**
     * This is critical for stopping the client manager.
     */
    public abstract void abort();
}
