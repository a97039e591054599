/*
 * Runs the receiving side in the background. doInBackground starts a dedicated writer thread and
 * builds a P2pClientHandler from the caller's handler and that thread's handler. It then blocks in
 * poll() until the client handler finishes. onPostExecute then posts message 2, carrying the
 * status object, to the caller's handler. abort() may be called from another thread to cancel the
 * client handler and quit the writer thread.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 口令模块的安卓接收端任务
 * 
 *
 */
public class ReceiverTask extends AbortableTask {

    private static final Logger LOGGER = LoggerFactory
            .getLogger();
    /**
     * Sent as the payload of the completion message; this class never changes it.
     */
    final WifiStatus status = new WifiStatus();
    final Handler handler;
    P2pClientHandler clientManager = null;
    final Person person;

    @Override
    public void abort() {
        // Both fields stay null until doInBackground assigns them, so an abort() before that does
        // nothing.
        if (clientManager != null)
            clientManager.cancelNow();
        if (writtingWorker != null)
            writtingWorker.quit();
    }

    public ReceiverTask(Person person, Handler handler) {
        this.handler = handler;
        this.person = person;
    }

    @Override
    protected void onPreExecute() {
        LOGGER.debug("ReceiverTask.onPreExecute");
    }

    private HandlerThread writtingWorker;
    private Handler writtingHandler;

    @Override
    protected Void doInBackground(Void... params) {
        writtingWorker = new HandlerThread("writting_worker");
        writtingWorker.start();
        writtingHandler = new Handler(writtingWorker.getLooper());
        clientManager = new P2pClientHandler("11111",
                ApiEnvironment.getAppContext(), person, handler, writtingHandler);

        // Blocks this background thread; onPostExecute and the completion message follow only
        // after poll returns.
        clientManager.poll();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        LOGGER.debug("ReceiverTask.onPostExecute");
        onComplete();

    }

    private void onComplete() {
        if (handler != null) {
            Message msg = handler.obtainMessage(2, status);
            handler.sendMessage(msg);
        }
    }

}
