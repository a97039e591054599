/*
 * Binds a WeChatBackupActivity to its layout through ButterKnife. inject looks up sixteen views by
 * resource ID on the given source, casts each one to the type of its target field and stores it
 * there. It also gives the open and look-up buttons debounced click listeners that call back into
 * the activity. reset sets the same sixteen fields back to null, so the activity keeps none of
 * these view references after unbinding.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

/**
 * Each field is written through T, so the same injector also serves subclasses of
 * WeChatBackupActivity.
 */
public class WeChatBackupActivity$$ViewInjector<T extends WeChatBackupActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so inject stops with an error as soon as any of these IDs is missing
   * from source. The quoted description only feeds that error message. target is final because the
   * anonymous listeners capture it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This one view both fills openWechatBtn and receives the click handler, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.open_wechat_btn, "field 'openWechatBtn' and method 'onOpenWeChatBackupBtnClick'");
    target.openWechatBtn = finder.castView(view, R.id.open_wechat_btn, "field 'openWechatBtn'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a rapid double tap calls onOpenWeChatBackupBtnClick once. The clicked view p0 is not
    // used.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOpenWeChatBackupBtnClick();
        }
      });
    // From here until the look-up button, views are only stored in fields and get no listeners.
    view = finder.findRequiredView(source, R.id.wechat_backup_swicth, "field 'backupSwitch'");
    target.backupSwitch = finder.castView(view, R.id.wechat_backup_swicth, "field 'backupSwitch'");
    view = finder.findRequiredView(source, R.id.only_wifi_backup_switch, "field 'ifOnlyWifiSwitch'");
    target.ifOnlyWifiSwitch = finder.castView(view, R.id.only_wifi_backup_switch, "field 'ifOnlyWifiSwitch'");
    view = finder.findRequiredView(source, R.id.unback_num_task_tips, "field 'unbackNumTaskTips'");
    target.unbackNumTaskTips = finder.castView(view, R.id.unback_num_task_tips, "field 'unbackNumTaskTips'");
    view = finder.findRequiredView(source, R.id.only_wifi_backup_rl, "field 'onlyWifiBackupRl'");
    target.onlyWifiBackupRl = finder.castView(view, R.id.only_wifi_backup_rl, "field 'onlyWifiBackupRl'");
    view = finder.findRequiredView(source, R.id.open_backup_visible_ly, "field 'mBackupView'");
    target.mBackupView = finder.castView(view, R.id.open_backup_visible_ly, "field 'mBackupView'");
    view = finder.findRequiredView(source, R.id.image_switch, "field 'imageCheckBox'");
    target.imageCheckBox = finder.castView(view, R.id.image_switch, "field 'imageCheckBox'");
    view = finder.findRequiredView(source, R.id.video_switch, "field 'videoCheckBox'");
    target.videoCheckBox = finder.castView(view, R.id.video_switch, "field 'videoCheckBox'");
    view = finder.findRequiredView(source, R.id.doc_switch, "field 'docCheckBox'");
    target.docCheckBox = finder.castView(view, R.id.doc_switch, "field 'docCheckBox'");
    view = finder.findRequiredView(source, R.id.center_image, "field 'centerImage'");
    target.centerImage = finder.castView(view, R.id.center_image, "field 'centerImage'");
    view = finder.findRequiredView(source, R.id.light_ring, "field 'lightRing'");
    target.lightRing = finder.castView(view, R.id.light_ring, "field 'lightRing'");
    view = finder.findRequiredView(source, R.id.btn_bg, "field 'btnBgImage'");
    target.btnBgImage = finder.castView(view, R.id.btn_bg, "field 'btnBgImage'");
    view = finder.findRequiredView(source, R.id.backuping_image, "field 'snycImage'");
    target.snycImage = finder.castView(view, R.id.backuping_image, "field 'snycImage'");
    view = finder.findRequiredView(source, R.id.machine_title, "field 'titleMachine'");
    target.titleMachine = finder.castView(view, R.id.machine_title, "field 'titleMachine'");
    // This is the second view that is both a field and a click target. It uses the same debounced
    // forwarding, here to onLookupWeChatFilesBtnClick.
    view = finder.findRequiredView(source, R.id.look_up_wechat_files_btn, "field 'lookupFilesBtn' and method 'onLookupWeChatFilesBtnClick'");
    target.lookupFilesBtn = finder.castView(view, R.id.look_up_wechat_files_btn, "field 'lookupFilesBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLookupWeChatFilesBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.look_up_wechat_files_new, "field 'lookupFilesNew'");
    target.lookupFilesNew = finder.castView(view, R.id.look_up_wechat_files_new, "field 'lookupFilesNew'");
  }

  /**
   * Clears exactly the fields that inject assigned. Listeners already attached to the views are
   * left in place.
   */
  @Override public void reset(T target) {
    target.openWechatBtn = null;
    target.backupSwitch = null;
    target.ifOnlyWifiSwitch = null;
    target.unbackNumTaskTips = null;
    target.onlyWifiBackupRl = null;
    target.mBackupView = null;
    target.imageCheckBox = null;
    target.videoCheckBox = null;
    target.docCheckBox = null;
    target.centerImage = null;
    target.lightRing = null;
    target.btnBgImage = null;
    target.snycImage = null;
    target.titleMachine = null;
    target.lookupFilesBtn = null;
    target.lookupFilesNew = null;
  }
}
