/*
 * Click handler whose only effect is to remove the error header from FamilyListActivity's list,
 * whichever view fired it.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyListEmptyClickListener implements View.OnClickListener {
    FamilyListEmptyClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.removeErrorHeader();
    }

    final FamilyListActivity activity;
}
