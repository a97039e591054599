/*
 * Binds the music player screen's views to fields of a MusicPlayActivity2 and routes clicks on
 * several of them to the activity's single onClick method. inject looks up each required view by
 * resource id and casts it to the field's type. For clickable views it also attaches a debouncing
 * listener that forwards to target.onClick, so onClick has to tell the buttons apart by the view
 * it receives. reset clears the stored field references, so inject runs once the layout exists and
 * reset runs when those views are no longer used.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

/**
 * Generic over T so subclasses of MusicPlayActivity2 share this binding; every field assigned here
 * is written directly, so it must stay accessible from this package.
 */
public class MusicPlayActivity2$$ViewInjector<T extends MusicPlayActivity2> implements ButterKnife.Injector<T> {
    /**
     * source is the object the finder searches for views; a missing id makes findRequiredView fail
     * at once rather than leaving a null field behind.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The last argument only names the field and method for the error text when the view
        // cannot be found or cast.
        view = finder.findRequiredView(source, R.id.music_play_btn, "field 'musicPlayIv' and method 'onClick'");
        target.musicPlayIv = finder.castView(view, R.id.music_play_btn, "field 'musicPlayIv'");
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a rapid double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.music_front_btn, "field 'musicFrontIv' and method 'onClick'");
        target.musicFrontIv = finder.castView(view, R.id.music_front_btn, "field 'musicFrontIv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.music_next_btn, "field 'musicNextIv' and method 'onClick'");
        target.musicNextIv = finder.castView(view, R.id.music_next_btn, "field 'musicNextIv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.music_play_model, "field 'mPlayMode' and method 'onClick'");
        target.mPlayMode = finder.castView(view, R.id.music_play_model, "field 'mPlayMode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        // Progress, song name and singer views are bound as fields only and get no click listener.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mPlayProgress'");
        target.mPlayProgress = finder.castView(view, R.id.progressBar, "field 'mPlayProgress'");
        view = finder.findRequiredView(source, R.id.song_name_text, "field 'mSongNameTv'");
        target.mSongNameTv = finder.castView(view, R.id.song_name_text, "field 'mSongNameTv'");
        view = finder.findRequiredView(source, R.id.singer_name_text, "field 'mSingerNameTv'");
        target.mSingerNameTv = finder.castView(view, R.id.singer_name_text, "field 'mSingerNameTv'");
        view = finder.findRequiredView(source, R.id.music_share_icon, "field 'mMusicShareIcon' and method 'onClick'");
        target.mMusicShareIcon = finder.castView(view, R.id.music_share_icon, "field 'mMusicShareIcon'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.delete_music_icon, "field 'mDeleteMusicIcon' and method 'onClick'");
        target.mDeleteMusicIcon = finder.castView(view, R.id.delete_music_icon, "field 'mDeleteMusicIcon'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.music_time_played, "field 'mMusicPlayedTimeTv'");
        target.mMusicPlayedTimeTv = finder.castView(view, R.id.music_time_played, "field 'mMusicPlayedTimeTv'");
        view = finder.findRequiredView(source, R.id.music_time_total, "field 'mMusicTotalTimeTv'");
        target.mMusicTotalTimeTv = finder.castView(view, R.id.music_time_total, "field 'mMusicTotalTimeTv'");
        // music_mode_rlyt and current_song_llyt are clickable but kept in no field, so reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.music_mode_rlyt, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.current_song_llyt, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Only the field references are nulled; the click listeners set in inject stay attached to the
     * views and still reference the target.
     */
    @Override public void reset(T target) {
        target.musicPlayIv = null;
        target.musicFrontIv = null;
        target.musicNextIv = null;
        target.mPlayMode = null;
        target.mPlayProgress = null;
        target.mSongNameTv = null;
        target.mSingerNameTv = null;
        target.mMusicShareIcon = null;
        target.mDeleteMusicIcon = null;
        target.mMusicPlayedTimeTv = null;
        target.mMusicTotalTimeTv = null;
    }
}
