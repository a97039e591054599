/*
 * Edits a class-group member's remark, capped at 11 characters, and saves it to the server.
 * onCreate fills the field from the caller's nickName extra, and initView attaches a text watcher
 * that enforces the cap, updates the counter and shows a warning for text FileUtils2.isValidText
 * rejects. The save button starts saveComment. A successful save returns the new name through
 * returnEditedName and finishes; a failure only shows a toast and keeps the screen open.
 */
package com.cn21.ecloud.activity.classgroupmember;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * @description 班级群成员编辑昵称
 */
public class ClassGroupSpaceEditCommentActivity extends BaseActivity {

    /**
     * Stays 0 when the caller passes no groupSpaceId.
     */
    long groupSpaceId;
    String userAccount;

    @InjectView(R.id.tv_comment)
    EditTextWithDrawable tvComment;
    @InjectView(R.id.warning_text)
    TextView mWarnText;
    @InjectView(R.id.modify_count_tv)
    TextView modifyCountTV;

    private TitleBar titleBar;
    /**
     * Text after the 11-character cap, read by the counter; null until the watcher first runs.
     */
    private String currentComment;

    /**
     * The caller reads editedGroupMemberName under request code 111; the account is sent alongside
     * it.
     */
    private void returnEditedName(String name) {
        Intent data = new Intent();
        data.putExtra("editedGroupMemberName", name);
        data.putExtra("editedGroupMemberAccount", userAccount);
        setResult(RESULT_OK, data);
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar.mHeadTitleTV.setText("编辑备注");
        titleBar.mWarnIv.setVisibility(View.GONE);
        titleBar.mHeadRightView.setVisibility(View.GONE);
        tvComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the warning, because emptiness is checked at save time instead.
                if (!TextUtils.isEmpty(tvComment.getText().toString()) && !FileUtils2.isValidText(tvComment.getText().toString())) {
                    mWarnText.setVisibility(View.VISIBLE);
                } else {
                    mWarnText.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // truncateComment calls setText, which fires this watcher again with 11 characters
                // and takes the else branch; e.g. pasting 15 characters keeps the first 11 and
                // shows 11/11.
                if(s.toString().length() > 11){
                    try {
                        truncateComment(s.toString(), 11);
                    } catch (Exception e) {
                        ToastUtils.logException(e);
                    }
                }else{
                   currentComment = s.toString();
                }

                if (!TextUtils.isEmpty(currentComment)){
                    modifyCountTV.setText(currentComment.length()+"/11");
                }else{
                    modifyCountTV.setText("0/11");
                }
            }
        });
        titleBar.mMoreTV.setVisibility(View.VISIBLE);
        titleBar.mMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked while the invalid-text warning shows, and empty text gets a
                // toast instead of a request.
                if (mWarnText.getVisibility() == View.VISIBLE) return;
                String comment =  tvComment.getText().toString();
                if(TextUtils.isEmpty(comment)){
                    ToastUtils.showToast(ApplicationEx.app,"备注不能为空");
                }else{
                    saveComment(groupSpaceId,userAccount, comment);
                }
            }
        });
        titleBar.mHeadLeftRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_space_edit_commet);
        // Views must be injected before any of them is used below.
        ButterKnife.inject(this);
        mWarnText.setVisibility(View.GONE);
        Bundle b = getIntent().getExtras();
        if(b != null){
            String nickname = b.getString("nickName");
            groupSpaceId = b.getLong("groupSpaceId",0);
            userAccount = b.getString("userAccount");
            // The incoming name is cut to 11 characters and the counter is set by hand, because
            // the watcher is only attached later in initView and does not see this setText.
            if(nickname != null && nickname.length() > 11){
               nickname = nickname.substring(0,11);
            }
            tvComment.setText(nickname);
            if(nickname != null){
                tvComment.setSelection(nickname.length());
                modifyCountTV.setText(nickname.length()+"/11");
            }
        }
        initView();
    }

    private void truncateComment(String comment, int truncateSize) throws UnsupportedEncodingException {
        if(comment == null){
            currentComment = "";
        }else{
            // e.g. a length of 15 with truncateSize 11 keeps characters 0 to 10; shorter text is
            // kept whole.
            currentComment = comment.substring(0, comment.length() < truncateSize ? comment.length() : truncateSize);
        }
        tvComment.setText(currentComment);
        // Moves the cursor to the end after the text is replaced.
        tvComment.setSelection(tvComment.getText().length());
    }

    /**
     * 修改群成员备注
     */
    private void saveComment(final long groupSpaceId,final String userAccount, final String commit){
        // The three arguments travel as task parameters and are unpacked in doInBackground into
        // fields that shadow the outer ones, so onPostExecute returns the comment that was
        // actually sent.
        CancelableAsyncTask<Object, Void, Void> getUserGroupMemberDetailTask = new CancelableAsyncTask<Object, Void, Void>(ClassGroupSpaceEditCommentActivity.this) {
            private LoadingDialog loadingDialog;
            private Exception e;
            private long groupSpaceId;
            private String comment;
            private String userAccount;

            @Override
            protected void onPostExecute(Void result) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // e is set only by the two caught exception types; on success the edited name goes
                // back to the caller before the screen finishes.
                if (e != null) {
                    Toast.makeText(ClassGroupSpaceEditCommentActivity.this,"网络错误，请重试", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ClassGroupSpaceEditCommentActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
                    returnEditedName(comment);
                    ClassGroupSpaceEditCommentActivity.this.finish();
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Logger2.d("GroupApplyMsgItemListWorker", "onCancelled()");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = new LoadingDialog(ClassGroupSpaceEditCommentActivity.this);
                loadingDialog.setMessage("正在修改...");
                // Cancelling the loading dialog cancels the task.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });
                loadingDialog.show();
            }


            @Override
            protected Void doInBackground(Object... params) {
                groupSpaceId = (Long) params[0];
                userAccount = (String) params[1];
                comment = (String) params[2];
                try {
                    // createPlatformService prepares mPlatformService before the call; null is
                    // passed as the third argument, so only the remark is sent.
                    createPlatformService();
                    mPlatformService.updateMemberInfo(groupSpaceId,userAccount,null,comment);
                } catch (ECloudResponseException e) {
                    this.e = e;
                    ToastUtils.logException(e);
                } catch (IOException e) {
                    this.e = e;
                    ToastUtils.logException(e);
                }
                return null;
            }
        };
        // The argument order must match the indexes read in doInBackground: group id, account,
        // comment.
        getUserGroupMemberDetailTask.executeOnExecutor(getMainExecutor(), groupSpaceId,userAccount,commit);
        autoCancel(getUserGroupMemberDetailTask);
    }


}
