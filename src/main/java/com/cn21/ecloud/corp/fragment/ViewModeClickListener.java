/*
 * Toggles select-all in the company file list, then refreshes the list and the selection header.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class ViewModeClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    ViewModeClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        // Selects everything when not all items are selected, including after a partial selection.
        // It clears the selection only when everything is already selected.
        if (this.host.fragment.selectionManager.isAllSelected()) {
            this.host.fragment.selectionManager.setAllSelected(false);
        } else {
            this.host.fragment.selectionManager.setAllSelected(true);
        }
        this.host.fragment.notifyDataSetChanged();
        this.host.updateSelectionHeader();
    }
}
