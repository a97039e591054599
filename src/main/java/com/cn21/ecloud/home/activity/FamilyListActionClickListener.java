/*
 * Click handler that asks FamilyListActivity to switch to the family currently selected in the
 * list.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyListActionClickListener implements View.OnClickListener {
    FamilyListActionClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.switchFamily();
    }

    final FamilyListActivity activity;
}
