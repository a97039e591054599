package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 恢复短信备份任务：云端的短信索引文件解析为 XML 短信记录，与本地短信按键比较后写入 "sms" 内容提供者
 */
public class RestoreSms extends RestoreIndexing {

	String phoneName;

	public RestoreSms(String name, String phoneName) {
		super(name);
		this.phoneName = phoneName;
	}

	@Override
	protected ArrayList<Indexable> buildCloudIndexablesFromFile(File metaDataDecipheredFile) throws Exception {
		List<Sms> smses = Sms.fromXml(IndexingUtils.readFileToString(metaDataDecipheredFile));
		return new ArrayList<Indexable>(smses);
	}

	@Override
	protected String getAthority() {
		return "sms";
	}

	@Override
	protected int getInsertBatchSize() {
		return 100;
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
	protected String getPhoneName() {
		return phoneName;
	}

	@Override
	protected TreeMap<String, Indexable> queryLocalList() {
		TreeMap<String, Indexable> rst = new TreeMap<String, Indexable>();
		List<Sms> localSmses = Sms.readFromLocal();
		for (Sms sms : localSmses) {
			rst.put(sms.getKey(), sms);
		}
		return rst;
	}
}
