/*
 * Handles the DLNA fragment's delayed timeout messages: 2541 hides the loading animation and 2542
 * ends the pull refresh.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class DeviceHandler extends Handler {

    final DlnaDevicesFragment fragment;

    DeviceHandler(DlnaDevicesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A delayed message can arrive after the fragment is detached; with no activity, nothing
        // is touched.
        if (fragment.getActivity() != null) {
            // 2541: 隐藏加载动画；2542: 结束刷新
            if (msg.what == 2541) {
                fragment.hideLoading();
            } else if (msg.what == 2542) {
                fragment.stopRefreshing();
            }

            // This check runs after any message, so a timeout with no device found clears the
            // list, hides the hint row and shows the empty-result dialog.
            if (fragment.devices == null || fragment.devices.size() < 1) {
                fragment.mListView.setAdapter(null);
                fragment.hintLayout.setVisibility(View.GONE);
                CommonUtils.showLoadingDialog(fragment.getActivity(), "没有搜索到支持DLNA的设备", 0);
            }
        }
    }
}
