/*
 * Binds six views of LocalImageList2Activity to its fields by id and clears them again. inject
 * looks up each required view in source and casts it to the field's type; the quoted field name is
 * used in the error ButterKnife raises when a view is missing. reset sets the same six fields back
 * to null so the activity drops those view references.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The type parameter lets the injector serve the activity and its subclasses.
 */
public class LocalImageList2Activity$$ViewInjector<T extends LocalImageList2Activity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_dir_current, "field 'mLocDirCur'");
    target.mLocDirCur = finder.castView(view, R.id.local_dir_current, "field 'mLocDirCur'");
    view = finder.findRequiredView(source, R.id.local_backup_txt, "field 'mLocBackupTxt'");
    target.mLocBackupTxt = finder.castView(view, R.id.local_backup_txt, "field 'mLocBackupTxt'");
    view = finder.findRequiredView(source, R.id.local_dir_txt, "field 'mLocDirTxt'");
    target.mLocDirTxt = finder.castView(view, R.id.local_dir_txt, "field 'mLocDirTxt'");
    view = finder.findRequiredView(source, R.id.local_bottom_layout, "field 'mLocBottomLayout'");
    target.mLocBottomLayout = finder.castView(view, R.id.local_bottom_layout, "field 'mLocBottomLayout'");
    view = finder.findRequiredView(source, R.id.rl_local_dir, "field 'mLocDir'");
    target.mLocDir = finder.castView(view, R.id.rl_local_dir, "field 'mLocDir'");
    view = finder.findRequiredView(source, R.id.rl_local_backup, "field 'mLocalBackup'");
    target.mLocalBackup = finder.castView(view, R.id.rl_local_backup, "field 'mLocalBackup'");
  }

  @Override
  public void reset(T target) {
    target.mLocDirCur = null;
    target.mLocBackupTxt = null;
    target.mLocDirTxt = null;
    target.mLocBottomLayout = null;
    target.mLocDir = null;
    target.mLocalBackup = null;
  }
}
