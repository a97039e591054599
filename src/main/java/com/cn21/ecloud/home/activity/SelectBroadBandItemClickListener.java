package com.cn21.ecloud.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.sdk.family.netapi.bean.BroadbandList;

/**
 * A tap on an account returns it as "selected_broadband" with RESULT_OK. The last row binds
 * another account, so it returns RESULT_CANCELED and the caller looks the account up again.
 */
class SelectBroadBandItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBroadBandAccountActivity activity;

    SelectBroadBandItemClickListener(SelectBroadBandAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= activity.broadbandList.broadbandList.size()) {
            return;
        }
        if (index == activity.broadbandList.broadbandList.size() - 1) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            BroadbandList.BroadbandInfo info = activity.broadbandList.broadbandList.get(index);
            Intent data = new Intent();
            data.putExtra("selected_broadband", info.broadbandNumber);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
