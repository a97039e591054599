package com.cn21.ijkplayer.demo;

import com.cn21.ijkplayer.R;

/**
 * The resources of the player demo screens, under the names the demo code uses; each value is
 * the generated R id of that resource.
 */
public final class Res {

    private Res() {
    }

    public static final class Layout {
        public static final int activity_ijk_player = R.layout.activity_ijk_player;
        public static final int activity_tv_player = R.layout.activity_tv_player;
        public static final int video_control_layout = R.layout.video_control_layout;
    }

    public static final class Id {
        public static final int ijk_player = R.id.ijk_player;
        public static final int loading_progress = R.id.loading_progress;
        public static final int loading_view = R.id.loading_view;
        public static final int net_error_retry = R.id.net_error_retry;
        public static final int net_error_view = R.id.net_error_view;
        public static final int video_back = R.id.video_back;
        public static final int video_battery_and_time = R.id.video_battery_and_time;
        public static final int video_btn_replay = R.id.video_btn_replay;
        public static final int video_control = R.id.video_control;
        public static final int video_endtime_txt = R.id.video_endtime_txt;
        public static final int video_name = R.id.video_name;
        public static final int video_playorpause = R.id.video_playorpause;
        public static final int video_screen_mode = R.id.video_screen_mode;
        public static final int video_seekbar = R.id.video_seekbar;
        public static final int vodeo_hasplayedtime_txt = R.id.vodeo_hasplayedtime_txt;
    }

    public static final class Drawable {
        public static final int controller_pause_selector = R.drawable.controller_pause_selector;
        public static final int controller_play_selector = R.drawable.controller_play_selector;
        public static final int video_to_landscape_selector = R.drawable.video_to_landscape_selector;
        public static final int video_to_portrait_selector = R.drawable.video_to_portrait_selector;
    }
}
