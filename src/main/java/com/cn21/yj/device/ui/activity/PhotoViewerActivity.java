/*
 * Shows one photo in a zoomable PhotoView, taking its URL from the photoUrl Intent extra and
 * falling back to a loading drawable when the URL is empty. Tapping the photo slides the header
 * bar out of or into view through HeaderToggler, and the back button closes the screen.
 */
package com.cn21.yj.device.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerActivity extends BaseActivity2 implements View.OnClickListener {

    private View headerPane;

    private ImageView backButton;
    private PhotoView photoView;

    private HeaderToggler headerToggler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_photo_viewer);
        initViews();
        loadPhoto();
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.photo);
        headerPane = findViewById(R.id.header_pane);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);

        headerToggler = new HeaderToggler(headerPane, true);
    }

    private void loadPhoto() {
        String url = getIntent().getStringExtra("photoUrl");
        if (!TextUtils.isEmpty(url)) {
            int defaultIcon = R.drawable.yj_message_video_loading;
            ImageLoader.load(this, url, defaultIcon, defaultIcon, photoView);
        } else {
            photoView.setImageResource(R.drawable.yj_message_video_loading);
        }
    }

    /**
     * Tracks whether the header is shown and ignores taps for 700 ms after each toggle. That is
     * longer than the 600 ms slide, so a new slide cannot start while one is running.
     */
    class HeaderToggler {

        View pane;
        private boolean shown;
        private boolean canToggle = true;

        public HeaderToggler(View view, boolean shown) {
            this.pane = view;
            this.shown = shown;
        }

        private void toggle() {
            if (canToggle) {
                canToggle = false;
                slide(!shown);

                // Sends message 1 to the handler 700 ms after a toggle; when it arrives, toggling
                // is allowed again.
                resetHandler.sendEmptyMessageDelayed(1, 700);
            }
        }

        private Handler resetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    canToggle = true;
                }
            }
        };

        protected void slide(boolean showOrNot) {
            shown = showOrNot;
            int toVisibility;
            float fromY;
            float toY;

            if (showOrNot) {
                toVisibility = View.VISIBLE;
                fromY = -1.0f;
                toY = 0;
            } else {
                toVisibility = View.GONE;
                fromY = 0;
                toY = -1.0f;
            }
            // Offsets are fractions of the pane's own height. At -1.0 the pane sits one full
            // height above its place, so showing slides it down into view and hiding slides it up
            // out of view. Visibility is set right after the animation starts.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                    Animation.RELATIVE_TO_SELF, toY);
            animation.setDuration(600);
            pane.startAnimation(animation);
            pane.setVisibility(toVisibility);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.back_btn == id) {
            finish();
        } else if (R.id.photo == id) {
            headerToggler.toggle();
        }
    }
}
