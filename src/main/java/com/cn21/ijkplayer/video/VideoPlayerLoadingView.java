package com.cn21.ijkplayer.video;

import android.view.View;
import android.widget.TextView;

import com.cn21.ijkplayer.R;

/**
 * The loading panel over the video: shown while the video first loads ("正在加载") and while it
 * buffers during play ("正在缓冲"), with larger text in landscape.
 */
public class VideoPlayerLoadingView {
    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_BUFFERING = "正在缓冲...";

    private final View panel;
    private final TextView textView;

    public VideoPlayerLoadingView(View panel) {
        this.panel = panel;
        this.textView = (TextView) panel.findViewById(R.id.ijk_video_loading_text);
    }

    /**
     * @param landscape the player fills the screen in landscape
     * @param firstLoad the video has not played yet (else it is buffering)
     */
    public void showLoadingDialog(boolean landscape, boolean firstLoad) {
        if (textView != null) {
            textView.setText(firstLoad ? TEXT_LOADING : TEXT_BUFFERING);
            textView.setTextSize(landscape ? 16 : 13);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        panel.setVisibility(View.GONE);
    }

    /** Whether the panel is showing. */
    public boolean isBufferViewShow() {
        return panel.getVisibility() == View.VISIBLE;
    }
}
