/*
 * Handles the corporate-list load started from the more page. It shows a loading dialog before the
 * request. On success it opens the list screen or an introduction page, and on failure it shows a
 * toast. The activity's pendingFlag selects the destination: MyPageMoreClickListener sets it to 1
 * for the corporate entry and 2 for the school entry.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.corp.Activity.CorpListEmptyActivity;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;

import java.util.List;

/**
 * 加载商务云
 */
class CorpEntryCallback implements CorpListLoader.Callback2 {
    final MyPageMoreActivity activity;
    /**
     * Stays null until onPreExecute runs, so both result callbacks null-check it before
     * dismissing.
     */
    LoadingDialog indicator;

    CorpEntryCallback(MyPageMoreActivity activity) {
        this.activity = activity;
        this.indicator = null;
    }

    @Override
    public void onSuccess() {
        // Once the activity is finishing, nothing is dismissed, started or toasted.
        if (!activity.isFinishing()) {
            if (indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }
            // Reads the shared static list instead of a result argument; a non-empty list opens
            // CorpListActivity with pendingFlag passed as the corpSort extra.
            List<Corp> corpList = AppConfig2.corpList;
            if (corpList != null && corpList.size() > 0) {
                Intent intent = new Intent(activity, CorpListActivity.class);
                intent.putExtra("corpSort", activity.pendingFlag);
                activity.startActivity(intent);
            } else if (activity.pendingFlag == 1) {
                Intent intent = new Intent(activity, CorpListEmptyActivity.class);
                intent.putExtra("loadUrl", "https://business.portal.example/weixin/staticpages/introduce.html");
                intent.putExtra("title", "企业云");
                activity.startActivity(intent);
            } else if (activity.pendingFlag == 2) {
                Intent intent = new Intent(activity, CorpListEmptyActivity.class);
                intent.putExtra("loadUrl", "https://m.portal.example/zhuanti/2018/campusIntroduce/index.html");
                intent.putExtra("title", "校园云");
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Creates a new dialog on each run; the result callbacks dismiss it only while it is still
        // showing.
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    public void onFailure(Throwable err) {
        if (!activity.isFinishing()) {
            if (indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }
            // Network errors show the localized network-exception string; a null error or any
            // other error shows the generic load-failure toast.
            if (err != null && NetworkUtils.isNetworkException((Exception) err)) {
                CommonUtils.showToast(ApplicationEx.app, activity.getString(R.string.network_exception));
            } else {
                CommonUtils.showToast(ApplicationEx.app, "加载失败");
            }
        }
    }
}
