/*
 * Checks a code the user types before letting them into the private zone. verifyCode runs
 * PrivateZoneLoginTask with the typed code and loadSafeInfo runs SendCodeTask, and both tasks
 * receive this activity. enterPrivateZone either opens the zone directly or first sends the user
 * to set a safe question, and onActivityResult finishes both that path and the answer-question web
 * page. Opening the zone stores the verified flag and password in AppConfig2 before the file list
 * starts. A 31-second timer keeps the resend button locked between requests.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.setting.userinfo.AskSetSafeQuestionActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;

public class PrivateZoneCheckActivity extends BaseActivity {

    EditTextWithDrawable safetyPwdEdit;
    TextView lockedText;
    Button sendCodeButton;
    Button confirmButton;
    SafeCodeTimer countDownTimer;
    /**
     * Copied into AppConfig2.privateZonePwd when the zone is opened.
     */
    String safePwd;

    private TextView safePhoneText;
    /**
     * Read from the launching intent; the phone row is shown only when this flag is true.
     */
    private boolean isExistSafePhone;
    private String safePhone;
    private TitleBar titleBar;

    LoadingDialog loadingDialog;

    TextWatcher pwdWatcher = new CodeTextWatcher(this);
    private View.OnClickListener clickListener = new PrivateZoneClickListener(this);

    final void verifyCode(String code) {
        // The code is the task's single argument; the task runs on the JIT executor and is
        // registered with autoCancel.
        autoCancel(new PrivateZoneLoginTask(this, this).executeOn(getJITExcutor(), new String[] {code}));
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(clickListener);
        titleBar.mHRightRlyt.setVisibility(View.GONE);
        titleBar.mHRightBtn.setVisibility(View.GONE);
        titleBar.mHTitle.setText("私密空间");

        lockedText = (TextView) findViewById(R.id.locked_text);
        safetyPwdEdit = (EditTextWithDrawable) findViewById(R.id.safetyzoom_pwd);
        safePhoneText = (TextView) findViewById(R.id.safe_phone);
        sendCodeButton = (Button) findViewById(R.id.safetyzoom_pwdget);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        sendCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        safetyPwdEdit.addTextChangedListener(pwdWatcher);

        findViewById(R.id.unable_get_verification_code_tv).setOnClickListener(clickListener);

        if (isExistSafePhone) {
            //显示打码后的安全手机
            safePhoneText.setVisibility(View.VISIBLE);
            // The masked form keeps the first three characters and everything from index 7, so an
            // 11-digit number shows its first 3 and last 4 digits around four asterisks. A number
            // that fails the check leaves the row visible with its layout text.
            if (CommonUtils.isValidPhoneNumber(safePhone)) {
                safePhoneText.setText("安全手机：" + safePhone.substring(0, 3) + "****" + safePhone.substring(7));
            }
        }
    }

    final void loadSafeInfo() {
        autoCancel(new SendCodeTask(this, this).executeOn(getJITExcutor(), new Void[0]));
    }

    /**
     * 进入私密空间，如果存在安全问题直接进入，否则询问安全问题
     */
    final void enterPrivateZone() {
        // A safeQustion value of 1 is the only one that skips the question screen.
        if (AppConfig2.userInfoExt.safeQustion == 1) {
            openPrivateZone();
        } else {
            askSafeQuestion();
        }
    }

    private void openPrivateZone() {
        // Both globals are set before the file list starts, so they are already in place when it
        // opens.
        AppConfig2.privateZoneVerified = true;
        AppConfig2.privateZonePwd = safePwd;

        Folder folder = new Folder();
        folder.id = -10L;
        folder.name = "私密空间";
        Intent intent = new Intent(this, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("isFromPrivateZoon", true);

        // Asks for the first page of 30 items in the zone folder, sorted by the user's saved sort
        // field and direction.
        FileListParams params = new FileListParams();
        params.folderId = folder.id;
        params.fileType = 15;
        params.orderBy = AppPreferences.getFileSortField(this);
        params.descending = AppPreferences.isSortOrderDescending(this);
        params.pageNum = 1;
        params.pageSize = 30;

        intent.putExtra("request_param", params);
        startActivity(intent);

        CommonUtils.trackEvent("enter_private_zone", null);

        // Only an instance whose exact runtime class is this one finishes itself; a subclass
        // instance stays open behind the file list.
        if (getClass().getName().equalsIgnoreCase(PrivateZoneCheckActivity.class.getName())) {
            finish();
        }
    }

    private void askSafeQuestion() {
        Intent intent = new Intent(this, AskSetSafeQuestionActivity.class);
        intent.putExtra("isFromPrivateZoom", true);
        // Request code 101 returns to onActivityResult, which opens the zone if a safe question
        // now exists and closes this screen either way.
        startActivityForResult(intent, 101);
    }

    final void openSafeQuestionPage() {
        String url = "https://m.cloud.example/removeMobile.action";
        url = UrlHelper.buildWebUrl(url);
        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "回答安全问题");
        // Request code 100 returns to onActivityResult, where an empty safe mobile sets
        // safeMobileRemoved and closes this screen.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//安全问题回来
            if (TextUtils.isEmpty(AppConfig2.userInfoExt.safeMobile)) {// 没有安全手机
                AppConfig2.safeMobileRemoved = true;
                finish();
            }
        } else if (requestCode == 101) {//骚年回来了
            if (AppConfig2.userInfoExt.safeQustion == 1) {//存在安全问题了
                openPrivateZone();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_zoon_check);

        // 31 seconds in one-second ticks; the label shows whole seconds left, so 12800 ms is shown
        // as 12.
        countDownTimer = new SafeCodeTimer(31 * 1000, 1000);

        isExistSafePhone = getIntent().getBooleanExtra("isExistSafePhone", false);
        safePhone = getIntent().getStringExtra("safePhone");

        initView();
    }

    class SafeCodeTimer extends CountDownTimer {
        public SafeCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setBackgroundResource(R.drawable.button_selector);
            sendCodeButton.setText("重新获取");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The resend button stays unclickable and uses the unclickable background for the
            // whole countdown; onFinish makes it clickable again with the plain label.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.button_unclick);
            sendCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

}
