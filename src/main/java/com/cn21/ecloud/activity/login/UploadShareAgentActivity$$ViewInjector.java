/*
 * Connects an UploadShareAgentActivity to its views and click handlers. inject finds each required
 * id in source and casts it to the field's declared type. For the pick-path button and the upload
 * control it also installs a click listener that calls back into the activity. A missing id or a
 * mismatched type makes ButterKnife throw with the quoted description, and reset nulls all eleven
 * fields that inject sets.
 */
package com.cn21.ecloud.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.SilentSwitch;
import com.cn21.ecloud.ui.widget.XListView;

public class UploadShareAgentActivity$$ViewInjector<T extends UploadShareAgentActivity> implements ButterKnife.Injector<T> {
    /**
     * target is final because the anonymous click listeners below capture it and call its methods
     * later.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.path_tv, "field 'pathTv'");
      target.pathTv = finder.castView(view, R.id.path_tv, "field 'pathTv'");
      // The description names both the field and the method, so an error for this id points at
      // both bindings.
      view = finder.findRequiredView(source, R.id.to_pick_path_btn, "field 'toPickPathBtn' and method 'toPickPath'");
      target.toPickPathBtn = finder.castView(view, R.id.to_pick_path_btn, "field 'toPickPathBtn'");
      // DebouncingOnClickListener passes a click to doClick and then ignores further clicks until
      // its re-enable runnable is posted back, so a quick double tap starts toPickPath once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.toPickPath();
          }
        });
      view = finder.findRequiredView(source, R.id.to_upload, "field 'toUpload' and method 'uploadShareFile'");
      target.toUpload = finder.castView(view, R.id.to_upload, "field 'toUpload'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.uploadShareFile();
          }
        });
      view = finder.findRequiredView(source, R.id.listview, "field 'failyListView'");
      target.failyListView = finder.castView(view, R.id.listview, "field 'failyListView'");
      // Two switch fields are bound, if_save_to_family_cloud here and
      // if_save_to_family_cloud_switch at the end, and each is cast to its own declared type.
      view = finder.findRequiredView(source, R.id.if_save_to_family_cloud, "field 'saveToFamilyCloudImageSwitch'");
      target.saveToFamilyCloudImageSwitch = finder.castView(view, R.id.if_save_to_family_cloud, "field 'saveToFamilyCloudImageSwitch'");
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
      view = finder.findRequiredView(source, R.id.if_save_to_family_cloud_switch, "field 'saveToFamilyCloudSwitch'");
      target.saveToFamilyCloudSwitch = finder.castView(view, R.id.if_save_to_family_cloud_switch, "field 'saveToFamilyCloudSwitch'");
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on the views and keep
     * their reference to target.
     */
    @Override public void reset(T target) {
      target.pathTv = null;
      target.toPickPathBtn = null;
      target.toUpload = null;
      target.failyListView = null;
      target.saveToFamilyCloudImageSwitch = null;
      target.topTipText = null;
      target.saveToTips = null;
      target.saveToLy = null;
      target.toHomeCloudLy = null;
      target.saveToPersonalTips = null;
      target.saveToFamilyCloudSwitch = null;
    }
  }
