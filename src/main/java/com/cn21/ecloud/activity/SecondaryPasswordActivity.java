/*
 * Lets the user type a new private-space password twice and, once the confirm button's checks
 * pass, either sends it to the server or hands it to SafeEmailActivity. Intent extras read in
 * onCreate choose the path: an old password leads to modifyPassword, a verify code leads to
 * resetPassword, and with neither (and no title) the password is forwarded by intent. Before any
 * server call, fetchPasswordHash stores the private-space info and key in AppConstants and derives
 * passwordHash. modifyPassword, resetPassword and enterSafeBox all read these to encrypt
 * passwords, so it must finish first. A successful reset may continue into enterSafeBox to open
 * the private space.
 */
package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.SafeBoxAuthLogin;
import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.business.PrivateSpaceHelper;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.security.crypto.aes.impl.PasswordEncryptor;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.CheckAuthRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetPrivateSpaceRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.ModifyPasswordRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.ResetPasswordRequest;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CryptoUtils2;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.EmailUtils;
import com.cn21.ecloud.utils.HashUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 设置二级密码
 */
public class SecondaryPasswordActivity extends BaseActivity implements
        TextWatcher {
    /**
     * Enabled by onTextChanged only while both fields hold exactly 8 characters.
     */
    private Button confirmBtn;

    private TextView topTipsView;

    private TitleBar titleBar;

    private RelativeLayout rootLayout;

    private EditTextWithDrawable newPasswordEdit;

    private EditTextWithDrawable rePasswordEdit;

    /**
     * Launch intent, saved in onCreate so readIntentExtras can read it.
     */
    private Intent intent;

    /**
     * Forwarded to SafeEmailActivity as the "usertype" extra.
     */
    private String userType = "";

    /**
     * When set, the confirm path fetches the hash and then calls resetPassword.
     */
    private String verifyCode = "";

    /**
     * Empty until fetchPasswordHash derives it; every request method below uses it as the
     * encryption key.
     */
    private String passwordHash = "";

    /**
     * When set, it replaces the title bar text and also routes the confirm button to
     * fetchPasswordHash.
     */
    private String title = "";

    /**
     * When non-empty, fetchPasswordHash continues with modifyPassword. It is checked before
     * verifyCode, so it wins if both are present.
     */
    private String oldPassword = "";

    /**
     * "phonecheck" shows the red rule tips; "setting" makes a successful reset close the screen
     * instead of opening the private space.
     */
    private String from = "";

    /**
     * Forwarded to SafeEmailActivity only when its value is "settingpassword".
     */
    private String passwordFrom = "";

    /**
     * Shown with the strength or mismatch message and hidden again on any text change.
     */
    private TextView errorTipsView;


    /**
     * 获取passwordHash
     */
    private void fetchPasswordHash() {
        // Runs the request on the io scheduler and ties the subscription to this activity's
        // ON_DESTROY through AutoDispose, so a response arriving after destruction is dropped.
        new GetPrivateSpaceRequest(SessionHolder.getInstance().getSession()).request()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .as(AutoDispose.<ServerPrivateSpaceResp>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ServerPrivateSpaceResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerPrivateSpaceResp spaceResp) {
                        // Stored globally because modifyPassword, resetPassword and enterSafeBox
                        // send these two values back with each request.
                        AppConstants.privateSpaceInfoKey = spaceResp.infoKey;
                        AppConstants.privateSpaceInfo = spaceResp.info;
                        try {
                            // The key is decrypted with privateSpaceSecret, prefixed with
                            // privateSpaceHashPrefix, hashed and lower-cased; that string becomes
                            // passwordHash.
                            String pwdKey = CryptoUtils2.decrypt(AppConstants.privateSpaceInfoKey,
                                    AppConstants.privateSpaceSecret);
                            String temp = AppConstants.privateSpaceHashPrefix + pwdKey;
                            passwordHash = new HashUtils().hash(temp).toLowerCase();
                            // The old password is checked first, so a caller passing both extras
                            // gets a modify, not a reset. With neither, only the hash and the info
                            // are stored.
                            if (!TextUtils.isEmpty(oldPassword)) {
                                modifyPassword(oldPassword, newPasswordEdit.getText().toString());
                            } else if (!TextUtils.isEmpty(verifyCode)) {
                                resetPassword(verifyCode, newPasswordEdit.getText().toString());
                            }
                        } catch (Exception e) {
                            // Any failure while decrypting or hashing is only printed, so no
                            // request follows and the screen stays as it is.
                            e.printStackTrace();
                        }
                    }

                    // A failed fetch is ignored without any message, so the confirm tap shows no
                    // result.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 读取intent中的数据
     */
    private void readIntentExtras() {
        // getStringExtra returns null for an absent extra, replacing the "" defaults; the checks
        // below therefore test for both null and empty.
        userType = intent.getStringExtra("usertype");
        verifyCode = intent.getStringExtra("verifyCode");
        title = intent.getStringExtra("title");
        oldPassword = intent.getStringExtra("oldpassword");
        from = intent.getStringExtra("from");
        passwordFrom = intent.getStringExtra("passwordfrom");
    }

    private void showRuleTips(){
        // Shown only when from is "phonecheck".
        SpannableStringBuilder builder = new SpannableStringBuilder("设置后，在手机端进入私密空间时，将不能使用短信验证（可在\"账号与安全\"-\"私密空间设置\"中修改密码）");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 16 up to, but not including, 25 in red. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the colour from spreading to text inserted at either edge.
        builder.setSpan(redSpan, 16, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topTipsView.setText(builder);
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleBar = new TitleBar(this);
        // The back area closes the screen without sending anything.
        titleBar.leftLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.mHExtraView.setVisibility(View.GONE);
        // Default title, replaced at the end of initView when a title extra is present.
        titleBar.titleText.setText("设置私密空间密码");
        topTipsView = (TextView) findViewById(R.id.top_tips);
        if ("phonecheck".equals(from)) {
            showRuleTips();
        }
        rootLayout = (RelativeLayout) findViewById(R.id.secondarypassword);
        // Tapping empty space hides the soft keyboard.
        rootLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        newPasswordEdit = findViewById(R.id.password_new);
        rePasswordEdit = findViewById(R.id.repassword_new);
        // The activity listens to both fields, so onTextChanged re-evaluates the button after an
        // edit in either one.
        newPasswordEdit.addTextChangedListener(this);
        rePasswordEdit.addTextChangedListener(this);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        errorTipsView = (TextView) findViewById(R.id.tips_password_error);
        confirmBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Checks run in order: network, then strength, then match. The first failure shows
                // its message and stops.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.network_exception), Toast.LENGTH_SHORT);
                    return;
                }
                String newPassword = newPasswordEdit.getText().toString();
                String repassContent = rePasswordEdit.getText().toString();
                String strength = EmailUtils.getPasswordStrength(newPassword);
                // Only the "强" rating is accepted; any other result shows the new_password_rule
                // text.
                if (strength.equals("强")) {
                    if (repassContent.equals(newPassword)) {
                        // Parsed as (verifyCode non-empty) or (title non-empty); either one sends
                        // the flow to the server. Example: with verifyCode null but a title set,
                        // fetchPasswordHash still runs; with both empty, the password goes to
                        // SafeEmailActivity.
                        if (!"".equals(verifyCode) && verifyCode != null || !"".equals(title) && title != null) {
                            fetchPasswordHash();
                        } else {
                            // A second availability check, done through ConnectivityManager,
                            // guards the hand-off to SafeEmailActivity.
                            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                            NetworkInfo info = manager.getActiveNetworkInfo();
                            if (info != null && info.isAvailable()) {
                                Intent i = new Intent(SecondaryPasswordActivity.this,
                                        SafeEmailActivity.class);
                                // The typed password is carried as an extra, and this screen
                                // closes right after starting the next one.
                                i.putExtra("password", newPasswordEdit.getText().toString());
                                i.putExtra("usertype", userType);
                                if ("settingpassword".equals(passwordFrom)) {
                                    i.putExtra("passwordfrom", passwordFrom);
                                }
                                startActivity(i);
                                finish();
                            } else {
                                ToastUtils.showToast(SecondaryPasswordActivity.this, "网络不可用", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        errorTipsView.setText("两次密码不一致");
                        errorTipsView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorTipsView.setText(R.string.new_password_rule);
                    errorTipsView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after showRuleTips, so a title extra replaces both the title and any red tips with
        // plain text.
        if (!"".equals(title) && title != null) {
            titleBar.titleText.setText(title);
            topTipsView.setText("设置新密码");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondary_password);
        intent = getIntent();
        readIntentExtras();
        initView();
    }


    /**
     * Enables confirm only when both fields are exactly 8 characters: lengths 8 and 8 enable it,
     * while 8 and 7 or an empty field disable it. Every edit also hides the error tip so a stale
     * message does not linger.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(newPasswordEdit.getText().toString())
                || TextUtils.isEmpty(rePasswordEdit.getText().toString())) {
            confirmBtn.setEnabled(false);
        } else {
            if (newPasswordEdit.length() == 8 && rePasswordEdit.length() == 8) {
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        }
        errorTipsView.setVisibility(View.INVISIBLE);
    }

    /**
     * Unused, like beforeTextChanged below; only onTextChanged reacts to edits.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Encrypts the new password with passwordHash, so fetchPasswordHash must have set it first.
     * The result is sent with the stored info, the key and the verify code.
     */
    private void resetPassword(final String verifyCode, final String newPassword) {
        PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
        final String pwdEncryptor = passwordEncryptor.encrypt(newPassword, passwordHash);
        new ResetPasswordRequest(SessionHolder.getInstance().getSession())
                .reset(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, pwdEncryptor, verifyCode)
                .subscribe(new Observer<BaseResponse>() {
                       @Override
                       public void onSubscribe(Disposable d) {

                       }

                       @Override
                       public void onNext(BaseResponse value) {
                           // Either a "success" code or an "update success" message counts as
                           // success.
                           if ("success".equals(value.code) || "update success".equals(value.message)) {
                               // From settings the screen just closes; from anywhere else the new
                               // password is used at once to enter the private space.
                               if ("setting".equals(from)) {
                                   finish();
                               } else {
                                   enterSafeBox(newPassword);
                               }
                           } else {
                               ToastUtils.showToast(SecondaryPasswordActivity.this, "重置密码失败", Toast.LENGTH_SHORT);
                           }
                       }

                       // Errors are ignored here, so a failed reset request shows nothing.
                       @Override
                       public void onError(Throwable e) {
                       }

                       @Override
                       public void onComplete() {

                       }
                   }
                );
    }

    /**
     * 修改密码
     */
    private void modifyPassword(String oldPassword, final String newPassword) {
        // Both the old and the new password are encrypted with the same passwordHash key before
        // sending.
        PasswordEncryptor encryptor = new PasswordEncryptor();
        final String oldPwdEncryptor = encryptor.encrypt(oldPassword, passwordHash);
        final String newPwdEncryptor = encryptor.encrypt(newPassword, passwordHash);
        new ModifyPasswordRequest(SessionHolder.getInstance().getSession())
                .modify(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, oldPwdEncryptor, newPwdEncryptor)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        if ("success".equals(value.code) || "update success".equals(value.message)) {
                            // Clears the global pending flag, records an analytics event and shows
                            // two messages before closing.
                            AppConstants.privateSpacePasswordPending = false;
                            ToastUtils.trackEvent("private_space_modify_the_secondary password_successfully");
                            ToastUtils.showMessage(SecondaryPasswordActivity.this, "修改成功");
                            ToastUtils.showToast(SecondaryPasswordActivity.this, "修改密码成功", Toast.LENGTH_LONG);
                            finish();
                        } else {
                            ToastUtils.showToast(SecondaryPasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT);
                        }
                    }

                    // A thrown error and an unsuccessful response end in the same failure toast,
                    // and the screen stays open for another try.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SecondaryPasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Encrypts pwd with passwordHash and asks the server to authorise it with the stored info and
     * key; the constant 2 and the empty string are passed as given.
     */
    private void enterSafeBox(final String pwd) {
        PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
        String pwdEncryptor = passwordEncryptor.encrypt(pwd, passwordHash);
        new CheckAuthRequest(SessionHolder.getInstance().getSession())
                .request(AppConstants.privateSpaceInfoKey, AppConstants.privateSpaceInfo, pwdEncryptor, 2, "")
                .subscribe(new Observer<SafeBoxAuthLogin>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        
                    }

                    @Override
                    public void onNext(SafeBoxAuthLogin value) {
                        // Only a "success" result opens the private space and closes this screen;
                        // any other result or error leaves the user here.
                        if ("success".equals(value.getResult())) {
                            PrivateSpaceHelper.openPrivateSpace(SecondaryPasswordActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        
                    }

                    @Override
                    public void onComplete() {
                        
                    }
                });
    }
}
