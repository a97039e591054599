/*
 * Receives results of a photo time structure request for the personal photo fragment. onProgress
 * hands an intermediate result to the cache step, which clears loader cache for changed dates and
 * stores the new structure; onPostExecute stops the pull refresh and, for a non-null result,
 * refreshes the list, timestamp and empty state. onError stops the refresh, sets the header and
 * toast by whether dates are already shown, and always updates the empty state.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.List;

class TimeStructureCallback implements ResultCallback {
    final PersonalPhotoFragment personalFragment;

    TimeStructureCallback(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    public void onTimeStructureLoaded(PhotoTimeStructure result) {
        this.personalFragment.listView.stopRefresh();
        Logger2.i("PersonalPhotoFragment", "requestPhotoTimeStructure, onPostExecute.1");
        if (result != null) {
            this.personalFragment.hideErrorTipHeader();
            this.personalFragment.notifyDataSetChanged();
            // The refresh time is the current date and time.
            this.personalFragment.setRefreshTime(DateUtils.getNowDateNormal());
            this.personalFragment.scrollHandled = false;
            this.personalFragment.showEmptyState(null);
        }
    }

    public void cacheTimeStructure(PhotoTimeStructure result) {
        if (result != null) {
            List<String> updateDates;
            PhotoFileCache instance = PhotoFileCache.getInstance();
            // findChangedDates is called before updateTimeStructure, so it sees the cache as it
            // was before this result; with no photo loader the cache is still updated.
            if (this.personalFragment.photoLoader != null) {
                updateDates = instance.findChangedDates(result);
                this.personalFragment.photoLoader.clearCache(updateDates);
            }
            instance.updateTimeStructure(result);
        }
    }

    @Override
    public void onError(Exception e) {
        this.personalFragment.listView.stopRefresh();
        // Only a server response error touches the header: shown when dates already exist, hidden
        // when the list is null or empty.
        if (e != null && e instanceof ECloudResponseException) {
            if (this.personalFragment.photoDateList != null && this.personalFragment.photoDateList.size() > 0) {
                this.personalFragment.showErrorTipHeader();
            } else {
                this.personalFragment.hideErrorTipHeader();
            }
        }
        // Toasts appear only when some dates are already listed; a network error gets the network
        // message, anything else, including null, a generic failure message.
        if (!(this.personalFragment.photoDateList == null || this.personalFragment.photoDateList.size() <= 0)) {
            Context context = ApplicationEx.app;
            if (e == null || !NetworkUtils.isNetworkError(e)) {
                CommonUtils.showToast(context, "加载失败");
            } else {
                CommonUtils.showToast(context, context.getString(R.string.network_exception));
            }
        }
        this.personalFragment.showEmptyState(e);
    }

    @Override
    public void onPostExecute(Object result) {
        onTimeStructureLoaded((PhotoTimeStructure) result);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgress(Object result) {
        cacheTimeStructure((PhotoTimeStructure) result);
    }
}
