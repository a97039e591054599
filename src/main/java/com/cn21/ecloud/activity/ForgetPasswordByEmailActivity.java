/*
 * Runs a screen that checks the account's safe mail with an emailed code before the user may set a
 * secondary password or change that mail. onCreate loads the safe mail and a handler shows it
 * masked as a hint. Tapping the send view fetches private space info, derives a lowercase hashed
 * key and asks the server to mail a code, then starts a countdown that locks the send view.
 * Tapping confirm with a six-digit code derives the key again and calls one of two verify
 * requests, chosen by whether the launch intent carried a title. On success it opens the next
 * screen and finishes. The safe mail, derived key and entered code live in instance fields, and
 * the private space info goes into static AppConstants fields that the request methods read.
 */
package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.SafeBoxAuth;
import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.security.crypto.aes.impl.PasswordEncryptor;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.ResetPasswordRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetPrivateSpaceRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SafeBoxAuthRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SendEmailVerifyCodeRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.VerifyCodeRequest;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.HashUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.CryptoUtils2;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.cn21.base.util.common.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;

public class ForgetPasswordByEmailActivity extends BaseActivity implements TextWatcher {
    /**
     * Log tag passed to Logger2 when verification requests fail.
     */
    public static String TAG = "ForgetPasswordByEmailActivity";
    /**
     * Empty string means the safe mail has not been loaded yet; fetchKeyThenCheckMail tests for
     * exactly "" to decide whether it can send a code or must load the mail first.
     */
    String safeMail = "";
    private TitleBar titleBar;
    private EditTextWithDrawable codeInput;
    private Button confirmButton;
    private TextView cannotGetCodeView;
    private TextView emailHintView;
    private TextView errorView;
    private TextView sendCodeView;
    /**
     * Created in onCreate before any request can run, so the send-success callback can always
     * start it.
     */
    private CodeCountDownTimer countDownTimer;
    private RelativeLayout rootLayout;
    private String verifyCode;
    /**
     * Stays "" until a GetPrivateSpaceRequest response has been decrypted and hashed; every
     * request method uses it to encrypt safeMail.
     */
    private String encryptedKey = "";
    /**
     * A non-empty title switches the page title and sends confirm to the safe-email reset flow;
     * null or "" sends it to the secondary-password flow.
     */
    private String pageTitle = "";

    /**
     * Message 0x00, posted by loadSafeMail, is the only message handled; it puts the masked safe
     * mail into the hint text view.
     */
    Handler handler = new Handler() {


        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x00) {
                try {
                    // Show the safe mail with the middle of its local part masked
                    String email = ForgetPasswordByEmailActivity.this.safeMail;
                    // A mail without "@" makes the [1] lookup throw, and an empty local part makes
                    // substring throw; the catch below swallows both, so the hint is simply left
                    // unchanged.
                    String emailLet = email.split("@")[0];

                    String emailRight = email.split("@")[1];
                    String mask = emailLet.substring(0, 1) + "***" + emailLet.substring(emailLet.length() - 1);
                    ForgetPasswordByEmailActivity.this.emailHintView.setText("请先验证当前邮箱：" + mask + "@" + emailRight);
                } catch (Exception e) {

                }
            }
        }

    };
    private Intent launchIntent;

    /**
     * Fetches the safe-box auth record, keeps its safe mail in safeMail and posts message 0x00 so
     * the handler can update the hint. Errors are ignored, which leaves safeMail as "".
     */
    private void loadSafeMail() {
        new SafeBoxAuthRequest(SessionHolder.getInstance().getSession())
                .request().subscribe(new Observer<SafeBoxAuth>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SafeBoxAuth abstractResponse) {
                // The field is written before the message is sent, because the handler reads
                // safeMail rather than getting it inside the message.
                ForgetPasswordByEmailActivity.this.safeMail = abstractResponse.getSafeMail();
                android.os.Message msg = new android.os.Message();
                msg.what = 0x00;
                ForgetPasswordByEmailActivity.this.handler.sendMessage(msg);

            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * First step of "send code". It reloads the private space info and derives encryptedKey, then
     * sends the code only if safeMail is already known. If safeMail is still "", it starts
     * loadSafeMail and sends nothing, so the user has to tap again once the mail has arrived.
     */
    private void fetchKeyThenCheckMail() {

        // Subscribes on the io scheduler and is bound to ON_DESTROY through AutoDispose, so a
        // response that arrives after the activity is destroyed is dropped.
        new GetPrivateSpaceRequest(SessionHolder.getInstance().getSession())
                .request()
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ServerPrivateSpaceResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerPrivateSpaceResp serverPrivateSpaceResp) {
                        // Written to static fields because requestMailVerifyCode,
                        // verifyCodeForSecondaryPassword and verifyCodeForSafeEmail read the info
                        // key and info from AppConstants, not from this response.
                        AppConstants.privateSpaceInfoKey = serverPrivateSpaceResp.infoKey;
                        AppConstants.privateSpaceInfo = serverPrivateSpaceResp.info;

                        try {
                            // Derive the private space key from the server info key
                            String login_private_space_key = CryptoUtils2.decrypt(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceSecret);
                            // Key derivation: the decrypted info key gets privateSpacePrefix in
                            // front, is hashed and lowercased. fetchKeyThenVerify does exactly the
                            // same, so a code sent with one key is verified with a matching key.
                            String private_space_key = AppConstants.privateSpacePrefix + login_private_space_key;
                            HashUtils hashUtils = new HashUtils();
                            ForgetPasswordByEmailActivity.this.encryptedKey = hashUtils.hash(private_space_key).toLowerCase();
                            // safeMail is required because it is the plaintext that
                            // PasswordEncryptor encrypts with encryptedKey to build the request
                            // password.
                            if (!ForgetPasswordByEmailActivity.this.safeMail.equals("")) {
                                ForgetPasswordByEmailActivity.this.sendVerifyCode();
                            } else {
                                ForgetPasswordByEmailActivity.this.loadSafeMail();
                            }
                        } catch (Exception e) {
                            // A decryption or hash failure leaves encryptedKey unchanged and sends
                            // no code.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Verifies the entered code for the secondary-password flow. It encrypts safeMail with
     * encryptedKey and sends it together with the static private space info, the channel "mail"
     * and verifyCode. It relies on fetchKeyThenVerify having just set encryptedKey and on the
     * confirm click having set verifyCode.
     */
    private void verifyCodeForSecondaryPassword() {

        PasswordEncryptor pe = new PasswordEncryptor();
        String safePwd = pe.encrypt(safeMail, encryptedKey);


        new VerifyCodeRequest(SessionHolder.getInstance().getSession())
                .request(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, safePwd, "mail", this.verifyCode)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        ForgetPasswordByEmailActivity.this.errorView.setText("验证码超时或无效");
                        ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                        Logger2.error(ForgetPasswordByEmailActivity.TAG, t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Success is checked first, on either the code or the message. Failure
                        // messages are then matched, and res_code is tried last. Any unrecognised
                        // response falls through to the generic wrong-code text, so some error is
                        // always shown.
                        if (baseResponse.code.equals("success") || baseResponse.message.equals("verify success")) {
                            Intent intent = new Intent(ForgetPasswordByEmailActivity.this, SecondaryPasswordActivity.class);
                            // The entered code and from="setting" are passed on so
                            // SecondaryPasswordActivity can use them; this screen then finishes so
                            // Back does not return to it.
                            intent.putExtra("verifyCode", ForgetPasswordByEmailActivity.this.verifyCode);
                            intent.putExtra("from", "setting");
                            ForgetPasswordByEmailActivity.this.startActivity(intent);
                            ForgetPasswordByEmailActivity.this.finish();
                        } else if (baseResponse.message.equals("verify code invalid")) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证码错误或无效");
                            ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);

                        } else if (baseResponse.message.equals("Over limit")) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证超过次数");
                            ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                        } else {
                            if ("ErrorVerifyCode".equals(baseResponse.res_code)) {
                                ForgetPasswordByEmailActivity.this.errorView.setText("验证码错误");
                                errorView.setVisibility(View.VISIBLE);
                            } else if ("verifyCodeTimeout".equals(baseResponse.res_code)) {
                                ForgetPasswordByEmailActivity.this.errorView.setText("验证码超时或无效");
                                errorView.setVisibility(View.VISIBLE);
                            } else {
                                errorView.setText("验证码错误");
                                errorView.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                });
    }


    /**
     * Sends the mail code through requestMailVerifyCode with the current key, then runs a task
     * whose onPreExecute sets the send view to its "sending" label. The task is registered with
     * autoCancel, so it is cancelled with the activity.
     */
    private void sendVerifyCode() {
        requestMailVerifyCode(encryptedKey);

        CancelableAsyncTask<Void, Void, Integer> task = new CancelableAsyncTask<Void, Void, Integer>(this) {
            private Exception error;

            @Override
            protected void onPreExecute() {
                sendCodeView.setText("正在发送...");
                sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
            }

            @Override
            protected Integer doInBackground(Void... paramArrayOfParams) {
                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result != 1 && error != null)
                    NetworkUtils.handleException(error);
            }
        };
        autoCancel(task.executeOnExecutor(getJITExcutor()));
    }


    /**
     * Must run before initView, which reads pageTitle to set the title bar; fetchKeyThenVerify
     * later reads pageTitle to choose the verify flow.
     */
    private void readTitleFromIntent() {
        this.launchIntent = getIntent();
        this.pageTitle = this.launchIntent.getStringExtra("title");
    }

    /**
     * Verifies the entered code for the safe-email change flow with ResetPasswordRequest. The
     * inputs are built as in verifyCodeForSecondaryPassword; on success it opens SafeEmailActivity
     * with the safe mail and the code.
     */
    private void verifyCodeForSafeEmail() {
        PasswordEncryptor pe = new PasswordEncryptor();
        String safePwd = pe.encrypt(safeMail, encryptedKey);
        new ResetPasswordRequest(SessionHolder.getInstance().getSession())
                .reset(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, safePwd, this.verifyCode)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ECloudResponseException reasons are mapped: 283 and 278 set
                        // different inline messages and 6 shows a toast. Other errors, and other
                        // reasons, only reach the log line below.
                        if (e != null && e instanceof ECloudResponseException) {
                            int reason = ((ECloudResponseException) e).getReason();
                            if (reason == 283) {
                                ForgetPasswordByEmailActivity.this.errorView.setText("验证码超时或无效");
                                ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                            } else if (reason == 278) {
                                ForgetPasswordByEmailActivity.this.errorView.setText("验证码错误");
                                ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                            } else if (reason == 6) {
                                ToastUtils.showToast(ForgetPasswordByEmailActivity.this, "服务器异常请稍后重试", Toast.LENGTH_SHORT);

                            }
                        }
                        if (e != null) {
                            Logger2.error(ForgetPasswordByEmailActivity.TAG, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // Same ordered checks as the secondary-password flow, except that a
                        // response matching no branch leaves the error view as it was.
                        if (baseResponse.code.equals("success") || baseResponse.message.equals("verify success")) {
                            Intent intent = new Intent(ForgetPasswordByEmailActivity.this, SafeEmailActivity.class);
                            intent.putExtra("title", "修改安全邮箱");
                            intent.putExtra("email", ForgetPasswordByEmailActivity.this.safeMail);
                            intent.putExtra("verifyCode", ForgetPasswordByEmailActivity.this.verifyCode);
                            ForgetPasswordByEmailActivity.this.startActivity(intent);
                            ForgetPasswordByEmailActivity.this.finish();
                        } else if (baseResponse.message.equals("verify code invalid")) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证码错误或无效");
                            ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);

                        } else if (baseResponse.message.equals("Over limit")) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证超过次数");
                            ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                        } else if ("ErrorVerifyCode".equals(baseResponse.res_code)) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证码错误");
                            errorView.setVisibility(View.VISIBLE);
                        } else if ("verifyCodeTimeout".equals(baseResponse.res_code)) {
                            ForgetPasswordByEmailActivity.this.errorView.setText("验证码超时或无效");
                            errorView.setVisibility(View.VISIBLE);
                        }



                    }
                });
    }

    /**
     * Binds the views and points the back area, the send view, the confirm button and the "cannot
     * get code" link at one shared click listener. It also registers this activity as the code
     * input's TextWatcher.
     */
    private void initView() {
        this.titleBar = new TitleBar(this);
        this.titleBar.headLeftLayout.setOnClickListener(clickListener);
        this.titleBar.headRightLayout.setVisibility(View.GONE);
        this.titleBar.headRightExtraLayout.setVisibility(View.GONE);
        this.titleBar.titleText.setText("找回密码");
        // The default title is set first, so a missing or empty title extra keeps it.
        if (!"".equals(pageTitle) && pageTitle != null) {
            this.titleBar.titleText.setText(pageTitle);
        }
        this.emailHintView = (TextView) findViewById(R.id.userEmail);

        this.sendCodeView = (TextView) findViewById(R.id.safetyzoom_pwdget);

        this.codeInput = (EditTextWithDrawable) findViewById(R.id.safetyzoom_pwd);

        this.cannotGetCodeView = (TextView) findViewById(R.id.cannot_getverifycode);

        this.cannotGetCodeView.setOnClickListener(this.clickListener);
        this.errorView = (TextView) findViewById(R.id.code_error);

        this.confirmButton = (Button) findViewById(R.id.confirm_btn);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.sendCodeView.setOnClickListener(this.clickListener);
        this.codeInput.addTextChangedListener(this);

        this.rootLayout = (RelativeLayout) findViewById(R.id.forgetpassword);
        // Tapping empty space in the root layout hides the keyboard; NoMultiClickListener is used
        // so rapid repeated taps are not each handled.
        this.rootLayout.setOnClickListener(new NoMultiClickListener() {

            @Override
            public void onNoMultiClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
    }

    /**
     * Hides the keyboard when a touch starts outside the focused EditText. It always passes the
     * event on to super, so normal dispatch is not blocked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                // isTouchOutsideEditText returns true only for a non-null EditText, so v is
                // non-null here.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_email);
        // 31000 ms with 1000 ms ticks gives roughly a 30-second lock on the send view after each
        // code is sent.
        this.countDownTimer = new CodeCountDownTimer(31000, 1000);

        // The safe mail request starts before the views exist. The handler that uses emailHintView
        // only runs on a later main-thread message, after onCreate has finished initView.
        loadSafeMail();
        readTitleFromIntent();
        initView();


    }

    /**
     * Sends a code to the safe mail. safeMail encrypted with the given key is sent with the static
     * private space info. A success result, res_code "0" or code "success", starts the countdown
     * and shows a toast. "MailOverLimit" shows the over-limit text and makes the send view
     * clickable again.
     */
    private void requestMailVerifyCode(String key) {

        PasswordEncryptor pe = new PasswordEncryptor();
        String safePwd = pe.encrypt(safeMail, key);
        new SendEmailVerifyCodeRequest(SessionHolder.getInstance().getSession())
                .send(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, safePwd)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtils.logEvent("private_space_modify_the_bound_secure_mail");
                        // Either field counts as success, so responses that carry only one of them
                        // still start the countdown.
                        if ("0".equals(baseResponse.res_code) || "success".equals(baseResponse.code)) {
                            ForgetPasswordByEmailActivity.this.countDownTimer.start();
                            ForgetPasswordByEmailActivity.this.sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                            ToastUtils.showMessage(ForgetPasswordByEmailActivity.this, "私密空间验证码已发送到您的安全邮箱");

                        } else if ("MailOverLimit".equals(baseResponse.res_code)) {
                            ForgetPasswordByEmailActivity.this.errorView.setText(R.string.verifycodeOverlimit);
                            ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                            ForgetPasswordByEmailActivity.this.sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                            ForgetPasswordByEmailActivity.this.sendCodeView.setText("重新获取");
                            ForgetPasswordByEmailActivity.this.sendCodeView.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only reason 281 gets an inline message; any other
                        // ECloudResponseException shows nothing extra. Any other kind of error
                        // gets the "failed to get code" toast.
                        if (e != null && e instanceof ECloudResponseException) {
                            int reason = ((ECloudResponseException) e).getReason();
                            if (reason == 281) {
                                ForgetPasswordByEmailActivity.this.errorView.setText(R.string.verifycodeOverlimit);
                                ForgetPasswordByEmailActivity.this.errorView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showMessage(ForgetPasswordByEmailActivity.this, "获取验证码失败");

                        }
                        // Every error, whatever its type, resets the send view to its retry label
                        // and makes it clickable, so the user can ask for a new code.
                        ForgetPasswordByEmailActivity.this.sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
                        ForgetPasswordByEmailActivity.this.sendCodeView.setText("重新获取");
                        ForgetPasswordByEmailActivity.this.sendCodeView.setClickable(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * A null token is skipped because the window token of a focused view may be absent;
     * HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch point lies outside its on-screen
     * rectangle. A null or non-EditText focus returns false, so no keyboard hiding is attempted.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // The view's top-left corner in window coordinates, compared against the event's x and
            // y coordinates.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + v.getHeight(), right = left + v.getWidth();
            // Strict comparisons, so a touch exactly on the edge, for example x == left, counts as
            // outside and hides the keyboard.
            if ((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Recomputed on every edit: the confirm button is enabled only at exactly 6 characters, so 5
     * or 7 disable it. The error view is hidden, which clears any earlier error once the user
     * edits.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.codeInput.getText().toString().length() == 6) {
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
        }
        this.errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Drives the send view's lock: every tick shows the seconds left and keeps it unclickable, and
     * onFinish restores the retry label and makes it clickable.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millis, long countDownInt) {
            super(millis, countDownInt);
        }

        public void onFinish() {
            ForgetPasswordByEmailActivity.this.sendCodeView.setTextColor(getResources().getColor(R.color.btn_normal_color));
            ForgetPasswordByEmailActivity.this.sendCodeView.setText("重新获取");
            ForgetPasswordByEmailActivity.this.sendCodeView.setClickable(true);
        }

        public void onTick(long millis) {
            ForgetPasswordByEmailActivity.this.sendCodeView.setTextColor(getResources().getColor(R.color.set_download_path_btn_textColor_unselected));
            ForgetPasswordByEmailActivity.this.sendCodeView.setClickable(false);
            // Integer division truncates: 4999 ms remaining shows "4s".
            ForgetPasswordByEmailActivity.this.sendCodeView.setText(millis / 1000 + "s");
        }
    }

    /**
     * First step of "confirm". It re-fetches private space info and derives encryptedKey as
     * fetchKeyThenCheckMail does, then routes by pageTitle. With no title it verifies for the
     * secondary password; with a title it verifies for the safe-email change. A fetch or
     * decryption failure verifies nothing.
     */
    private void fetchKeyThenVerify(final String code) {
        new GetPrivateSpaceRequest(SessionHolder.getInstance().getSession())
                .request().subscribe(new Observer<ServerPrivateSpaceResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServerPrivateSpaceResp serverPrivateSpaceResp) {
                AppConstants.privateSpaceInfoKey = serverPrivateSpaceResp.infoKey;
                AppConstants.privateSpaceInfo = serverPrivateSpaceResp.info;
                try {
                    String login_private_space_key = CryptoUtils2.decrypt(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceSecret);
                    String private_space_key = AppConstants.privateSpacePrefix
                            + login_private_space_key;
                    HashUtils hashUtils = new HashUtils();
                    ForgetPasswordByEmailActivity.this.encryptedKey = hashUtils.hash(private_space_key).toLowerCase();
                    if ("".equals(pageTitle) || pageTitle == null) {
                        ForgetPasswordByEmailActivity.this.verifyCodeForSecondaryPassword();
                    } else {
                        ForgetPasswordByEmailActivity.this.verifyCodeForSafeEmail();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A single listener serves four views, told apart by id. Both network-backed actions check
     * connectivity first and return early with a toast when it is missing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.safetyzoom_pwdget: {
                    if (!NetworkUtils.isNetworkAvailable(ForgetPasswordByEmailActivity.this.mContext)) {
                        ToastUtils.showToast(ForgetPasswordByEmailActivity.this.mContext, ForgetPasswordByEmailActivity.this.mContext.getString(R.string.network_exception), Toast.LENGTH_SHORT);
                        return;
                    }


                    Logger2.info("PrivateZone", "safetyzoom_pwdget Click");
                    // Not run directly: the key has to be derived from a fresh private space
                    // response before the mail code can be requested.
                    fetchKeyThenCheckMail();
                    break;
                }
                case R.id.confirm_btn: {
                    if (!NetworkUtils.isNetworkAvailable(ForgetPasswordByEmailActivity.this.mContext)) {
                        ToastUtils.showToast(ForgetPasswordByEmailActivity.this.mContext, ForgetPasswordByEmailActivity.this.mContext.getString(R.string.network_exception), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Stored in the field because both verify methods and the next screen's intent
                    // read verifyCode from this field.
                    ForgetPasswordByEmailActivity.this.verifyCode = ForgetPasswordByEmailActivity.this.codeInput.getText().toString();
                    fetchKeyThenVerify(ForgetPasswordByEmailActivity.this.codeInput.getText().toString());

                    break;
                }
                // Opens WebViewSimpleActivity with a fixed chat page address and an online-help
                // title.
                case R.id.cannot_getverifycode: {
                    Intent intent = new Intent(ForgetPasswordByEmailActivity.this, WebViewSimpleActivity.class);
                    intent.putExtra("loadUrl",
                            "http://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=Android");
                    intent.putExtra("title", "在线客服");
                    ForgetPasswordByEmailActivity.this.startActivity(intent);
                    break;
                }
                // The title bar's left area finishes this screen.
                case R.id.head_left_rlyt: {
                    ForgetPasswordByEmailActivity.this.finish();
                    break;
                }
            }
        }
    };

}
