/*
 * Runs a one-shot photo capture whose picture is queued for upload. On create, a preference flag
 * picks the path. If it is set, a tip dialog that can't be cancelled is shown and the flag is
 * cleared. Otherwise the camera permission is checked and, if needed, requested with code 66
 * before the capture intent starts with code 1. The intent writes to a file named by the time of
 * capture, and captureUri holds that file between the launch and the result. A successful result
 * adds the file as a camera upload, opens the transfer list and finishes. Any other result just
 * finishes.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.TransferServiceManager;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CloudCameraActivity extends BaseActivity {

    /**
     * Set in launchCamera just before the capture starts and read in saveCapturedPhoto afterwards;
     * while it is null, saveCapturedPhoto does nothing.
     */
    private Uri captureUri;

    /**
     * Returns the first-camera preference as is; onCreate uses it to choose between the tip dialog
     * and the permission path.
     */
    private boolean isBackupEnabled() {
        return AppPreferences.isFirstCamera(this);
    }

    private void showTipDialog() {
        Dialog dialog = createTipDialog();
        // Back presses and outside touches are both blocked, so the dialog's button is the only
        // way out of it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private Dialog createTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("拍照后照片将自动保存至示例存储空间/我的图片/手机相册");
        builder.setNegativeButton(R.string.confirm, new CameraDialogClickListener(this));
        return builder.create();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The pattern gives names that are unique only down to the second, such as a date and time
        // joined by an underscore.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        captureUri = Uri.fromFile(new File(StorageManager2.getInstance().getCameraDir()
                + File.separator + simpleDateFormat.format(new Date()) + ".jpg"));
        // 指定照片保存路径，文件名按拍照时间生成
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        try {
            // Request code 1 is the value that onActivityResult checks. If no app can take the
            // intent, the exception is logged and the activity stays open with no dialog.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void openTransferList() {
        Intent intent = new Intent(this, TransportActivityV2.class);
        startActivity(intent);
    }

    private void saveCapturedPhoto() {
        ECloudTransferManager transferManager = TransferServiceManager.getInstance().getTransferManager();
        if (transferManager != null && captureUri != null) {
            try {
                // The returned value is treated as a task id: only a positive one is passed to
                // resumeTask, and zero or a negative value leaves the upload unstarted. Any
                // exception is logged and swallowed.
                long progress = transferManager.addCameraUpload(captureUri.getPath(), null);
                if (progress > 0) {
                    transferManager.resumeTask(progress);
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }

    final void requestCameraPermission(){
        // Request code 66 pairs with onRequestPermissionsResult; when the permission is already
        // held, the camera starts at once.
        if(! PermissionUtils.hasPermission(this,Manifest.permission.CAMERA)){
            ActivityCompat.requestPermissions(this,mCameraPermission,66);
        }else{
            launchCamera();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. On success, the photo is queued before the transfer
        // list opens, so the new task is already in the list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                saveCapturedPhoto();
                openTransferList();
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the flag right after the dialog is shown means only this launch takes the
        // dialog path; later launches go straight to the permission check.
        if (isBackupEnabled()) {
            showTipDialog();
            AppPreferences.setFirstCamera(this);
        }else{
            requestCameraPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("moduleCode", "cloudCamera");
        // getStayTime is recorded under the module code "cloudCamera" once the activity is torn
        // down.
        eventData.put("stayTime", getStayTime());
        CommonUtils.recordUserAction("firstLevelModuleUse", eventData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 66){
            // The permission is checked again rather than read from grantResults; if it is still
            // missing, a toast is shown and the activity closes.
            if(PermissionUtils.hasPermission(this,Manifest.permission.CAMERA)){
                launchCamera();
            }else{
                Toast.makeText(this,"需要授予拍照权限",Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
