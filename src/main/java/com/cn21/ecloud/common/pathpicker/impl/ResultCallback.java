/*
 * Stamps the folder chosen on confirm with the current path text and passes it to the activity's
 * result callback; a null result is dropped, and any other value must be a Folder.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.pathpicker.PathPicker;

class ResultCallback implements PathPicker.PathPickerCallback {

    final PathPickerActivity activity;

    ResultCallback(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            Folder folder = (Folder) result;
            folder.path = activity.pathWorker.getCurrentPathText();
            if (activity.result != null)
                activity.result.onResult(folder);
        }
    }
}
