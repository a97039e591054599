/*
 * Creates a group space for a folder through the default platform service and reports it to a
 * ResultCallback. createGroupSpace sends the folder's id as text, its name, the four level and
 * rule values and the memo, keeping any exception in error. deliverGroupSpace then calls onError
 * when error is set and onPostExecute otherwise. Cancellation goes through the same delivery with
 * a CancellationException.
 */
package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.CancellationException;

public class CreateGroupSpaceTask extends BaseAsyncTask {

    private ResultCallback<GroupSpaceV2> callback;
    private Folder folder;
    /**
     * Non-null means failure; it is set by createGroupSpace or by onCancelled.
     */
    private Exception error;
    private long publicLevel;
    private long enterLevel;
    private long rejectGroupNotice;
    private long joinRule;
    private String memo;

    public CreateGroupSpaceTask(AutoCancelController context, Folder folder, long publicLevel,
                                long enterLevel, long rejectGroupNotice, long joinRule, String memo,
                                ResultCallback<GroupSpaceV2> callback) {
        super(context);
        this.folder = folder;
        this.publicLevel = publicLevel;
        this.enterLevel = enterLevel;
        this.rejectGroupNotice = rejectGroupNotice;
        this.joinRule = joinRule;
        this.memo = memo;
        this.callback = callback;
    }

    protected GroupSpaceV2 createGroupSpace(Void... params) {
        GroupSpaceV2 groupSpace = null;
        try {
            initDefaultPlatformService();
            // String.valueOf turns the id into text, so an id of 123 is sent as "123".
            String folderId = String.valueOf(folder.id);
            groupSpace = mPlatformService.createGroupSpace(folderId, folder.name, publicLevel, enterLevel, rejectGroupNotice, joinRule, memo);
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.error = e;
        }
        return groupSpace;
    }

    protected void deliverGroupSpace(GroupSpaceV2 groupSpace) {
        if (error != null) {
            if (callback != null) {
                callback.onError(error);
            }
        } else {
            // A null groupSpace still counts as success here when no exception was recorded.
            if (callback != null) {
                callback.onPostExecute(groupSpace);
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return createGroupSpace((Void[]) params);
    }

    @Override
    protected void onCancelled() {
        // An exception recorded before cancellation is kept, so the callback sees the real cause
        // rather than the cancellation.
        if (error == null) {
            error = new CancellationException("user cancel the task");
        }
        deliverGroupSpace(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverGroupSpace((GroupSpaceV2) result);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }
}
