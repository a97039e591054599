/*
 * Shows and updates the video player's volume, brightness and seek overlays from values the caller
 * derives from gestures. Each show method syncs its seek bar from the system stream volume or
 * window brightness when it first becomes visible. It also posts a delayed message on the shared
 * Handler so the owner can later call the matching hide method, which clears the showing flag. The
 * adjust methods work on a 0–10000 scale and write the result back to AudioManager or the window.
 * requestAudioFocus creates the AudioManager, so volume reads and writes do nothing until it has
 * been called.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

/**
 * 视频滑动手势控制声音和亮度
 */
public class SoundBrightnessController {

    private BaseActivity activity;
    /**
     * Null until requestAudioFocus runs; every volume path checks it before use.
     */
    private AudioManager audioManager;
    private Handler mHandler;

    // 亮度、声音、快进界面
    private ViewGroup brightnessLayout, volumeLayout, progressLayout;
    private SeekBar brightnessSeekBar, volumeSeekBar, centerSeekBar;
    private ImageView directionImage;
    private TextView distanceText;

    /**
     * While a flag is set, repeated show calls skip the re-sync, so adjustments made since the
     * overlay appeared are not overwritten by the system value.
     */
    private boolean volumeShowing, brightnessShowing;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    /**
     * SoundBrightnessControll构造函数
     */
    public SoundBrightnessController(BaseActivity activity, Handler mHandler, AudioManager.OnAudioFocusChangeListener listener) {
        this.activity = activity;
        this.mHandler = mHandler;
        this.mAudioFocusChangeListener = listener;
        // 初始化声音亮度和快进界面
        brightnessLayout = (ViewGroup) activity.findViewById(R.id.video_brightness_rl);
        volumeLayout = (ViewGroup) activity.findViewById(R.id.video_volume_rl);
        brightnessSeekBar = (SeekBar) activity.findViewById(R.id.video_brightness_seekbar);
        volumeSeekBar = (SeekBar) activity.findViewById(R.id.video_volume_seekbar);
        progressLayout = (ViewGroup) activity.findViewById(R.id.video_progress_play_rl);
        directionImage = (ImageView) activity.findViewById(R.id.video_play_direction);
        distanceText = (TextView) activity.findViewById(R.id.video_play_distance);
        centerSeekBar = (SeekBar) activity.findViewById(R.id.video_center_seekbar);

        brightnessLayout.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 将系统音量同步到音量进度条
     */
    private int syncVolumeProgress() {
        // Without an AudioManager the bar gets max 0 and progress 0, which correctProgressValue
        // treats as 0 percent.
        int soundMax = 0;
        int soundCurrentValue = 0;
        if (audioManager != null) {
            soundMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundCurrentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (volumeSeekBar != null) {
            volumeSeekBar.setMax(soundMax);
            volumeSeekBar.setProgress(soundCurrentValue);
        }
        Logger2.v("SoundBrightnessControll", "setSoundProgress max = " + soundMax + " and progress = " + soundCurrentValue);
        return soundCurrentValue;
    }

    /**
     * 将窗口亮度同步到亮度进度条
     */
    private int syncBrightnessProgress() {
        int lightMax = 100;
        // screenBrightness is a 0–1 fraction scaled to 0–100, e.g. 0.6 gives 60; initBrightness
        // fills it from the system setting, since the window may otherwise hold the negative "no
        // override" value.
        int lightCurrentValue = (int) (activity.getWindow().getAttributes().screenBrightness * lightMax);
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setMax(lightMax);
            brightnessSeekBar.setProgress(lightCurrentValue);
        }
        Logger2.v("SoundBrightnessControll", "setLightnessProgress max = " + lightMax + " and progress = " + lightCurrentValue);
        return lightCurrentValue;
    }

    private void updateSideMargins() {
        // 根据当前是竖屏还是横屏设置声音亮度滚动条的边距
        int margin;
        // Brightness sits against the left edge and volume against the right, so each gets the
        // same orientation-specific inset on its outer side.
        int currentOrientation = CommonUtils.getScreenOrientation(activity);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            margin = (int) activity.getResources().getDimension(R.dimen.video_gusture_side_margin_land);
        } else {
            margin = (int) activity.getResources().getDimension(R.dimen.video_gusture_side_margin_port);
        }
        ((ViewGroup.MarginLayoutParams) brightnessLayout.getLayoutParams()).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) volumeLayout.getLayoutParams()).rightMargin = margin;
    }

    /**
     * 更新进度显示
     */
    public void updateSeekDisplay(float seekPerSecond, long currentTime, long totalTime) {
        // A speed of exactly 0 keeps whichever arrow was shown last.
        if (seekPerSecond > 0) {
            directionImage.setImageResource(R.drawable.video_go_forward);
        } else if (seekPerSecond < 0) {
            directionImage.setImageResource(R.drawable.video_go_backward);
        }

        distanceText.setText(DateUtils.millisToString(currentTime) + " / "
                + DateUtils.millisToString(totalTime));

        // Moves the bar only if showSeekProgress last made it visible; the position uses a 0–10000
        // scale, e.g. 30000 of 120000 ms gives 2500.
        if (centerSeekBar.getVisibility() == View.VISIBLE) {
            int currProgress = 0;
            if (totalTime > 0) {
                currProgress = (int) (10000 * currentTime / totalTime);
            }
            centerSeekBar.setProgress(currProgress);
            centerSeekBar.setMax(10000);
        }

    }

    /**
     * 显示音量界面
     */
    public void showVolumeControl(int d) {
        // Only the first call after hiding syncs and shows the layout; later calls just re-arm the
        // hide timer.
        if (!volumeShowing) {
            volumeShowing = true;
            syncVolumeProgress();
            if (volumeLayout != null)
                volumeLayout.setVisibility(View.VISIBLE);
            updateSideMargins();
        }
        if (d > 0) {
            // 声音隐藏消息
            mHandler.removeMessages(13);
            // A delay of 0 or less posts nothing, so the layout stays until hideVolumeControl is
            // called.
            sendDelayedMessage(13, d);
        }
    }

    /**
     * 显示亮度界面
     */
    public void showBrightnessControl(int d) {
        if (!brightnessShowing) {
            brightnessShowing = true;
            syncBrightnessProgress();
            if (brightnessLayout != null)
                brightnessLayout.setVisibility(View.VISIBLE);
            updateSideMargins();
        }
        if (d > 0) {
            // Replaces any pending message 12, so only the latest delay counts.
            sendDelayedMessage(12, d);
        }
    }

    /**
     * 调整声音
     */
    public void adjustVolume(double value) {
        int progress = 0;
        if (volumeSeekBar != null) {
            // Converts the bar's position to the 10000 scale using its current max, which is the
            // stream max after a sync and 10000 after an earlier adjust; e.g. max 15, progress 6,
            // value 0.1 gives 4000 + 1000 = 5000.
            progress = correctProgressValue(volumeSeekBar.getMax(), volumeSeekBar.getProgress(), value);
            volumeSeekBar.setMax(10000);
            volumeSeekBar.setProgress(progress);
        }
        if (audioManager != null) {
            // Scales back to stream steps with integer division; 5000 with a stream max of 15
            // gives 7.
            int newMusicVol = progress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10000;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMusicVol, 0);
        }
    }

    /**
     * 调整亮度
     */
    public void adjustBrightness(double value) {
        int progress = 0;
        if (brightnessSeekBar != null) {
            progress = correctProgressValue(brightnessSeekBar.getMax(), brightnessSeekBar.getProgress(), value);
            brightnessSeekBar.setMax(10000);
            brightnessSeekBar.setProgress(progress);
        }

        //调节Activity亮度
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        // E.g. progress 5000 becomes 0.5; only this window's brightness changes, not the system
        // setting.
        float currBrightness = progress * 1.0f / 10000;
        localLayoutParams.screenBrightness = currBrightness;
        activity.getWindow().setAttributes(localLayoutParams);
    }

    private void sendDelayedMessage(int what, int d) {
        mHandler.removeMessages(what);
        // Dropping any pending message with the same what first means only the newest timer fires;
        // a negative delay is posted as 0.
        mHandler.sendEmptyMessageDelayed(what, d < 0 ? 0 : d);
    }

    private int correctProgressValue(int max, int progress, double value) {
        // A max of 0 counts as 0 percent instead of dividing by zero; value is a signed fraction
        // of the full range, and the sum is clamped to 0–10000.
        float realPercent = max == 0 ? 0 : progress * 1.0f / max * 1.0f;
        int realProgress = (int) (realPercent * 10000.0);

        int tempProgress = (int) (realProgress + value * 10000);
        if (tempProgress > 10000) {
            tempProgress = 10000;
        }

        if (tempProgress < 0) {
            tempProgress = 0;
        }

        return tempProgress;
    }

    /**
     * 显示快进信息
     */
    public void showSeekProgress(int d, boolean showCenterSeekBar) {
        int state = progressLayout.getVisibility();
        if (state == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Set on every call; it decides whether updateSeekDisplay moves the center bar.
        centerSeekBar.setVisibility(showCenterSeekBar ? View.VISIBLE : View.GONE);
        if (d > 0) {
            sendDelayedMessage(18, d);
        }
    }

    @SuppressLint("NewApi")
    public void requestAudioFocus() {
        // 向系统请求音频焦点
        if (android.os.Build.VERSION.SDK_INT > 7) {
            if (audioManager == null) {
                // Fetched from the application context once and reused by all volume methods.
                audioManager = (AudioManager) ApplicationEx.app.getSystemService(Service.AUDIO_SERVICE);
            }

            if (audioManager != null) {
                Logger2.i("SoundBrightnessControll", "Request audio focus");
                int requestFocusCode = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                // A refused request is only logged; the controller carries on without focus.
                if (requestFocusCode != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Logger2.i("SoundBrightnessControll", "request audio focus fail. " + requestFocusCode);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void abandonAudioFocus() {
        // Releases focus only if requestAudioFocus created the AudioManager.
        if (android.os.Build.VERSION.SDK_INT > 7 && audioManager != null) {
            Logger2.i("SoundBrightnessControll", "Abandon audio focus");
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void initBrightness() {
        try {
            // The system brightness setting runs 0–255 and is scaled to 0–1, e.g. 153 becomes 0.6;
            // if the setting is missing the exception is logged and the window keeps its
            // brightness.
            float localFloat = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0F;
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.screenBrightness = localFloat;
            activity.getWindow().setAttributes(localLayoutParams);
            Logger2.v("SoundBrightnessControll", "initBrightnessTouch set Window brightness = " + localFloat);
        } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
            CommonUtils.logException(localSettingNotFoundException);
        }
    }

    public void hideVolumeControl() {
        // Only the flag and visibility change; a pending hide message is left for the handler.
        if (volumeShowing) {
            volumeShowing = false;
            if (volumeLayout != null)
                volumeLayout.setVisibility(View.GONE);
        }
    }

    public void hideBrightnessControl() {
        if (brightnessShowing) {
            brightnessShowing = false;
            if (brightnessLayout != null)
                brightnessLayout.setVisibility(View.GONE);
        }
    }

    public void hideSeekProgress() {
        // Hides unconditionally and does not cancel any pending message 18.
        progressLayout.setVisibility(View.GONE);
    }
}
