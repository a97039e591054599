package com.cn21.ecloud.throwscreen.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.dlna.bean.VideoInfo2;
import com.cn21.ecloud.throwscreen.activity.DeviceSearchActivity;

/**
 * The control screen of a video thrown to a screen: the video's name and the throw state, with
 * buttons to pick another screen and to quit. Arguments: "isVertical", "videoInfo",
 * "throwState" (true while the video plays on the screen).
 */
public class ScreenThrowFragment extends Fragment {

    private TextView videoNameText;
    private TextView throwStateText;
    private VideoInfo2 videoInfo;
    private boolean throwState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_throw, container, false);
        videoNameText = (TextView) view.findViewById(R.id.screen_throw_video_name);
        throwStateText = (TextView) view.findViewById(R.id.screen_throw_state);
        view.findViewById(R.id.screen_throw_change_device).setOnClickListener(v ->
                DeviceSearchActivity.start(getActivity(), videoInfo, true));
        view.findViewById(R.id.screen_throw_quit).setOnClickListener(v -> getActivity().finish());
        Bundle args = getArguments();
        if (args != null) {
            videoInfo = (VideoInfo2) args.getSerializable("videoInfo");
            throwState = args.getBoolean("throwState", true);
        }
        showState();
        return view;
    }

    /**
     * The activity got a new intent (another video or state): show what it carries.
     */
    public void handleNewIntent() {
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        if (intent != null) {
            VideoInfo2 info = (VideoInfo2) intent.getSerializableExtra("videoInfo");
            if (info != null) {
                videoInfo = info;
            }
            throwState = intent.getBooleanExtra("throwState", throwState);
        }
        showState();
    }

    private void showState() {
        if (videoNameText == null) {
            return;
        }
        videoNameText.setText(videoInfo != null && videoInfo.name != null ? videoInfo.name : "");
        throwStateText.setText(throwState ? R.string.throw_screen_playing : R.string.throw_screen_stopped);
    }
}
