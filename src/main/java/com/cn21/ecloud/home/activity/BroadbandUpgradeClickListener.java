/*
 * Debounced click handler on the broadband row that opens SelectLocationActivity from the
 * FamilyInfoActivity held by the load task that installed it.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BroadbandUpgradeClickListener extends DebouncedClickListener {
    BroadbandUpgradeClickListener(BroadbandInfoLoadTask broadbandInfoLoadTask) {
        this.parent = broadbandInfoLoadTask;
    }

    public void onNoMultiClick(View view) {
        this.parent.activity.startActivity(new Intent(this.parent.activity, SelectLocationActivity.class));

    }

    final BroadbandInfoLoadTask parent;
}
