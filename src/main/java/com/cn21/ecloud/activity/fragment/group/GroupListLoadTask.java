/*
 * Fetches one page of group spaces in the background and hands the outcome to
 * GroupSpaceListFragmentV2.onGroupSpacesLoaded on the main thread. The page index, page size and
 * LoadMode come in as execute arguments. The index and mode are kept in fields so delivery can
 * report which request finished. A failed request yields a null list plus the caught exception, so
 * the fragment gets both in one callback.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupListLoadTask extends BaseAsyncTask <Object, Integer, GroupSpaceListV2>{
    private Exception exception;
    private int pageIndex;
    final int mode;
    private GroupSpaceListFragmentV2.LoadMode refreshType;
    final GroupSpaceListFragmentV2 fragment;

    GroupListLoadTask(GroupSpaceListFragmentV2 fragment, BaseActivity mContext, int mode) {
        super(mContext);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    protected GroupSpaceListV2 doInBackground(Object... params) {
        return requestGroupList(params);
    }

    /**
     * Expects params in this order: Integer page index, Integer page size, LoadMode; a wrong type
     * or a shorter array throws before the try block.
     */
    protected GroupSpaceListV2 requestGroupList(Object... params) {
        GroupSpaceListV2 groupSpaceList = null;
        pageIndex = (Integer)params[0];
        int pageSize = (Integer)params[1];
        refreshType = (GroupSpaceListFragmentV2.LoadMode)params[2];
        try {
            createPlatformService();
            groupSpaceList = mPlatformService.listGroupSpaces(pageIndex, pageSize);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return groupSpaceList;
    }

    protected void deliverResult(GroupSpaceListV2 result) {
        // Results are dropped once the activity is finishing, so the fragment is never updated on
        // a closing screen.
        if (fragment.mContext.isFinishing())
            return;

        fragment.onGroupSpacesLoaded(result, refreshType, mode, pageIndex,
                exception);
    }

    @Override
    protected void onPostExecute(GroupSpaceListV2 result) {
        deliverResult(result);
    }
}
