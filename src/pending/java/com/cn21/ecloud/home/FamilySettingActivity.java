/*
 * Runs the family cloud's profile and settings screen: the family name row, a grid of members, and
 * the logout button. onCreate inflates the layout, injects views, creates two member lists, and
 * reads the family id and name from FamilyService2. It also starts three background loads on the
 * JIT executor under autoCancel, then wires the listeners. gridMemberList is the list the grid
 * adapter shows, while familyMemberList holds every member. Child screens are opened with request
 * codes 101–103, and their results are applied in onActivityResult. Request 104 returns phone
 * numbers, which are added as members one by one.
 */
package com.cn21.ecloud.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.api.FamilyListLoader;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.DeviceUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 资料与设置页面
 */
public class FamilySettingActivity extends BaseActivity {
    @InjectView(R.id.gridview)
    MyGridView mGridView;
    @InjectView(R.id.logout_btn)
    TextView mLogoutBtn;
    @InjectView(R.id.member_item_rlyt)
    RelativeLayout mMemberItem_rlyt;
    @InjectView(R.id.member_llyt)
    LinearLayout mMember_llyt;
    @InjectView(R.id.family_name_rlyt)
    RelativeLayout mFamilyName_rlyt;
    @InjectView(R.id.family_name_tv)
    TextView mFamilyNameTv;
    /**
     * Compared with a member's userId in startMemberInfo to flag the user's own entry, and passed
     * on to the all-members screen.
     */
    long currentUserId;
    private FamilyMemberAdapter familyMemberAdapter;
    long mFamilyId;
    private String familyName;
    /**
     * Handed to the adapter when it is first created and to the member detail and all-members
     * screens.
     */
    long currentUserRole;
    FamilyMemberList gridMemberList;//网格中展示的成员，末尾附加“添加”项
    FamilyMemberList familyMemberList;//所有的成员
    private TitleBar titleBar;
    /**
     * One listener object shared by the title bar's back area, the logout button, the member row
     * and the family name row.
     */
    View.OnClickListener clickListener = new FamilySettingClickListener(this);
    /**
     * Index into familyMemberList whose remark name is replaced when request 102 returns a new
     * name.
     */
    int selectedMemberIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_cloud_member_manager);
        // Must follow setContentView so the ids resolve, and must precede initView, which
        // dereferences the injected fields.
        ButterKnife.inject(this);
        // Both lists exist before any task is started, so nothing that runs later finds them null.
        familyMemberList = new FamilyMemberList();
        gridMemberList = new FamilyMemberList();
        loadFamilyInfo();
        // Synchronous read from the FamilyService2 singleton; it runs before initView so
        // familyName is already set when the name row is filled.
        loadFamilyIds();
        loadFamilyMembers();
        loadFamilyStatus();
        initView();
        AppUtils.trackEvent("family_visit_setting_page", null);
    }

    private void loadFamilyIds() {
        mFamilyId = FamilyService2.getInstance().getFamilyId();
        familyName = FamilyService2.getInstance().getFamilyName();
    }

    private void initView() {
        titleBar = new TitleBar(FamilySettingActivity.this);
        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.moreLayout.setVisibility(View.GONE);
        titleBar.h_title.setText("资料与设置");

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (familyName != null) {
            mFamilyNameTv.setText(familyName);
        }
        mLogoutBtn.setOnClickListener(clickListener);
        mMemberItem_rlyt.setOnClickListener(clickListener);
        mFamilyName_rlyt.setOnClickListener(clickListener);
        mGridView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    /**
     * The first call creates the adapter over gridMemberList with the role current at that moment,
     * and later calls only notify it. A later change to currentUserRole therefore does not reach
     * an existing adapter.
     */
    final void notifyDataSetChanged() {
        if (familyMemberAdapter == null) {
            familyMemberAdapter = new FamilyMemberAdapter(this, gridMemberList, currentUserRole);
            mGridView.setAdapter(familyMemberAdapter);
        } else {
            familyMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示退出或注销家庭云对话框
     *
     * @param exit true 退出  false 注销
     */
    final void showExitOrCancelDialog(final boolean exit) {
        String message = exit ? "确定退出家庭云?" : "确定注销家庭云？";
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIconAndMessage(R.drawable.confirm_dialog_icon, message, null);
        dialog.setNegativeButton(null, new ConfirmCancelListener(this, dialog));
        dialog.setPositiveButton(null, new ConfirmExitListener(this, dialog, exit));
        dialog.show();
    }

    /**
     * 修改家庭云名称页面 editType为2
     */
    final void startFamilyInfoEdit() {
        Intent intent = new Intent(FamilySettingActivity.this, FamilyInfoEditActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("editHint", familyName);
        intent.putExtra("editType", 2);
        FamilySettingActivity.this.startActivityForResult(intent, 101);
    }

    /**
     * 点击某一个成员跳转到成员详情页面
     */
    final void startMemberInfo(int index) {
        FamilyMember gridMember = gridMemberList.memberList.get(index);
        Intent intent = new Intent(FamilySettingActivity.this, FamilyMemberInfoActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("currentUserRole", currentUserRole);
        intent.putExtra("account", gridMember.account);
        intent.putExtra("nickName", gridMember.remarkName);
        intent.putExtra("headPortraitUrl", gridMember.headPortraitUrl);
        // The extra is only present when the ids match; otherwise the receiver sees no
        // "isUserSelf" key.
        if (currentUserId == gridMember.userId) {
            intent.putExtra("isUserSelf", true);
        }
        FamilySettingActivity.this.startActivityForResult(intent, 102);
    }

    /**
     * 点击成员跳转到查看全部页面或者点击家庭云名称栏跳转到查看全部页面
     */
    final void startAllMembers() {

        Intent intent = new Intent(FamilySettingActivity.this, AllFamilyMemberActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("currentUserRole", currentUserRole);
        intent.putExtra("currentUserId", currentUserId);
        intent.putExtra("familyMemberList", familyMemberList);
        FamilySettingActivity.this.startActivityForResult(intent, 103);
    }

    final void loadFamilyMembers() {//获取家庭云群成员
        autoCancel(new LoadFamilyMembersTask(FamilySettingActivity.this, this).executeOnExecutor(getJITExcutor()));
    }

    /**
     * Rebuilds the grid list from the given members. An empty input hides both member views and
     * empties the grid, while otherwise the grid gets a copy plus the placeholder. For example, 3
     * members give 4 grid entries, the last with userId -1. gridMemberList keeps its identity, so
     * the existing adapter still sees it. The caller must still call notifyDataSetChanged, as
     * onActivityResult does.
     */
    final void refreshMemberList(FamilyMemberList familyMemberList) {
        if (familyMemberList.memberList.size() <= 0) {
            mMember_llyt.setVisibility(View.GONE);
            mMemberItem_rlyt.setVisibility(View.GONE);
            gridMemberList.memberList.clear();
        } else {
            mMember_llyt.setVisibility(View.VISIBLE);
            mMemberItem_rlyt.setVisibility(View.VISIBLE);
            gridMemberList.memberList.clear();
            // The two lists are separate objects, so clear() on the grid list leaves the full list
            // intact. The FamilyMember objects, however, are shared by both lists.
            gridMemberList.memberList.addAll(familyMemberList.memberList);//此处有坑，注意浅拷贝，很容易变成同一个list
            addAddMemberPlaceholder();
        }
    }

    /**
     * Appends a synthetic member labelled "添加" with userId -1. It is the last grid entry whenever
     * the grid is non-empty.
     */
    private void addAddMemberPlaceholder() {
        FamilyMember addMember = new FamilyMember();
        addMember.remarkName = "添加";
        addMember.userId = -1;
        gridMemberList.memberList.add(addMember);
    }

    /**
     * Both branches use one FamilyListLoader, reporting to a FamilyOperationListener built on this
     * activity and acting on mFamilyId: true exits the family, false cancels it.
     */
    final void exitOrCancelFamily(boolean exit) {//退出或注销家庭云
        FamilyListLoader familyLoader = new FamilyListLoader(this, new FamilyOperationListener(
                this));
        if (exit) {
            familyLoader.exitFamily(mFamilyId);
        } else {
            familyLoader.cancelFamily(mFamilyId);
        }
    }

    private void addMemberByPhone(String phoneNumber) {

        // Any number failing either test gets a toast and starts no task.
        if (!DeviceUtils.isPhoneNumber(phoneNumber) || TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToast(this, "您输入的手机号有误，请重新添加");
            return;
        }

        // One AddMemberTask per valid number; request 104 calls this once for each returned
        // number.
        autoCancel(new AddMemberTask(FamilySettingActivity.this, this, phoneNumber).executeOnExecutor(getJITExcutor()));
    }

    private void loadFamilyInfo() {//加载当前家庭云
        autoCancel(new LoadFamilyInfoTask(FamilySettingActivity.this, this).executeOnExecutor(getJITExcutor()));
    }

    private void loadFamilyStatus() {//加载家庭云状态
        autoCancel(new LoadFamilyStatusTask(FamilySettingActivity.this, this).executeOnExecutor(getJITExcutor()));
    }

    /**
     * 处理业务错误
     */
    final void showErrorToast(Throwable t) {
        String msg = "未知错误，请重试";

        if (t != null && t instanceof FamilyResponseException) {
            FamilyResponseException fre = (FamilyResponseException) t;

            switch (fre.getReason()) {
                case 27:
                    msg = "该成员已存在";
                    break;
                case 29:
                    msg = "家庭成员数量已达上限";
                    break;
                case 30:
                    msg = "删除失败，您不具备删除权限";
                    break;
                case 31:
                    msg = "退出家庭云失败，您不具备退出权限";
                    break;
                case 32:
                    msg = "注销家庭云失败，您不具备注销权限";
                    break;
                case 1:
                    msg = "输入号码有误，添加失败";
                    break;
                case 37:
                    msg = "操作失败，请重试";
                    break;
            }
        }

        Toast.makeText(ApplicationEx.app, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; any other result code leaves the screen's state
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // This local shadows the field, so the field is set explicitly below; that
                    // also makes a later edit open with the new name as its hint.
                    String familyName = data.getStringExtra("familyName");
                    if (familyName != null) {
                        mFamilyNameTv.setText(familyName);
                        this.familyName = familyName;
                        Bundle b = new Bundle();
                        b.putInt("requestCode", 101);
                        // Publishes a Bundle tagged with requestCode 101 on the default EventBus
                        // so subscribers elsewhere can react to the rename.
                        EventBus.getDefault().post(b);
                    }
                    break;
                case 102:
                    String remarkName = data.getStringExtra("remakName");
                    if (remarkName != null) {
                        // Changes the member in the full list, then rebuilds the grid from it and
                        // refreshes the adapter.
                        familyMemberList.memberList.get(selectedMemberIndex).remarkName = remarkName;
                        refreshMemberList(familyMemberList);
                        notifyDataSetChanged();
                    }
                    break;

                case 103:
                    // The contents are replaced in place so the field keeps its object. The grid
                    // is rebuilt even when no list came back.
                    FamilyMemberList selectedFamilyMemberList = (FamilyMemberList) data.getSerializableExtra("familyMemberList");
                    if (selectedFamilyMemberList != null) {
                        familyMemberList.memberList.clear();
                        familyMemberList.memberList.addAll(selectedFamilyMemberList.memberList);
                    }
                    refreshMemberList(familyMemberList);
                    notifyDataSetChanged();
                    break;
                case 104:
                    ArrayList<String> phones = data.getStringArrayListExtra("phoneNumberList");
                    // Numbers are validated one at a time, so each invalid entry shows its own
                    // toast while valid ones still start tasks.
                    if (phones != null && phones.size() > 0) {
                        for (String phoneNum : phones) {
                            addMemberByPhone(phoneNum);
                        }
                    }
                    break;
            }
        }
    }
}
