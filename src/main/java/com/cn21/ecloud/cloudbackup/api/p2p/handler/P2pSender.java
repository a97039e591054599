/*
 * Base for the sending side of one data type. The constructor registers a job state in the shared
 * WifiStatus. asyncQuerry posts QuerryTask to the worker Handler, which runs the subclass's
 * querry, keeps the result in objectList and advances querryState and the job state. Later peer
 * requests are answered through getItem and the progress hooks.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.io.Serializable;
import java.util.List;

/**
 * P2P Client（发送端）的具体业务模块的父类
 * 具体的模块必须是线程安全的实现，且需要继承带worker（Handler）参数的构造方法
 */
public abstract class P2pSender implements Serializable {
    /**
     * 未开始查询
     */
    public static final int QUERRY_STATE_UNQUERRIED = 0;
    /**
     * 已经查询完成
     */
    public static final int QUERRY_STATE_QUERRIED = 1;
    /**
     * 正在查询
     */
    public static final int QUERRY_STATE_QUERRYING = -1;
    /**
     * 查询异常
     */
    public static final int QUERRY_STATE_ERROR = -2;


    protected final WifiStatus status;
    protected Handler mWorker;//工作线程Handler
    /**
     * Holds one of the QUERRY_STATE_ constants, and QuerryTask writes it on the worker thread.
     */
    int querryState = QUERRY_STATE_UNQUERRIED;
    List<Object> objectList = null;

    /**
     * getStatusDataType is called before a subclass constructor body runs, so it must not need
     * subclass fields. worker is stored unchecked, and asyncQuerry posts to it.
     */
    public P2pSender(WifiStatus status, Handler worker) {
        if (status == null) {
            throw new IllegalArgumentException();
        }
        this.status = status;
        this.status.jobStates.put(getStatusDataType(), new P2PJobState(getStatusDataType()));
        this.mWorker = worker;
    }

    public List<Object> getList() {
        return objectList;
    }

    /**
     * Returns the state as it is before any posted task runs, so the first call returns
     * QUERRY_STATE_UNQUERRIED (0) while the query waits on the worker. No task is posted when a
     * query is in progress, finished with a list, or failed, but job state 1 is set on every call.
     */
    public final int asyncQuerry() {
        status.jobStates.get(getStatusDataType()).setState(1);
        if (querryState == QUERRY_STATE_UNQUERRIED) {
            mWorker.post(new QuerryTask());
        } else if (querryState == QUERRY_STATE_QUERRIED && objectList == null) {
            querryState = QUERRY_STATE_UNQUERRIED;
            mWorker.post(new QuerryTask());
        }
        return querryState;
    }

    /**
     * 在工作线程中执行查询并更新任务状态
     */
    class QuerryTask implements Runnable {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The state moves to querrying only once the task actually runs on the worker.
            querryState = QUERRY_STATE_QUERRYING;
            objectList = querry();
            P2PJobState jobState = status.jobStates.get(getStatusDataType());
            // A null list from querry marks job state 7 and querryState as error. After that,
            // asyncQuerry posts no new query.
            if (objectList != null) {
                jobState.setState(2);
                jobState.setTotal(objectList.size());
                querryState = QUERRY_STATE_QUERRIED;
            } else {
                jobState.setState(7);
                querryState = QUERRY_STATE_ERROR;
            }
        }
    }

    /**
     * 查询结果集处理
     */
    public abstract List<Object> querry();

    public abstract int getStatusDataType();

    /**
     * 根据key生成查询的数据条目
     */
    public abstract Object getItem(String item);

    /**
     * 更新查询进度
     */
    public abstract void updateTransferQuerryListProgress(int percent);

    /**
     * 更新下载进度
     */
    public abstract void updateDownloadProgress(int percent);

    /**
     * 某条目的文件下载结束
     *
     * @param item 查询项的key
     */
    public abstract void onDownloaded(String item);

    /**
     * 更新写入成功进度
     */
    public abstract void updateImportProgress(int percent);
}
