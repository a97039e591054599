/*
 * Shows a QR code that carries the Wi-Fi name, the password and a one-time bind code for a camera
 * to scan, and polls the server until the device reports as bound. start() packs the bind info,
 * device info, SSID and password into the intent, and onCreate() reads them back, builds the views
 * and draws the first QR code. onResume() starts checkBindResult(), which reschedules itself every
 * 4 seconds after an error. onPause() bumps pollGeneration and clears the handler so that no stale
 * poll continues. A bind-code change from the base class redraws the QR code, and a successful
 * bind leads on to the success or failed screen.
 */
package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.codec.Base64Encoder;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.app.utils.QrCodeUtil;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.AddDeviceFailedActivity;
import com.cn21.yj.device.ui.activity.BindSuccessActivity;
import com.cn21.yj.netconfig.request.DeviceBindRequest;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

import com.google.zxing.WriterException;

import org.greenrobot.eventbus.EventBus;

public class QRCodeActivity extends ConfigBaseActivity {

    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;
    private String ssid;
    private String psw;

    /**
     * Set to this activity in onCreate() and used as the Context for dialogs, requests and screen
     * launches.
     */
    private Context context;
    private ImageView qrCodeImage;
    /**
     * Main-thread handler that holds the delayed re-polls; created in onCreate(), so onResume()
     * can use it safely.
     */
    private Handler handler;
    private DeviceBindRequest bindRequest;
    /**
     * Bumped on every pause; each poll captures the value so a callback from before a pause can
     * tell that it is stale.
     */
    private int pollGeneration;

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("用摄像机扫描二维码");
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.scan_tip)).setText(deviceBindInfo.deviceDmsInfo.exceptionPromptText);

        TextView cantHearText = (TextView) findViewById(R.id.cant_hear_voice);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line.
        cantHearText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cantHearText.getPaint().setAntiAlias(true);
        cantHearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.track("yj_deviceQR_voice_click");
                NetHelpActivity.start(context, deviceBindInfo, deviceInfo, false, false);
            }
        });

        qrCodeImage = (ImageView) findViewById(R.id.qrcode_img);
        ImageView gifView = (ImageView) findViewById(R.id.gif_anim);
        ImageLoader.loadGif(context, R.drawable.yj_qrcode_camera_scan, gifView);

        findViewById(R.id.next_step_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.track("yj_deviceQR_next_click");
                ConfiguringActivity.start(context, deviceBindInfo, deviceInfo, "003");
            }
        });
    }

    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo,
                             String ssid, String psw) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("ssid", ssid);
        intent.putExtra("psw", psw);
        context.startActivity(intent);
    }

    // QR content: Base64(ssid) + "|" + Base64(password and bind code encrypted with keys from the device code)
    private void generateQrCode() {
        String s1 = ssid;
        // With password "abc" and bind code "123" this yields "P:abc;C:123"; only this part is
        // encrypted, while the SSID is merely Base64-encoded.
        String s2 = String.format("P:%s;C:%s", psw, deviceBindInfo.getOnceBindCode());
        Logger2.debug("QRCodeActivity", "initData: s1 = " + s1);
        StringBuilder sb = new StringBuilder();
        String base64S1 = Base64Encoder.encode(s1.getBytes());
        sb.append(base64S1 + "|");

        // The device code gives two key schedules, one from the code and one from its reverse (for
        // example "AB12" and "21BA"); both are passed to encrypt.
        String s = deviceBindInfo.deviceCode;
        StringBuffer sb2 = new StringBuffer(s);
        String reverseDevice = sb2.reverse().toString();
        int[] psk = QrCodeUtil.expandKey(QrCodeUtil.encodeKey(s));
        int[] pws2 = QrCodeUtil.expandKey(QrCodeUtil.encodeKey(reverseDevice));
        char[] encrypted = QrCodeUtil.encrypt(s2.toCharArray(), psk, pws2);
        // The encrypted chars are made into a String and turned into bytes with the platform
        // default charset before Base64 encoding.
        String base64S2 = Base64Encoder.encode((new String(encrypted)).getBytes());
        sb.append(base64S2);

        String qrStr = sb.toString();

        Bitmap qrbm = null;
        try {
            // If encoding fails, qrbm stays null and the ImageView keeps whatever image it already
            // had.
            qrbm = QrCodeUtil.createQrCode(qrStr, 640);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrbm != null) {
            qrCodeImage.setImageBitmap(qrbm);
        }
    }

    private void checkBindResult() {
        // An empty bind code means there is nothing valid to poll for; the dialog's OK and cancel
        // both return to WaitConfigActivity, and pending re-polls are dropped.
        if (TextUtils.isEmpty(deviceBindInfo.getOnceBindCode())) {
            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.setMessage(null, "配网信息超时，请重新配网", null);
            dialog.setButton(context.getString(R.string.yj_comm_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.getInstance().popTo(WaitConfigActivity.class, true);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ActivityStack.getInstance().popTo(WaitConfigActivity.class, true);
                }
            });
            dialog.show();
            handler.removeCallbacksAndMessages(null);
            return;
        }

        // Example: a request is sent with generation 0, then onPause raises pollGeneration to 1;
        // when the error arrives, 0 != 1, so no re-poll is queued, and the next onResume starts a
        // fresh one.
        final int generation = pollGeneration;
        bindRequest.queryBindStatus(deviceBindInfo.deviceCode, new ResultCallback<Void>() {

            @Override
            public void onError(String errorMsg) {
                if (!isFinishing() && generation == pollGeneration) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkBindResult();
                        }
                    }, 4000L);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Only isFinishing is checked here, so a success that arrives after a pause still
                // completes the flow.
                if (!isFinishing()) {
                    // Asks listeners to refresh the device list, then unwinds to
                    // WaitConfigActivity before opening the result screen.
                    EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                    ActivityStack.getInstance().popTo(WaitConfigActivity.class, true);
                    EventTracker.track("yj_add_device_bind_success");
                    if (deviceBindInfo.isReconnectCamera) {
                        AddDeviceFailedActivity.startWithBindInfo(context, deviceBindInfo,
                                5, deviceInfo);
                    } else {
                        BindSuccessActivity.start(context, deviceBindInfo.deviceCode);
                    }
                }
            }
        });
    }

    @Override
    protected void onBindCodeChanged(String onceBindCode) {
        // Skips the update while deviceBindInfo has not yet been read from the intent; otherwise
        // it stores the new code and redraws.
        if (deviceBindInfo != null) {
            deviceBindInfo.setOnceBindCode(onceBindCode);
            generateQrCode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_qrcode);

        context = this;
        deviceBindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        ssid = getIntent().getStringExtra("ssid");
        psw = getIntent().getStringExtra("psw");

        initViews();

        generateQrCode();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Puts this window at full screen brightness while the QR code is shown.
        params.screenBrightness = 1f;
        window.setAttributes(params);

        handler = new Handler();
        bindRequest = new DeviceBindRequest(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Invalidates any poll already in flight; see the generation check in checkBindResult().
        pollGeneration++;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate(), so handler and bindRequest exist; each resume starts one new poll
        // chain.
        checkBindResult();
    }
}
