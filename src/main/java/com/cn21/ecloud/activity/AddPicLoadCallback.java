/*
 * Handles the stages of loading photos for the add-picture screen and keeps the paging state in
 * activity.albumQuery in step. A first page loaded with quickLoad 1 is followed at once by a
 * second request with quickLoad 0 and a page size of 60. Other successes stop the refresh, show
 * the list and decide whether pull-to-load stays on. ECloudResponseException drives the loading
 * and error views, while any other failure hides loading and shows a toast.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

/**
 * 加载图片回调
 */
class AddPicLoadCallback implements PictureCallback {
    final AddPicToAlbumActivity activity;

    AddPicLoadCallback(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.picAdapter.notifyDataSetChanged();
        activity.updateSelectionView();
        activity.hideLoading();
    }

    @Override
    public void onPartialError(Exception ex) {
        if (ex != null && ex instanceof ECloudResponseException) {
            activity.showLoading();
        } else {
            activity.hideLoading();
            // Network failures get the network_exception string; any other exception, or null,
            // gets the generic failure text.
            if (ex != null && NetworkUtils.isNetworkException(ex)) {
                CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
            } else {
                CommonUtils.showToast(activity, "加载失败");
            }
        }
    }

    @Override
    public void onError(Exception error) {
        activity.stopListRefresh();
        // A failed later page steps pageNum back by one, e.g. a failure on page 3 leaves it at 2;
        // when the first page fails, pageNum stays as it is and pull-to-load is turned off
        // instead.
        if (activity.albumQuery.pageNum > 1) {
            activity.albumQuery.pageNum--;
        } else {
            activity.picListView.setPullLoadEnable(false);
        }

        if (error != null && error instanceof ECloudResponseException) {
            //没有数据时显示空视图
            if (activity.picListController.getTotalCount() == 0) {
                // With nothing loaded, the list is hidden behind the service error layout; with
                // earlier pages present, the list stays visible.
                activity.serviceErrorLayout.setVisibility(View.VISIBLE);
                activity.picListView.setVisibility(View.GONE);
                activity.hideLoading();
            } else {
                activity.serviceErrorLayout.setVisibility(View.GONE);
                activity.picListView.setVisibility(View.VISIBLE);
                activity.showLoading();
            }
        } else {
            activity.hideLoading();
            if (error != null && NetworkUtils.isNetworkException(error)) {
                CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
            } else {
                CommonUtils.showToast(activity, "加载失败");
            }
        }
    }

    @Override
    public void onSuccess() {
        //首页在模式1下加载完成后，切换模式重新加载
        if (activity.albumQuery.quickLoad == 1L
                && activity.albumQuery.pageNum == 1) {
            // Setting quickLoad to 0 makes the follow-up request's success take the else branch,
            // so this reload happens at most once per first page.
            activity.albumQuery.quickLoad = 0L;
            activity.albumQuery.pageSize = 60;
            activity.picListController.setQueryParams(activity.albumQuery);
            activity.picListController.getDataList(false, false);
        } else {
            activity.stopListRefresh();
            activity.hideLoading();
            activity.serviceErrorLayout.setVisibility(View.GONE);
            activity.picListView.setVisibility(View.VISIBLE);
            //根据是否还有更多数据设置上拉加载
            activity.picListView.setPullLoadEnable(activity.picListController.canLoadMore(0));
            //第一页直接设置适配器
            if (activity.albumQuery.pageNum == 1) {
                // Page 1 sets the adapter on the list again, while later pages only notify the
                // existing adapter so the view updates in place.
                activity.picListView.setAdapter(activity.picAdapter);
            } else {
                activity.picAdapter.notifyDataSetChanged();
            }
        }
    }
}
