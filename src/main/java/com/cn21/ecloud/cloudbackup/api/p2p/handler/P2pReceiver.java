/*
 * Base for the receiving side of one data type. It keeps a queue of P2pRequest objects that
 * P2pClientHandler drains with getNextRequest, and the handler delivers responses back through the
 * on...Response methods. Construction registers a job state and queues a first query. A successful
 * query reads the total and queues a get-list request, whose result goes to onQuerried, after
 * which subclasses queue download, import or finish requests. Unexpected codes are retried through
 * the handler up to six times, then the session is cancelled.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.p2p.P2pUtils;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class P2pReceiver implements Serializable {

    /**
     * Named after the runtime subclass, so log lines show which receiver wrote them.
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    final P2pClientHandler handler;
    public final WifiStatus status;

    final List<P2pRequest> pendingRequest = new ArrayList<P2pRequest>();

    protected Handler worker;

    /**
     * Counts retries across every request of this receiver, not per request.
     */
    int responseErrorRetry = 0;

    /**
     * getStatusDataType and getMyRequestCode are called here, before a subclass constructor body
     * runs, so they must not depend on subclass fields.
     */
    public P2pReceiver(P2pClientHandler handler, WifiStatus status, Handler worker) {
        if (handler == null) {
            throw new IllegalArgumentException();
        }
        if (status == null) {
            throw new IllegalArgumentException();
        }
        this.handler = handler;
        this.status = status;
        this.worker = worker;
        // Replaces any job state already stored for this data type in the shared status.
        this.status.jobStates.put(getStatusDataType(), new P2PJobState(getStatusDataType()));
        this.pendingRequest.clear();
        this.addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createQuerryParm()));
    }

    /**
     * 获取下一个请求的协议命令
     */
    public synchronized P2pRequest getNextRequest() {
        // Requests come out first in, first out, and null tells the caller nothing is queued. This
        // method is synchronized with addRequest, so the queue can be filled and drained from
        // different threads.
        return pendingRequest.isEmpty() ? null : pendingRequest.remove(0);
    }

    private synchronized void addRequest(P2pRequest p2pRequest) {
        pendingRequest.add(p2pRequest);
    }

    /**
     * 添加一个查询类的协议到待请求命令列表
     */
    protected void pushQuerryRequest() {
        addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createQuerryParm()));
    }

    /**
     * 添加一个获取列表类的协议到待请求命令列表
     */
    protected void pushGetListRequest() {
        addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createGetListParm()));
    }

    /**
     * 添加一个下载文件的协议到待请求命令列表
     */
    protected void pushDownloadRequest(String fileName) {
        addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createDownloadParm(fileName)));
    }

    /**
     * 添加一个同步写入的协议到待请求命令列表
     */
    protected void pushImportRequest(int startIndex) {
        logger.debug("添加一个同步写入数目的命令:%d", startIndex);
        addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createWritingParm(startIndex)));
    }

    /**
     * 添加一个写入完成的协议到待请求命令列表
     */
    protected void pushFinishRequest(int startIndex) {
        addRequest(new P2pRequest(getMyRequestCode(), P2pRequest.createFinishParm(startIndex)));
    }

    public void onQuerryResponse(P2pRequest request, int code, File tmpFile) {
        logger.debug("响应码：%s %d", getClass().getSimpleName(), code);
        switch (code) {
            case 0://查完了
                try {
                    P2PJobState jobState = status.jobStates.get(getStatusDataType());
                    jobState.setState(2);
                    // The peer's answer file holds the total as a serialized Integer; any other
                    // type leads to a local error instead of a retry.
                    Integer total = (Integer) P2pUtils.readObjectFromFile(tmpFile);
                    jobState.setTotal(total);
                    pushGetListRequest();
                } catch (ClassCastException e) {
                    handler.onLocalError();
                }
                break;
            case 1://重试查
                // Code 1 waits 200 ms and repeats the query without counting against
                // responseErrorRetry.
                SystemClock.sleep(200);
                handler.retryLastRequest();
                break;
            default:
                onResponseError();
        }
    }

    public void onImportResponse(P2pRequest request, int code, File tmpFile) {
        switch (code) {
            case 0://成功
                // Code 0 hands control to the subclass through onImportUpdated, and every other
                // code goes through the retry limit.
                onImportUpdated();
                break;
            default:
                onResponseError();
        }
    }

    public void onDownloadResponse(P2pRequest request, int code, File tmpFile) {
        switch (code) {
            case 0://完成
                // This is the file name parameter that pushDownloadRequest put into the request.
                String filename = request.parms.get("file_name");
                if (filename != null) {
                    onDownloaded(filename, tmpFile);
                    break;
                }
                handler.onRequestError();
                // falls through to the missing-file handling
            case -2://文件不存在
                // A missing file is reported to the handler instead of being retried.
                handler.onRequestError();
                break;
            default:
                onResponseError();
        }
    }

    public void onGetListResponse(P2pRequest request, int code, File result) {
        switch (code) {
            case 0://完成
                List modelList = null;
                try {
                    // The list file is deleted whether or not it parsed, and an unreadable or
                    // mistyped list is retried like any other bad response.
                    modelList = (List) P2pUtils.readObjectFromFile(result);
                } catch (ClassCastException e) {
                    logger.error(e);
                }
                result.delete();
                if (modelList != null) {
                    onQuerried(modelList);
                } else {
                    onResponseError();
                }
                break;
            default:
                onResponseError();
        }
    }

    /**
     * Checks every data type's job state in the shared status and returns true if any is in state
     * 3. RecordReceiver.updateImportProgress sets that state while an import count is below its
     * total.
     */
    protected boolean isOtherJobWritting() {
        boolean isAnotherWritting = false;
        for (int i = 0; i < status.jobStates.size(); i++) {
            P2PJobState jobState = status.jobStates.valueAt(i);
            if (jobState.getState() == 3) {
                isAnotherWritting = true;
                break;
            }
        }
        return isAnotherWritting;
    }

    /**
     * 查询列表完成
     */
    public abstract void onQuerried(List<Object> objectList);

    public abstract int getStatusDataType();

    /**
     * 更新查询列表进度
     */
    public abstract void updateTransferQuerryListProgress(int percent);

    /**
     * 查询下载进度
     */
    public abstract void updateDownloadProgress(int percent);

    public abstract void onDownloaded(String filename, File tmpFile);

    public abstract void onImportUpdated();

    protected abstract int getMyRequestCode();

    protected void onResponseError() {
        // The counter runs from 0 to 5, so six retries are allowed, and the seventh error cancels
        // the session at once.
        if (responseErrorRetry < 6) {
            handler.retryLastRequest();
            responseErrorRetry++;
        } else {
            handler.cancelNow();
        }
    }
}
