/*
 * Shows the waiting step of adding a device: a two-frame guide animation, guide text and a
 * next-step button, plus a header menu that offers the device's other connection methods. onCreate
 * reads the bind and device info from the Intent and then calls initViews. initViews builds the
 * menu, starts a default animation from bundled resources and, when remote guide data was fetched,
 * calls loadGuideFrames. loadGuideFrames loads remote images through Glide, and loadFrame swaps
 * them in once all have arrived. Both the menu entries and the next-step button route by
 * connection-type code to the matching setup screen.
 */
package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.ActionMenu;
import com.cn21.yj.device.ui.widget.ActionMenuPopup;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class WaitConfigActivity extends ConfigBaseActivity implements View.OnClickListener{
    private TextView guideText;
    private Button nextStepButton;
    private ImageView headerPlus;

    private TextView cannotHearVoice;
    private ImageView animImage;
    /**
     * URLs of the remote guide frames; the list index is the frame's position in the animation.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Loaded frames keyed by their index in imageUrls, so frames that arrive out of order are
     * still played in URL order.
     */
    SparseArray<GlideDrawable> frameDrawables = new SparseArray<>();
    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;
    /**
     * Connection-type code of the primary method; it picks the next-step route and the hint text,
     * and is left out of the header menu.
     */
    private String mainConfNet;
    /**
     * Holds the activity itself, set in onCreate before initViews runs.
     */
    private Context appContext;

    private ActionMenuPopup actionMenuPopup;
    private ActionMenu actionMenu;
    /**
     * Built in loadGuideFrames; loadFrame fills and starts it once every frame has loaded.
     */
    AnimationDrawable animation;



    private void initViews(){
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("添加设备");
        findViewById(R.id.header_back).setOnClickListener(this);
        headerPlus = (ImageView) findViewById(R.id.header_plus);
        headerPlus.setOnClickListener(this);
        headerPlus.setImageResource(R.drawable.yj_comm_header_more);
        headerPlus.setVisibility(View.VISIBLE);

        //  增加右侧浮窗
        actionMenu = new ActionMenu(appContext);
        // With one method or fewer there is nothing to switch to, so the "more" button is hidden
        // instead.
        String[] confnetsArr = bindInfo.getConfnetsArr();
        int length = confnetsArr.length;
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                // The primary method is already reached through the next-step button, so it is not
                // repeated in the menu.
                if (confnetsArr[i].equals(mainConfNet)){
                    //  主配网跳过添加入浮窗
                    continue;
                }
                if("003".equals(confnetsArr[i])){
                    actionMenu.addItem(R.drawable.yj_comm_header_qrcode, "二维码连接", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup exists by then, because onClick creates it before showing
                            // the menu.
                            actionMenuPopup.dismiss();
                            GetWifiInfoActivity.start(appContext, bindInfo,deviceInfo,"");
                        }
                    });
                }else if("004".equals(confnetsArr[i])){
                    actionMenu.addItem(R.drawable.yj_comm_header_ap, "热点连接", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionMenuPopup.dismiss();
                            showSoftApTip();
                        }
                    });
                }else if("007".equals(confnetsArr[i])){
                    actionMenu.addItem(R.drawable.yj_comm_header_wired, "网线连接", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionMenuPopup.dismiss();
                            WiredOr4GConfigActivity.start(appContext,bindInfo,deviceInfo,"007");
                        }
                    });
                }else if("008".equals(confnetsArr[i])){
                    actionMenu.addItem(R.drawable.yj_comm_header_4g, "4G连接", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionMenuPopup.dismiss();
                            WiredOr4GConfigActivity.start(appContext,bindInfo,deviceInfo,"008");
                        }
                    });
                }
            }
        }else{
            headerPlus.setVisibility(View.GONE);
        }

        guideText = (TextView) findViewById(R.id.guide_text);
        animImage = (ImageView) findViewById(R.id.anim_image);
        cannotHearVoice = (TextView) findViewById(R.id.cannot_hear_voice);
        cannotHearVoice.setOnClickListener(this);
        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        nextStepButton.setOnClickListener(this);

        // Both branches start the same bundled two-frame animation at 1000 ms per frame; on
        // success the remote frames later replace it, and otherwise the bundled guide text is set
        // here.
        if(bindInfo.fetchDmsSuccess){
            AnimationDrawable drawable = new AnimationDrawable();
            drawable.addFrame(getResources().getDrawable(bindInfo.deviceDmsInfo.defaultLinkImgFirstRes), 1000);
            drawable.addFrame(getResources().getDrawable(bindInfo.deviceDmsInfo.defaultLinkImgSecondRes), 1000);
            animImage.setImageDrawable(drawable);
            drawable.start();
            loadGuideFrames();
        }else {
            AnimationDrawable drawable = new AnimationDrawable();
            drawable.addFrame(getResources().getDrawable(bindInfo.deviceDmsInfo.defaultLinkImgFirstRes), 1000);
            drawable.addFrame(getResources().getDrawable(bindInfo.deviceDmsInfo.defaultLinkImgSecondRes), 1000);
            animImage.setImageDrawable(drawable);
            drawable.start();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(NetworkUtils.formatText(bindInfo.deviceDmsInfo.linkGuideText));
            guideText.setText(stringBuilder);
            nextStepButton.setText(bindInfo.deviceDmsInfo.linkButtonText);
        }
        // For the two codes that also have a wired/4G screen the link asks about the indicator
        // light; for the rest it asks about the voice prompt. Either way it opens
        // ResetCameraActivity.
        if ("007".equals(mainConfNet) || "008".equals(mainConfNet)){
            cannotHearVoice.setText("指示灯异常？");
        }else {
            cannotHearVoice.setText("未听到语音提示?");
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void start(Context ct, DeviceBindInfo bindInfo, DeviceInfo deviceInfo){
        Intent it = new Intent(ct,WaitConfigActivity.class);
        it.putExtra("deviceBindInfo",bindInfo);
        it.putExtra("deviceInfo",deviceInfo);
        ct.startActivity(it);
    }

    /**
     * Shown at most once: tapping the overlay stores the preference flag, and each later visit
     * returns early.
     */
    private void showWiredConfigGuide(){
        if (PreferenceUtils.getBoolean(YjApplication.app, "new_wired_config_enrty_guide"))
        {
            return;
        }
        final View guideView = findViewById(R.id.wired_config_guide_view);
        guideView.setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(YjApplication.app, "new_wired_config_enrty_guide", true);
                guideView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both loadFrame calls are issued before animation is assigned, so the frame callbacks read
     * the field at the time they run.
     */
    private void loadGuideFrames(){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(NetworkUtils.formatText(bindInfo.deviceDmsInfo.linkGuideText));
        guideText.setText(stringBuilder);
        nextStepButton.setText(bindInfo.deviceDmsInfo.linkButtonText);
        imageUrls.add(bindInfo.deviceDmsInfo.linkImgFirstUrl);
        imageUrls.add(bindInfo.deviceDmsInfo.linkImgSecondUrl);
        loadFrame(imageUrls.get(0), 0);
        loadFrame(imageUrls.get(1), 1);
        animation = new AnimationDrawable();
    }

    /**
     * Routing by primary code: 008 opens ConfiguringActivity directly, 007 opens the wired/4G
     * guide, 004 first shows the hotspot warning, and any other code opens GetWifiInfoActivity
     * with an empty type.
     */
    private void onNextStepClick(){
        EventTracker.track("yj_addDevice_next_click");
        if("008".equals(mainConfNet)){
            ConfiguringActivity.start(this, bindInfo, deviceInfo,"008");
        }else if("007".equals(mainConfNet)){
            WiredOr4GConfigActivity.start(appContext,bindInfo,deviceInfo,"007");
        }else if("004".equals(mainConfNet)){
            showSoftApTip();
        }else {
            GetWifiInfoActivity.start(this,bindInfo,deviceInfo,"");
        }
    }

    /**
     * Warns that the phone briefly loses its network while joining the device hotspot; only the
     * confirm button continues to SoftAPConnectActivity.
     */
    private void showSoftApTip(){
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setContent(null, null, "连接设备热点时手机会出现短暂的断网现象，请保持设备热点连接，切勿断开。");
        confirmDialog.setIcon(R.drawable.yj_wait_config_softap);
        TextView content = confirmDialog.getContentView();
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setTextColor(appContext.getResources().getColor(R.color.yj_black));
        ((ViewGroup.MarginLayoutParams)content.getLayoutParams()).setMargins(NetworkUtils.dp2px(appContext, 25), 0, NetworkUtils.dp2px(appContext, 25), 0);
        ((ViewGroup.MarginLayoutParams)confirmDialog.getTipView().getLayoutParams()).setMargins(NetworkUtils.dp2px(appContext, 6), NetworkUtils.dp2px(appContext, 30), 0, NetworkUtils.dp2px(appContext, 6));
        confirmDialog.setButton(getString(R.string.yj_comm_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftAPConnectActivity.launch(WaitConfigActivity.this, bindInfo, deviceInfo, 0);
                EventTracker.track("yj_addDevice_AP_click");
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onBindCodeChanged(String code) {
        if(bindInfo != null){
            bindInfo.setOnceBindCode(code);
        }
    }

    /**
     * Each call fills one slot of frameDrawables; the callback that fills the last slot (size
     * equals imageUrls size, here 2) adds every frame in index order at 1000 ms each and starts
     * the animation.
     */
    public void loadFrame(final String url, final int index){
        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation){
                onFrameLoaded(glideDrawable,animation);
            }

            public void onFrameLoaded(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition){
                frameDrawables.put(index, drawable);
                if (frameDrawables.size() == imageUrls.size()){
                    for (int i = 0; i < imageUrls.size(); i++){
                        animation.addFrame(frameDrawables.get(i), 1000);
                        animImage.setImageDrawable(animation);
                    }
                    animation.start();
                }
            }
        };
        Glide.with(appContext).load(url).into(simpleTarget);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            finish();
        }else if (id == R.id.header_plus){
            //  点击右侧 “+” ，打开浮窗
            if (actionMenuPopup == null) {
                actionMenuPopup = new ActionMenuPopup(actionMenu);
            }
            actionMenuPopup.show(this, headerPlus);
        }else if(id == R.id.cannot_hear_voice){
            EventTracker.track("yj_addDevice_voice_click");
            ResetCameraActivity.start(this, bindInfo, deviceInfo, 0);
        } else if (id == R.id.next_step_btn) {
            onNextStepClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_wait_config);

        Intent it = getIntent();
        bindInfo = (DeviceBindInfo)it.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) it.getSerializableExtra("deviceInfo");
        // bindInfo must be present in the Intent; it is dereferenced here.
        mainConfNet = bindInfo.getMainConfNet();
        appContext = this;

        // initViews reads bindInfo, mainConfNet and appContext, so it has to run after they are
        // set.
        initViews();
        //  有多个可选配网方式且为第一次进入等待配网界面
        if (bindInfo.getConfnetsArr().length > 1) {
            showWiredConfigGuide();
        }
    }
}
