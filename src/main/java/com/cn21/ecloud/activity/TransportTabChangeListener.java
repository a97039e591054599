/*
 * Switches the transport activity's content to the chosen tab, then refreshes the tab message
 * counts and the center view.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.ThreeTabView;
import com.cn21.ecloud.utils.CommonUtils;

class TransportTabChangeListener implements ThreeTabView.TabSelectListener {
    final TransportActivityV2 activity;

    TransportTabChangeListener(TransportActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(View view, ThreeTabView.TabPosition tabPosition) {
        // Each tab maps to a TabType ordinal. The second and third tabs also zero their completed
        // upload or download count, so that updateTabMsgNum runs after the reset. The first and
        // third tabs log a tracking event.
        if (tabPosition == ThreeTabView.TabPosition.FIRST_TAB) {
            CommonUtils.trackEvent("transfer_list", null);
            activity.contentSwitcher.onTabSelected(TransportActivityV2.TabType.TRANSFERING.ordinal());
        } else if (tabPosition == ThreeTabView.TabPosition.SECOND_TAB) {
            activity.messageCounts.completedUploads = 0;
            activity.contentSwitcher.onTabSelected(TransportActivityV2.TabType.UPLOADED.ordinal());
        } else if (tabPosition == ThreeTabView.TabPosition.THIRD_TAB) {
            CommonUtils.trackEvent("download_list", null);
            activity.messageCounts.completedDownloads = 0;
            activity.contentSwitcher.onTabSelected(TransportActivityV2.TabType.DOWNLOADED.ordinal());
        }
        // Runs for every selection, including an unrecognised tab position that switches nothing.
        activity.updateTabMsgNum();
        activity.addCenterView();
    }
}
