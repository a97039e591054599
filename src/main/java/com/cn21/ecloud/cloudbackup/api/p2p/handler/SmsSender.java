/*
 * Supplies the local SMS list to send to a peer and reports progress into the shared WifiStatus,
 * always tagged with data type 1 and direction 0. querry sets stage 0, list-transfer progress sets
 * stage 1, and import progress sets stage 2. The import report also marks the type-1 job as
 * finished.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class SmsSender extends P2pSender {

    private final static Logger LOGGER = LoggerFactory.getLogger();

    public SmsSender(WifiStatus status, Handler handler) {
        super(status, handler);
    }

    @Override
    public List<Object> querry() {
        status.dataType = 1;
        status.direction = 0;
        status.stage = 0;

        // A null result from readFromLocal is passed on as null rather than as an empty list;
        // otherwise each Sms is copied into a new List<Object>.
        List<Sms> items = Sms.readFromLocal();
        List<Object> resultSet = null;
        if (items != null) {
            resultSet = new ArrayList<Object>();
            for (Sms obj : items) {
                resultSet.add(obj);
            }
        }
        return resultSet;
    }

    @Override
    public Object getItem(String index) {
        return null;

    }

    @Override
    public void updateTransferQuerryListProgress(int progress) {
        status.dataType = 1;
        status.direction = 0;
        status.stage = 1;
        status.progress = progress;
        if (super.getList() != null) {
            status.total = super.getList().size();
            // Here progress is a percentage: with 250 messages and progress 40, processed becomes
            // 250 * 40 / 100 = 100.
            status.processed = status.total * progress / 100;
        }
    }

    @Override
    public void updateDownloadProgress(int progress) {
    }

    @Override
    public void updateImportProgress(int progress) {
        LOGGER.info("import: %d", progress);
        status.dataType = 1;
        status.direction = 0;
        status.stage = 2;
        if (super.getList() != null) {
            status.total = super.getList().size();
            // Here progress is taken as an item count, not a percentage, and it is also stored as
            // the success count for type 1.
            status.processed = progress;
        }

        status.successCount.put(1, progress);

        // Mark the job state as completed.
        P2PJobState state = status.jobStates.get(getStatusDataType());
        // processed is set to total so the job shows full progress, and state 4 lies outside the 0
        // to 3 range that P2pClientHandler.isAsyncWorking treats as still running.
        state.setProcessed(state.getTotal());
        state.setState(4);
    }

    @Override
    public void onDownloaded(String item) {

    }

    @Override
    public int getStatusDataType() {
        return 1;
    }
}
