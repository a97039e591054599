/*
 * Base for transfer tasks that lets at most one thread run the work at a time. execute checks the
 * killed, running and cancelled flags under the object lock and marks the task running. It then
 * calls the subclass's doExecute outside the lock and clears running in a finally block. tryStart
 * only reports whether a start is possible and resets the cancel flag. cancel sets that flag, and
 * execute turns it into a CancellationException before the work starts.
 */
package com.cn21.transfer;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.core.transfer.Task;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.transfer.SpeedCalculator;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public abstract class BaseTransferTask implements RequestCallback, Task {
    protected String identity = "";
    /**
     * Written under the lock but read by isCancelled without it.
     */
    protected boolean mbCancelled = false;
    private ApiLogger options;
    protected HttpContext2 mHttpContext;
    protected boolean running = false;
    protected boolean killed = false;
    public final SpeedCalculator mFlowSpeedCalculator = new SpeedCalculator();

    protected BaseTransferTask() {
    }

    public void setOptions(ApiLogger options) {
        this.options = options;
    }

    public synchronized void setHttpContext(HttpContext2 ctx) {
        this.mHttpContext = ctx;
    }

    @Override
    public void cancel() {
        synchronized (this) {
            this.mbCancelled = true;
        }
    }

    public boolean isKilled() {
        return this.killed;
    }

    public abstract TransferItem getInfo();

    /**
     * Returns false while another thread is running the task. Otherwise it clears an earlier
     * cancel so the next execute is not refused, without marking the task running.
     */
    public boolean tryStart() throws IOException {
        synchronized (this) {
            if (this.killed) {
                throw new IllegalStateException("This task had already been killed!");
            } else if (this.running) {
                return false;
            } else {
                this.mbCancelled = false;
                return true;
            }
        }
    }

    public void execute() throws CancellationException, ECloudResponseException, IOException {
        synchronized (this) {
            if (this.killed) {
                throw new IllegalStateException("This task had already been killed!");
            } else if (this.running) {
                throw new IllegalStateException("Already running in another thread!");
            } else if (this.mbCancelled) {
                throw new CancellationException();
            } else {
                this.running = true;
            }
        }
        // doExecute runs outside the lock so that cancel and the other synchronized methods stay
        // callable meanwhile. The finally block resets running even when doExecute throws, so a
        // later execute is accepted.
        try {
            doExecute();
        } finally {
            synchronized (this) {
                this.running = false;
            }
        }
    }

    protected abstract void doExecute() throws CancellationException, ECloudResponseException, IOException;

    public ApiLogger getOptions() {
        return this.options;
    }

    public SpeedCalculator getFlowSpeedCalculator() {
        return this.mFlowSpeedCalculator;
    }

    public synchronized HttpContext2 getHttpContext() {
        return this.mHttpContext;
    }

    public final String getIdentity() {
        return this.identity;
    }

    public abstract String getName();

    public boolean isCancelled() {
        return this.mbCancelled;
    }

    /**
     * Only logs when the task is running; no flag is changed here.
     */
    public void kill() {
        synchronized (this) {
            if (this.running) {
                Logger2.e("transfer", "Already running in another thread!");
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onReceiveRecreateStatusCode() {
    }
}
