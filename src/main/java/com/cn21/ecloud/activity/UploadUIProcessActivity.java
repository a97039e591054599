/*
 * Hosts the upload menu as a transparent screen over the caller, for the folder and space passed
 * in the intent extras. onCreate reads those extras, restores any saved menu state, registers for
 * event-bus events and opens the menu at once. The screen closes itself whenever the menu is no
 * longer showing: after a hide event, an activity result or a permission result. On a denied
 * permission it also shows a toast on the screen beneath.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.api.DownloadManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cn21.base.ecloud.AppActivityManager;
import com.cn21.ecloud.R;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UploadUIProcessActivity extends BaseActivity {
    private long currentFolderId;
    private String currentFolderName;
    private String currentFolderPath;
    private SpaceToken platformSpaceToken;
    private boolean isFromPrivateZoom;
    private UploadMenu uploadMenu;

    @Override
    public void finish() {
        // Passing 0 for both animations closes the screen with no exit transition.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Events on this tag reach every registered subscriber, so only those naming this class's
     * fully qualified name are handled. Finishing only once the menu reports it is hidden keeps
     * the screen open if hide() leaves it visible.
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String who) {
        if (UploadUIProcessActivity.class.getName().equals(who)) {
            uploadMenu.hide();
            if (!uploadMenu.isShowing()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen exists only to hold the menu, so a result that arrives after the menu closed
        // ends it.
        if (!uploadMenu.isShowing()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_ui_process);
        ToastUtils.setStatusBarColor(this, getResources().getColor(R.color.half_black));
        // With no folder extra the id defaults to 0 and the name and path stay null.
        currentFolderId = getIntent().getLongExtra("current_folder_id", 0);
        currentFolderName = getIntent().getStringExtra("current_folder_name");
        currentFolderPath = getIntent().getStringExtra("current_folder_path");
        isFromPrivateZoom = getIntent().getBooleanExtra("is_from_private_zoom", false);
        platformSpaceToken = (SpaceToken) getIntent().getSerializableExtra("platformSpaceToken");
        // A missing extra falls back to a default token so later isFamilySpace and
        // isPersonalSpace calls never hit null.
        if (platformSpaceToken == null) {
            platformSpaceToken = new SpaceToken();
        }
        uploadMenu = new UploadMenu(this);
        // Restoring before show lets a screen recreated from saved state carry the menu's earlier
        // state into the new show call.
        uploadMenu.restoreState(savedInstanceState);
        EventBus.getDefault().register(this);
        // Called directly with the name it checks for, so the menu opens without waiting for an
        // event.
        showUploadMenu("UploadUIProcessActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the event bus from holding the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!uploadMenu.isShowing()) {
            finish();
            // Only the first entry of grantResults is checked; an empty or null array counts as
            // not denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppActivityManager activityManager = ApplicationEx.app.getActivityManager();
                // Removing this screen first makes topActivity return the screen beneath, so the
                // toast asking for camera permission appears on a screen that stays open.
                activityManager.remove(this);
                Activity top = activityManager.topActivity();
                if (top != null) {
                    ToastUtils.showToast(top, "需要授予拍照权限", R.color.mine_item_text_color);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Menu state goes into the bundle before super so it is saved with the activity's own
        // state.
        uploadMenu.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Subscriber(tag = "showTransferUploadFragment")
    public void showUploadMenu(String who) {
        // Unlike hideUploadMenu, this compares against the plain class name, the same literal
        // onCreate passes.
        if ("UploadUIProcessActivity".equals(who)) {
            UploadParam param = new UploadParam();
            param.folderId = currentFolderId;
            param.folderName = currentFolderName;
            Logger2.log(UploadUIProcessActivity.class.getName(), "showUploadMenu, folderId:" + param.folderId + ", name:" + param.folderName, Logger2.DEFAULT_FLAG);
            param.folderPath = currentFolderPath;
            param.spaceToken = DownloadManager.toPlatformSpaceToken(platformSpaceToken);
            // A token that is neither family nor personal leaves spaceId, spaceName and uploadType
            // at UploadParam's defaults.
            if (platformSpaceToken.isFamilySpace()) {
                // platform (family) space
                param.spaceId = AppConstants.PLATFORM_SPACE_ID;
                param.spaceName = AppConstants.PLATFORM_SPACE_NAME;
                param.uploadType = 5;
            } else if (platformSpaceToken.isPersonalSpace()) {
                // personal cloud space
                param.spaceId = -11L;
                param.spaceName = "个人云";
                param.uploadType = 1;
                param.isPrivateSpace = isFromPrivateZoom;
            }
            param.sourceTag = UploadUIProcessActivity.class.getName();
            uploadMenu.show(param, R.id.upload_content_frame);
        }
    }
}
