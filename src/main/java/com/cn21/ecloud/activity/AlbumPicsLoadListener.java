/*
 * Updates the album photo screen as its paged photo list loads. onStart redraws with whatever the
 * adapter already holds, and onPartialError and onError report failures. onSuccess either starts a
 * second, full-size request after a quick first page or finishes the refresh and shows the loaded
 * page. The shared listParams object carries the page number, page size and quick-load flag
 * between these callbacks and the adapter.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import com.cn21.ecloud.R;

class AlbumPicsLoadListener implements PictureCallback {

    final AlbumPicsActivity activity;

    AlbumPicsLoadListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.listAdapter.notifyDataSetChanged();
        // Shows content if the adapter holds any photos. The false and null arguments mean that no
        // error state is shown.
        activity.showLoadResult(activity.picAdapter.getTotalCount() != 0, false, null);
        activity.hideLoading();
        if(activity.picAdapter.getSelectionController().isSelectMode()) {
            activity.updateSelectionUi();
        }
    }

    @Override
    public void onPartialError(Exception e) {
        // A null error or one that is not a server response hides loading and shows a toast, with
        // the network message used when the exception is a network error. A server response
        // exception shows loading instead.
        if(e == null || !(e instanceof ECloudResponseException)) {
            activity.hideLoading();
            if(e != null && NetworkUtils.isNetworkError(e)) {
                CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
            } else {
                CommonUtils.showToast(activity, "加载失败");
            }
        } else {
            activity.showLoading();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.stopListRefresh();
        // Steps the page number back so that the next load-more asks for the failed page again: a
        // failure on page 3 leaves pageNum at 2. A failed first page disables pull-to-load.
        if(activity.listParams.pageNum > 1) {
            activity.listParams.pageNum--;
        } else {
            activity.picListView.setPullLoadEnable(false);
        }
        // With nothing loaded, the error screen is shown. Otherwise the existing photos stay
        // visible, the error and empty layouts are hidden, and the failure is reported as in
        // onPartialError.
        if(activity.picAdapter.getTotalCount() == 0) {
            activity.showLoadResult(false, true, e);
        } else {
            activity.picListView.setVisibility(View.VISIBLE);
            activity.emptyTipsLayout.setVisibility(View.GONE);
            activity.mServiceErrorLayout.setVisibility(View.GONE);
            activity.mNetworkErrorLayout.setVisibility(View.GONE);

            if(e == null || !(e instanceof ECloudResponseException)) {
                activity.hideLoading();
                if(e != null && NetworkUtils.isNetworkError(e)) {
                    CommonUtils.showToast(activity, activity.getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(activity, "加载失败");
                }
            } else {
                activity.showLoading();
            }
        }

        activity.refreshTip.hideTip();
    }

    @Override
    public void onSuccess() {
        // A quick first page is followed by a second request for page 1 with quickLoad 0 and
        // pageSize 60. The refresh finishes only when that second request succeeds.
        if(activity.listParams.quickLoad == 1L && activity.listParams.pageNum == 1) {
            activity.listParams.quickLoad = 0;
            activity.listParams.pageSize = 60;
            activity.picAdapter.setQueryParams(activity.listParams);
            activity.picAdapter.getDataList(false, false);
        } else {
            activity.stopListRefresh();
            // canLoadMore(0) decides whether pull-to-load stays enabled.
            activity.picListView.setPullLoadEnable(activity.picAdapter.canLoadMore(0));
            // Page 1 sets the adapter again, while later pages only notify it of the new data.
            if(activity.listParams.pageNum == 1) {
                activity.picListView.setAdapter(activity.listAdapter);
            } else {
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.showLoadResult(activity.picAdapter.getTotalCount() != 0, false, null);
            activity.hideLoading();
            activity.refreshTip.hideTip();
        }
    }
}
