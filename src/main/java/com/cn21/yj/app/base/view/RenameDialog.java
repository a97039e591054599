package com.cn21.yj.app.base.view;

import android.content.Context;
import android.view.View;

/**
 * The rename dialog of the device settings: a name field with cancel and save.
 */
public class RenameDialog extends InputDialog {

    public RenameDialog(Context context) {
        super(context);
    }

    public void setOnSaveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }
}
