/*
 * Reacts to a corp list load. Both outcomes record a new refresh time and stop the pull refresh.
 * Success fills the list from AppConfig2.corpList or moves to the empty screen. Failure chooses
 * between a toast, an error header over cached data and the service error layout.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;

import java.util.List;

class CorpListLoadCallback implements CorpListLoader.Callback2{
    final CorpListActivity activity;
    /**
     * Null until onPreExecute runs, hence the null checks before dismiss.
     */
    LoadingDialog indicator;

    CorpListLoadCallback(CorpListActivity activity){
        this.activity = activity;
        this.indicator = null;
    }
    @Override
    public void onSuccess() {
        if(activity.isFinishing()){
            return ;
        }
        if(indicator!=null && indicator.isShowing()){
            indicator.dismiss();
        }
        // One timestamp is both stored in preferences and formatted as yyyy-MM-dd HH:mm:ss for the
        // label, so the two agree.
        long currTimeMillis = System.currentTimeMillis();
        AppPreferences.setLastCorpListTime(activity, currTimeMillis);

        activity.lastRefreshText = DateUtils.formatMillis(currTimeMillis, "yyyy-MM-dd HH:mm:ss");
        activity.mListView.stopRefresh();

        activity.mListView.setVisibility(View.VISIBLE);
            activity.serviceErrorLayout.setVisibility(View.GONE);
            // Clearing first replaces the old entries instead of appending duplicates on each
            // refresh.
            activity.corpList.clear();

            List<Corp> corpList = AppConfig2.corpList;
            // A null or empty list opens CorpListEmptyActivity and finishes this one.
            if (corpList != null && corpList.size() > 0) {
                activity.corpList.addAll(corpList);
                activity.updateAdapter();
                activity.removeErrorHeader();
            } else {
                Intent intent = new Intent(activity, CorpListEmptyActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

    }

    @Override
    public void onPreExecute() {
        indicator = new LoadingDialog(activity);
        // lastRefreshText still holds the previous load's time here, since it only changes when a
        // load ends.
        activity.mListView.setRefreshTime(activity.lastRefreshText);
    }

    @Override
    public void onFailure(Throwable ex) {
        if(activity.isFinishing()){
            return ;
        }

        if(indicator!=null && indicator.isShowing()){
            indicator.dismiss();
        }

        long currTimeMillis = System.currentTimeMillis();
        AppPreferences.setLastCorpListTime(activity, currTimeMillis);
        activity.lastRefreshText = DateUtils.formatMillis(currTimeMillis, "yyyy-MM-dd HH:mm:ss");
        activity.mListView.stopRefresh();

        List<Corp> corpList = AppConfig2.corpList;


        // A null or non-response error means nothing usable came back. The error header is
        // removed, and a toast names either a network problem or a general failure.
        if(ex == null || !(ex instanceof ECloudResponseException)){
            //取不到数据
            activity.removeErrorHeader();

            if(ex!=null && NetworkUtils.isNetworkException((Exception) ex)){  //附属异常为网络异常
                CommonUtils.showToast(ApplicationEx.app, activity.getString(R.string.network_exception));
            }else{
                CommonUtils.showToast(ApplicationEx.app, "加载失败");
            }

        }else{

            // On a service error, a non-empty cached list stays visible under an error header.
            // With no cache, the service error layout takes the list's place.
            if(corpList!=null && corpList.size() > 0){
                // 缓存中有数据,用缓存数据
                activity.serviceErrorLayout.setVisibility(View.GONE);
                activity.mListView.setVisibility(View.VISIBLE);
                activity.addErrorHeader();
            }else {
                activity.serviceErrorLayout.setVisibility(View.VISIBLE);
                activity.mListView.setVisibility(View.GONE);

                activity.removeErrorHeader();

                return;
            }

        }
    }
}
