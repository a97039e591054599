/*
 * Transparent screen that hosts an UploadMenu. The menu is shown in onCreate and again on any
 * "showTransferUploadFragment" event, always for the same fixed target folder. A "hideUploadMenu"
 * event carrying this class name hides it. After a hide, an activity result or a permission
 * result, the screen closes once the menu is no longer showing; EventBus registration in onCreate
 * is undone in onDestroy.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cn21.base.ecloud.AppActivityManager;
import com.cn21.ecloud.R;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 透明的Activity，用于展示上传菜单。
 */
public class TransparentUploadActivity extends BaseActivity {

    private UploadMenu uploadHelper;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String tag) {
        // Requests carrying any other tag are ignored; this class name is the sourceTag set in
        // showUploadMenu.
        if (TransparentUploadActivity.class.getName().equals(tag)) {
            uploadHelper.hide();
            // Closes only if the hide actually left the menu closed.
            if (!uploadHelper.isShowing()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from a launched screen closes this one once the menu is gone.
        if (!uploadHelper.isShowing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transparent_upload);

        ToastUtils.setStatusBarColor(this, getResources().getColor(R.color.half_black));

        uploadHelper = new UploadMenu(this);
        uploadHelper.init(savedInstanceState);

        // Registered before the first show, so later show and hide events reach this instance.
        EventBus.getDefault().register(this);
        showUploadMenu("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only once the menu is closed, and checks only the first result. On denial, this
        // activity is removed from the manager first, so getCurrentActivity returns the screen
        // below it to show the message.
        if (!uploadHelper.isShowing()) {
            finish();

            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppActivityManager manager = ApplicationEx.app.getActivityManager();
                    manager.remove(this);
                    Activity activity = manager.getCurrentActivity();
                    if (activity != null) {
                        ToastUtils.showColoredMessage(activity, "需要授予拍照权限", R.color.mine_item_text_color);
                    }
                }
            }
        }
    }

    @Subscriber(tag = "showTransferUploadFragment")
    public void showUploadMenu(String tag) {
        // Fixed target: folder and root -11, both named "个人云". sourceTag marks the request as
        // coming from this class, matching the check in hideUploadMenu.
        UploadParam uploadParam = new UploadParam();
        uploadParam.folderId = -11L;
        uploadParam.folderName = "个人云";
        uploadParam.folderPath = "个人云/";
        uploadParam.uploadType = 1;
        uploadParam.rootFolderId = -11L;
        uploadParam.rootFolderName = "个人云";
        uploadParam.sourceTag = TransparentUploadActivity.class.getName();
        uploadHelper.show(uploadParam, R.id.upload_content_frame);
    }
}
