/*
 * Drives the on-screen volume, brightness and seek overlays of a player and applies the volume and
 * brightness that gestures ask for. The overlay views are looked up once in the constructor and
 * start hidden. Show methods make an overlay visible and post a delayed message (12 for
 * brightness, 13 for volume, 18 for seek) for the owner's handler to act on. The AudioManager is
 * obtained only in requestAudioFocus, so volume reads and changes do nothing until that call. The
 * update methods add a swipe fraction to a bar's current ratio and move the real setting with it.
 */
package com.cn21.ijkplayer.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.ijkplayer.R;
import com.cn21.ijkplayer.SoundBrightnessListener;

public class SoundBrightnessControl {
    private static final String TAG = "SoundBrightnessControl";

    /**
     * Resolution used by the gesture bars: after the first update call a bar runs from 0 to 10000,
     * so a fraction of 0.25 maps to progress 2500.
     */
    private static final int MAX_SEEKER_VALUE = 10000;

    private Activity mBaseActivity;

    //根据音量或者亮度某个选择显示
    private ViewGroup mVideoBrightnessRl; //亮度调节布局
    private SeekBar videoBrightnessSeekbar;
    private ViewGroup mVideoVolumeRl;  //声音调节布局
    private SeekBar videoVolumeSeekbar;
    private ViewGroup mVideoProgressRL; //快进，快退调节布局
    private ImageView mVideoProgressType;  //快进快退
    private TextView mVideoProgressText;   //快进快退的进度，格式为  00:00 / 59:59
    private SeekBar mVideoProgressSeeker; //快进快退的进度滑动
    private ImageView mPlayorVideoImg; //来自桌面播放器在，音量控制时的小喇叭
    private AudioManager mAudioMgr;
    /**
     * Guard flags so show and hide change visibility, and refresh the bar, only on a real state
     * change.
     */
    private boolean isBrightnessControllerShow;
    private boolean isAudioControllerShow;
    /**
     * Receives the delayed messages; it must not be null when a show method gets a positive delay.
     */
    private Handler mHandler;

    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private SoundBrightnessListener mListener = null;

    /**
     * For a player that fills the activity: the controller views are looked up in the activity's
     * content, and the listener hears the volume and brightness the gestures set.
     */
    public SoundBrightnessControl(Activity activity, Handler handler, SoundBrightnessListener listener) {
        // Uses the activity's content view as the root for the overlay lookups, with a focus
        // listener that only logs changes. mListener is set after delegating because the
        // four-argument constructor leaves it null.
        this(activity, handler, activity.findViewById(android.R.id.content),
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Log.i(TAG, "focusChange------>>" + focusChange);
                    }
                });
        mListener = listener;
    }

    public SoundBrightnessControl(Activity activity, Handler handler, View playerView,
                                  final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        mBaseActivity = activity;
        mHandler = handler;
        mAudioFocusChangeListener = audioFocusChangeListener;

        // The view must contain the three overlay layouts, because their visibility is set just
        // below without a null check.
        mVideoBrightnessRl = (ViewGroup) playerView.findViewById(R.id.video_brightness_rl);
        mVideoVolumeRl = (ViewGroup) playerView.findViewById(R.id.video_volume_rl);

        videoBrightnessSeekbar = (SeekBar) playerView.findViewById(R.id.video_brightness_seekbar);
        videoVolumeSeekbar = (SeekBar) playerView.findViewById(R.id.video_volume_seekbar);

        mVideoProgressRL = (ViewGroup) playerView.findViewById(R.id.video_progress_play_rl);
        mVideoProgressType = (ImageView) playerView.findViewById(R.id.video_play_direction);
        mVideoProgressText = (TextView) playerView.findViewById(R.id.video_play_distance);
        mVideoProgressSeeker = (SeekBar) playerView.findViewById(R.id.video_center_seekbar);

        // 初始化音量、快进、亮度控制view的状态，全隐藏
        mVideoBrightnessRl.setVisibility(View.GONE);
        mVideoVolumeRl.setVisibility(View.GONE);
        mVideoProgressRL.setVisibility(View.GONE);
    }

    /**
     * Insets the brightness overlay from the left edge and the volume overlay from the right edge
     * by a margin that depends on orientation.
     */
    private void adjustDuetoScreenMode() {
        int margin;
        //横屏
        if (VideoPlayerUtils.getActivityOrientation(mBaseActivity) == Configuration.ORIENTATION_LANDSCAPE) {
            margin = (int) mBaseActivity.getResources().getDimension(R.dimen.ijk_video_gusture_side_margin_land);
        } else {
            margin = (int) mBaseActivity.getResources().getDimension(R.dimen.ijk_video_gusture_side_margin_port);
        }
        ViewGroup.MarginLayoutParams videoBrightnessLayout = (ViewGroup.MarginLayoutParams) mVideoBrightnessRl.getLayoutParams();
        videoBrightnessLayout.leftMargin = margin;
        ViewGroup.MarginLayoutParams videoVolumeLayout = (ViewGroup.MarginLayoutParams) mVideoVolumeRl.getLayoutParams();
        videoVolumeLayout.rightMargin = margin;
    }

    private void sendEmptyMsg(int msgType, int delayTime) {
        // Removing pending messages of the same type first keeps at most one queued, so each new
        // show restarts the delay instead of stacking timers; a negative delay is sent as 0.
        mHandler.removeMessages(msgType);
        mHandler.sendEmptyMessageDelayed(msgType, delayTime < 0 ? 0 : delayTime);
    }

    /**
     * 设置窗口亮度值，最大值为100，用于控件ui显示
     *
     * @return
     */
    private int setLightnessProgress() {

        int degrees = (int) (mBaseActivity.getWindow().getAttributes().screenBrightness * 100);
        int max = 100;

        if (videoBrightnessSeekbar != null) {
            videoBrightnessSeekbar.setMax(max);
            videoBrightnessSeekbar.setProgress(degrees);
        }
        Log.v(TAG, "setLightnessProgress max = " + max + " and progress = " + degrees);
        return degrees;
    }

    /**
     * Copies the music stream's volume into the volume bar, using the stream's own maximum as the
     * bar's max (for example 9 of 15). updateSoundBar then reads this ratio as its starting point.
     */
    private int setSoundProgress() {
        int max = 0;
        int progress = 0;
        // Before requestAudioFocus has created mAudioMgr, the bar gets max 0 and progress 0.
        if (mAudioMgr != null) {
            max = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            progress = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        if (videoVolumeSeekbar != null) {
            videoVolumeSeekbar.setMax(max);
            videoVolumeSeekbar.setProgress(progress);
        }
        Log.v(TAG, "setSoundProgress max = " + max + " and progress = " + progress);
        return progress;
    }

    @SuppressLint("NewApi")
    public void abandonAudioFocus() {
        // Audio focus calls need API level 8, so older platforms skip them.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        if (mAudioMgr != null) {
            Log.i(TAG, "Abandon audio focus");
            // The same listener object that was passed to requestAudioFocus must be passed here
            // for that request to be released.
            mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
    public int getStreamVolume() {
        // Stays 0 until requestAudioFocus has obtained the AudioManager.
        if (mAudioMgr == null) {
            return 0;
        }
        return mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void hideAudioControllerView() {
        // The flag must stay in step with showAudioControllerView, which refreshes the bar only
        // when the flag was false.
        if (isAudioControllerShow) {
            isAudioControllerShow = false;
            if (mVideoVolumeRl != null) {
                mVideoVolumeRl.setVisibility(View.GONE);
            }
        }
    }

    public void hideBrightnessControllerView() {
        if (isBrightnessControllerShow) {
            isBrightnessControllerShow = false;
            if (mVideoBrightnessRl != null) {
                mVideoBrightnessRl.setVisibility(View.GONE);
            }
        }
    }

    public void hideProgressControllerView() {

        mVideoProgressRL.setVisibility(View.GONE);

    }

    public void initBrightness() {
        try {
            // SCREEN_BRIGHTNESS is stored on a 0 to 255 scale, so dividing by 255 gives a
            // fraction. A system value of 128 gives about 0.502 and a bar progress of 5019. Only
            // the bar is set here; the window brightness is left as it is.
            float brightness = android.provider.Settings.System.getInt(mBaseActivity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;

            videoBrightnessSeekbar.setMax(MAX_SEEKER_VALUE);

            videoBrightnessSeekbar.setProgress((int) (brightness * MAX_SEEKER_VALUE));


            Log.i(TAG, "initBrightnessTouch set Window brightness = " + brightness);

        } catch (Settings.SettingNotFoundException e) {
            // When the setting is missing, the bar keeps its previous max and progress.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void requestAudioFocus(Context context) {

        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        // The AudioManager is created here and nowhere else, so this call must come before any
        // volume method can read or change the stream.
        if (mAudioMgr == null) {
            mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioMgr == null) {
            return;
        }
        Log.i(TAG, "Request audio focus");
        // A refused request is only logged, and the method carries on either way.
        int result = mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i(TAG, "request audio focus fail. " + result);
        }
    }

    /**
     * 小屏幕状态下静音/非静音操作
     */
    public void setVoiceSwitch(boolean isVoice, ImageView imageView) {
        // Kept so that later updateSoundBar calls can switch this icon between the open and closed
        // speaker images.
        mPlayorVideoImg = imageView;
        int currentVolume = 0;
        if (mAudioMgr != null) {
            if (isVoice) {  //静音
                // A true isVoice mutes the music stream.
                mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                //记录之前音量，从0变成原有音量大小
                currentVolume = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume == 0) {
                    currentVolume = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                }
                mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }

    }

    public void showAudioControllerView(int delayMillis) {
        if (!isAudioControllerShow) {
            isAudioControllerShow = true;
            // The bar is refreshed from the stream only when the overlay goes from hidden to
            // shown, so a gesture already in progress keeps building on the bar's own value.
            setSoundProgress();

            if (mVideoVolumeRl != null) {
                mVideoVolumeRl.setVisibility(View.VISIBLE);
            }
            adjustDuetoScreenMode();
        }

        if (delayMillis > 0) {
            mHandler.removeMessages(13);
            // Each positive delay restarts the timer for message 13; a delay of 0 or less leaves
            // any pending message in place.
            sendEmptyMsg(13, delayMillis);
        }

    }

    public void showBrightnessControllerView(int delayMillis) {
        if (!isBrightnessControllerShow) {
            isBrightnessControllerShow = true;
            if (mVideoBrightnessRl != null) {
                mVideoBrightnessRl.setVisibility(View.VISIBLE);
            }
            adjustDuetoScreenMode();
        }

        if (delayMillis > 0) {
            // Message 12 is rescheduled the same way for brightness; unlike the volume overlay,
            // this bar is not refreshed on show.
            sendEmptyMsg(12, delayMillis);
        }
    }

    public void showProgressControllerView(int delayMillis, boolean isShowProgressControllerSeeker) {
        if (mVideoProgressRL.getVisibility() == View.GONE) {
            mVideoProgressRL.setVisibility(View.VISIBLE);
        }
        // The seek bar inside the overlay can be hidden on its own; updateProgressController moves
        // it only while it is visible.
        mVideoProgressSeeker.setVisibility(isShowProgressControllerSeeker ? View.VISIBLE : View.GONE);
        if (delayMillis > 0) {
            sendEmptyMsg(18, delayMillis);
        }
    }

    /**
     * Adds a swipe fraction to the bar's current ratio and applies the result as window
     * brightness. Example: a bar at 40 of 100 gives 4000, and bridge 0.1 adds 1000, so progress
     * becomes 5000 and screenBrightness 0.5. Results are clamped to 0 to 10000, and the max is
     * then forced to 10000 so later calls work at full resolution.
     */
    public void updateBrightnessBar(double bridge) {
        int br = 0;
        if (videoBrightnessSeekbar != null) {
            int max = videoBrightnessSeekbar.getMax();
            int progress = videoBrightnessSeekbar.getProgress();
            float zhanbi = max == 0 ? 0 : 1.0f * progress / max;
            // The ratio is truncated to an int before the fraction is added, and the sum is
            // truncated again.
            br = (int) ((int) (MAX_SEEKER_VALUE * (double) (1.0f * zhanbi)) + MAX_SEEKER_VALUE * bridge);
            if (br > MAX_SEEKER_VALUE) {
                br = MAX_SEEKER_VALUE;
            }
            if (br < 0) {
                br = 0;
            }
            videoBrightnessSeekbar.setMax(MAX_SEEKER_VALUE);
            videoBrightnessSeekbar.setProgress(br);
        }
        WindowManager.LayoutParams lp = mBaseActivity.getWindow().getAttributes();

        // Writing screenBrightness changes only this window, not the system setting that
        // initBrightness reads.
        lp.screenBrightness = br * 1.0f / MAX_SEEKER_VALUE;

        mBaseActivity.getWindow().setAttributes(lp);
        if (mListener != null) {
            mListener.onUpdateBrightness(lp.screenBrightness);
        }
    }

    /**
     * A zero distance leaves the direction icon as it was; the text shows position and duration as
     * formatted by VideoPlayerUtils.
     */
    public void updateProgressController(float distance, long currentPosition, long videoDuration) {
        if (distance > 0) {
            mVideoProgressType.setImageResource(R.drawable.video_go_forward);
        } else if (distance < 0) {
            mVideoProgressType.setImageResource(R.drawable.video_go_backward);
        }
        mVideoProgressText.setText(VideoPlayerUtils.millisToString(currentPosition) + " / " + VideoPlayerUtils.millisToString(videoDuration));

        if (mVideoProgressSeeker.getVisibility() == View.VISIBLE) {
            // Position is scaled to the 0 to 10000 range: 30000 ms of 120000 ms gives 2500. A
            // duration of 0 or less gives 0 instead of dividing. The product is computed as a
            // long, so long videos do not overflow.
            int progress = videoDuration > 0 ? (int) (currentPosition * MAX_SEEKER_VALUE / videoDuration) : 0;
            mVideoProgressSeeker.setProgress(progress);

            mVideoProgressSeeker.setMax(MAX_SEEKER_VALUE);

        }
    }

    /**
     * Same accumulation as updateBrightnessBar, then the 0 to 10000 value is scaled to the
     * stream's volume steps. Example: a bar at 9 of 15 gives 6000, voice 0.1 gives 7000, and 7000
     * * 15 / 10000 = 10 after integer division.
     */
    public void updateSoundBar(double voice) {
        int voi = 0;
        if (videoVolumeSeekbar != null) {
            int max = videoVolumeSeekbar.getMax();
            int progress = videoVolumeSeekbar.getProgress();
            float zhanbi = max == 0 ? 0 : 1.0f * progress / max;
            voi = (int) ((int) (MAX_SEEKER_VALUE * (double) (1.0f * zhanbi)) + MAX_SEEKER_VALUE * voice);
            if (voi > MAX_SEEKER_VALUE) {
                voi = MAX_SEEKER_VALUE;
            }
            if (voi < 0) {
                voi = 0;
            }
            videoVolumeSeekbar.setMax(MAX_SEEKER_VALUE);
            videoVolumeSeekbar.setProgress(voi);
        }
        // Without an AudioManager only the bar moves; the stream, the listener and the speaker
        // icon are left untouched.
        if (mAudioMgr != null) {
            int volume = voi * mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/ MAX_SEEKER_VALUE;
            mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (mListener != null) {
                mListener.onUpdateVolume(volume);
            }
            if (mPlayorVideoImg != null) {
                // The icon shows closed only when the integer volume is exactly 0, so small bar
                // values that round down, such as 600 of 10000 with 15 steps, also count as muted.
                mPlayorVideoImg.setImageResource(volume == 0 ? R.drawable.yj_voice_close : R.drawable.yj_voice_open);
            }
        }

    }

}
