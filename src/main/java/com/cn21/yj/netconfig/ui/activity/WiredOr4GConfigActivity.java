/*
 * Shows a single guide screen for either the wired or the 4G connection method, chosen by the type
 * string passed through start. onCreate reads the bind info, device info and type from the Intent,
 * then initViews sets the title, image, text and button label for that type. The next-step button
 * hands the same objects and type to ConfiguringActivity.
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
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

public class WiredOr4GConfigActivity extends BaseActivity2 implements View.OnClickListener{

    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;
    /**
     * Connection-type code from the "type" extra; 007 selects the wired layout and any other value
     * the 4G one.
     */
    private String configType;

    private void initViews(){
        TextView titleView = (TextView)findViewById(R.id.header_title);
        ImageView backView = (ImageView)findViewById(R.id.header_back);
        backView.setOnClickListener(this);

        ImageView guideImage = (ImageView) findViewById(R.id.wired_config_guide_img);
        TextView guideText = (TextView)findViewById(R.id.wired_config_guide_text);

        Button nextButton = (Button) findViewById(R.id.next_step_btn);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(true);

        // A type other than 007 or 008 is logged at debug level and still gets the 4G layout.
        if("007".equals(configType)){
            titleView.setText("网线连接");
            guideImage.setImageResource(R.drawable.yj_wired_config_insert);
            guideText.setText(R.string.yj_wired_config_insert_netwire);
            nextButton.setText("已插入网线");
        }else{
            if(!"008".equals(configType)){
                Logger2.d("WiredOr4GConfigActivity","未匹配的配网情况");
            }
            titleView.setText("4G连接");
            guideImage.setImageResource(R.drawable.yj_wired_config_4g);
            guideText.setText("将设备放置在4G信号良好的位置后\n点击进入下一步");
            nextButton.setText("下一步");
        }
    }

    public static void start(Context ct, DeviceBindInfo bindInfo, DeviceInfo deviceInfo, String tp){
        Intent it = new Intent(ct,WiredOr4GConfigActivity.class);
        it.putExtra("deviceBindInfo",bindInfo);
        it.putExtra("deviceInfo",deviceInfo);
        // The extra keys must match the ones onCreate reads back.
        it.putExtra("type",tp);
        ct.startActivity(it);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.header_back){
            finish();
        }else if(id == R.id.next_step_btn){
            // Passes configType unchanged, so ConfiguringActivity receives the same type that
            // picked this screen's layout.
            ConfiguringActivity.start(this,bindInfo,deviceInfo,configType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_wired_config);
        Intent it = getIntent();
        bindInfo = (DeviceBindInfo)it.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo)it.getSerializableExtra("deviceInfo");
        configType = it.getStringExtra("type");

        // initViews reads configType, so it runs after the extras are loaded.
        initViews();
    }
}
