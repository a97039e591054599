/*
 * Delete dialog confirm button. It sets selectedList to the list captured at construction, then
 * calls startJitTask and dismisses deleteDialog, so the field is in place before the task starts.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class TransferingSelectConfirmClick extends DebouncedClickListener {
    final TransferingFileFragment fragment;
    final List list;

    TransferingSelectConfirmClick(TransferingFileFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.fragment.selectedList = this.list;
        this.fragment.startJitTask();
        this.fragment.deleteDialog.dismiss();
    }
}
