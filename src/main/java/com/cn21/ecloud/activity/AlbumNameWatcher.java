package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.FileUtils2;

/**
 * Shows the warning under the album name while the name holds characters a file name may not;
 * CreateAlbumClickListener creates the album only while the warning is hidden.
 */
class AlbumNameWatcher implements TextWatcher {
    final CreateAlbumActivity activity;

    AlbumNameWatcher(CreateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (FileUtils2.hasIllegalFileNameChars(s.toString())) {
            activity.mWarnText.setVisibility(View.VISIBLE);
        } else {
            activity.mWarnText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
