/*
 * Imports received records in batches of ten. Objects implementing Indexable that are not yet in
 * the local database are written through AbstractCustomModel.writeToLocal under the subclass's
 * authority string.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助类
 */
public abstract class IndexableReceiver extends RecordReceiver {

    public IndexableReceiver(P2pClientHandler handler, WifiStatus status,
                             Handler worker) {
        super(handler, status, worker);
    }

    protected abstract boolean RecordExistsInLocalDb(Indexable record);

    protected abstract String getMyAuthorityString();

    @Override
    public int getImportBatchSize() {
        // ImportRecordRunnable moves up to this many pending objects into each importData call.
        return 10;
    }

    @Override
    public int importData(List<Object> records) {
        // The whole batch counts as success, including skipped duplicates and non-Indexable
        // objects. For example, 10 records with 3 already stored writes 7 and returns 10. Any
        // exception from the write makes the batch count 0.
        int success = records.size();
        ArrayList<Indexable> notExisted = new ArrayList<Indexable>();
        for (Object record : records) {
            if (record instanceof Indexable) {
                if (!RecordExistsInLocalDb((Indexable) record)) {
                    notExisted.add((Indexable) record);
                }
            }
        }
        try {
            AbstractCustomModel.writeToLocal(getMyAuthorityString(), notExisted);
        } catch (Exception e) {
            success = 0;
            e.printStackTrace();
        }
        return success;
    }

}
