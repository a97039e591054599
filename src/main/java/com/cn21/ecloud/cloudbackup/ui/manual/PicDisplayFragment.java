/*
 * Works as a preview overlay for one image. show makes the root view visible and loads the given
 * path into the image view with Glide. The close button or dismiss hides it again. rootView and
 * mContext are set only in onCreateView, so show, dismiss and isShowing need the view to have been
 * created first.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.base.ecloud.BaseActivity;

public class PicDisplayFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PicDisplayFragment";
    private BaseActivity mContext;
    private ImageView imageView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.cloudbackup_fragment_display_pic, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.cloudbackup_display_image);
        view.findViewById(R.id.cloudbackup_close_btn).setOnClickListener(this);
    }

    public void dismiss() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void show(String path) {
        rootView.setVisibility(View.VISIBLE);
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(mContext).load(path).into(imageView);
    }

    @Override
    public void onClick(View v) {
        // The close button also clears the displayed image before hiding, which dismiss does not
        // do.
        imageView.setImageBitmap(null);
        rootView.setVisibility(View.GONE);
    }
}
