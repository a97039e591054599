/*
 * A mission step that passes a list of Indexable records to AbstractCustomModel.writeToLocal under
 * the given authority string and reports the outcome as a StepResult with success and failure
 * counts.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.ArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 将索引数据写入本地
 * 
 */
public class InsertIndexableStep extends Step {
	private static final long serialVersionUID = 1L;
	public static final String DATA_SUCCESS_COUNT = "success_count";
	public static final String DATA_FAILED_COUNT = "failed_count";
	private static final Logger LOGGER = LoggerFactory.getLogger();
	ArrayList<Indexable> indexablesToInsert;
	String athorityString;

	public InsertIndexableStep(ArrayList<Indexable> indexablesToInsert, String athorityString) {
		this.indexablesToInsert = indexablesToInsert;
		this.athorityString = athorityString;
	}

	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Inserting indexables");
		StepResult result = null;
		// On success the whole list counts as written and the failed count is 0. A null list, or
		// any exception from writeToLocal, gives a failed result that carries no counts.
		if (indexablesToInsert != null) {
			int totalCount = indexablesToInsert.size();
			// 执行数据写入本地的操作
			try {
				AbstractCustomModel.writeToLocal(athorityString, indexablesToInsert);
				result = new StepResult(true, "正在写入数据");
				result.putData(DATA_SUCCESS_COUNT, totalCount);
				result.putData(DATA_FAILED_COUNT, 0);
			} catch (Exception e) {
				LOGGER.error(e);
				result = new StepResult(false, "获取文件失败");
			}
		} else {
			result = new StepResult(false, "获取文件失败");
		}
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "正在写入数据";
	}
}
