/*
 * Binds 24 views from the VideoPlayer2Activity layout to fields of the target, looking each one up
 * by resource id through ButterKnife's Finder, and reset sets the same 24 fields back to null.
 * inject must run before the target uses any of these fields, and after reset they are null again.
 */
package com.cn21.ecloud.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The type parameter accepts VideoPlayer2Activity or any subclass, so a subclass gets the same
 * bindings.
 */
public class VideoPlayer2Activity$$ViewInjector<T extends VideoPlayer2Activity> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView finds the view by id in source and fails with the quoted
   * field description if it is absent, then castView casts it to the field's declared type. The
   * same id and description are passed twice so that a cast failure names the same field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvVideoClose = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_close, "field 'mTvVideoClose'"), R.id.tv_video_close, "field 'mTvVideoClose'");
    target.mIvVideoDlna = finder.castView((View) finder.findRequiredView(source, R.id.iv_video_dlna, "field 'mIvVideoDlna'"), R.id.iv_video_dlna, "field 'mIvVideoDlna'");
    target.mPlayorPause = finder.castView((View) finder.findRequiredView(source, R.id.video_playorpause, "field 'mPlayorPause'"), R.id.video_playorpause, "field 'mPlayorPause'");
    target.mPositionSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.video_newSeekbar, "field 'mPositionSeekBar'"), R.id.video_newSeekbar, "field 'mPositionSeekBar'");
    // The surface view and the frame that holds it are bound separately, so code can size or place
    // the frame without touching the surface.
    target.mSurfaceView = finder.castView((View) finder.findRequiredView(source, R.id.surfaceviewPlayer, "field 'mSurfaceView'"), R.id.surfaceviewPlayer, "field 'mSurfaceView'");
    target.mSurfaceFrame = finder.castView((View) finder.findRequiredView(source, R.id.surfaceFramePlayer, "field 'mSurfaceFrame'"), R.id.surfaceFramePlayer, "field 'mSurfaceFrame'");
    target.mFileNameTv = finder.castView((View) finder.findRequiredView(source, R.id.video_file_txt, "field 'mFileNameTv'"), R.id.video_file_txt, "field 'mFileNameTv'");
    target.mCurrentTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.vodeo_hasplayedtime_txt, "field 'mCurrentTimeTv'"), R.id.vodeo_hasplayedtime_txt, "field 'mCurrentTimeTv'");
    target.mEndTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.video_endtime_txt, "field 'mEndTimeTv'"), R.id.video_endtime_txt, "field 'mEndTimeTv'");
    target.mVideoErrorTitle = finder.castView((View) finder.findRequiredView(source, R.id.video_error_title, "field 'mVideoErrorTitle'"), R.id.video_error_title, "field 'mVideoErrorTitle'");
    target.mTopControlRl = finder.castView((View) finder.findRequiredView(source, R.id.video_top_control, "field 'mTopControlRl'"), R.id.video_top_control, "field 'mTopControlRl'");
    target.mBottomControlRl = finder.castView((View) finder.findRequiredView(source, R.id.video_bottom_control, "field 'mBottomControlRl'"), R.id.video_bottom_control, "field 'mBottomControlRl'");
    target.mVideoBrightnessRl = finder.castView((View) finder.findRequiredView(source, R.id.video_brightness_rl, "field 'mVideoBrightnessRl'"), R.id.video_brightness_rl, "field 'mVideoBrightnessRl'");
    target.mVideoVolumeRl = finder.castView((View) finder.findRequiredView(source, R.id.video_volume_rl, "field 'mVideoVolumeRl'"), R.id.video_volume_rl, "field 'mVideoVolumeRl'");
    // The brightness and volume seek bars are bound to fields without the m prefix; the field
    // names must match the activity's declarations exactly.
    target.video_brightness_seekbar = finder.castView((View) finder.findRequiredView(source, R.id.video_brightness_seekbar, "field 'video_brightness_seekbar'"), R.id.video_brightness_seekbar, "field 'video_brightness_seekbar'");
    target.video_volume_seekbar = finder.castView((View) finder.findRequiredView(source, R.id.video_volume_seekbar, "field 'video_volume_seekbar'"), R.id.video_volume_seekbar, "field 'video_volume_seekbar'");
    target.videoBufferLl = finder.castView((View) finder.findRequiredView(source, R.id.videoBufferLl, "field 'videoBufferLl'"), R.id.videoBufferLl, "field 'videoBufferLl'");
    target.videoBufferBackground = finder.castView((View) finder.findRequiredView(source, R.id.videoBufferBackground, "field 'videoBufferBackground'"), R.id.videoBufferBackground, "field 'videoBufferBackground'");
    target.mIvLockedVideo = finder.castView((View) finder.findRequiredView(source, R.id.iv_locked_Video, "field 'mIvLockedVideo'"), R.id.iv_locked_Video, "field 'mIvLockedVideo'");
    target.mVideoPlaybackFailedLl = finder.castView((View) finder.findRequiredView(source, R.id.video_playback_failed_ll, "field 'mVideoPlaybackFailedLl'"), R.id.video_playback_failed_ll, "field 'mVideoPlaybackFailedLl'");
    target.mVideoReload = finder.castView((View) finder.findRequiredView(source, R.id.video_reload, "field 'mVideoReload'"), R.id.video_reload, "field 'mVideoReload'");
    target.mNetErrorTipTv = finder.castView((View) finder.findRequiredView(source, R.id.net_error_tip_tv, "field 'mNetErrorTipTv'"), R.id.net_error_tip_tv, "field 'mNetErrorTipTv'");
    target.mVideoPlayModeLl = finder.castView((View) finder.findRequiredView(source, R.id.videoPlayModeLl, "field 'mVideoPlayModeLl'"), R.id.videoPlayModeLl, "field 'mVideoPlayModeLl'");
    target.mTvVideoPlayMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_play_mode, "field 'mTvVideoPlayMode'"), R.id.tv_video_play_mode, "field 'mTvVideoPlayMode'");
  }

  /**
   * Clears the same 24 fields that inject fills, so the views are no longer held by the target
   * after teardown; a field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mTvVideoClose = null;
    target.mIvVideoDlna = null;
    target.mPlayorPause = null;
    target.mPositionSeekBar = null;
    target.mSurfaceView = null;
    target.mSurfaceFrame = null;
    target.mFileNameTv = null;
    target.mCurrentTimeTv = null;
    target.mEndTimeTv = null;
    target.mVideoErrorTitle = null;
    target.mTopControlRl = null;
    target.mBottomControlRl = null;
    target.mVideoBrightnessRl = null;
    target.mVideoVolumeRl = null;
    target.video_brightness_seekbar = null;
    target.video_volume_seekbar = null;
    target.videoBufferLl = null;
    target.videoBufferBackground = null;
    target.mIvLockedVideo = null;
    target.mVideoPlaybackFailedLl = null;
    target.mVideoReload = null;
    target.mNetErrorTipTv = null;
    target.mVideoPlayModeLl = null;
    target.mTvVideoPlayMode = null;
  }
}
