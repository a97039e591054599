/*
 * Copies the view references of ShareFileSaveActivity out of a view source into its fields, and
 * clears them again. inject looks up each id with findRequiredView, which fails with an error
 * naming the field when the id is missing. castView then converts the view to the field's declared
 * type. reset sets the same ten fields back to null so the views can be released.
 */
package com.cn21.ecloud.activity.share;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Generic over the activity type, so a subclass of ShareFileSaveActivity can be bound by the same
 * injector.
 */
public class ShareFileSaveActivity$$ViewInjector<T extends com.cn21.ecloud.activity.share.ShareFileSaveActivity> implements ButterKnife.Injector<T> {
  /**
   * The source is what the Finder searches, here the activity passed by ButterKnife.inject(this);
   * the quoted field strings are only used in error messages.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.path_tv, "field 'pathTv'");
    target.pathTv = finder.castView(view, R.id.path_tv, "field 'pathTv'");
    view = finder.findRequiredView(source, R.id.to_pick_path_btn, "field 'toPickPathBtn'");
    target.toPickPathBtn = finder.castView(view, R.id.to_pick_path_btn, "field 'toPickPathBtn'");
    view = finder.findRequiredView(source, R.id.to_upload, "field 'toUpload'");
    target.toUpload = finder.castView(view, R.id.to_upload, "field 'toUpload'");
    // The list field is bound from the generic listview id, not from an id that matches its name.
    view = finder.findRequiredView(source, R.id.listview, "field 'failyListView'");
    target.failyListView = finder.castView(view, R.id.listview, "field 'failyListView'");
    view = finder.findRequiredView(source, R.id.if_save_to_family_cloud, "field 'saveToFamilyCloudSwitch'");
    target.saveToFamilyCloudSwitch = finder.castView(view, R.id.if_save_to_family_cloud, "field 'saveToFamilyCloudSwitch'");
    view = finder.findRequiredView(source, R.id.tip_text, "field 'topTipText'");
    target.topTipText = finder.castView(view, R.id.tip_text, "field 'topTipText'");
    view = finder.findRequiredView(source, R.id.save_to_tips, "field 'saveToTips'");
    target.saveToTips = finder.castView(view, R.id.save_to_tips, "field 'saveToTips'");
    view = finder.findRequiredView(source, R.id.save_to_ly, "field 'saveToLy'");
    target.saveToLy = finder.castView(view, R.id.save_to_ly, "field 'saveToLy'");
    view = finder.findRequiredView(source, R.id.to_home_cloud_ly, "field 'toHomeCloudLy'");
    target.toHomeCloudLy = finder.castView(view, R.id.to_home_cloud_ly, "field 'toHomeCloudLy'");
    view = finder.findRequiredView(source, R.id.save_to_personal_tips, "field 'saveToPersonalTips'");
    target.saveToPersonalTips = finder.castView(view, R.id.save_to_personal_tips, "field 'saveToPersonalTips'");
  }

  /**
   * Nulls each of the ten fields that inject filled.
   */
  @Override public void reset(T target) {
    target.pathTv = null;
    target.toPickPathBtn = null;
    target.toUpload = null;
    target.failyListView = null;
    target.saveToFamilyCloudSwitch = null;
    target.topTipText = null;
    target.saveToTips = null;
    target.saveToLy = null;
    target.toHomeCloudLy = null;
    target.saveToPersonalTips = null;
  }
}
