/*
 * Fills the eight view fields of the music row holder from a row view and clears them again.
 * inject looks up each id as a required view and casts it to the field's type, naming the field in
 * any error. reset sets all eight fields to null so the holder drops its references to the row.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MusicListWorker$MusicViewHolder$$ViewInjector<T extends com.cn21.ecloud.ui.listworker.MusicListWorker.MusicViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPositionTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.position_text, "field 'mPositionTxt'"), R.id.position_text, "field 'mPositionTxt'");
    target.mPlayingIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.playing_icon, "field 'mPlayingIcon'"), R.id.playing_icon, "field 'mPlayingIcon'");
    target.mSongNameTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.song_name_txt, "field 'mSongNameTxt'"), R.id.song_name_txt, "field 'mSongNameTxt'");
    target.mMusicExtendBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_extend_btn, "field 'mMusicExtendBtn'"), R.id.music_extend_btn, "field 'mMusicExtendBtn'");
    target.mMusicExtendRlt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_extend_rllt, "field 'mMusicExtendRlt'"), R.id.music_extend_rllt, "field 'mMusicExtendRlt'");
    target.mMusicDeleteRlyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_delete_rlyt, "field 'mMusicDeleteRlyt'"), R.id.music_delete_rlyt, "field 'mMusicDeleteRlyt'");
    target.mMusicDeleteIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_delete_icon, "field 'mMusicDeleteIcon'"), R.id.music_delete_icon, "field 'mMusicDeleteIcon'");
    // expandLine is declared as a plain View, so the lookup result is stored without the typed
    // cast the other fields get.
    target.expandLine = (View) finder.findRequiredView(source, R.id.expand_line, "field 'expandLine'");
  }

  @Override
  public void reset(T target) {
    // Nulls the fields in the same order as inject, so a field added to the holder needs a line in
    // both methods.
    target.mPositionTxt = null;
    target.mPlayingIcon = null;
    target.mSongNameTxt = null;
    target.mMusicExtendBtn = null;
    target.mMusicExtendRlt = null;
    target.mMusicDeleteRlyt = null;
    target.mMusicDeleteIcon = null;
    target.expandLine = null;
  }
}
