/*
 * Shows the reset instructions for a camera before network setup, with title, text, checkbox label
 * and picture all taken from bindInfo.deviceNetConfigInfo. The next button stays disabled until
 * the user ticks the checkbox. Pressing it closes any open WifiConfigStep1Activity, then opens
 * WifiConfigStep1Activity for wired devices or WifiConfigStep2Activity for others, passing the
 * same bindInfo and deviceInfo on, and finishes this screen. When the window gains or loses focus,
 * the scroll area is measured and its spacing removed if the content does not fit.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

public class ResetCameraTipsActivity extends BaseActivity2 implements View.OnClickListener {
    //头部title
    private TextView titleView;
    //头部返回按钮
    private ImageView backButton;
    //右边加号
    private ImageView plusButton;

    /**
     * 设备绑定信息，需要从intent的extra里获取
     */
    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;

    private TextView titleTv;
    private TextView contentTv;
    private CheckBox readCheckBox;
    private ImageView deviceImage;

    private Button nextBtn;

    /**
     * Default until onCreate replaces it with the value DeviceCodeUtils gives for this device
     * code; the same holds for resetTimeout.
     */
    private int resetDelay = 0;//重置倒计时
    private int resetTimeout = 10;//重置超时时间

    private ScrollView sc;

    /**
     * Must run after setContentView and before bindData, which writes into the views found here.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(this.getResources().getString(R.string.yj_wificonfig_title));

        backButton = (ImageView) findViewById(R.id.header_back);
        backButton.setOnClickListener(this);

        plusButton = (ImageView) findViewById(R.id.header_plus);
        plusButton.setImageResource(R.drawable.yj_netwire_icon);
        plusButton.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.summary);
        contentTv = (TextView) findViewById(R.id.detail);

        nextBtn = (Button) findViewById(R.id.next_step_btn);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);

        readCheckBox = (CheckBox) findViewById(R.id.read_check_box);
        deviceImage = (ImageView) findViewById(R.id.anim_image);
        sc = (ScrollView) findViewById(R.id.sc);
        // Ties the next button's enabled state to the checkbox, so it stays off until the
        // instructions are confirmed as read.
        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextBtn.setEnabled(isChecked);
            }
        });


    }

    /**
     * Both objects travel as extras under the keys onCreate reads back.
     */
    public static void start(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, ResetCameraTipsActivity.class);
        intent.putExtra("deviceBindInfo", bindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * Fills the views from the device's configuration; resetImage is used as a drawable resource
     * id, and the highlighted parts of resetContent are marked by NetworkUtils.buildHighlightText.
     */
    private void bindData() {
        titleTv.setText(bindInfo.deviceNetConfigInfo.resetTitle);
        SpannableString ss = NetworkUtils.buildHighlightText(bindInfo.deviceNetConfigInfo.resetContent, bindInfo.deviceNetConfigInfo.resetContentHightLight);
        contentTv.setText(ss);
        readCheckBox.setText(bindInfo.deviceNetConfigInfo.resetRadioBtn);
        deviceImage.setBackground(this.getResources().getDrawable(bindInfo.deviceNetConfigInfo.resetImage));
        if (DeviceCodeUtils.isWiredDevice(bindInfo.deviceCode)) {
            nextBtn.setText(R.string.yj_reset_camera_success);
        } else {
            nextBtn.setText(R.string.yj_wificonfig_step1_btn);
        }

    }

    /**
     * 内容高度超过scrollview高度时，去掉scrollview的外边距和内容的内边距
     */
    private void adjustScrollLayout() {

        // Heights are only meaningful after layout, which is why this runs from
        // onWindowFocusChanged; with no child yet there is nothing to measure.
        View view = sc.getChildAt(0);
        if (view == null) {
            return;
        }
        int childHeight = view.getHeight();
        int scrollHeight = sc.getHeight();
        if (scrollHeight < childHeight) {
            // The cast assumes the scroll view sits in a RelativeLayout; once cleared, the margins
            // and padding stay cleared on later calls.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sc.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            sc.setLayoutParams(params);
            contentTv.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yj_activity_reset_camera_tips);

        // Requires a DeviceBindInfo extra, since its deviceCode is read right away; deviceInfo is
        // only passed on to the next screens.
        bindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        resetDelay = DeviceCodeUtils.getResetDelay(bindInfo.deviceCode);
        resetTimeout = DeviceCodeUtils.getResetTimeout(bindInfo.deviceCode);
        initViews();
        bindData();
        StatEventUtils.trackEvent("EH00016", bindInfo.deviceCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_step_btn) {
            // Closing an existing step-one screen first means the wired path below opens a fresh
            // one instead of stacking a second.
            ActivityStack.getInstance().finishActivity(WifiConfigStep1Activity.class);
            if (DeviceCodeUtils.isWiredDevice(bindInfo.deviceCode)) {
                WifiConfigStep1Activity.start(this,bindInfo,deviceInfo);
            } else {
                WifiConfigStep2Activity.start(this,bindInfo,deviceInfo);
                EventTracker.track("yj_wificonfig_step1_finish");
            }
            finish();
        } else if (v.getId() == R.id.header_back) {
            finish();
        } else if (v.getId() == R.id.header_plus) {
            WiredConfigInsertActivity.start(this,bindInfo,deviceInfo);
        }
    }


    /**
     * Runs on both gaining and losing focus, by which time the layout has been measured.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        adjustScrollLayout();
    }
}
