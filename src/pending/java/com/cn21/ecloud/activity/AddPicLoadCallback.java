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
    /**
     * Updates the list, the empty view and the loading view from the picture loader's results. It
     * also rolls back the page number on errors.
     */
    final AddPicToAlbumActivity activity;

    AddPicLoadCallback(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {
        activity.listAdapter.notifyDataSetChanged();
        activity.updateSelectionView();
        activity.hideLoading();
    }

    @Override
    public void onLoadFailed(Exception ex) {
        // A server response error keeps the loading view shown. Other errors hide it and show a
        // toast, with a specific message for network errors.
        if (ex != null && ex instanceof ECloudResponseException) {
            activity.showLoading();
        } else {
            activity.hideLoading();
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
        // Undoes the page increment from the failed next-page load. If the first page failed,
        // pull-up loading is turned off.
        if (activity.listParams.pageNum > 1) {
            activity.listParams.pageNum--;
        } else {
            activity.listView.setPullLoadEnable(false);
        }

        if (error != null && error instanceof ECloudResponseException) {
            //没有数据时显示空视图
            if (activity.picAdapter.getPhotoCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.hideLoading();
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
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
        if (activity.listParams.mode == 1L
                && activity.listParams.pageNum == 1) {
            activity.listParams.mode = 0L;
            activity.listParams.pageSize = 60;
            activity.picAdapter.setListParams(activity.listParams);
            activity.picAdapter.loadData(false, false);
        } else {
            activity.stopListRefresh();
            activity.hideLoading();
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            //根据是否还有更多数据设置上拉加载
            activity.listView.setPullLoadEnable(activity.picAdapter.hasMore(0));
            //第一页直接设置适配器
            if (activity.listParams.pageNum == 1) {
                // The first page attaches the adapter. Later pages only notify it, which keeps the
                // scroll position.
                activity.listView.setAdapter(activity.listAdapter);
            } else {
                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
