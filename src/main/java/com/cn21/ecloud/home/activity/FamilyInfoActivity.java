/*
 * Shows and manages the current family share: its name, the member grid, and error or empty
 * states, with actions to rename, switch family, open or remove a member and exit. onCreate binds
 * views, builds the title bar and asks FamilyInfoPresenter for the family. onFamilyReady, or a
 * familyChanged event, stores id, name and role and calls refreshFamilyUi, which shows the content
 * and starts four background tasks. Members are kept twice: familyMemberListResult holds the plain
 * list, and refreshMemberList copies it into memberList, which backs the grid adapter and gains
 * add and delete placeholder entries. Child screens report back through onActivityResult by
 * request code.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyInfoActivity extends BaseActivity implements FamilyInfoPresenter.FamilyInfoCallback {
    public static final String TAG = FamilyInfoActivity.class.getSimpleName();
    @InjectView(R.id.family_info_content_layout)
    View mContentView;

    @InjectView(R.id.family_error_layout)
    View mFamilyErrorLayout;

    @InjectView(R.id.family_error_tip)
    TextView mFamilyErrorTip;

    @InjectView(R.id.family_error_switch)
    TextView mFamilyErrorRefreshBtn;

    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    @InjectView(R.id.empty_txt)
    TextView mEmptyTipsText;

    @InjectView(R.id.empty_btn)
    TextView mEmptyRefreshBtn;

    @InjectView(R.id.gridview)
    MyGridView mGridView;

    @InjectView(R.id.logout_btn)
    TextView mLogoutBtn;


    /**
     * Shown only while the member list is non-empty; refreshMemberList toggles it.
     */
    @InjectView(R.id.family_member_item)
    TextView mMemberLlyt;

    @InjectView(R.id.family_name_rlyt)
    RelativeLayout mFamilyNameRlyt;

    @InjectView(R.id.family_name_tv)
    TextView mFamilyNameTv;

    @InjectView(R.id.family_size_tv)
    TextView mFamilySizeTv;
    @InjectView(R.id.broadband_number_layout)
    RelativeLayout broadbandNumberLayout;

    @InjectView(R.id.broadband_number_tv)
    TextView broadbandNumberTv;

    @InjectView(R.id.broadband_tip)
    TextView broadbandTipTv;

    @InjectView(R.id.family_member_layout)
    View FamilyMemberLayout;


    /**
     * Created in initView. setSwitchEnabled dereferences it, so nothing that calls
     * setSwitchEnabled may run before initView.
     */
    private TitleBar topBar;

    /**
     * Id, display name and role of the family on screen; they are set together in onFamilyReady
     * and onSelectFamilyEvent.
     */
    long mFamilyId;
    long currentUserId;
    /**
     * A role of 3 suppresses the delete placeholder in refreshMemberList; the value is also handed
     * to the adapter when it is first built.
     */
    long userRole;

    /**
     * Read in onActivityResult for request 102 as an index into familyMemberListResult.
     */
    int editingMemberIndex;

    String familyName;

    /**
     * memberList backs the grid and includes placeholder entries; familyMemberListResult holds
     * only members and is the source refreshMemberList copies from. Both are created in onCreate
     * before any callback can use them.
     */
    FamilyMemberList memberList;
    FamilyMemberList familyMemberListResult;
    FamilyMemberAdapter memberAdapter;

    /**
     * Gates returnMemberListResult: while false, pressing back sets no result.
     */
    boolean memberListChanged = false;

    private FamilyInfoPresenter familyInfoPresenter;
    /**
     * Both listeners receive this activity at field initialisation. clickCallback is shared by the
     * title-bar switch and the four views wired in initView.
     */
    FamilyManager.FamilyManagerListener familyListCallback = new FamilyInfoListCallback(this);
    DebouncedClickListener clickCallback = new FamilyInfoClickListener(this);

    /**
     * Picks the largest 1024-based unit the size reaches. T and G keep up to two decimals through
     * the ###.## pattern, M truncates to a whole number, and K uses integer division. Example:
     * 1610612736 bytes gives 1.5 against g, so 1.5G; 5767168 bytes gives 5.5 against m and prints
     * 5M; 2047 bytes prints 1K, and anything below 1024 prints 0K.
     */
    final String formatSize(long sizeBytes) {
        // The last factor is a double, so the final multiply is done in floating point after the
        // int product 1024*1024*1024, which still fits in an int.
        double t = 1024 * 1024 * 1024 * 1024.0;
        double g = 1024 * 1024 * 1024.0;
        double m = 1024 * 1024.0;

        DecimalFormat df = new DecimalFormat("###.##");

        if (sizeBytes / t >= 1) {
            return df.format(sizeBytes / t) + "T";
        } else if (sizeBytes / g >= 1) {
            return df.format(sizeBytes / g) + "G";
        } else if (sizeBytes / m >= 1) {
            return String.valueOf((long) (sizeBytes / m)) + "M";
        } else {
            return String.valueOf(sizeBytes / 1024) + "K";
        }
    }


    /**
     * Rebuilds memberList as the members, then the add placeholder when there is at least one
     * member, then the delete placeholder unless userRole is 3. Example with two members and role
     * 1: [m1, m2, add, delete]; with none and role 1: [delete]. memberResult must not be
     * memberList itself, since the clear would empty the source before the copy. The adapter is
     * not touched here, so callers follow this with notifyDataSetChanged.
     */
    final void refreshMemberList(FamilyMemberList memberResult) {


        if (memberResult.memberList.size() > 0) {
            mMemberLlyt.setVisibility(View.VISIBLE);
            memberList.memberList.clear();
            memberList.memberList.addAll(memberResult.memberList);
            addAddMemberItem();

        } else {
            mMemberLlyt.setVisibility(View.GONE);
            memberList.memberList.clear();

        }
        if (userRole != 3L) {
            addDeleteMemberItem();
        }

    }

    /**
     * position indexes memberList, placeholders included, so callers must pass a real member's
     * position. The child screen reports back under request 102.
     */
    final void openMemberInfo(int position) {
        FamilyMember member = memberList.memberList.get(position);

        Intent intent = new Intent(this, FamilyMemberInfoActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("currentUserRole", userRole);
        intent.putExtra("account", member.account);
        intent.putExtra("nickName", member.remarkName);
        intent.putExtra("headPortraitUrl", member.headPortraitUrl);
        // isUserSelf is put only for the signed-in user's own entry; for other members the extra
        // is absent.
        if(currentUserId == member.userId){
            intent.putExtra("isUserSelf",true);
        }

        startActivityForResult(intent, 102);
    }

    /**
     * Confirming runs FamilyMemberDeleteClickListener with the userId and grid position. No cancel
     * button is set on this dialog.
     */
    final void showRemoveMemberDialog(final long userId, final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "从家庭共享移除该成员？", null);

        confirmDialog.setConfirmButton(null, new FamilyMemberDeleteClickListener(this, confirmDialog,userId, position));
        confirmDialog.show();
    }



    /**
     * Cancel goes to DismissDialogClickListener and confirm to ExitConfirmClickListener; both are
     * given the dialog and this activity.
     */
    final void showExitFamilyDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "真的要退出吗？", null);
        confirmDialog.setCancelButton(null, new DismissDialogClickListener(this, confirmDialog));
        confirmDialog.setConfirmButton(null, new ExitConfirmClickListener(this, confirmDialog));
        confirmDialog.show();
    }


    /**
     * userId is the only execute argument, and position goes to the task's constructor. As with
     * every loader here, the running task is passed to autoCancel.
     */
    final void removeMember(long userId, int position) {
        autoCancel(new FamilyMemberDeleteTask(this, this, position)
                .executeOnExecutor(getJITExcutor(), userId)
        );

    }

    /**
     * Must run after ButterKnife.inject, since it uses the bound views. The switch starts disabled
     * and the broadband row hidden; updateSwitchButton later enables the switch when more than one
     * family exists.
     */
    private void initView() {


        topBar = new TitleBar(this);
        topBar.mHLeftRlyt.setOnClickListener(new FamilyInfoBackClickListener(this));

        topBar.mHTitle.setText("家庭管理");
        topBar.mHRightView.setVisibility(View.GONE);
        topBar.mHRightBg.setVisibility(View.GONE);
        topBar.mHOptionView.setVisibility(View.GONE);
        topBar.mHExtraView.setVisibility(View.GONE);
        topBar.mHSwitchLayout.setVisibility(View.VISIBLE);
        topBar.mHSwitchText.setText("切换家庭");
        topBar.mHSwitchLayout.setOnClickListener(clickCallback);
        setSwitchEnabled(false);
        broadbandNumberLayout.setVisibility(View.GONE);



        mGridView.setSelector(R.drawable.ripple_family_member);
        // familyName is still null when onCreate calls this, so the guard keeps the layout's own
        // text until a family arrives.
        if (familyName != null) mFamilyNameTv.setText(familyName);

        mFamilyErrorRefreshBtn.setOnClickListener(clickCallback);
        mEmptyRefreshBtn.setOnClickListener(clickCallback);
        mLogoutBtn.setOnClickListener(clickCallback);
        mFamilyNameRlyt.setOnClickListener(clickCallback);

        mGridView.setOnItemClickListener(new FamilyInfoItemClickListener(this));


    }

    /**
     * A FamilyResponseException with reason 103 only sends the family-expire broadcast and shows
     * nothing. Any other error shows a toast: the text for a listed reason code, a network message
     * for UnknownHostException, or the generic retry text for anything else, including null.
     * Example: reason 27 shows 该成员已存在.
     */
    final void handleError(Throwable e) {
        if (e != null
                && e instanceof FamilyResponseException
                && ((FamilyResponseException) e).getReason() == 103) {

            sendFamilyExpireBroadcast();

        } else {
            String tip = "未知错误，请重试";
            // Reason 26 sets this flag, and then no toast is shown at all.
            boolean isFamilyNotExistError = false;

            if (e != null && e instanceof FamilyResponseException) {
                FamilyResponseException fre = ((FamilyResponseException) e);

                switch (fre.getReason()) {
                    case 37: {
                        tip = "操作失败，请重试";
                        break;
                    }
                    case 26: {
                        isFamilyNotExistError = true;
                        break;
                    }
                    case 27: {
                        tip = "该成员已存在";
                        break;
                    }
                    case 30: {
                        tip = "删除失败，您不具备删除权限";
                        break;
                    }
                    case 31: {
                        tip = "退出家庭共享失败，您不具备退出权限";
                        break;
                    }
                    case 32: {
                        tip = "注销家庭共享失败，您不具备注销权限";
                        break;
                    }
                    case 1: {
                        tip = "输入号码有误，添加失败";
                        break;
                    }

                    case 29: {
                        tip = "家庭成员数量已达上限";
                        break;
                    }
                    case 92: {
                        tip = "家庭共享信息不存在";
                        break;
                    }
                    // Unlisted reasons keep the generic text.
                    default: {
                        break;
                    }
                }
            } else if (e != null && e instanceof java.net.UnknownHostException) {
                tip = "网络异常，请检查网络";
            }

            if (!isFamilyNotExistError) {
                // Uses the application context, so the toast does not hold this activity.
                Toast.makeText(ApplicationEx.app, tip, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The first call builds the adapter over memberList and sets it on the grid; later calls only
     * notify it. userRole is passed only at creation, so a later role change does not reach the
     * adapter through this method.
     */
    final void notifyDataSetChanged() {

        if (memberAdapter == null) {
            memberAdapter = new FamilyMemberAdapter(this, memberList, userRole);
            mGridView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    // Placeholder grid entry for the "add member" action
    private void addAddMemberItem() {
        FamilyMember member = new FamilyMember();
        member.remarkName = "添加成员";
        // userId -1 marks the add placeholder; returnMemberListResult strips entries by that
        // value.
        member.userId = -1;
        memberList.memberList.add(member);
    }

    final void loadFamilyInfo() {
        // 4099 is the request code passed to the presenter. Results come back through
        // onFamilyReady or onError.
        familyInfoPresenter.selectFamily(4099);
    }

    /**
     * The editor gets editType 2 and the current name as its hint. Its result comes back under
     * request 101, which reads a familyName extra.
     */
    final void openEditFamilyName() {
        Intent intent = new Intent(this, FamilyInfoEditActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("editHint", familyName);
        intent.putExtra("editType", 2);
        startActivityForResult(intent, 101);
    }

    /**
     * Expects id, name and role to be updated already. It switches to the content view, hides the
     * empty and error layouts, and starts four background loads without waiting for any of them.
     */
    private void refreshFamilyUi() {
        updateSwitchButton();

        if (mFamilyNameTv != null) mFamilyNameTv.setText(familyName);

        mEmptyLayout.setVisibility(View.GONE);
        mFamilyErrorLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);

        loadFamilyDetail();
        loadMemberList();
        loadBroadbandInfo();
        loadFamilyMembers();
    }

    /**
     * Enables the switch only when AppConfig2.familyList holds at least two families; a null,
     * empty or single-entry list disables it. Example: two families enable it, one disables it.
     */
    final void updateSwitchButton() {
        if (AppConfig2.familyList != null && AppConfig2.familyList.size() > 1) {
            setSwitchEnabled(true);
        } else {
            setSwitchEnabled(false);
        }
    }

    /**
     * Shares request code 102 with openMemberInfo, so its OK result goes through the same branch,
     * which acts only when a remakName extra is present.
     */
    final void openFamilySwitch() {
        Intent intent = new Intent(this, FamilySwitchActivity.class );
        startActivityForResult(intent, 102);
    }

    /**
     * Starts BroadbandInfoLoadTask; like the other loaders it takes no execute arguments.
     */
    private void loadFamilyMembers() {
        autoCancel(new BroadbandInfoLoadTask(this, this)
                .executeOnExecutor(getJITExcutor(), new Void[0])
        );
    }

    // Placeholder grid entry for the "delete member" action
    private void addDeleteMemberItem() {
        FamilyMember member = new FamilyMember();
        member.remarkName = "删除成员";
        // -2 marks the delete placeholder. It is appended last, after the add entry when both
        // exist.
        member.userId = -2;
        memberList.memberList.add(member);
    }


    /**
     * A fresh FamilyManager is built for each exit. Its FamilyQuitCallback receives the outcome of
     * exitFamily for the current mFamilyId.
     */
    final void exitFamily2() {

        FamilyManager fm = new FamilyManager(this, new FamilyQuitCallback(this));
        fm.exitFamily(mFamilyId);
    }

    private void loadFamilyDetail() {
        autoCancel(new FamilyMemberLoadTask(this, this)
                .executeOnExecutor(getJITExcutor(), new Void[0])
        );

    }

    private void loadBroadbandInfo() {
        autoCancel(new FamilyUserInfoTask(this, this).executeOnExecutor(getJITExcutor(), new Void[0])
        );
    }

    /**
     * Also run on its own for request 104, which reloads only this part.
     */
    private void loadMemberList() {

        autoCancel(new FamilyMemberLoadTask2(this, this)
                .executeOnExecutor(getJITExcutor(), new Void[0])
        );

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * it.
     */
    private void sendFamilyExpireBroadcast() {
        Intent intent = new Intent("com.cn21.family.ACTION_FAMILY_EXPIRE");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
    }


    /**
     * Copies memberList, drops placeholders and sets the copy as the OK result. This must happen
     * before the activity finishes for the caller to receive it.
     */
    private void returnMemberListResult() {
        if (memberListChanged) {
            FamilyMemberList result = new FamilyMemberList();
            result.memberList.addAll(memberList.memberList);
            // Strip the add/delete placeholder entries
            for (int i = 0; i < result.memberList.size(); i++) {
                if (result.memberList.get(i).userId == -1 || result.memberList.get(i).userId == -2) {
                    result.memberList.remove(i);
                    // Steps back after a removal so the element that shifted into slot i is
                    // checked too. Example: [a, b, add, delete] removes add at 2, returns to 1,
                    // then removes delete at 2, leaving [a, b].
                    i--;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("familyMemberList", result);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Ignores reqCode and the error. It always shows the empty layout with a retry button, hides
     * the content and error layouts and disables the switch.
     */
    @Override
    public void onError(int reqCode, Throwable e) {
        mEmptyTipsText.setText(mContext.getString(R.string.cannot_find_family_info));
        mEmptyRefreshBtn.setText(mContext.getString(R.string.album_upload_retry_btn_txt));

        setSwitchEnabled(false);

        mFamilyErrorLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the family's id, name and role before refreshFamilyUi, which reads familyName and
     * starts the loads for this family.
     */
    @Override
    public void onFamilyReady(Family family, int reqCode) {
        mFamilyId = family.id;
        familyName = family.remarkName;
        userRole = family.userRole;
        refreshFamilyUi();
    }

    /**
     * The creation-failure error appears only when creation failed and AppConfig2.familyList has
     * no family. A failure with at least one family known, or any success, reloads through
     * loadFamilyInfo. Example: a failure with one family in the list still reloads.
     */
    @Override
    public void onFamilyCreated(boolean success, int reqCode, Family family) {
        List<Family> families = AppConfig2.familyList;
        Logger2.i(TAG, "create Family result:" + success);
        if (!success && (families == null || families.isEmpty())) {
            EventBus.getDefault().post(ModeChangeListener.ListMode.ERROR, "changeTopbar");
            mFamilyErrorTip.setText("抱歉，创建家庭空间失败");
            mFamilyErrorRefreshBtn.setText("点击重试");

            mFamilyErrorLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);

            setSwitchEnabled(false);
        } else {
            loadFamilyInfo();
        }
    }


    /**
     * Disabling also greys the text through a colour resource.
     */
    public void setSwitchEnabled(boolean enabled) {
        if (enabled) {
            topBar.mHSwitchLayout.setEnabled(true);
            topBar.mHSwitchText.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            topBar.mHSwitchLayout.setEnabled(false);
            topBar.mHSwitchText.setTextColor(getResources().getColor(R.color.set_download_path_btn_textColor_unselected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early unless the child reported RESULT_OK, so the branches below rely on data
        // being non-null.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 101: {
                // The label is set even when name is null, but only a non-null name is stored and
                // announced with updateFamilyName.
                String name = data.getStringExtra("familyName");
                mFamilyNameTv.setText(name);
                if (name != null) {
                    familyName = name;
                    EventBus.getDefault().post(true, "updateFamilyName");
                }
                break;
            }
            case 102: {
                String name = data.getStringExtra("remakName");
                if (name != null) {
                    // Renames inside familyMemberListResult, then rebuilds memberList from it, so
                    // the placeholders are re-added rather than shifted.
                    familyMemberListResult.memberList.get(editingMemberIndex).remarkName = name;
                    refreshMemberList(familyMemberListResult);
                    notifyDataSetChanged();
                }

                break;
            }
            case 103: {
                // A missing extra keeps the current list, but the grid is still rebuilt and
                // refreshed.
                FamilyMemberList memberResult = (FamilyMemberList) data.getSerializableExtra("familyMemberList");
                if (memberResult != null) {
                    familyMemberListResult.memberList.clear();
                    familyMemberListResult.memberList.addAll(memberResult.memberList);
                }
                refreshMemberList(familyMemberListResult);
                notifyDataSetChanged();
                break;
            }
            case 104: {
                loadMemberList();
                break;
            }
            case 105: {
                FamilyMemberList memberResult = (FamilyMemberList) data.getSerializableExtra("familyDeleteMemberList");
                if (memberResult != null) {
                    familyMemberListResult.memberList.clear();
                    familyMemberListResult.memberList.addAll(memberResult.memberList);
                }
                // Posted before refreshMemberList, so the size is that of the old memberList,
                // placeholders included.
                EventBus.getDefault().post(memberList.memberList.size(), "setJoinInVisibility");
                refreshMemberList(familyMemberListResult);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves the adapter's edit mode; setting the result and
        // finishing happen only when not editing.
        if (memberAdapter != null && memberAdapter.editMode) {
            memberAdapter.editMode = false;
            memberAdapter.notifyDataSetChanged();
        } else {
            // The result must be set before super.onBackPressed finishes the activity.
            returnMemberListResult();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: inject binds the fields before initView uses them, both lists exist
        // before any callback rebuilds them, and the presenter exists before loadFamilyInfo.
        // getFamilyList runs alongside and reports through familyListCallback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_cloud_member_manager_v65);
        ButterKnife.inject(this);
        familyInfoPresenter = new FamilyInfoPresenter(this, this);

        familyMemberListResult = new FamilyMemberList();
        memberList = new FamilyMemberList();

        initView();

        FamilyManager fm = new FamilyManager(this, familyListCallback);
        fm.getFamilyList();

        // Registers onKickOutEvent and onSelectFamilyEvent; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        CommonUtils.trackEvent("family_visit_setting_page", null);

        loadFamilyInfo();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();


    }

    @org.simple.eventbus.Subscriber()
    public void onKickOutEvent(KickoutEventBean eventBean) {
        // A null event falls through and shows the error; a non-null event with isNeedToRefresh
        // false is ignored. The error layout then shows the not-in-this-family message with a
        // switch prompt.
        if (eventBean != null && !eventBean.isNeedToRefresh) {
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        setSwitchEnabled(false);

        mFamilyErrorTip.setText(getString(R.string.not_in_this_family_tips));
        mFamilyErrorRefreshBtn.setText(getString(R.string.click_and_switch));
        mFamilyErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered for the familyChanged tag; it does the same as onFamilyReady for the chosen
     * family.
     */
    @org.simple.eventbus.Subscriber(tag = "familyChanged")
    public void onSelectFamilyEvent(Family newFamily) {
        mFamilyId = newFamily.id;
        familyName = newFamily.remarkName;
        userRole = newFamily.userRole;

        refreshFamilyUi();
    }


}
