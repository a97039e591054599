/*
 * Shows an entry page for one device, whose code and optional name come from the launching intent.
 * It checks the network and asks DeviceBindManager to connect, and the listener's callback picks
 * which screen comes next. If the device is already usable, the page opens the monitor or doorbell
 * screen and finishes. Otherwise it shows one of three panels: bind confirmation, bound by another
 * user, or an error with a refresh button. On the confirmation panel the user must tick the
 * agreement checkbox, which enables the bind button; BindDeviceTask then binds the device and
 * opens the monitor screen.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EnvManager;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.request.BindDeviceTask;
import com.cn21.yj.device.connect.DeviceBindManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.doorbell.ui.activity.DoorbellMainActivity;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;

public class MorefunEntryActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Holds this activity, set in onCreate, so the anonymous callbacks below have a Context to
     * start screens and show toasts.
     */
    private Context context;

    private String deviceCode;
    /**
     * Optional; when non-empty it replaces the nickname on the DeviceInfo passed onward and is
     * shown in the confirmation text.
     */
    private String deviceName;

    private DeviceBindManager deviceManager;
    /**
     * Created on the first bind click and reused for any later clicks.
     */
    private BindDeviceTask bindHelper;


    private TextView titleView;

    /**
     * dataView, bindByOtherView and emptyView are the three panels; each show method makes exactly
     * one of them visible.
     */
    private View dataView;
    private View bindByOtherView;

    private CommStateView emptyView;

    private TextView bindText;
    private TextView tipsSummary;
    private TextView tipsDetail;

    private CheckBox checkBox;
    private TextView checkBoxText;
    private Button bindButton;

    /* 判断设备的状态 */
    private DeviceBindManager.BindListener deviceCallback = new DeviceBindManager.BindListener() {

        // The isFinishing guard in each callback drops results that arrive after the page is
        // closing, so no new screen starts from a finishing activity.
        @Override
        public void onSuccess(DeviceInfo info, String account, String userName) {
            if (isFinishing()) return;

            // The name from the intent wins over any nickname the device info carries.
            if (!TextUtils.isEmpty(deviceName)) {
                info.cameraNickName = deviceName;
            }

            int type = DeviceCodeUtils.getDeviceType(info.deviceCode);
            if (type != 15) {
                MonitorActivity.start(context, info);
            } else {
                //类型15为门铃设备
                DoorbellMainActivity.start(context, info);
            }
            finish();
        }

        @Override
        public void onBoundByOther(String userName) {
            if (isFinishing()) return;
            //设备已被人绑定
            showBoundByOther(userName);
        }

        // The account, userName and count arguments are not used; showBindConfirm gets the account
        // from NetworkUtils instead.
        @Override
        public void onNeedConfirm(String account, String userName, int count) {
            if (isFinishing()) return;
            //设备未绑定，显示绑定确认页面
            showBindConfirm();
        }

        @Override
        public void onError(String msg) {
            if (isFinishing()) return;
            //连接失败，显示错误页面
            showError(msg);
        }
    };


    private void initViews() {
        titleView = findViewById(R.id.header_title);
        titleView.setText(R.string.yj_app_name);
        findViewById(R.id.header_back).setOnClickListener(this);

        dataView = findViewById(R.id.morefun_data_view);
        bindByOtherView = findViewById(R.id.morefun_bind_by_other);

        emptyView = findViewById(R.id.morefun_empty_view);

        bindText = findViewById(R.id.morefun_bind_text);
        tipsSummary = findViewById(R.id.tips_summary);
        tipsDetail = findViewById(R.id.tips_detail);

        checkBox = findViewById(R.id.morefun_check_box);
        checkBoxText = findViewById(R.id.morefun_check_box_text);
        bindButton = findViewById(R.id.morefun_bind_btn);

        bindButton.setOnClickListener(this);
        // Stays disabled until the agreement is ticked; the listener keeps the enabled state equal
        // to the checked state, so unticking disables it again.
        bindButton.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bindButton.setEnabled(isChecked);
            }
        });

        // The tips button closes the page, the same as the back button.
        findViewById(R.id.tipsBtn).setOnClickListener(this);

    }

    /**
     * The extras keys must match the ones onCreate reads; deviceName may be null.
     */
    public static void start(Context context, String deviceCode, String deviceName) {
        Intent intent = new Intent(context, MorefunEntryActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_morefun_entry);
        context = this;
        deviceCode = getIntent().getStringExtra("deviceCode");
        // A missing or empty code shows a toast and finishes the page.
        if (TextUtils.isEmpty(deviceCode)) {
            ToastUtils.show(context, "设备码为空");
            finish();
        }
        deviceName = getIntent().getStringExtra("deviceName");

        // The manager must exist before loadDeviceInfo, which calls connect on it.
        deviceManager = new DeviceBindManager(context);

        initViews();
        loadDeviceInfo();
    }

    /**
     * 检查网络并连接设备，根据设备绑定状态显示对应页面
     */
    private void loadDeviceInfo() {
        // Hides every panel first, so on a retry from the error page nothing old stays visible
        // while the connection is pending.
        dataView.setVisibility(View.GONE);
        bindByOtherView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showError(getString(R.string.yj_comm_network_error));
            // Runs after showError, which set the server-error state, so the network-error state
            // is the one that shows.
            emptyView.showNetError();
        } else {
            deviceManager.connect(deviceCode, deviceCallback);
        }
    }

    /**
     * 连接失败页面
     */
    private void showError(String msg) {
        dataView.setVisibility(View.GONE);
        bindByOtherView.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showServerError();
        // A null or empty message falls back to the generic server error text.
        emptyView.setText(TextUtils.isEmpty(msg) ? getString(R.string.yj_comm_server_error) : msg);
        // Refresh reruns the whole load, including the network check.
        emptyView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDeviceInfo();
            }
        });
    }

    /**
     * 设备被其他人绑定页面
     *
     * @param userName 用户账号
     */
    private void showBoundByOther(String userName) {
        dataView.setVisibility(View.GONE);
        bindByOtherView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        titleView.setText("已被其他用户绑定");

        // The detail line highlights the other user's name; the summary highlights a fixed phrase
        // in its text.
        SpannableString tipsDetailStr =
                NetworkUtils.highlight(getString(R.string.yj_add_device_bind_by_other_one_tips, userName), userName);
        tipsDetail.setText(tipsDetailStr);
        SpannableString tipsSummaryStr =
                NetworkUtils.highlight(getString(R.string.yj_add_device_bind_by_other_one), "其他用户");
        tipsSummary.setText(tipsSummaryStr);
    }

    /**
     * 设备未绑定，显示绑定确认界面
     */
    private void showBindConfirm() {
        dataView.setVisibility(View.VISIBLE);
        bindByOtherView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        titleView.setText("绑定设备");

        // The device code is used as the display name when no name was passed in.
        String nickName;
        if (TextUtils.isEmpty(deviceName)) {
            nickName = deviceCode;
        } else {
            nickName = deviceName;
        }

        String account = NetworkUtils.getAccount();

        SpannableString bindContent;
        // Picks one of four texts, depending on whether the name and the account are present. For
        // example, name "Cam" with account "abc" gives the two-value form with both values
        // highlighted; with both missing, the fixed text has no highlight.
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(account)) {
            bindContent =
                    NetworkUtils.highlight(String.format("将【%s】绑定至【%s】账号？", nickName, account), nickName, account);
        } else if (!TextUtils.isEmpty(nickName)) {
            bindContent = NetworkUtils.highlight(String.format("将【%s】绑定至当前账号？", nickName), nickName);
        } else if (!TextUtils.isEmpty(account)) {
            bindContent = NetworkUtils.highlight(String.format("将该设备绑定至【%s】账号？", account), account);
        } else {
            bindContent = new SpannableString("将该设备绑定至当前账号？");
        }
        bindText.setText(bindContent);

        // The agreement links are rebuilt each time the confirmation panel is shown.
        setAgreementLinks();
    }

    private void bindDevice() {
        if (bindHelper == null) {
            bindHelper = new BindDeviceTask(context);
        }
        // The error callbacks only show a toast and leave the page open, so the user can press
        // bind again.
        bindHelper.bind(deviceCode, null, null, deviceName, true, true, new BindDeviceTask.BindCallback() {
            @Override
            public void onServerError() {
                ToastUtils.show(context, getString(R.string.yj_comm_server_error));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.show(context, errMsg);
            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // The toast comes before the isFinishing check, so it shows even when the page is
                // already closing.
                ToastUtils.show(context, "绑定成功");
                if (isFinishing()) return;
                // A null result closes the page without opening the monitor.
                if (deviceInfo != null) {
                    if (!TextUtils.isEmpty(deviceName)) {
                        deviceInfo.cameraNickName = deviceName;
                    }
                    MonitorActivity.start(context, deviceInfo);
                }
                finish();
            }
        });
    }

    /**
     * 设置用户协议超链接
     */
    private void setAgreementLinks() {
        String content = context.getString(R.string.yj_add_device_dialog_content);
        // The first 《…》 pair becomes the service link and the last pair becomes the privacy link.
        // For "A《B》C《D》" the spans are [1,4) and [5,8); the +1 includes the closing bracket. With
        // only one pair, both spans cover that same pair.
        int content_1_start = content.indexOf("《");
        int content_1_end = content.indexOf("》");
        int content_2_start = content.lastIndexOf("《");
        int content_2_end = content.lastIndexOf("》");

        SpannableString spannableString = new SpannableString(content);
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                YjWebViewActivity.start(context, "", EnvManager.getUrl("/app/static/service"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline; the color comes from the separate ForegroundColorSpan
                // objects.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                YjWebViewActivity.start(context, "", EnvManager.getUrl("/app/static/privacy"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(service, content_1_start, content_1_end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacy, content_2_start, content_2_end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Two color spans are needed because setting the same span object again on a Spannable
        // moves it instead of adding a second one.
        ForegroundColorSpan color1 =
                new ForegroundColorSpan(context.getResources().getColor(R.color.yj_blue_light));
        ForegroundColorSpan color2 =
                new ForegroundColorSpan(context.getResources().getColor(R.color.yj_blue_light));
        spannableString.setSpan(color1, content_1_start, content_1_end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(color2, content_2_start, content_2_end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        checkBoxText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id: back and tips close the page, and the bind button starts binding.
        int i = v.getId();
        if (i == R.id.header_back || i == R.id.tipsBtn) {
            finish();
        } else if (i == R.id.morefun_bind_btn) {
            bindDevice();
        }
    }
}
