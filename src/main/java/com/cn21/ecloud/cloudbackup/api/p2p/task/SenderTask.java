/*
 * Runs the sending side in the background. doInBackground builds a P2pServerHandler from the
 * selected entries and the caller's handler, then blocks polling on this device's IP at the fixed
 * server port. When polling ends, onPostExecute posts message 2 with a null payload to the
 * handler. abort() cancels the server handler from another thread.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.task;

import android.os.Handler;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pServerHandler;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pTransationConstants;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 口令模块的安卓发送端任务
 * 
 *
 */
public class SenderTask extends AbortableTask {

    private static final Logger LOGGER = LoggerFactory
            .getLogger();
    final Handler handler;
    final List<String> selects;

    P2pServerHandler serverManager;

    private Person me;

    @Override
    public void abort() {
        if (serverManager != null)
            serverManager.cancel();
    }

    public SenderTask(Handler handler, ArrayList<String> selects, Person me) {
        this.handler = handler;
        this.selects = selects;
        this.me = me;
    }

    @Override
    protected void onPreExecute() {
        LOGGER.debug("ReceiverTask.onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        serverManager = new P2pServerHandler(selects, handler);
        // me must be non-null here, or getIp throws; the call blocks until the server stops
        // polling.
        serverManager.server.poll(me.getIp(), P2pTransationConstants.SERVER_PORT);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        LOGGER.debug("ReceiverTask.onPostExecute");
        onComplete();

    }

    private void onComplete() {
        if (handler != null) {
            Message msg = handler.obtainMessage(2, null);
            handler.sendMessage(msg);
        }
    }

}
