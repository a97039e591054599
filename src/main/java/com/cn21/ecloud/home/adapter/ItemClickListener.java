/*
 * Routes a click on any part of a download row to the matching AdapterListener call, using the
 * task and position captured when the row was bound. A click on the expand button also toggles the
 * adapter's selectedPosition.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

class ItemClickListener implements View.OnClickListener {
    final GatewayDownloadAdapter adapter;
    final DeviceTaskInfo info;
    final int position;

    ItemClickListener(GatewayDownloadAdapter adapter, DeviceTaskInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's ID. An ID not listed below falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.item_content:
                if (adapter.itemListener != null) {
                    adapter.itemListener.onItemClick(info, position);
                }
                break;
            case R.id.expand_btn_rlyt:
                // Clicking the open row collapses it to -1; clicking another row moves the open
                // panel there. The state changes before the callback runs, so the listener already
                // sees the new value.
                adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
                if (adapter.itemListener != null) {
                    adapter.itemListener.onExpandToggled(position);
                }
                break;
            case R.id.remote_pause_layout:
                if (adapter.itemListener != null) {
                    adapter.itemListener.onPause(info, position);
                }
                break;
            case R.id.remote_start_layout:
                if (adapter.itemListener != null) {
                    adapter.itemListener.onStart(info, position);
                }
                break;
            case R.id.remote_delete_layout:
                if (adapter.itemListener != null) {
                    adapter.itemListener.onDelete(info, position);
                }
                break;

        }
    }
}
