/*
 * Close button on the family-expired screen; it extends the debounced base class, and its
 * onNoMultiClick hook ends the activity with finish.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FamilyExpireCloseClickListener extends DebouncedClickListener {

    final FamilyExpireActivity activity;

    FamilyExpireCloseClickListener(FamilyExpireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.finish();
    }
}
