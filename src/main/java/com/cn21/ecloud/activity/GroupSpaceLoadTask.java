/*
 * A background task that fetches group spaces, page 1 with 30 items, through the platform service.
 * doInBackground returns the list, and onPostExecute passes it to refreshGroupSpaces. That method
 * adds the main page's messageBean to EventBusManager when any space reports something new, and
 * removes it when the list is null or empty. A failed load is logged and stored, and leaves a null
 * result that counts as empty.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EventBusManager;

import java.util.Iterator;

class GroupSpaceLoadTask extends BaseAsyncTask {
    private Exception exception;
    final MainPageActivity mainPageActivity;

    GroupSpaceLoadTask(MainPageActivity mainPageActivity, BaseActivity activity) {
        super(activity);
        this.mainPageActivity = mainPageActivity;
    }

    protected void refreshGroupSpaces(GroupSpaceListV2 groupSpace) {
        // Once the activity is finishing, the event bus is not touched at all.
        if (!this.mainPageActivity.isFinishing()) {
            if (groupSpace == null || groupSpace.groupSpaceList == null || groupSpace.groupSpaceList.size() <= 0) {
                EventBusManager.getInstance().removeMessage(this.mainPageActivity.messageBean);
                return;
            }
            Iterator iterator = groupSpace.groupSpaceList.iterator();
            // Stops at the first space whose hasNew() is true. If no space has one, the message
            // bean is neither added nor removed, so its earlier state stays.
            while (iterator.hasNext()) {
                if (((GroupSpaceV2) iterator.next()).hasNew()) {
                    EventBusManager.getInstance().addMessage(this.mainPageActivity.messageBean);
                    return;
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadGroupSpaces(params);
    }

    protected GroupSpaceListV2 loadGroupSpaces(Object... args) {
        GroupSpaceListV2 groupSpaceList = null;
        try {
            // Called first so that mPlatformService is ready before listGroupSpaces goes through
            // it.
            ensurePlatformService();
            groupSpaceList = this.mPlatformService.listGroupSpaces(1, 30);
        } catch (Exception e) {
            CommonUtils.logException(e);
            this.exception = e;
        }
        return groupSpaceList;
    }

    @Override
    protected void onPostExecute(Object result) {
        refreshGroupSpaces((GroupSpaceListV2) result);
    }
}
