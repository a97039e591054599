/*
 * Writes a list of ContactHolder objects into the device contacts in batches of 20, updating the
 * job's progress after each batch. Writing requires the write-contacts permission. Between batches
 * it checks the job status and stops early once the result is no longer running, yet it still
 * returns success. Exceptions are turned into failed results that carry the exception message.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.Manifest;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;
import com.obvetor.vcard.ContactHolder;

import java.util.List;

public class WriteContactHoldersToLocalStep extends Step {

    private static final long serialVersionUID = 1L;
    private final List<ContactHolder> contactHolders;
    private final SyncJobStatus mJobStatus;

    public WriteContactHoldersToLocalStep(List<ContactHolder> contactHolders, SyncJobStatus jobStatus) {
        this.contactHolders = contactHolders;
        mJobStatus = jobStatus;
    }

    @Override
    protected StepResult doStep() throws Exception {
    	final int BATCH_SIZE = 20;
        // 判断权限
        if (!PermissionUtil.checkHasPermission(ApiEnvironment.getAppContext(), Manifest.permission.WRITE_CONTACTS)) {
            return new StepResult(false, "写入本地联系人失败:缺少写入联系人权限");
        }

        int count = 0;
        if(contactHolders != null){
    		count = contactHolders.size();
    	}
    	Logger2.write2File(getClass().getName(), "准备写入本地通信录，记录数：" + count, Logger2.LOG_FILE);
    	// Ceiling division: 45 holders give 2 + 1 = 3 batches, and 0 holders or a null list give
    	// 0, so the loop is skipped.
    	int batchCount = count / BATCH_SIZE + (count % BATCH_SIZE > 0 ? 1 : 0);;
    	// 分批写入，每批写完后更新进度，任务状态不再是成功时中止
    	for(int i = 0; i < batchCount; i++) {
    		int offset = i * BATCH_SIZE;
    		int limit = (i + 1) * BATCH_SIZE;
    		// Caps the last batch at count; with 45 holders the third batch covers indexes 40 to
    		// 45.
    		limit = limit > count ? count : limit;
    		ContactHelper.writeToLocalFromContactHolders(contactHolders.subList(offset, limit));
    		if (mJobStatus != null && batchCount > 0)
				mJobStatus.setProgress(40 + ((i + 1.0) * 50.0) / (double)batchCount);
    		// The status is checked after the write, so the current batch is always written before
    		// the loop stops.
    		if (mJobStatus != null && mJobStatus.getResult() != SyncJobStatus.RESULT_RUNNING) {
    			break;
    		}
    	}
    	Logger2.write2File(getClass().getName(), "写入本地通信录完成", Logger2.LOG_FILE);
		return new StepResult(true, "将联系人写入数据库成功");
	}

    @Override
    protected StepResult onException(Exception e) {
        // A null exception yields a failure with no message.
        return e != null ? new StepResult(false, e.getMessage()) : new StepResult(false);
    }
}
