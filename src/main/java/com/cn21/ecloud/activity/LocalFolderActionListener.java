/*
 * Runs LocalImageFolder2Activity.checkStorageAndLoad when the view it is set on is clicked.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class LocalFolderActionListener implements View.OnClickListener {

    final LocalImageFolder2Activity activity;

    LocalFolderActionListener(LocalImageFolder2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkStorageAndLoad();
    }
}
