/*
 * Call-log counterpart of the calendar restore job. It parses the XML in the deciphered metadata
 * file into CallLog indexables and reads local call logs into a map keyed by each entry's key. The
 * remaining overrides return fixed settings for the base class: the authority, a batch size of
 * 100, the cache path and the cloud folder.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RestoreCalllog extends RestoreIndexing {
	
	String phoneName;

	public RestoreCalllog(String name, String phoneName) {
		super(name);
		this.phoneName = phoneName;
	}

	@Override
	protected ArrayList<Indexable> buildCloudIndexablesFromFile(File metaDataDecipheredFile) throws Exception {
		List<CallLog> calllogs = CallLog.fromXml(IndexingUtils.readFileToString(metaDataDecipheredFile));
		return new ArrayList<Indexable>(calllogs);
	}

	@Override
	protected String getAthority() {
		return "call_log";
	}

	@Override
	protected int getInsertBatchSize() {
		return 100;
	}

	@Override
	protected String getMyCachPath() {
		return IndexingConstants.CACHE_PATH_CALL;
	}

	@Override
	protected String getMyCloudFolderName() {
		return "通话记录";
	}

	@Override
	protected String getPhoneName() {
		return phoneName;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TreeMap<String, Indexable> queryLocalList() {
		
		TreeMap<String, Indexable> rst = new TreeMap<String, Indexable>();
		// Unlike the calendar job there is no try/catch here, so an exception from readFromLocal
		// leaves this method instead of yielding a partial map.
		List<CallLog> localCalllogs = CallLog.readFromLocal();
		
		for (CallLog calllog : localCalllogs) {
			// A duplicate key overwrites the earlier entry, so the map holds at most one call log
			// per key.
			rst.put(calllog.getKey(), calllog);
		}
		return rst;
	}


}
