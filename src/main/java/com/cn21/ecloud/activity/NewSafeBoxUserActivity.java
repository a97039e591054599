/*
 * Lets a user entering the private space for the first time prove ownership with a six-character
 * verification code before setting a secondary password. Tapping the get-code text sends a code
 * for the account through the platform service and starts a 31-second countdown that blocks
 * resending, and the confirm button is enabled only when the typed code is exactly six characters
 * long. Confirming first fetches private-space info and stores its key and info in AppConstants,
 * then verifies the code with them; on success it opens SecondaryPasswordActivity marked as a new
 * user and closes this screen.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetPrivateSpaceRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.VerifyCodeRequest;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.AccountUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首次进入手机安全箱的情况
 */
public class NewSafeBoxUserActivity extends BaseActivity implements TextWatcher {
    private TitleBar titleBar;
	private EditTextWithDrawable phoneEdit;
    private View teleLine;
    private TextView getCodeText;
	private EditTextWithDrawable passwordEdit;
	private Button confirmButton;
	private String phoneHint;
	/**
	 * Created once in onCreate and restarted after each send attempt.
	 */
	private CodeCountDownTimer codeTimer;
    private RelativeLayout phoneLayout;
    private TextView codeErrorText;
    
	/**
	 * Drives the resend control: each tick shows the whole seconds left and keeps it unclickable,
	 * and finishing restores its colour, sets the retry text and makes it clickable again.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeText.setTextColor(getResources().getColor(R.color.btn_normal_color));
			getCodeText.setText("重新获取");
			getCodeText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeText.setTextColor(getResources().getColor(R.color.set_download_path_btn_textColor_unselected));
			getCodeText.setClickable(false);
			// Integer division truncates, e.g. 30999 ms left shows as 30s.
			getCodeText.setText(millisUntilFinished / 1000 + "s");
		}
		
	}
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_safeboxuser_phone);
        // 31 seconds in total with a one-second tick interval.
        codeTimer = new CodeCountDownTimer(31 * 1000, 1000);
        initView();
    }

    /**
     * Sends a code for the account name from ToastUtils.getAccountName in the background; the task
     * returns 1 on success, or -1 with the exception kept in sendError.
     */
    private void sendVerifyCode() {
        CancelableAsyncTask<Void, Void, Integer> sendTask = new CancelableAsyncTask<Void, Void, Integer>(
                this) {
            private Exception sendError;

            @Override
            protected void onPreExecute() {
                getCodeText.setText("正在发送...");
                getCodeText.setTextColor(getResources().getColor(R.color.btn_normal_color));
            }

            @Override
            protected Integer doInBackground(final Void... params) {
                try {
                    createPlatformService();
                    mPlatformService.sendVerifyCode(ToastUtils.getAccountName());
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    sendError = e;
                    return -1;
                }

                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The countdown starts whether or not sending succeeded, so a failed send also
                // blocks retrying until the countdown finishes.
                codeTimer.start();
                getCodeText.setTextColor(getResources().getColor(R.color.btn_normal_color));
                if (result == 1) {
                    ToastUtils.showToast(NewSafeBoxUserActivity.this, "验证码已发送到您的账号手机");
                } else {
                    // Network exceptions get the network toast; any other failure gets the generic
                    // failure text.
                    if (sendError != null && NetworkUtils.isNetworkException(sendError)) {
                        ToastUtils.showToast(NewSafeBoxUserActivity.this, getString(R.string.network_exception));
                    } else {
                        ToastUtils.showToast(NewSafeBoxUserActivity.this, "验证码获取失败");
                    }
                }
            }
        };
        autoCancel(sendTask.executeOnExecutor(getJITExcutor()));
    }

    /**
     * Chains two requests: the private-space info response supplies the key and info that the
     * verify request needs, so the second request is made only from inside onNext of the first.
     */
    private void checkVerifyCode(String password){
        new GetPrivateSpaceRequest(SessionHolder.getInstance().getSession() ).request()
                .subscribe(new Observer<ServerPrivateSpaceResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                    @Override
                    public void onNext(ServerPrivateSpaceResp response) {
                        // Stored in shared AppConstants before verifying, so they remain set even
                        // if verification fails.
                        AppConstants.privateSpaceInfoKey = response.infoKey;
                        AppConstants.privateSpaceInfo = response.info ;
                        new VerifyCodeRequest(SessionHolder.getInstance().getSession() ).request(
                            AppConstants.privateSpaceInfoKey,
                            AppConstants.privateSpaceInfo,
                            "",
                            "phone",
                             password).subscribe(new Observer<BaseResponse>() {
                                         @Override
                                         public void onSubscribe(Disposable disposable) {
                                        }

                                        @Override
                                        public void onNext(BaseResponse newAction) { 
                                            // Success is res_code "0" or "success"; anything else,
                                            // including null, counts as failure.
                                            if(!"0".equals(newAction.res_code)&&!"success".equals(newAction.res_code)){
                                                // The failure text is set here and the view made
                                                // visible, as in onError.
                                                codeErrorText.setText("验证码校验失败");
                                                codeErrorText.setVisibility(View.VISIBLE);
                                            }else{
                                            	//success 
                                                Intent intent = new Intent(NewSafeBoxUserActivity.this, SecondaryPasswordActivity.class);
                                                // Passes usertype=newuser to
                                                // SecondaryPasswordActivity; finish then removes
                                                // this screen from the back stack.
                                                intent.putExtra("usertype", "newuser");
                                                startActivity(intent);
                                                finish();
                                            }
                                         }

                                         @Override
                                         public void onError(Throwable e) { 
                                            codeErrorText.setText("验证码校验失败");
                                            codeErrorText.setVisibility(View.VISIBLE);
                                         }

                                         @Override
                                         public void onComplete() {
                                        }
                           });
                    }
                    // A failure fetching private-space info leaves the screen unchanged, and no
                    // verify request is sent.
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.leftLayout.setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				finish();				
			}
		});
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightText.setVisibility(View.GONE);
		titleBar.titleText.setText("私密空间");
		
		phoneEdit = (EditTextWithDrawable) findViewById(R.id.safe_phone);
		getCodeText = (TextView) findViewById(R.id.safetyzoom_pwdget);
		passwordEdit = (EditTextWithDrawable) findViewById(R.id.safetyzoom_pwd);
        teleLine = findViewById(R.id.line_tele);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		codeErrorText = (TextView) findViewById(R.id.code_error);

		// The activity is its own TextWatcher, so onTextChanged below controls whether confirm is
		// enabled.
		passwordEdit.addTextChangedListener(this);
		confirmButton.setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				// Sends whatever was typed; the button is enabled only when that text has exactly
				// six characters.
				checkVerifyCode(passwordEdit.getText().toString());
			}
		});

        // When the bound phone is valid, it appears masked as a read-only hint with empty text;
        // otherwise the field and its divider are removed from the layout.
        if (ToastUtils.isValidPhone(AccountUtils.getBindPhone(this))) {
        	phoneHint = ToastUtils.maskPhone(AccountUtils.getBindPhone(this));
			phoneEdit.setVisibility(View.VISIBLE);
			phoneEdit.setHint(phoneHint);
			phoneEdit.setText("");
        	phoneEdit.setHintTextColor(Color.parseColor("#2C2C2C"));
			phoneEdit.setClickable(false);
			phoneEdit.setFocusable(false);
			
			// The divider is made INVISIBLE here, so it keeps its space, while the unbound branch
			// uses GONE.
			teleLine.setVisibility(View.INVISIBLE);
        }else {
    		//未绑定则不显示
            phoneEdit.setVisibility(View.GONE);
			teleLine.setVisibility(View.GONE);
        }
        
        getCodeText.setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				sendVerifyCode();				
			}
		});
        
        phoneLayout = (RelativeLayout) findViewById(R.id.newsafeuserphone);
        // Tapping the background layout hides the soft keyboard using the tapped view's window
        // token.
        phoneLayout.setOnClickListener(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);				
			}
		});
    }
    
    
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit clears an earlier verification error.
		codeErrorText.setVisibility(View.INVISIBLE);
		// Exactly six characters enables confirm; five or seven disable it again.
		if (passwordEdit.getText().toString().length() == 6) {
			confirmButton.setEnabled(true);
		}else {
			confirmButton.setEnabled(false);
		}
	}
    
}
