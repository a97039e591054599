/*
 * Asks the user to plug in the network cable and, on confirmation, opens the wait screen in cable
 * mode. Both extras are forwarded unchanged; no Wi-Fi credentials are needed, so empty strings are
 * passed, with isOnline false and configType 2. It then closes the earlier setup guide screens
 * through the activity stack and finishes itself. The header back arrow just closes this screen.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.ui.activity.WaitConfigActivity;

public class WiredConfigInsertActivity extends BaseActivity2 implements View.OnClickListener{

    private ImageView headerBack;
    private TextView headerTitle;
    private Button nextStepBtn;
    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yj_activity_wired_config);

        Intent intent = getIntent();
        deviceBindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");

        initViews();
    }

    private void initViews() {
        headerTitle = findViewById(R.id.header_title);
        headerTitle.setText("网线连接");

        headerBack = findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);

        ImageView netwireImg = findViewById(R.id.wired_config_guide_img);
        netwireImg.setImageResource(R.drawable.yj_wired_config_insert);

        TextView netwireText = findViewById(R.id.wired_config_guide_text);
        netwireText.setText(R.string.yj_wired_config_insert_netwire);


        nextStepBtn = findViewById(R.id.next_step_btn);
        nextStepBtn.setText("已插入网线");
        nextStepBtn.setOnClickListener(this);
        // The button is enabled from the start; nothing on this screen checks that a cable is
        // plugged in.
        nextStepBtn.setEnabled(true);
    }

    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WiredConfigInsertActivity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view return early and keep the screen open; the back arrow skips
        // straight to finish.
        if (id != R.id.header_back) {
            if (id != R.id.next_step_btn) {
                return;
            }
            // Empty ssid and psw, isOnline false and configType 2 make the wait screen skip the
            // Wi-Fi broadcast and poll until the camera appears online.
            WifiConfigWait60sActivity.start(this, "", "", deviceBindInfo, false, 2, deviceInfo);
            // These activities are closed only after the wait screen has been started, so the
            // setup flow is not left with an empty stack in between.
            ActivityStack.getInstance().finishActivity(ResetCameraTipsActivity.class); // 关闭之前的配网引导页面
            ActivityStack.getInstance().finishActivity(WifiConfigStep1Activity.class);
            ActivityStack.getInstance().finishActivity(WaitConfigActivity.class);
        }
        // Reached for both the back arrow and the next-step button.
        finish();
    }
}
