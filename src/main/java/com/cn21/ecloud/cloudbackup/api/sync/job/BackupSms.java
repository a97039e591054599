/*
 * Backs up SMS messages through the BackupIndexing workflow. It reads local messages into a map
 * ordered by message key, parses a cloud file's XML back into Sms objects, and writes groups of
 * messages as UTF-8 XML under an SMSRecord root. It also supplies the fixed cluster size, cache
 * path and cloud folder name that the base class uses.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BackupSms extends BackupIndexing {

    public BackupSms(String jobName, boolean onLyGetCount) {
        super(jobName, onLyGetCount);
    }

    @Override
    protected ArrayList<Indexable> buildCloudIndexablesFromFile(
            File newCloudFile) throws Exception {
        List<Sms> smses = Sms.fromXml(IndexingUtils.readFileToString(newCloudFile));
        return new ArrayList<Indexable>(smses);
    }

    @Override
    protected int getClusterSize() {
        // Fixed group size handed to the base class.
        return 20;
    }

    @Override
    protected String getMyCachPath() {
        return IndexingConstants.CACHE_PATH_SMS;
    }

    @Override
    protected String getMyCloudFolderName() {
        return "短信";
    }

    @Override
    protected TreeMap<String, Indexable> queryLocalList() {
        // A TreeMap keeps keys sorted; a later message with the same key replaces an earlier one.
        TreeMap<String, Indexable> localSmses = new TreeMap<String, Indexable>();
        List<Sms> smses = Sms.readFromLocal();
        for (Sms sms: smses) {
            localSmses.put(sms.getKey(), sms);
        }
        return localSmses;
    }

    @Override
    protected void writeIndexables(ArrayList<Indexable> smses,
            OutputStream fileOutputStream) throws Exception {
        // Encodes explicitly as UTF-8, so the bytes match what buildCloudIndexablesFromFile reads
        // back.
        fileOutputStream.write(AbstractCustomModel.toXml("SMSRecord", smses).getBytes("utf-8"));
    }

}
