package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.device.logic.ShareManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.ShareAddRes;

/**
 * Shares a camera with a friend's phone number. The friend activates the share with the code
 * shown after it was sent. The privileges are those the owner set for his members (all when none).
 */
public class CameraAddMemberActivity extends BaseActivity2 {

    /** The privileges of a new member when the owner set none: all but the owner's own. */
    static final String DEFAULT_PRIVILEGE = "1,2,3,4,5,6";

    private DeviceInfo deviceInfo;
    private String privilege;
    private EditText phoneEdit;
    private TextView resultText;

    public static void start(Context context, DeviceInfo deviceInfo, String privilege) {
        Intent intent = new Intent(context, CameraAddMemberActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("privilege", privilege);
        context.startActivity(intent);
    }

    /**
     * An eleven digit mobile number starting with 1.
     */
    static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        privilege = getIntent().getStringExtra("privilege");
        if (deviceInfo == null) {
            finish();
            return;
        }
        LinearLayout root = ScreenViews.column(this, getString(R.string.yj_camera_share_name, deviceInfo.cameraNickName));
        phoneEdit = new EditText(this);
        phoneEdit.setHint("请输入好友的手机号码");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        Button share = new Button(this);
        share.setText("分享");
        resultText = new TextView(this);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(phoneEdit.getText().toString().trim());
            }
        });
        root.addView(phoneEdit);
        root.addView(share);
        root.addView(resultText);
        setContentView(root);
    }

    void share(String phone) {
        if (!isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号码");
            return;
        }
        String given = TextUtils.isEmpty(privilege) ? DEFAULT_PRIVILEGE : privilege;
        new ShareManager(this).addShare(deviceInfo.deviceCode, phone, given, new ResultCallback<ShareAddRes>() {
            @Override
            public void onSuccess(ShareAddRes data) {
                resultText.setText(getString(R.string.yj_camera_add_member_activate_title) + "：" + data.activateCode
                        + "\n" + getString(R.string.yj_camera_add_member_activate_content));
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(CameraAddMemberActivity.this, message);
            }
        });
    }
}
