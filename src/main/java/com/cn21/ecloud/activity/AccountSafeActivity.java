package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import cn.com.chinatelecom.account.lib.auth.CtAuth;

import com.bumptech.glide.Glide;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.io.InputStream;

/**
 * The account and security screen: the user's avatar (taken with the camera or picked from the
 * gallery and uploaded), name and bound mobile/email, the telecom account page, account
 * cancellation and logout. Started from the settings screen and from the user panel's avatar.
 */
public class AccountSafeActivity extends BaseActivity {

    private static final String TAG = "AccountSafeActivity";
    /** Request code of the camera capture; 771 (in AvatarPickerClickListener) is the gallery pick. */
    static final int REQUEST_CAMERA = 770;
    static final int REQUEST_GALLERY = 771;
    private static final int AVATAR_SIZE = 140;

    @InjectView(R.id.head_title) TextView mHeadTitle;
    @InjectView(R.id.head_left_rlyt) View mHeadLeft;
    @InjectView(R.id.account_avatar_img) ImageView mAvatarImg;
    @InjectView(R.id.account_name_tv) TextView mAccountNameTv;
    @InjectView(R.id.account_nickname_tv) TextView mNicknameTv;
    @InjectView(R.id.account_mobile_tv) TextView mMobileTv;
    @InjectView(R.id.account_email_tv) TextView mEmailTv;

    PopupWindow avatarPopup;
    /** Set by the telecom account page's callback; the user info is reloaded on the next resume. */
    boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe);
        ButterKnife.inject(this);
        mHeadTitle.setText(R.string.account_safe_title);
        mHeadLeft.setOnClickListener(new AccountSafeBackListener(this));
        refreshAll();
        refreshUserIcon();
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshList();
        }
    }

    /** The clicks bound by the view injector. */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_avatar_rlyt:
                showAvatarPopup();
                break;
            case R.id.account_manage_rlyt:
                CtAuth.getInstance().openMyPageActivity(this,
                        SessionManager.getInstance().getAccessToken(), new AccountSafeCtListener(this));
                break;
            case R.id.account_cancel_rlyt:
                startActivity(new Intent(this, AccountLogoutActivity.class));
                break;
            case R.id.account_logout_btn:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /** Reloads the user info from the server. */
    void refreshList() {
        autoCancel(new UserInfoLoadTask(this, this).executeOnExecutor(getJITExcutor(), new Void[0]));
    }

    /** Shows the cached user info. */
    void refreshAll() {
        UserInfoExt info = AppConfig2.userInfoExt;
        if (info == null) {
            return;
        }
        mAccountNameTv.setText(info.loginName);
        mNicknameTv.setText(info.nickname);
        mMobileTv.setText(info.mobile);
        mEmailTv.setText(info.email);
    }

    void refreshUserIcon() {
        if (AppConfig2.userInfoExt != null && AppConfig2.userInfoExt.headBitmap != null) {
            mAvatarImg.setImageBitmap(AppConfig2.userInfoExt.headBitmap);
        }
    }

    void loadAvatar(String url) {
        if (TextUtils.isEmpty(url) || isFinishing()) {
            return;
        }
        Glide.with(this).load(url).asBitmap().into(new HeadBitmapTarget(this, AVATAR_SIZE, AVATAR_SIZE));
    }

    void sendAvatarUpdateBroadcast(boolean result) {
        Intent intent = new Intent("ecloud.ACTION_UPDATE_AVATAR_RESULT");
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showAvatarPopup() {
        if (avatarPopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.account_avatar_popup, null);
            AvatarPickerClickListener listener = new AvatarPickerClickListener(this);
            content.findViewById(R.id.blank_llyt).setOnClickListener(listener);
            content.findViewById(R.id.avator_camera_tv).setOnClickListener(listener);
            content.findViewById(R.id.avator_pic_tv).setOnClickListener(listener);
            content.findViewById(R.id.avator_cancle).setOnClickListener(listener);
            avatarPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        avatarPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output uri the camera returns a small bitmap in the "data" extra.
            Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (extra instanceof Bitmap) {
                bitmap = (Bitmap) extra;
            }
        } else if (requestCode == REQUEST_GALLERY) {
            bitmap = decodeAvatar(data.getData());
        }
        if (bitmap != null) {
            // The server takes a head portrait of exactly AVATAR_SIZE square (CloudApiImpl).
            bitmap = Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
            new UploadAvatarTask(this, this, bitmap).executeOnExecutor(getJITExcutor());
        }
    }

    /** Decodes the picked image scaled down to about the avatar size. */
    private Bitmap decodeAvatar(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= AVATAR_SIZE && opts.outHeight / (sample * 2) >= AVATAR_SIZE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger2.e(TAG, "decode avatar failed: " + e);
            return null;
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(null, getString(R.string.account_safe_logout_confirm), null);
        dialog.setConfirmButton(getString(R.string.account_safe_logout), new AccountSafeClickListener4(this));
        dialog.setCancelButton(getString(R.string.account_safe_cancel), new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    /** Logs the account out and returns to the login screen. */
    void logout() {
        new LogoutManager().logout(this);
        Intent intent = new Intent(this, AccountLoginActivity.class);
        intent.putExtra("isFromSetting", true);
        startActivity(intent);
        finish();
    }
}
