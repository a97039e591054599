/*
 * Sender side for file data types. querry, which P2pSender's QuerryTask runs on the worker,
 * MD5-hashes every regular file from the subclass's getFileList and returns path-to-hash entries
 * as the list offered to the peer. The peer then fetches files by absolute path through getItem.
 * Each path it reports is counted once in onDownloaded by way of fileMd5Map.
 * updateDownloadProgress pushes the total and downloaded counters into the shared WifiStatus and
 * this type's job state, so querry must run before any progress call gives meaningful numbers.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 发送文件的父类
 */
public abstract class FileSender extends P2pSender {

    /**
     * 保存待传列表文件md5的映射表
     */
    Map<String, String> fileMd5Map = new HashMap<String, String>();

    /**
     * 待传文件总数
     */
    int total = 0;

    /**
     * 已传送的文件
     */
    int downloaded = 0;

    public FileSender(WifiStatus status, Handler worker) {
        super(status, worker);
    }

    protected abstract List<File> getFileList();

    @Override
    public List<Object> querry() {
        final Logger LOGGER = LoggerFactory.getLogger();
        LOGGER.debug("file query start");
        status.dataType = getStatusDataType();
        status.direction = 0;
        status.stage = 0;

        List<File> fileList = getFileList();
        total = fileList.size();

        List<Object> dataList = new ArrayList<Object>();
        for (File file : fileList) {
            if (file.isFile()) {
                // Each file is read in full to hash it, and its absolute path is the key. getItem
                // and onDownloaded later match against that same string.
                byte[] md5 = HashUtils.getMd5Hash(file);
                String fileMd5 = HashUtils.toHexString(md5);
                fileMd5Map.put(file.getAbsolutePath(), fileMd5);
                dataList.add(new AbstractMap.SimpleEntry<String, String>(file.getAbsolutePath(), fileMd5));
            }
        }
        LOGGER.debug("file query end");
        // Right after this returns, QuerryTask overwrites the job total with the list size and
        // sets state 2.
        updateDownloadProgress();
        return dataList;
    }

    /**
     * Stage 1 is set, and the job stays in state 2 while downloaded is below total, moving to 4
     * once it reaches it. For example, total 3 with 2 sent gives 2 and 3 sent gives 4, while an
     * empty list gives 4 on this first call.
     */
    protected void updateDownloadProgress() {
        status.stage = 1;
        status.total = total;
        status.processed = downloaded;
        status.successCount.put(getStatusDataType(), downloaded);

        P2PJobState jobState = status.jobStates.get(getStatusDataType());
        jobState.setTotal(total);
        jobState.setProcessed(downloaded);
        if (downloaded < total) {
            jobState.setState(2);
        } else {
            jobState.setState(4);
        }
    }

    @Override
    public void updateDownloadProgress(int i) {
        //do nothing
    }

    @Override
    public void updateImportProgress(int i) {
        // Adds to downloaded rather than replacing it.
        downloaded += i;
        updateDownloadProgress();
    }

    @Override
    public Object getItem(String key) {
        // Only a file offered in the queried list is handed out. The list, unlike fileMd5Map, keeps
        // files already sent, so a retried download still gets its file.
        if (objectList != null) {
            for (Object entry : objectList) {
                if (((Map.Entry<?, ?>) entry).getKey().equals(key)) {
                    return new File(key);
                }
            }
        }
        return null;
    }

    @Override
    public void updateTransferQuerryListProgress(int i) {
        //do nothing
    }

    @Override
    public void onDownloaded(String item) {
        // A path that was never queried, or that is reported a second time, is no longer in the
        // map and leaves the count unchanged.
        if (fileMd5Map.containsKey(item)) {
            fileMd5Map.remove(item);
            downloaded++;
            updateDownloadProgress();
        }
    }

}
