/*
 * Turns picture-loader events into UI state on the owning AlbumPicFragment, sharing its
 * queryParams, list view, adapter and error views. A refresh first succeeds with a small
 * quick-load page. onSuccess then widens the same query and requests again, and only that second
 * page, or a later one, stops the spinners. Errors restore the page counter and show either a full
 * error layout or a tip or toast.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class AlbumPicDataListener implements PictureCallback {
    final AlbumPicFragment albumPicFragment;

    AlbumPicDataListener(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    /**
     * This runs as a load begins: it redraws with what the loader already holds and shows the list
     * only if that count is nonzero.
     */
    @Override public void onStart() {
        albumPicFragment.picAdapter.notifyDataSetChanged();
        albumPicFragment.updateLayoutState(albumPicFragment.albumManager.getTotalCount() != 0, false, null);
        albumPicFragment.hideErrorTip();
    }
    /**
     * Loaded items stay as they are. A server response error shows the feedback tip, and anything
     * else hides the tip and toasts a network or fixed failure text.
     */
    @Override public void onPartialError(Exception ex) {
        if (ex != null && ex instanceof ECloudResponseException) {
            albumPicFragment.showErrorTip();
        } else {
            albumPicFragment.hideErrorTip();
            if (ex != null && NetworkUtils.isNetworkException(ex)) {
                CommonUtils.showToast(albumPicFragment.getActivity(), albumPicFragment.getString(R.string.network_exception));
            } else {                
                CommonUtils.showToast(albumPicFragment.getActivity(), "加载失败");
            }
        }
    }
    @Override public void onError(Exception e) {
        albumPicFragment.stopRefreshing();
        // This undoes the increment from loadMore so the next pull retries the same page, e.g. a
        // failed page 3 sets pageNum back to 2. A failed first page disables load-more instead.
        if (albumPicFragment.queryParams.pageNum > 1) {
            albumPicFragment.queryParams.pageNum--;
        } else {
            albumPicFragment.picListView.setPullLoadEnable(false);
        }
        // With nothing loaded, the whole screen switches to the error or reload layout. Otherwise
        // the list stays visible and only a tip or toast reports the error.
        if (albumPicFragment.albumManager.getTotalCount() == 0) {
            albumPicFragment.updateLayoutState(false, true, e);
        } else {
            albumPicFragment.picListView.setVisibility(View.VISIBLE);
            albumPicFragment.emptyTipsView.setVisibility(View.GONE);
            albumPicFragment.mServiceErrorLayout.setVisibility(View.GONE);
            albumPicFragment.mNetworkErrorLayout.setVisibility(View.GONE);
            if (e != null && e instanceof ECloudResponseException) {
                albumPicFragment.showErrorTip();
            } else {                    
                albumPicFragment.hideErrorTip();
                if (e != null && NetworkUtils.isNetworkException(e)) {
                    CommonUtils.showToast(albumPicFragment.getActivity(), albumPicFragment.getString(R.string.network_exception));
                } else {        
                    CommonUtils.showToast(albumPicFragment.getActivity(), "加载失败");
                }
            }
        }
    }
    @Override public void onSuccess() {
        boolean hasItems = true;
        // Only the quick first page takes this branch. The follow-up request keeps pageNum 1 but
        // has quickLoad 0, so its onSuccess falls into the else branch.
        if ((albumPicFragment.queryParams.quickLoad == 1L) && (albumPicFragment.queryParams.pageNum == 1)) {
            // 执行完一页之后获取后面的图片
            albumPicFragment.queryParams.quickLoad = 0L;
            albumPicFragment.queryParams.pageSize = 60;
            albumPicFragment.albumManager.setQueryParams(albumPicFragment.queryParams);
            albumPicFragment.albumManager.getDataList(false, false);
            
        } else {
            albumPicFragment.stopRefreshing();
            albumPicFragment.picListView.setPullLoadEnable(albumPicFragment.albumManager.canLoadMore(0));
            if (albumPicFragment.queryParams.pageNum == 1) {
                albumPicFragment.picListView.setAdapter(albumPicFragment.picAdapter);
            } else {
                albumPicFragment.picAdapter.notifyDataSetChanged();
            }
                           
            // hasItems is always true here, so the list is shown exactly when the loader's total
            // count is nonzero.
            albumPicFragment.updateLayoutState(albumPicFragment.albumManager.getTotalCount() == 0 ? false : hasItems, false, null);
            
            albumPicFragment.hideErrorTip();
        }
    }
}
