package com.cn21.ecloud.business;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports what a member did with group files (opType 1 preview, 2 download) to the server, in the
 * background on the activity's serial executor. Failures are only logged.
 */
public class GroupFileOperator {
    private final BaseActivity activity;
    private final int spaceType;

    public GroupFileOperator(BaseActivity activity, int spaceType) {
        this.activity = activity;
        this.spaceType = spaceType;
    }

    public void recordFileOperation(long groupId, long fileId, long opType) {
        List<Long> ids = new ArrayList<>();
        ids.add(fileId);
        report(groupId, ids, opType);
    }

    public void recordFilesOperation(long groupId, FileList files, long opType) {
        List<Long> ids = new ArrayList<>();
        for (File f : files.fileList) {
            ids.add(f.id);
        }
        report(groupId, ids, opType);
    }

    private void report(final long groupId, final List<Long> fileIds, final long opType) {
        activity.autoCancel(new BaseAsyncTask<Void, Void, Void>(activity) {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    initDefaultPlatformService();
                    for (Long id : fileIds) {
                        mPlatformService.reportGroupFileOp(groupId, id, opType);
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
                return null;
            }
        }.executeOnExecutor(activity.getSerialExecutor()));
    }
}
