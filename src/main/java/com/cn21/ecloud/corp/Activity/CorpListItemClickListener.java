/*
 * Opens the tapped corp, first stopping corp transfers when it differs from the session's current
 * corp.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.TransferManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.sdk.corp.netapi.bean.Corp;

class CorpListItemClickListener implements AdapterView.OnItemClickListener {
    final CorpListActivity activity;

    CorpListItemClickListener(CorpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 点击Footer或者Header不调用回调
        int location = pos - activity.mListView.getHeaderViewsCount();
        if (location >= 0) {
            Corp corp = activity.corpList.get(location);

            //是否切换了企业空间, 如果切换了就关闭掉企业传输标签的上传下载任务
            boolean isSameCorp = (corp.corpId == SessionManager.getInstance().getCorpId());
            if (!isSameCorp) {
                // Shutdown, clearing the corpTransfer analytics and stopping the corp transfer
                // happen only when TransferManager.isNull() is false.
                if (!TransferManager.isNull()) {
                    TransferManager.getInstance().shutdown();
                    AnalyticsTracker.clear("corpTransfer");
                    TransferService.getInstance().stopCorpTransfer();
                }
            }
            // Runs for every non-negative location, whether or not the corp changed.
            activity.openCorp(corp);
        }
    }
}
