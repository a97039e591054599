/*
 * Shows reset instructions for the camera and then sends the user on to the next screen of the
 * setup flow. start() passes the bind info, device info and an integer "from" code in the intent.
 * onCreate() reads them, finds the views, and then fills the guide text, image and button label
 * from deviceBindInfo.deviceDmsInfo. Tapping the next button hands control to goToNextStep(),
 * which picks the following screen from "from".
 */
package com.cn21.yj.netconfig.ui.activity;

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
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

public class ResetCameraActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;
    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;
    /**
     * Code given by the caller; 0 when the extra is missing, and goToNextStep() then just closes
     * this screen.
     */
    private int from;

    private ImageView animImage;
    private TextView guideText;
    private Button nextButton;

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("重置设备");
        findViewById(R.id.header_back).setOnClickListener(this);

        guideText = (TextView) findViewById(R.id.guide_text);
        animImage = (ImageView) findViewById(R.id.anim_image);
        nextButton = (Button) findViewById(R.id.next_step_btn);
        nextButton.setOnClickListener(this);
    }

    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo, int from) {
        Intent intent = new Intent(context, ResetCameraActivity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void showResetGuide() {
        String guideStr = deviceBindInfo.deviceDmsInfo.resetGuideText;
        // The guide text passes through NetworkUtils.formatText before display.
        guideText.setText(NetworkUtils.formatText(guideStr));
        // yj_reset_camera serves both as the placeholder and as the error image when the URL fails
        // to load.
        ImageLoader.load(context, deviceBindInfo.deviceDmsInfo.resetImgUrl,
                R.drawable.yj_reset_camera, R.drawable.yj_reset_camera, animImage);
        nextButton.setText(deviceBindInfo.deviceDmsInfo.resetButtonText);
    }

    // The screen that opened this one decides where the flow continues
    private void goToNextStep() {
        EventTracker.track("yj_wificonfig_step1_finish");
        switch (from) {
            // Opens the SoftAP connection screen, then falls through to finish().
            case 1:
                SoftAPConnectActivity.launch(context, deviceBindInfo, deviceInfo, 0);
                break;
            case 2:
            case 3:
                // The return skips finish() below; this screen relies on the stack unwinding to
                // WaitConfigActivity.
                ActivityStack.getInstance().popTo(WaitConfigActivity.class, false);
                return;
            // Values 4 and 0, like any unlisted value, only close this screen.
            case 4:
                break;
            case 0:
                break;
            case 5:
                WaitConfigActivity.start(context, deviceBindInfo, deviceInfo);
                break;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.next_step_btn:
                goToNextStep();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_reset_camera);

        Intent intent = getIntent();
        deviceBindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        from = intent.getIntExtra("from", 0);

        context = this;

        initViews();
        // Must run after initViews(), because it writes into the views found there.
        showResetGuide();
    }
}
