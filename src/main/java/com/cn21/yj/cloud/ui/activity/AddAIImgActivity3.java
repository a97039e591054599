package com.cn21.yj.cloud.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.cloud.logic.CharacterUploader;
import com.cn21.yj.cloud.ui.widget.CameraTextureView;
import com.cn21.yj.device.model.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the face picture of a new family member with the phone's camera (face inside the round
 * hole), uploads it and goes on to naming the member (CharacterEditActivity), whose result is
 * passed back to the caller of this screen.
 */
public class AddAIImgActivity3 extends BaseActivity2 implements View.OnClickListener {
    static final int REQUEST_EDIT = 0x01;

    private Context context;
    private DeviceInfo deviceInfo;
    private CameraTextureView cameraView;
    private View captureButton;
    private CharacterUploader uploader;

    /** deviceInfo may be null: the member is then added for the user's cameras in general. */
    public static void start(Activity activity, DeviceInfo deviceInfo, int requestCode) {
        Intent intent = new Intent(activity, AddAIImgActivity3.class);
        intent.putExtra("deviceInfo", deviceInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        uploader = new CharacterUploader(context);
        PermissionUtils.requestPermissions(this, 1, new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        initViews();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(context, "拍摄人脸照片需要相机权限");
                        finish();
                    }
                });
    }

    private void initViews() {
        setContentView(R.layout.yj_activity_add_ai_img);
        ((TextView) findViewById(R.id.header_title)).setText("添加家人");
        findViewById(R.id.header_back).setOnClickListener(this);
        cameraView = (CameraTextureView) findViewById(R.id.camera_texture_view);
        captureButton = findViewById(R.id.capture_btn);
        captureButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.capture_btn) {
            captureButton.setEnabled(false);
            cameraView.getCameraProxy().takePicture(new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    onPicture(data);
                }
            });
        }
    }

    private void onPicture(byte[] jpeg) {
        final File file = new File(getCacheDir(), "yj_face_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            captureButton.setEnabled(true);
            ToastUtils.show(context, "保存照片失败，请重试");
            return;
        }
        final String deviceCode = deviceInfo != null ? deviceInfo.deviceCode : null;
        uploader.uploadFace(deviceCode, Base64.encodeToString(jpeg, Base64.NO_WRAP), new CharacterUploader.UploadCallback() {
            @Override
            public void onSuccess(String randomNum) {
                Intent intent = new Intent(context, CharacterEditActivity.class);
                intent.putExtra("deviceCode", deviceCode);
                intent.putExtra("fileName", file.getAbsolutePath());
                intent.putExtra("randomNum", randomNum);
                startActivityForResult(intent, REQUEST_EDIT);
            }

            @Override
            public void onError(int statusCode, String reason) {
                captureButton.setEnabled(true);
                ToastUtils.show(context, getString(R.string.yj_comm_network_error));
            }

            @Override
            public void onFailure(String failDes) {
                captureButton.setEnabled(true);
                ToastUtils.show(context, TextUtils.isEmpty(failDes) ? getString(R.string.yj_comm_server_error) : failDes);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (captureButton != null) {
                captureButton.setEnabled(true);
            }
        }
    }
}
