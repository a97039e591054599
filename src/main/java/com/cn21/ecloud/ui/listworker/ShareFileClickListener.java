/*
 * Dispatches clicks within one shared-file row. Three pairs of layout and icon ids map to cancel
 * share, activate and share detail. The select or options ids toggle the factory's expanded row
 * and then report the click. Each listener call is skipped when no listener is set.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ShareFile;

class ShareFileClickListener implements View.OnClickListener {
    final MyShareDateListWorker.ShareFileViewFactory listWorker;
    final int position;
    final ShareFile shareFile;

    ShareFileClickListener(MyShareDateListWorker.ShareFileViewFactory listWorker, int position, ShareFile shareFile) {
        this.listWorker = listWorker;
        this.position = position;
        this.shareFile = shareFile;
    }

    @Override
    public void onClick(View v) {
        // Each action has two ids, the container layout and its icon, so a tap on either part of
        // the control triggers the same action.
        switch (v.getId()) {
            case R.id.extend_left_llyt :
            case R.id.extend_left_icon :
                if(listWorker.listener != null){
                    listWorker.listener.onCancelShare(shareFile);
                }
                break;
            case R.id.extend_middle_llyt :
            case R.id.extend_middle_icon :
                if(listWorker.listener != null){
                    listWorker.listener.onActivate(shareFile);
                }
                break;
            case R.id.extend_right_llyt :
            case R.id.extend_right_icon :
                if(listWorker.listener != null){
                    listWorker.listener.onShareDetail(shareFile);
                }
                break;
            case R.id.rl_select_file :
            case R.id.file_item_show_op :
                // The expanded position is updated before the listener check, so the toggle
                // happens even without a listener. Tapping the expanded row sets -1, and tapping
                // any other row expands that row.
                if(listWorker.expandedPosition == position){
                    listWorker.expandedPosition = -1;
                }else {
                    listWorker.expandedPosition = position;
                }
                if(listWorker.listener != null){
                    listWorker.listener.onExtendClick(shareFile, position);
                }
                break;
        }
    }
}
