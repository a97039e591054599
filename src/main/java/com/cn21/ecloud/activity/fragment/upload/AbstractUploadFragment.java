/*
 * Base for upload-menu fragments. It animates a list of menu views in and out through
 * UploadMenuAnimator, rotates the close button, tracks in menuShown whether the menu is fully
 * open, and tints the status bar when the fragment is shown or hidden. Subclasses supply the views
 * and override onMenuAction, onMenuShowing, onMenuHiding and dismissMenu; the listener classes in
 * this package call back into these hooks and post "hideUploadMenu" on the EventBus under
 * uploadParam.sourceTag. It also runs a camera flow: takePhoto checks the permission, launchCamera
 * fixes cameraSavePath, onActivityResult passes that file to checkNetworkAndUpload, and uploadFile
 * creates the transfer task. uploadParam must be set before any of these run, because most paths
 * read it without a null check.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.activity.fragment.MainCenterFragment;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.ui.widget.uploadMenu.InOutButton;
import com.cn21.ecloud.ui.widget.uploadMenu.SelectedItemAnimation;
import com.cn21.ecloud.ui.widget.uploadMenu.UnselectedItemAnimation;
import com.cn21.ecloud.ui.widget.uploadMenu.UploadMenuAnimator;
import com.cn21.ecloud.ui.widget.uploadMenu.UploadMenuTypes.UploadMenuDirection;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 上传菜单UI的Fragment基类。
 */
public abstract class AbstractUploadFragment extends BaseTrackedFragment {

    /**
     * 上传参数
     */
    protected UploadParam uploadParam;

    /**
     * 关闭按钮，菜单显示和隐藏时旋转
     */
    protected ImageView closeButton;

    /**
     * Names photo files by local time down to the second (pattern yyyyMMdd_HHmmss), so two shots
     * taken in the same second get the same path.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * 使用系统级相机后，保持照片对应的Uri。
     */
    private Uri cameraUri = null;

    /**
     * 照片的存放路径
     */
    private String cameraSavePath = null;

    /**
     * Set true only when the show animation ends (ShowMenuListener), and set false when a hide
     * finishes, a menu action runs or the VIP link is followed; showMenu does nothing while it is
     * true.
     */
    protected boolean menuShown = false;

    /**
     * When hidden the bar is white; when visible it gets the VIP colour for VIP users and white
     * for everyone else, applied to the host activity's status bar.
     */
    private void updateStatusBarColor(boolean hidden) {

        int color = getResources().getColor(R.color.white);

        if (!hidden) {
            if (PrivilegeManager.getInstance().isVip()) {
                color = getResources().getColor(R.color.upload_top_vip);
            } else {
                color = getResources().getColor(R.color.white);
            }
        }

        CommonUtils.setStatusBarColor(getActivity(), color);
    }

    /**
     * 按钮旋转动画
     */
    protected void rotateIcon(View view, float from, float to) {
        if (view != null) {
            // Pivots at the view's centre, half of its own width and height.
            RotateAnimation animation = new RotateAnimation(from, to,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            // Keeps the end angle after the 200 ms run, so the close button stays at 45 degrees
            // while the menu is open.
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    /**
     * 隐藏提示文字
     */
    protected void hideTextView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    public void setUploadParam(UploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    /**
     * 根据网络环境来确定是否弹出对话框提示
     */
    protected void checkNetworkAndUpload(PlatformSpaceToken dirToken) {
        // With the network-change confirmation on, the upload waits for the user:
        // ContinueUploadListener turns the flag off and starts the upload, while
        // AddToQueueListener only queues it. Otherwise the photo uploads at once.
        if (AppConfig2.needNetChangeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(getActivity(), new ContinueUploadListener(this, dirToken), new AddToQueueListener(this, dirToken));
        } else {
            uploadFile(dirToken, false);
        }
    }

    /**
     * Uploads the file at cameraSavePath; when addOnly is true the task is queued but not started.
     * Any exception, including one from a null cameraSavePath or a null spaceToken, is logged and
     * shown as a failure message instead of being thrown.
     */
    protected void uploadFile(PlatformSpaceToken dirToken, boolean addOnly) {
        try {
            File file = new File(cameraSavePath);
            // 创建上传任务
            ECloudTransferManager tm = (ECloudTransferManager) AnalyticsTracker.getManager(AnalyticsTracker.getManagerKey(dirToken));
            long taskId;
            // uploadType 3 sends the photo to the album upload instead of the folder or coshare
            // target.
            if (uploadParam.uploadType == 3) {
                taskId = tm.addAlbumUpload(-1L, 0L, file.getAbsolutePath(), file.getName());

            } else {
                // All other upload types go into uploadParam.folderId, with the coshare id read
                // from uploadParam.spaceToken.
                taskId = tm.addUpload(uploadParam.folderId, file.getAbsolutePath(),
                        file.getName(), uploadParam.spaceToken.coshareId);
            }

            // A non-positive task id means no task was created, and the user is told the file is
            // already in the transfer list.
            if (taskId <= 0) {
                CommonUtils.showLoadingDialog(getActivity(), file.getName() + "已存在传输列表", Toast.LENGTH_SHORT);
            } else {
                // Unless addOnly is set, the source tag is posted under "confirmUpload" for the
                // parent before the task is resumed; with addOnly the task only waits in the list.
                if (!addOnly) {
                    // 上传立即开始
                    EventBus.getDefault().post(uploadParam.sourceTag, "confirmUpload");
                    tm.resumeTask(taskId);
                } else {
                    CommonUtils.showLoadingDialog(getActivity(), "添加到传输列表，未开始上传", Toast.LENGTH_LONG);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e);
            // The -1 duration is passed to the dialog helper in place of a Toast length.
            CommonUtils.showLoadingDialog(getActivity(), "上传失败，请稍后再试", -1);
        }

    }

    /**
     * 点击某个菜单按钮：被点击的按钮播放动画后执行对应操作，其余按钮隐藏
     */
    protected void toggleMenuItem(List<View> menuItems, View clickedView) {
        // A null list does nothing. clickedView must be non-null, because it is used directly.
        if (menuItems == null) {
            return;
        }

        clickedView.clearAnimation();
        Animation clickedAnimation = new SelectedItemAnimation(200);
        // The menu action runs only when the clicked item's animation ends.
        // HideMenuThenActionListener then also clears menuShown and posts "hideUploadMenu".
        clickedAnimation.setAnimationListener(new HideMenuThenActionListener(this, clickedView));
        clickedView.startAnimation(clickedAnimation);

        for (int i = 0; i < menuItems.size(); i++) {
            View item = menuItems.get(i);
            // Only InOutButton items other than the clicked one fade out and are set INVISIBLE at
            // the end; views of other types in the list are left alone.
            if (item instanceof InOutButton && item.getId() != clickedView.getId()) {
                item.clearAnimation();
                Animation otherAnimation = new UnselectedItemAnimation(200);
                otherAnimation.setAnimationListener(new HideViewOnEndListener(this, item));
                item.startAnimation(otherAnimation);
            }
        }

        // For VIP users who opened the menu from MainCenterFragment the close button is not
        // rotated; in every other case it turns back from 45 to 0 degrees. showMenu and hideMenu
        // use the same rule.
        if (PrivilegeManager.getInstance().isVip()) {
            if (!MainCenterFragment.class.getCanonicalName().equals(uploadParam.sourceTag)) {
                rotateIcon(closeButton, 45f, 0);
            }
        } else {
            rotateIcon(closeButton, 45f, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (requestCode == 1528 && resultCode == Activity.RESULT_OK) {
            // 1528 is the request code launchCamera passes to startActivityForResult. Only a
            // successful capture goes on to upload, into uploadParam.spaceToken.
            Logger2.i("AbstractUploadUIFragment", "new upload file:" + cameraSavePath);
            checkNetworkAndUpload(uploadParam.spaceToken);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the state saved in onSaveInstanceState. This way a photo taken while the
        // fragment was recreated still has its path and upload target when onActivityResult
        // arrives.
        if (savedInstanceState != null) {
            String uploadUri = savedInstanceState.getString("CameraUploadUri");

            if (!TextUtils.isEmpty(uploadUri)) {
                cameraUri = Uri.parse(uploadUri);
            }

            cameraSavePath = savedInstanceState.getString("CameraSavePath");
            uploadParam = (UploadParam) savedInstanceState.getSerializable("UploadParam");
        }

        // isHidden() is read here rather than assumed false, so a fragment created hidden leaves
        // the status bar white.
        updateStatusBarColor(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        updateStatusBarColor(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 66 matches the request code used by takePhoto; when the permission is granted, the
        // camera opens at once.
        if (66 == requestCode) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null or non-empty values are saved; keys that are missing read back as null in
        // onCreate.
        if (cameraUri != null) {
            outState.putString("CameraUploadUri", cameraUri.getPath());
        }

        if (!TextUtils.isEmpty(cameraSavePath)) {

            outState.putString("CameraSavePath", cameraSavePath);
        }

        if (uploadParam != null) {
            outState.putSerializable("UploadParam", uploadParam);
        }
    }

    /**
     * 隐藏菜单
     */
    protected void hideMenu(List<View> menuItems) {

        if (menuItems == null) {
            return;
        }

        // The hide listener is registered before the animation starts. Its start can then call
        // onMenuHiding, and its end can clear menuShown and notify the parent.
        UploadMenuAnimator.setHideListener(new HideMenuListener(this));

        // Hide animator
        UploadMenuAnimator.animateMenu(menuItems, UploadMenuDirection.OUT);

        if (PrivilegeManager.getInstance().isVip()) {
            if (!MainCenterFragment.class.getCanonicalName().equals(uploadParam.sourceTag)) {
                rotateIcon(closeButton, 45f, 0);
            }
        } else {
            rotateIcon(closeButton, 45f, 0);
        }
    }

    /**
     * 菜单显示动画开始时的动作
     */
    protected void onMenuShowing() {

    }

    /**
     * 显示菜单
     */
    protected void showMenu(List<View> menuItems) {

        // A null list or an already open menu does nothing. menuShown turns true only at the end
        // of the show animation, so a second call during that animation is not blocked.
        if (menuItems == null || menuShown) {
            return;
        }

        // Init animator
        UploadMenuAnimator.setShowListener(new ShowMenuListener(this));

        // Show animator
        UploadMenuAnimator.animateMenu(menuItems, UploadMenuDirection.IN);

        if (PrivilegeManager.getInstance().isVip()) {
            if (!MainCenterFragment.class.getCanonicalName().equals(uploadParam.sourceTag)) {
                rotateIcon(closeButton, 0, 45.0f);
            }
        } else {
            rotateIcon(closeButton, 0, 45.0f);
        }
    }

    /**
     * 菜单隐藏前的动作
     */
    protected void onMenuHiding() {

    }

    /**
     * 某个菜单按钮被点击
     */
    protected abstract void onMenuAction(View v);

    public abstract void dismissMenu();

    /**
     * 拍照
     */
    public void takePhoto() {
        // Without the camera permission the request goes out with code 66, and the camera is
        // started from onRequestPermissionsResult if the user grants it.
        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
            requestPermissions(BaseActivity.mCameraPermission, 66);
        } else {
            launchCamera();
        }

    }

    protected void launchCamera() {
        // Camera uploads into a family space are recorded as a tracking event before the camera
        // opens.
        if (uploadParam.spaceToken != null && uploadParam.spaceToken.isFamilySpace()) {
            CommonUtils.trackEvent("family_upload_picture_by_camera", null);
        }

        try {
            // cameraSavePath is set before the intent starts, so onActivityResult and
            // onSaveInstanceState have the path; the camera app writes the photo there through
            // EXTRA_OUTPUT.
            cameraSavePath = StorageManager2.getInstance().getCameraDir() + dateFormat.format(new Date()) + ".jpg";
            File file = new File(cameraSavePath);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraUri = FileProvider.getUriForFile(getContext(), "com.cn21.ecloud.fileProvider", file);
            } else {
                cameraUri = Uri.fromFile(file);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 1528);

        } catch (Exception ex) {
            // Any exception while building the path or starting the camera, such as no app
            // handling the capture intent, ends here as a toast.
            CommonUtils.logException(ex);
            Toast.makeText(getActivity(), "拍照功能调用失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
