/*
 * Shows a long picture full screen in a PhotoView that fills the view with center cropping, and
 * any tap on the photo closes the screen.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.photoView.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Description 显示长图
 */

public class DisplayLongPic extends BaseActivity {

    PhotoView photoView;
    private void initView() {
        photoView = (PhotoView) findViewById(R.id.display_long_pic);
        photoView.setSpecialMode(true);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A tap on the photo finishes the activity, so there is no separate close control.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_long_pic);
        initView();

    }
}
