/*
 * Screen for editing a group member's remark name. onCreate reads the current name, group space id
 * and account from the intent, then shows the name cut to 10 characters with a counter. initView
 * sets up the title bar. Tapping the right title text strips spaces from the input and, if
 * anything remains, starts UpdateNickNameTask, which on success calls setEditedResult and
 * finishes. The left title area closes the keyboard and finishes without setting a result.
 */
package com.cn21.ecloud.activity.groupmember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.io.UnsupportedEncodingException;

public class GroupSpaceEditCommentActivity extends BaseActivity {
    @InjectView(R.id.tv_comment)
    EditTextWithDrawable tvComment;
    @InjectView(R.id.modify_count_tv)
    TextView modifyCountTV;
    private TitleBar titleBar;
    String commentText;
    String targetAccount;

    long groupSpaceId;

    @InjectView(R.id.warning_text)
    TextView mWarnText;

    /**
     * Puts the new name and the target account into the result intent with RESULT_OK, so the
     * caller can update its entry. UpdateNickNameTask calls this after a successful update.
     */
    final void setEditedResult(String name) {
        Intent intent = new Intent();
        intent.putExtra("editedGroupMemberName", name);
        intent.putExtra("editedGroupMemberAccount", targetAccount);
        setResult(RESULT_OK, intent);
    }

    /**
     * Runs the update on the main executor and registers it with autoCancel, which ties it to this
     * activity.
     */
    final void updateNickName(long groupSpaceId, String userAccount, String tempName) {
        UpdateNickNameTask updateNickNameTask = new UpdateNickNameTask(this, this);
        updateNickNameTask.executeOn(getMainExecutor(), groupSpaceId, userAccount, tempName);
        autoCancel(updateNickNameTask);
    }

    /**
     * Keeps at most commentLen characters. For example, a 14-character comment with commentLen 10
     * goes through substring(0, 10) and keeps the first ten, and a null comment becomes empty. The
     * cursor is then placed at the end of the text.
     */
    final void limitAndSetComment(String comment, int commentLen) throws UnsupportedEncodingException {
        if (comment == null) {
            commentText = "";
        } else {
            commentText = comment.substring(0, comment.length() < commentLen ? comment.length() : commentLen);
        }
        tvComment.setText(commentText);
        tvComment.setSelection(tvComment.getText().length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_space_edit_commet);
        ButterKnife.inject(this);
        // 不展示若无备注提示信息。
        mWarnText.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String comment = bundle.getString("nickName");
            // groupSpaceId defaults to 0 when the extra is absent.
            groupSpaceId = bundle.getLong("groupSpaceId", 0);
            targetAccount = bundle.getString("userAccount");

            // Names longer than 10 characters are cut, so a 12-character name shows its first 10
            // and the counter reads 10/10. A missing name shows as empty with 0/10.
            if (comment != null && comment.length() > 10) {
                comment = comment.substring(0, 10);
            }
            if (comment == null) {
                comment = "";
            }

            tvComment.setText(comment);
            tvComment.setSelection(comment.length());
            modifyCountTV.setText(comment.length() + "/10");
        }
        // initView runs even without extras, in which case the field stays empty and groupSpaceId
        // stays 0.
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("编辑备注");
        titleBar.mHRightIcon.setVisibility(View.GONE);
        tvComment.addTextChangedListener(new CommentTextWatcher(GroupSpaceEditCommentActivity.this));
        titleBar.mHRightTxt.setVisibility(View.VISIBLE);

        // 完成事件
        titleBar.mHRightTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every space is removed, not only leading and trailing ones. Input made only of
                // spaces therefore counts as empty and shows the prompt toast instead of sending a
                // request, and the stripped text is what gets saved.
                String tempName = tvComment.getText().toString().replaceAll(" ", "");
                if (tempName.length() < 1) {
                    CommonUtils.showToast(GroupSpaceEditCommentActivity.this, "请输入备注");
                } else {
                    updateNickName(groupSpaceId, targetAccount, tempName);
                }

            }
        });
        titleBar.mHLeftRlyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input method is closed before finish so the soft keyboard does not outlive
                // the screen.
                CommonUtils.closeInputMethod(GroupSpaceEditCommentActivity.this);
                finish();
            }
        });
    }

}
