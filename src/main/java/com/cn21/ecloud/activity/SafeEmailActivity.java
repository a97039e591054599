/*
 * Binds or changes the private-space safe email through a send-code-then-confirm flow. Tapping the
 * send-code view validates the address. fetchPrivateSpaceInfo then loads the space info into
 * GlobalState and derives encryptKey, and sendVerifyCode requests an emailed code and starts
 * ResendTimer. Tapping confirm uses boundEmail from the intent to pick a path: changePassword
 * replaces the bound address, while checkVerifyCode calls enterPrivateSpace on a good code.
 * encryptKey and inputEmail are set only on the send-code path, so both confirm paths encrypt with
 * whatever that path last stored, or with the initial empty values if it never ran.
 */
package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.SafeBoxAuth;
import com.cn21.ecloud.analysis.bean.SafeBoxAuthLogin;
import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.GlobalState;
import com.cn21.ecloud.business.PrivateSpaceHelper;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.ModifySafeEmailRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SafeBoxAuthRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.CheckAuthRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SendEmailVerifyCodeRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetPrivateSpaceRequest;
import com.cn21.ecloud.security.crypto.aes.impl.PasswordEncryptor;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.DecryptUtil;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.EmailUtil;
import com.cn21.ecloud.utils.Md5Util;
import com.cn21.ecloud.utils.NetworkUtil;
import com.cn21.ecloud.utils.PreferenceUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The activity is its own TextWatcher; initView registers it on both inputs, so every edit in
 * either field reruns onTextChanged.
 */
public class SafeEmailActivity extends BaseActivity implements TextWatcher {

    private TitleBar titleBar;
    private TextView sendCodeView;
    private EditTextWithDrawable emailInput;
    private EditTextWithDrawable passwordInput;
    private RelativeLayout rootLayout;
    private TextView errorCodeView;
    private TextView emailErrorView;
    private Button confirmButton;
    /**
     * Holds the address only after a send-code tap passes validation. Later requests encrypt this
     * value, not the current field text, so editing the field after sending does not change the
     * address that is sent.
     */
    private String inputEmail = "";
    private ResendTimer resendTimer;

    private String password = "";
    /**
     * Taken from the code field on each confirm tap and reused by changePassword.
     */
    private String verifyCode;
    /**
     * Lowercased MD5 result derived in fetchPrivateSpaceInfo; stays empty until that derivation
     * succeeds.
     */
    private String encryptKey = "";
    private String pageTitle = "";
    /**
     * A non-empty value routes confirm to changePassword instead of checkVerifyCode.
     */
    private String boundEmail = "";
    private String passwordFrom = "";
    /**
     * Passed unchanged to CheckAuthRequest in enterPrivateSpace.
     */
    private int userType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.safe_email_activity);

        // 31-second countdown that ticks once a second; ResendTimer turns each tick into the
        // seconds label.
        resendTimer = new ResendTimer(31*1000, 1000);
        // Extras must be read before initView, because initView replaces the default title with
        // pageTitle.
        readIntentExtras(getIntent());
        initView();
    }
    /**
     * One listener serves the back controls, the send-code view and the confirm button, dispatched
     * by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.safetyzoom_pwdget) {
            CommonUtils.trackEventWithExtras("private_zone_code", null);
            //获取验证码
            if(!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.network_exception), 0);
                return;
            }
            Logger2.d("PrivateZone", "safetyzoom_pwdget Click");
            // An invalid address only shows the inline error; no request is made and inputEmail
            // keeps its previous value.
            if (EmailUtil.isValidEmail(emailInput.getText().toString())) {
                inputEmail = emailInput.getText().toString();
                // ResendTimer, or the over-limit and error branches of sendVerifyCode, later
                // replace this sending label.
                sendCodeView.setText("正在发送...");
                sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                fetchPrivateSpaceInfo();
            } else {
                emailErrorView.setVisibility(View.VISIBLE);
                emailErrorView.setText("邮箱格式不正确");
            }

        } else if (id == R.id.head_left_rlyt || id == R.id.head_left) {
            finish();
        } else if (id == R.id.confirm_btn) {
            if(!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.network_exception), 0);
                return;
            }
            //验证码校验
            verifyCode = passwordInput.getText().toString();
            if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(emailInput.getText().toString())) {
                CommonUtils.showMessage(SafeEmailActivity.this, "请输入验证码");
                return;
            }
            // These flags are set before any request runs, so they stay set whether or not the
            // confirm request later succeeds.
            GlobalState.privateSpaceAuthStarted = true;
            PreferenceUtil.saveFirstFlag("isfirst");
            // boundEmail comes from the intent's email extra.
            if (!TextUtils.isEmpty(boundEmail)) {
                changePassword();
            } else {
                checkVerifyCode(verifyCode, encryptKey);
            }

        }
        }
    };

    /**
     * Fetches the private-space info key and info, stores them in GlobalState for all later
     * requests, derives encryptKey, then sends the code. The request runs on the io
     * scheduler and is disposed on ON_DESTROY.
     */
    private void fetchPrivateSpaceInfo() {
        new GetPrivateSpaceRequest(SessionHolder.getInstance().getSession()).request().subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ServerPrivateSpaceResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerPrivateSpaceResp serverPrivateSpaceResp) {
                        // Stored before decryption, so the verify, modify and auth requests reuse
                        // them even when the key derivation below fails.
                        GlobalState.privateSpaceInfoKey = serverPrivateSpaceResp.infoKey;
                        GlobalState.privateSpaceInfo = serverPrivateSpaceResp.info;

                        String infoKey;
                        try {
                            // Any exception from decryption or hashing is only printed, so no code
                            // request is sent and the send label is not updated.
                            infoKey = DecryptUtil.decrypt(GlobalState.privateSpaceInfoKey, GlobalState.infoKeySecret);
                            String publicKey = GlobalState.publicKey;
                            // the request key is the MD5 of the public key followed by the decrypted info key
                            String md5Key = publicKey + infoKey;
                            // Kept in the field because both confirm paths encrypt with it after
                            // this callback has finished.
                            encryptKey = new Md5Util().getMd5(md5Key).toLowerCase();
                            sendVerifyCode(encryptKey);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged; no message is shown.
                        Logger2.e("SafeEmailActivityInfoKey:", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Encrypts the intent password with encryptKey and sends it, together with the stored space
     * info and userType, to open the private space. On success it records the open state, then
     * closes this screen. When passwordFrom is settingpassword it only closes; otherwise it first
     * opens the space through PrivateSpaceHelper. A failure shows a message and keeps the screen.
     */
    private void enterPrivateSpace() {
        PasswordEncryptor pushPassword = new PasswordEncryptor();
        String encryptKeyPassword = pushPassword.encrypt(password, encryptKey);

        new CheckAuthRequest(SessionHolder.getInstance().getSession())
                .request(GlobalState.privateSpaceInfoKey, GlobalState.privateSpaceInfo, encryptKeyPassword, userType, "")
                .subscribe(new Observer<SafeBoxAuthLogin>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(SafeBoxAuthLogin safeBoxAuthResp) {
                        // The open state is written to preferences and GlobalState before
                        // navigating, so it persists after this screen finishes.
                        PreferenceUtil.savePrivateSpaceState("open");
                        GlobalState.privateSpaceOpened = "true";
                        CommonUtils.trackEvent("private_space_bind_the_securemail_successfully");

                        if ("settingpassword".equals(passwordFrom)) {
                            finish();
                        } else {
                            PrivateSpaceHelper.open(SafeEmailActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("SafeEmailActivity", e.toString());
                        CommonUtils.showMessage(SafeEmailActivity.this, "进入私密空间失败");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Replaces the bound address: the old boundEmail and the new inputEmail are each encrypted
     * with encryptKey and sent with the code typed on confirm.
     */
    private void changePassword() {
        PasswordEncryptor pushPassword = new PasswordEncryptor();

        String phone = pushPassword.encrypt(boundEmail, encryptKey);
        String newPassword = pushPassword.encrypt(inputEmail, encryptKey);

        new ModifySafeEmailRequest(SessionHolder.getInstance().getSession())
                .modify(GlobalState.privateSpaceInfoKey, GlobalState.privateSpaceInfo, phone, newPassword, verifyCode)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Any one of three success markers counts. A response that matches none of
                        // them and does not report ErrorVerifyCode leaves the screen unchanged.
                        if ("success".equals(baseResponse.res_message) || "0".equals(baseResponse.res_code) || "success".equals(baseResponse.res_code)) {
                            ToastUtils.showToast(SafeEmailActivity.this, "修改成功", 1);
                            finish();
                        } else if ("ErrorVerifyCode".equals(baseResponse.res_message) || "ErrorVerifyCode".equals(baseResponse.message)) {
                            errorCodeView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SafeEmailActivity.this, "抱歉，遇到点小问题，请稍后重试", 0);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * The send-code view starts grey and unclickable until the email field first changes. The
     * fixed title is replaced when the intent supplied one.
     */
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.headLeft.setOnClickListener(clickListener);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightTextView.setVisibility(View.GONE);
        titleBar.titleText.setText("绑定安全邮箱");

        sendCodeView = (TextView)findViewById(R.id.safetyzoom_pwdget);
        passwordInput = (EditTextWithDrawable)findViewById(R.id.safetyzoom_pwd);
        sendCodeView.setTextColor(this.getResources().getColor(R.color.set_download_path_btn_textColor_unselected));
        sendCodeView.setClickable(false);
        emailInput = (EditTextWithDrawable)findViewById(R.id.safe_email);
        errorCodeView = (TextView)findViewById(R.id.code_error);
        emailErrorView = (TextView) findViewById(R.id.tv_phone_error_hint);
        confirmButton = (Button)findViewById(R.id.confirm_btn);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleBar.titleText.setText(pageTitle);
        }
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        rootLayout = (RelativeLayout)findViewById(R.id.safemail);
        // Tapping the background hides the soft keyboard.
        rootLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        sendCodeView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(emailInput.getText().toString())
                && !TextUtils.isEmpty(passwordInput.getText().toString())) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        if(!TextUtils.isEmpty(emailInput.getText().toString())) {

            sendCodeView.setTextColor(this.getResources().getColor(R.color.btn_normal_color));
            sendCodeView.setClickable(true);
        } else {
            sendCodeView.setTextColor(this.getResources().getColor(R.color.set_download_path_btn_textColor_unselected));
            sendCodeView.setClickable(true);
        }

        // A non-empty address that EmailUtil rejects shows the format hint; an empty field hides
        // the hint instead of reporting an error.
        String emailNum = emailInput.getText().toString();
        if (!TextUtils.isEmpty(emailNum)) {
            if (EmailUtil.isValidEmail(emailNum)) {
                emailErrorView.setVisibility(View.INVISIBLE);
            } else {
                emailErrorView.setVisibility(View.VISIBLE);
                emailErrorView.setText("邮箱格式不正确");
            }
        } else {
            emailErrorView.setVisibility(View.INVISIBLE);
        }
        // Any edit clears a previous wrong-code or over-limit message.
        errorCodeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Encrypts inputEmail with the key derived in fetchPrivateSpaceInfo and asks the server to
     * email a code. The request runs on the io scheduler and is disposed on ON_DESTROY.
     */
    private void sendVerifyCode(String md5Key) {
        PasswordEncryptor pushPassword = new PasswordEncryptor();
        String encryPushPassword = pushPassword.encrypt(inputEmail, md5Key);

        new SendEmailVerifyCodeRequest(SessionHolder.getInstance().getSession())
                .send(GlobalState.privateSpaceInfoKey, GlobalState.privateSpaceInfo, encryPushPassword)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Success is either res_code "0" or code "success". Starting the timer
                        // disables the send view until onFinish re-enables it. Result codes other
                        // than these and MailOverLimit leave the view as it is.
                        if ("0".equals(baseResponse.res_code) || "success".equals(baseResponse.code)) {
                            resendTimer.start();
                            sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                            CommonUtils.showMessage(SafeEmailActivity.this, "私密空间验证码已发送到您的安全邮箱");
                        } else if ("MailOverLimit".equals(baseResponse.res_code)) {
                            errorCodeView.setText(R.string.verifycodeOverlimit);
                            errorCodeView.setVisibility(View.VISIBLE);
                            sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                            sendCodeView.setText("重新获取");
                            sendCodeView.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reason 281 shows the over-limit message, like MailOverLimit. Other
                        // server reasons show nothing extra, while non-server errors show a
                        // generic failure. Every error path then re-enables sending with the retry
                        // label.
                        if (e != null && e instanceof ECloudResponseException) {
                            if (((ECloudResponseException) e).getReason() == 281) {
                                errorCodeView.setText(R.string.verifycodeOverlimit);
                                errorCodeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            CommonUtils.showMessage(SafeEmailActivity.this, "获取验证码失败");
                        }
                        sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                        sendCodeView.setText("重新获取");
                        sendCodeView.setClickable(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names. The method encrypts the intent password
     * and inputEmail with the key, then verifies the code. Any response other than ErrorVerifyCode
     * proceeds to enterPrivateSpace, while a request error shows a wrong-code message.
     */
    private void checkVerifyCode(String verifyCode, String encryptKey) {
        PasswordEncryptor checkCode = new PasswordEncryptor();
        String encryCheckPassword = checkCode.encrypt(password, encryptKey);
        String encryCheckCode = checkCode.encrypt(inputEmail, encryptKey);


        new SafeBoxAuthRequest(SessionHolder.getInstance().getSession())
                .verify(GlobalState.privateSpaceInfoKey, GlobalState.privateSpaceInfo, encryCheckPassword, encryCheckCode, verifyCode)
                .subscribe(new Observer<SafeBoxAuth>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(SafeBoxAuth regVeCodeResponse) {
                        if ("ErrorVerifyCode".equals(regVeCodeResponse.res_message) || "ErrorVerifyCode".equals(regVeCodeResponse.message)) {
                            errorCodeView.setVisibility(View.VISIBLE);
                        } else {
                            enterPrivateSpace();
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("SafeEmailActivity", e.toString());
                        CommonUtils.showMessage(SafeEmailActivity.this, "验证码错误");
                    }

                    @Override
                    public void onComplete() {}
                });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * getStringExtra returns null for a missing key, replacing the empty defaults. pageTitle and
     * boundEmail are read through TextUtils.isEmpty, and passwordFrom through a literal's equals;
     * both accept null.
     */
    private void readIntentExtras(Intent intent) {
        password = intent.getStringExtra("password");
        intent.getStringExtra("usertype");
        pageTitle = intent.getStringExtra("title");
        boundEmail = intent.getStringExtra("email");
        intent.getStringExtra("verifyCode");
        passwordFrom = intent.getStringExtra("passwordfrom");
    }


    /**
     * Drives the resend label. While the timer runs, the send view is grey, unclickable and shows
     * the whole seconds left; on finish it becomes clickable again with the retry label.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView
                    .setTextColor(getResources().getColor(
                            R.color.btn_normal_color));
            sendCodeView.setText("重新获取");
            sendCodeView.setClickable(true);

        }
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView
                    .setTextColor(getResources()
                            .getColor(R.color.set_download_path_btn_textColor_unselected));
            sendCodeView.setClickable(false);

            // Integer division floors, so 30500 ms remaining shows "30s".
            sendCodeView.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
