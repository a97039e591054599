package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tool rows: the only row, WPS, is opened (uninstalled or downloaded) by the activity. The
 * list has a pull header, so the click position of the first row is 1 or more.
 */
class ExtraToolItemClickListener implements AdapterView.OnItemClickListener {
    final ExtraToolActivity activity;

    ExtraToolItemClickListener(ExtraToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            activity.openWps();
        }
    }
}
