package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Loads one page of the hot group list. Params are, in order, an Integer page number, an Integer
 * page size and a HotGroupSpaceActivity.LoadType. A refresh replaces the list, a load-more appends
 * to it; both keep the list instance the adapter holds.
 */
class HotGroupSpaceLoadTask extends BaseAsyncTask {

    final HotGroupSpaceActivity activity;
    private int pageNo;
    private HotGroupSpaceActivity.LoadType loadType;
    private Exception exception;

    HotGroupSpaceLoadTask(HotGroupSpaceActivity hotGroupSpaceActivity, BaseActivity baseActivity) {
        super(baseActivity);
        activity = hotGroupSpaceActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        pageNo = (Integer) params[0];
        int pageSize = (Integer) params[1];
        loadType = (HotGroupSpaceActivity.LoadType) params[2];
        try {
            prepareService();
            return mPlatformService.listGroupSpaces(pageNo, pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        // Results that arrive after the screen started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        GroupSpaceListV2 result = (GroupSpaceListV2) obj;
        if (result != null && result.groupSpaceList != null) {
            if (loadType == HotGroupSpaceActivity.LoadType.REFRESH) {
                activity.spaceList.clear();
            }
            activity.spaceList.addAll(result.groupSpaceList);
            activity.pageIndex = pageNo;
            activity.updateAdapter();
        }
        if (exception == null) {
            activity.mErrorLayout.setVisibility(View.GONE);
            activity.removeErrorHeader();
        } else if (activity.spaceList.isEmpty()) {
            activity.mErrorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.addErrorHeader();
        }
        activity.finishLoad(exception == null ? result : null, loadType);
    }
}
