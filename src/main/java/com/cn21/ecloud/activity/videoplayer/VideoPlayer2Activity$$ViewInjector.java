/*
 * Binds twenty views of VideoPlayer2Activity's layout to its fields and clears them again. inject
 * looks up each id under source through the finder and then casts the view to the field's type.
 * The quoted field text labels the error when a lookup or cast fails. reset sets the same twenty
 * fields back to null, so any field added to or removed from inject must be changed in reset too.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * T is bounded by VideoPlayer2Activity so the fields can be assigned directly, which requires them
 * to be non-private and visible from this package.
 */
public class VideoPlayer2Activity$$ViewInjector<T extends VideoPlayer2Activity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is cast and stored in a field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is not found under source, so every one of these views
    // must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.tv_video_close, "field 'mTvVideoClose'");
    // castView casts to the type of the receiving field; a view of another type fails here with
    // the same field text in the message.
    target.mTvVideoClose = finder.castView(view, R.id.tv_video_close, "field 'mTvVideoClose'");

    view = finder.findRequiredView(source, R.id.iv_video_dlna, "field 'mIvVideoDlna'");
    target.mIvVideoDlna = finder.castView(view, R.id.iv_video_dlna, "field 'mIvVideoDlna'");

    view = finder.findRequiredView(source, R.id.video_playorpause, "field 'mPlayorPause'");
    target.mPlayorPause = finder.castView(view, R.id.video_playorpause, "field 'mPlayorPause'");

    view = finder.findRequiredView(source, R.id.video_newSeekbar, "field 'mPositionSeekBar'");
    target.mPositionSeekBar = finder.castView(view, R.id.video_newSeekbar, "field 'mPositionSeekBar'");

    view = finder.findRequiredView(source, R.id.surfaceviewPlayer, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surfaceviewPlayer, "field 'mSurfaceView'");

    view = finder.findRequiredView(source, R.id.surfaceFramePlayer, "field 'mSurfaceFrame'");
    target.mSurfaceFrame = finder.castView(view, R.id.surfaceFramePlayer, "field 'mSurfaceFrame'");

    view = finder.findRequiredView(source, R.id.video_file_txt, "field 'mFileNameTv'");
    target.mFileNameTv = finder.castView(view, R.id.video_file_txt, "field 'mFileNameTv'");

    // Resource ids are used exactly as named in R, so renaming one in the layout means changing
    // both lines of its pair.
    view = finder.findRequiredView(source, R.id.vodeo_hasplayedtime_txt, "field 'mCurrentTimeTv'");
    target.mCurrentTimeTv = finder.castView(view, R.id.vodeo_hasplayedtime_txt, "field 'mCurrentTimeTv'");

    view = finder.findRequiredView(source, R.id.video_endtime_txt, "field 'mEndTimeTv'");
    target.mEndTimeTv = finder.castView(view, R.id.video_endtime_txt, "field 'mEndTimeTv'");

    view = finder.findRequiredView(source, R.id.video_error_title, "field 'mVideoErrorTitle'");
    target.mVideoErrorTitle = finder.castView(view, R.id.video_error_title, "field 'mVideoErrorTitle'");

    view = finder.findRequiredView(source, R.id.video_top_control, "field 'mTopControlRl'");
    target.mTopControlRl = finder.castView(view, R.id.video_top_control, "field 'mTopControlRl'");

    view = finder.findRequiredView(source, R.id.video_bottom_control, "field 'mBottomControlRl'");
    target.mBottomControlRl = finder.castView(view, R.id.video_bottom_control, "field 'mBottomControlRl'");

    view = finder.findRequiredView(source, R.id.iv_locked_Video, "field 'mIvLockedVideo'");
    target.mIvLockedVideo = finder.castView(view, R.id.iv_locked_Video, "field 'mIvLockedVideo'");

    view = finder.findRequiredView(source, R.id.video_playback_failed_ll, "field 'mVideoPlaybackFailedLl'");
    target.mVideoPlaybackFailedLl = finder.castView(view, R.id.video_playback_failed_ll, "field 'mVideoPlaybackFailedLl'");

    view = finder.findRequiredView(source, R.id.video_reload, "field 'mVideoReload'");
    target.mVideoReload = finder.castView(view, R.id.video_reload, "field 'mVideoReload'");

    view = finder.findRequiredView(source, R.id.net_error_tip_tv, "field 'mNetErrorTipTv'");
    target.mNetErrorTipTv = finder.castView(view, R.id.net_error_tip_tv, "field 'mNetErrorTipTv'");

    view = finder.findRequiredView(source, R.id.videoPlayModeLl, "field 'mVideoPlayModeLl'");
    target.mVideoPlayModeLl = finder.castView(view, R.id.videoPlayModeLl, "field 'mVideoPlayModeLl'");

    view = finder.findRequiredView(source, R.id.tv_video_play_mode, "field 'mTvVideoPlayMode'");
    target.mTvVideoPlayMode = finder.castView(view, R.id.tv_video_play_mode, "field 'mTvVideoPlayMode'");

    view = finder.findRequiredView(source, R.id.video_screen_mode, "field 'mIvVideoScreenMode'");
    target.mIvVideoScreenMode = finder.castView(view, R.id.video_screen_mode, "field 'mIvVideoScreenMode'");

    view = finder.findRequiredView(source, R.id.video_btn_replay, "field 'mIvVideoReplay'");
    target.mIvVideoReplay = finder.castView(view, R.id.video_btn_replay, "field 'mIvVideoReplay'");

  }

  @Override
  public void reset(T target) {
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
    target.mIvLockedVideo = null;
    target.mVideoPlaybackFailedLl = null;
    target.mVideoReload = null;
    target.mNetErrorTipTv = null;
    target.mVideoPlayModeLl = null;
    target.mTvVideoPlayMode = null;
    target.mIvVideoScreenMode = null;
    target.mIvVideoReplay = null;
  }
}
