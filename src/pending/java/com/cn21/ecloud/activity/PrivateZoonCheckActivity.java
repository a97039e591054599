/*
 * Password check screen for the private space. onCreate reads the "isExistSafePhone" and
 * "safePhone" extras, creates the countdown task, then initView builds the title bar, password
 * field, buttons and masked safe-phone line. requestCode and checkStatus each start a task on the
 * base class's auto-cancel executor and hand the running task to addAutoCancel. The click
 * listener, text watcher and tasks are all built with a reference to this activity.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.StringUtils;

/**
 * 验证密码界面
 */
public class PrivateZoonCheckActivity extends BaseActivity {

   /**
    * Total and step values passed to CountDownTimerTask in onCreate; being static, every instance
    * shares them.
    */
   private static long countdownMillis = 31000;
   private static long countdownInterval = 1000;

   private TitleBar titleBar;

   TextView lockedText;
   EditTextWithDrawable pwdEditText;
   Button pwdGetButton;
   Button confirmButton;
   private TextView safePhoneText;
   private boolean hasSafePhone;
   private String safePhone;
   private int pwdStatus = 1;
   private int pwdRetryCount = 0;

   TextWatcher pwdWatcher = new PwdTextWatcher(this);

   private View.OnClickListener clickListener = new ButtonClickListener(this);

   /**
    * 获取验证码，调用接口
    */
   final void requestCode(String authcode, int checkType) {
      RequestCodeTask task = new RequestCodeTask(this, this, authcode);
      // authcode goes both to the task's constructor and in as its execute parameter.
      addAutoCancel(task.executeOnExecutor(getAutoCancelExecutor(), new String[]{authcode}));
   }

   /**
    * 检查私密空间状态
    */ 
   final void checkStatus() {
      CheckStatusTask task = new CheckStatusTask(this, this);
      addAutoCancel(task.executeOnExecutor(getAutoCancelExecutor(), new Void[]{}));
   }

   LoadingDialog loadingDialog;
   CountDownTimerTask countdownTask;

   private void initView() {
      titleBar = new TitleBar(PrivateZoonCheckActivity.this);
      titleBar.h_left_rlyt.setOnClickListener(clickListener);
      titleBar.rightView.setVisibility(View.GONE);
      titleBar.mHExtraView.setVisibility(View.GONE);
      titleBar.h_title.setText("私密空间");

      lockedText = (TextView) this.findViewById(R.id.locked_text);
      // 编辑输入
      pwdEditText = (EditTextWithDrawable) this.findViewById(R.id.safetyzoom_pwd);
      safePhoneText = (TextView) this.findViewById(R.id.safe_phone);
      // 获取密码，确定
      pwdGetButton = (Button) this.findViewById(R.id.safetyzoom_pwdget);
      confirmButton = (Button) this.findViewById(R.id.confirm_btn);

      pwdGetButton.setOnClickListener(clickListener);
      confirmButton.setOnClickListener(clickListener);

      pwdEditText.addTextChangedListener(pwdWatcher);

      // The safe-phone line appears only when the intent said one exists, and its text is replaced
      // only if StringUtils.isPhoneNumber accepts the number; otherwise the view keeps its layout
      // text.
      if (hasSafePhone) {
         safePhoneText.setVisibility(View.VISIBLE);
         if (StringUtils.isPhoneNumber(safePhone)) {
            // Keeps the first three characters and everything from index 7, replacing indexes 3 to
            // 6 with four asterisks, so "12345678901" shows as "123****8901".
            safePhoneText.setText("安全手机：" + safePhone.substring(0, 3) + "****" + safePhone.substring(7));
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.private_zoon_check);
      // The countdown task is only constructed here, before the views exist; nothing in this
      // method starts it.
      countdownTask = new CountDownTimerTask(this, countdownMillis, countdownInterval);
      // Defaults to false when the extra is absent; both extras are read before initView because
      // it decides visibility and text from them.
      hasSafePhone = Boolean.valueOf(this.getIntent().getBooleanExtra(
            "isExistSafePhone", false));
      safePhone = this.getIntent().getStringExtra("safePhone");
      initView();
   }
}
