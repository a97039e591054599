/*
 * Shows the result page after an add or network-config attempt, in one of five forms picked by the
 * "type" extra: bound by another user (1), already bound to this user (2), config failed (3),
 * connection failed (4) and config succeeded (5). The static start methods put the extras.
 * onCreate reads only the extras the chosen type needs, then findViews and updateContentForType
 * set texts, images and layout for that type. onClick sends the main button to the next step for
 * the type, and types 3 and 4 ask for confirmation before leaving by either back control.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.doorbell.ui.activity.DoorbellMainActivity;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

public class AddDeviceFailedActivity extends BaseActivity2 implements View.OnClickListener{

    /**
     * 公用header相关
     */
    private TextView headerTitle;
    private TextView headerTextButton;
    private ImageView headerBack;

    /**
     * tips 相关
     */
    private TextView tipsSummary;
    private TextView tipsDetail;
    private TextView tipsOne;
    private Button tipsButton;
    private ImageView failedBackground;

    /**
     * Read from the "type" extra in onCreate, 0 when absent; it decides which extras are read, how
     * the views are filled and where each button leads.
     */
    int failType;
    //种类：1 已被其他用户绑定   2 设备已绑定给自己  3 配网失败  4 连接失败  5 配网成功
    private String failMessage = "";
    /**
     * Set only for types 2, 4 and 5; types 2 and 5 need it to choose the screen the main button
     * opens, and type 2 also reads its nickname when drawing.
     */
    private DeviceInfo deviceInfo;
    /**
     * Set only for types 3 and 4; type 3 reads bindInfo.deviceNetConfigInfo.configFailedType both
     * when drawing and on click, so both objects must be non-null then.
     */
    private DeviceBindInfo bindInfo;

    /**
     * Must run after setContentView and before updateContentForType, which writes to the views
     * found here; the header text button gets its listener later, and only for types 3 and 4.
     */
    private void findViews(){
        headerTitle = (TextView)findViewById(R.id.header_title);
        headerTextButton = (TextView)findViewById(R.id.header_text_btn);
        headerBack = (ImageView)findViewById(R.id.header_back);
        tipsSummary = (TextView)findViewById(R.id.tips_summary);
        tipsDetail = (TextView)findViewById(R.id.tips_detail);
        tipsOne = (TextView)findViewById(R.id.tips_one);
        tipsButton = (Button) findViewById(R.id.tipsBtn);
        failedBackground = (ImageView) findViewById(R.id.failed_bg);


        tipsButton.setOnClickListener(this);
        headerBack.setOnClickListener(this);
    }

    /**
     * Always opens type 2, carrying the device and an isSetName flag.
     */
    public static void startWithDeviceInfo(Context context, DeviceInfo info, boolean isSetName){
        Intent intent = new Intent(context, AddDeviceFailedActivity.class);
        intent.putExtra("deviceInfo", info);
        intent.putExtra("isSetName",isSetName);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /**
     * The caller chooses the type; both bind info and device info travel along, so onCreate can
     * read whichever of them the chosen type needs.
     */
    public static void startWithBindInfo(Context context, DeviceBindInfo info, int type, DeviceInfo deviceInfo){
        Intent intent = new Intent(context, AddDeviceFailedActivity.class);
        intent.putExtra("deviceBindInfo", info);
        intent.putExtra("type", type);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * Always opens type 1, with msg used as the detail line's argument.
     */
    public static void startWithMessage(Context context, String msg) {
        Intent intent = new Intent(context, AddDeviceFailedActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_add_device_failed);

        // getIntExtra yields 0 when no type was put; 0 and any value outside 1 to 5 read no extra,
        // keep the layout's own content under the default title, and make the main button only
        // close the page.
        failType = getIntent().getIntExtra("type", 0);
        switch (failType) {
            case 1:
                failMessage = getIntent().getStringExtra("msg");
                break;
            case 5:
                deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
                break;
            case 2:
                deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
                break;
            case 4:
                deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
                bindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
                break;
            case 3:
                bindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
                break;
            default:
                break;
        }
        // findViews has to come first because updateContentForType writes to the fields it sets.
        findViews();
        updateContentForType();
    }

    private void updateContentForType(){
        // This default title stays only for unknown types; each of types 1 to 5 overrides it
        // below.
        headerTitle.setText(getString(R.string.yj_add_device_title));

            switch (failType){
                case 5:
                    headerTitle.setText(getString(R.string.yj_add_device_failed_title_success));
                    tipsSummary.setText(getString(R.string.yj_add_device_failed_config_success));
                    tipsDetail.setVisibility(View.GONE);
                    tipsButton.setText(getString(R.string.yj_add_device_bind_btn));
                    failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_bind_success));
                    break;

                case 2:
                    headerTitle.setText("已绑定该设备");
                    tipsSummary.setText(NetworkUtils.highlightText(getString(R.string.yj_add_device_bind_by_userslef), "您"));
                    // deviceInfo must be non-null here; its nickname fills the placeholder in the
                    // detail string.
                    tipsDetail.setText(getString(R.string.yj_add_device_bind_device_name,deviceInfo.cameraNickName));
                    tipsButton.setText(getString(R.string.yj_add_device_bind_by_userslef_btn));
                    failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_add_device_failed_bind_by_self));
                    break;

                case 1:
                    headerTitle.setText("已被其他用户绑定");
                    tipsSummary.setText(NetworkUtils.highlightText(getString(R.string.yj_add_device_bind_by_other_one),"其他用户"));
                    // failMessage fills the placeholder of the detail string.
                    tipsDetail.setText(getString(R.string.yj_add_device_bind_by_other_one_tips,failMessage));
                    tipsButton.setText(getString(R.string.yj_add_device_bind_by_other_one_btn));
                    failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_add_device_failed_bind_by_orther));

                    break;

                case 3:
                    tipsSummary.setVisibility(View.GONE);
                    tipsDetail.setVisibility(View.GONE);
                    tipsOne.setVisibility(View.VISIBLE);
                    // Copies the image's current layout params, clears its margins and anchors it
                    // directly below title_bar; type 4 repeats the same steps.
                    RelativeLayout.LayoutParams configLayoutParams = new RelativeLayout.LayoutParams(failedBackground.getLayoutParams());
                    configLayoutParams.setMargins(0,0,0,0);
                    configLayoutParams.addRule(RelativeLayout.BELOW,R.id.title_bar);
                    failedBackground.setLayoutParams(configLayoutParams);
                    headerTextButton.setVisibility(View.VISIBLE);
                    headerTextButton.setText(getString(R.string.yj_help_title));
                    headerTextButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    headerTextButton.setOnClickListener(this);
                    // configFailedType 1 selects the wired-network texts and, on click, the
                    // WifiConfigStep2Activity route; any other value shows the general
                    // network-error page and retries through ResetCameraTipsActivity.
                    if (bindInfo.deviceNetConfigInfo.configFailedType  == 1){
                        headerTitle.setText(getString(R.string.yj_add_device_wired_failed_title));
                        tipsOne.setText(getString(R.string.yj_add_device_failed_cus_wifi_password));
                        tipsButton.setText(getString(R.string.yj_add_device_failed_suggest_btn));
                        failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_add_device_failed_wificonfig_failed));
                    }else{
                        headerTitle.setText(getString(R.string.yj_add_device_failed_title));
                        tipsOne.setText(getString(R.string.yj_add_device_failed_cus_net_error));
                        tipsButton.setText(getString(R.string.yj_add_device_failed_try_again));
                        failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_add_device_failed_connect_failed));
                    }
                    break;
                case 4:
                    // Type 4 gets the same help button, texts, image and layout as the non-wired
                    // branch of type 3.
                    headerTextButton.setVisibility(View.VISIBLE);
                    headerTextButton.setText(getString(R.string.yj_help_title));
                    headerTextButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    headerTextButton.setOnClickListener(this);
                    tipsSummary.setVisibility(View.GONE);
                    tipsDetail.setVisibility(View.GONE);
                    tipsOne.setVisibility(View.VISIBLE);
                    tipsOne.setText(getString(R.string.yj_add_device_failed_cus_net_error));
                    headerTitle.setText(getString(R.string.yj_add_device_failed_title));
                    tipsButton.setText(getString(R.string.yj_add_device_failed_try_again));
                    failedBackground.setBackground(getResources().getDrawable(R.drawable.yj_add_device_failed_connect_failed));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(failedBackground.getLayoutParams());
                    layoutParams.setMargins(0,0,0,0);
                    layoutParams.addRule(RelativeLayout.BELOW,R.id.title_bar);
                    failedBackground.setLayoutParams(layoutParams);
                    break;
            }

    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tipsBtn) {
                switch (failType){
                    case 5:
                        // Type 5 first closes DeviceSettingActivity2 on the stack, then falls
                        // through into the type 2 steps.
                        ActivityStack.getInstance().finishActivity(DeviceSettingActivity2.class);
                    case 2:
                    if (deviceInfo != null) {
                        // Device type 15 opens the doorbell screen and any other type the monitor
                        // screen; when fwverType is -1, neither screen opens.
                        if(DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode) != 15){
                            if (deviceInfo.fwverType != -1){
                                MonitorActivity.start(this, deviceInfo);
                            }
                        }else {
                            if (deviceInfo.fwverType != -1){
                                DoorbellMainActivity.start(this, deviceInfo);
                            }
                        }
                    } else {
                        ToastUtils.show(this, "设备信息获取失败");
                    }
                        // Runs whatever happened above, even with null deviceInfo: both the add
                        // screen and this page close.
                        ActivityStack.getInstance().finishActivity(AddDeviceActivity.class);
                        finish();
                        break;
                    case 3:
                        // Type 3 with configFailedType 1 goes to WifiConfigStep2Activity;
                        // otherwise it falls through to the type 4 step and opens
                        // ResetCameraTipsActivity.
                        if (bindInfo.deviceNetConfigInfo.configFailedType == 1){ //有线网络
                            WifiConfigStep2Activity.start(this, bindInfo,deviceInfo);
                            finish();
                            break;
                        }
                    case 4:
                        ResetCameraTipsActivity.start(this, bindInfo, deviceInfo);  //网络配置
                        finish();
                        break;
                    // Type 1 and unknown types only close the page.
                    default:
                        finish();
                }
        } else if (id == R.id.header_text_btn) {
                // Opens the fixed help page in the web view, titled with the help string; the
                // button that triggers this is shown only for types 3 and 4.
                YjWebViewActivity.start(this, getString(R.string.yj_help_title), "https://help.example/deviceNetFail/failHelp.html");
        } else if (id == R.id.header_back) {
                // Types 3 and 4 ask before leaving; onBackPressed applies the same rule to the
                // system back key.
                if (failType == 3 || failType == 4 ){
                    showExitConfirm();
                }else{
                    finish();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the header back button: only types 3 and 4 go through the confirmation dialog.
        if (failType != 3 && failType != 4 ){
           super.onBackPressed();
        }else {
            showExitConfirm();
        }
    }

    private void showExitConfirm(){
        // Declared final so the two button listeners can reach the dialog.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this);

        // The dialog is given a null title and an empty third argument, and its tip view is
        // hidden.
        dialog.setContent(null, getString(R.string.yj_add_device_confirm_exit),"");
        dialog.getTipView().setVisibility(View.GONE);

        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // OK closes this page; cancel above only dismisses the dialog and the page stays open.
        dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();

    }
}
