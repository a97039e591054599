package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;

/**
 * The cover and name area of a smart album: the cover picture, the count of photos and the name
 * field, found inside the given root. editable says whether the name can be edited.
 */
public class AlbumCoverEditor {
    private final Activity activity;
    private final ImageView coverView;
    private final TextView countView;
    private final EditText nameEdit;
    private long coverId = -1;

    public AlbumCoverEditor(Activity activity, View root, boolean editable) {
        this.activity = activity;
        coverView = (ImageView) root.findViewById(R.id.album_cover_iv);
        countView = (TextView) root.findViewById(R.id.album_cover_count_tv);
        nameEdit = (EditText) root.findViewById(R.id.album_cover_name_et);
        nameEdit.setEnabled(editable);
    }

    public void setName(String name) {
        nameEdit.setText(name);
    }

    public EditText getNameEditText() {
        return nameEdit;
    }

    /** Shows the cover picture at url; coverId is the file the cover comes from. */
    public void setCover(String url, long coverId) {
        this.coverId = coverId;
        Glide.with(activity).load(url).dontAnimate().into(coverView);
    }

    public long getCoverId() {
        return coverId;
    }

    public void setCoverCount(String count) {
        countView.setText(count);
    }
}
