/*
 * Click handler for the picture chooser's confirm button, which opens the selected file through
 * the fragment; clicks on any other view are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class PicChooseClickListener implements View.OnClickListener {
    final ChooseFileFragment fragment;

    PicChooseClickListener(ChooseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_choose_confirm:
                this.fragment.openSelectedFile();
                return;
            default:
                return;
        }
    }
}
