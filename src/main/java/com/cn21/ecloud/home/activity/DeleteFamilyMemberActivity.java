/*
 * Shows a family's members in a grid in edit mode so a member can be removed. onCreate sets the
 * layout, injects the views, reads the member list, the caller's role and the family id from the
 * launching intent, and then wires the grid and the back control. A delete is confirmed through a
 * dialog whose action runs DeleteMemberTask on the activity's executor. Failures surface through
 * showErrorToast, and the member list is returned to the caller as the result when the user
 * presses back.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.net.UnknownHostException;

public class DeleteFamilyMemberActivity extends BaseActivity
{
    FamilyMemberList familyMemberList;
    FamilyMemberAdapter adapter;
    long userRole;
    long mFamilyId;

    @InjectView(R.id.head_out_left_rlyt)
    RelativeLayout mBack;
    @InjectView(R.id.head_title)
    TextView titleText;
    @InjectView(R.id.gridview)
    MyGridView mGridView;

    private void loadIntentExtras()
    {
        // All three extras come from the launching intent, and each id defaults to -1 when its
        // extra is missing.
        familyMemberList = (FamilyMemberList) getIntent().getSerializableExtra("familyList");
        userRole = getIntent().getLongExtra("userRole", -1L);
        mFamilyId = getIntent().getLongExtra("familyId", -1L);
        adapter = new FamilyMemberAdapter(this, familyMemberList , userRole);
        // Edit mode is switched on right after construction, before initView attaches the adapter
        // to the grid.
        adapter.editMode = true;
    }

    final void deleteMember(long familyId, int role)
    {
        // The family id is the task's single Long parameter, and the running task is passed to
        // autoCancel.
        autoCancel(new DeleteMemberTask(this, this, role).executeOnExecutor(getJITExcutor(), new Long[]{familyId}));
    }

    private void initView()
    {
        // The title text is set through the injected titleText view, so this bar is used only to
        // hide its right-hand controls.
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHRightTxt.setVisibility(View.GONE);
        titleBar.mHRightRlyt.setVisibility(View.GONE);

        // A transparent selector suppresses the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mBack.setOnClickListener(new DeleteMemberBackClickListener(this));
        titleText.setText("删除成员");

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new DeleteMemberItemClickListener(this));
    }

    /**
     * 确认删除对话框
     */
    final void confirmDeleteMember(long userId, int role)
    {
       ConfirmDialog2 deleteMemberConfirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
       deleteMemberConfirmDialog.addHeader("确定删除该成员？", null);
       // The listener receives the dialog, the user id and the role, so the delete runs only after
       // this item is chosen.
       deleteMemberConfirmDialog.addTextItem("删除", new ConfirmDeleteMemberClickListener(this, deleteMemberConfirmDialog, userId, role));
       deleteMemberConfirmDialog.setCancelable(false);
       deleteMemberConfirmDialog.show();
   }

    final void showErrorToast(Throwable error)
    {
        // Reason 103 sends the family-expire broadcast instead of showing a toast, and a null
        // error falls through to the generic message.
        if((null != error) && (error instanceof FamilyResponseException) && (((FamilyResponseException)error).getReason() == 103))
        {
            sendFamilyExpireBroadcast();
        }
        else
        {
            String errorCon = "未知错误，请重试";
            if ((null != error) && (error instanceof FamilyResponseException))
            {
                FamilyResponseException msgEx = (FamilyResponseException) error;
                // Codes not listed keep the generic retry message, so reason 30, for example,
                // shows the no-permission-to-delete text while reason 50 shows the generic one.
                switch (msgEx.getReason())
                {
                    case 1:
                        errorCon = "输入号码有误，添加失败";
                        break;
                    case 27:// 该成员已存在
                        errorCon = "该成员已存在";
                        break;
                    case 29:// 家庭成员数量已达上限
                        errorCon = "家庭成员数量已达上限";
                        break;
                    case 30:
                        errorCon = "删除失败，您不具备删除权限";
                        break;
                    case 31:
                        errorCon = "退出家庭共享失败，您不具备退出权限";
                        break;
                    case 32:
                        errorCon = "注销家庭共享失败，您不具备注销权限";
                        break;
                    case 37: // 操作失败
                        errorCon = "操作失败，请重试";
                        break;
                    case 92:
                        errorCon = "家庭共享信息不存在";
                        break;
                }
            }
            else if ((null != error) && ((error instanceof UnknownHostException)))
            {
                errorCon = "网络异常，请检查网络";
            }

            // The toast is built from the application context rather than from this activity.
            Toast.makeText(ApplicationEx.app , errorCon, Toast.LENGTH_LONG).show();
        }
    }

    final void notifyDataSetChanged()
    {
        // If no adapter exists yet, one is built from the current list and attached to the grid.
        // Otherwise the existing adapter is asked to redraw.
        if (adapter == null)
        {
            adapter = new FamilyMemberAdapter(this, familyMemberList, userRole);
            mGridView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    private void sendFamilyExpireBroadcast()
    {
        Intent familyExpireIntent = new Intent("com.cn21.family.ACTION_FAMILY_EXPIRE");
        // Only receivers registered with LocalBroadcastManager in this process receive this
        // action.
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(familyExpireIntent);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not receive the list.
        intent.putExtra("familyDeleteMemberList", familyMemberList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.delete_family_member_activity);
        // Views must be injected before initView, which dereferences mBack, titleText and
        // mGridView.
        ButterKnife.inject(this);
        // The adapter is created here, so this call must come before initView sets it on the grid.
        loadIntentExtras();
        initView();
    }
}
