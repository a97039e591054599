/*
 * Drives the family-space management screen. It loads the selected family through FamilyPresenter,
 * which answers through the FamilyView callbacks, and each successful load starts four background
 * requests: the current user's role, the member list, storage usage and broadband binding. Member
 * data lives in two lists: cachedMembers holds only real members from the server, and
 * displayedMembers feeds the grid as cachedMembers plus pseudo entries with userId -1 (add) and -2
 * (delete). Results from child screens arrive in onActivityResult and rebuild displayedMembers
 * from cachedMembers. The EventBus registration made in initView is undone in onDestroy; the bus
 * carries family switches, kick-out notices and member counts.
 */
package com.cn21.ecloud.activity.fragment.mian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.BaseMainFragment;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.business.FamilyPresenter;
import com.cn21.ecloud.helper.GuideHelper;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.home.activity.AddContactsActivity;
import com.cn21.ecloud.home.activity.DeleteFamilyMemberActivity;
import com.cn21.ecloud.home.activity.FamilyInfoActivity;
import com.cn21.ecloud.home.activity.FamilyInfoEditActivity;
import com.cn21.ecloud.home.activity.FamilyMemberInfoActivity;
import com.cn21.ecloud.home.activity.FamilySwitchActivity;
import com.cn21.ecloud.home.adapter.FamilyMemberAdapter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.music.MusicManager;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.TaskShowDialog;
import com.cn21.ecloud.ui.widget.ItemClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.List;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implementing FamilyView makes the presenter's results land in onFamilyLoaded, onFamilyChanged
 * and onRequestFailed. Implementing BackHandledFragment lets back() consume a back press while the
 * grid is in edit mode.
 */
public class FamilyManageFragment extends BaseMainFragment implements FamilyPresenter.FamilyView,BackHandledFragment {
    /**
     * The log tag is the simple name of FamilyInfoActivity, not of this class, so log lines from
     * here carry that name.
     */
    public static final String TAG = FamilyInfoActivity.class.getSimpleName();

    /**
     * Created in initView with the host activity and this fragment as its view, so any presenter
     * call must come after onCreateView has run initView.
     */
    FamilyPresenter familyPresenter;

    //下面的错误页面
    @InjectView(R.id.family_error_layout)
    View mFamilyErrorLayout;
    @InjectView(R.id.family_error_tip)
    TextView mFamilyErrorTip;
    @InjectView(R.id.family_error_switch)
    TextView mFamilyErrorRefreshBtn;
    @InjectView(R.id.family_info_content_layout)
    View mContentView;

    protected @InjectView(R.id.network_error_layout)
    LinearLayout mNetworkErrorLayout;
    protected @InjectView(R.id.net_refresh_btn)
    TextView mNetworkRefreshBtn;
    @InjectView(R.id.networkError_tip_text)
    protected TextView mNetTipText;

    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.empty_refresh_btn)
    TextView mEmptyRefreshBtn;
    @InjectView(R.id.empty_tip_text)
    TextView mEmptyTipsText;

    @InjectView(R.id.family_member_layout)
    View mFamilyMemberLayout;
    @InjectView(R.id.family_name_rlyt)
    RelativeLayout mFamilyNameRlyt;
    @InjectView(R.id.family_name_tv)
    TextView mFamilyNameTv;
    @InjectView(R.id.family_member_item)
    TextView mMemberLlyt;
    @InjectView(R.id.family_size_tv)
    TextView mFamilySizeTv;
    @InjectView(R.id.logout_btn)
    TextView mLogoutBtn;
    @InjectView(R.id.gridview)
    MyGridView mGridView;
    @InjectView(R.id.broadband_number_tv)
    TextView broadbandNumberTv;
    @InjectView(R.id.broadband_number_layout)
    RelativeLayout broadbandNumberLayout;
    @InjectView(R.id.broadband_tip)
    TextView broadbandTipTv;
    @InjectView(R.id.swatch_layout)
    RelativeLayout swatchLayout;
    @InjectView(R.id.swatchLineView)
    protected View swatchLineView;
    @InjectView(R.id.family_manage_tip)
    LinearLayout familyManageTip;
    @InjectView(R.id.family_manage_tip_close)
    ImageView familyManageTipClose;

    boolean tipDismissed;

    private FamilyMemberAdapter memberAdapter;

    private long familyId;
    private String familyName;

    //用于传递给成员编辑/详情界面
    private long currentUserRole;
    /**
     * Set only when loadFamilyMemberInfo succeeds. openMemberInfo compares it with a member's
     * userId to tell the detail screen that the profile is the user's own.
     */
    private long currentUserId;

    /**
     * Grid position of the last member opened. The 102 result uses it to index cachedMembers,
     * which lines up with the grid because the pseudo entries are always appended after the real
     * members.
     */
    private int selectedPosition;

    /**
     * Real members only; it is cleared and refilled in place rather than replaced. The delete
     * screen receives it.
     */
    private FamilyMemberList cachedMembers;
    /**
     * Backs the grid adapter. Because the adapter keeps this same object, it must only be mutated
     * in place so that notifyDataSetChanged sees the new contents.
     */
    private FamilyMemberList displayedMembers;
    private View rootView;


    /**
     * Must run after ButterKnife injection because it touches injected views. It wires every
     * listener and starts both the family-list request and the presenter load.
     */
    private void initView() {
        familyPresenter = new FamilyPresenter(fileFragment,this);
        cachedMembers = new FamilyMemberList();
        displayedMembers = new FamilyMemberList();

        // The family list answers into refreshCallback, whose only job is to decide whether the
        // switch row is shown.
        new FamilyManager(getActivity(), refreshCallback).getFamilyList();
        EventBus.getDefault().register(this);


        //家庭云详情页使用情况 数据埋点
        ToastUtils.trackEvent("family_visit_setting_page", null);


        // The presenter reports back through onFamilyLoaded, onFamilyChanged or onRequestFailed,
        // and those callbacks drive the rest of the screen.
        loadFamilyInfo();
        broadbandNumberLayout.setVisibility(View.GONE);
        mGridView.setSelector(R.drawable.ripple_family_member);

        // 已有家庭名称时先显示
        if (familyName != null) {
            mFamilyNameTv.setText(familyName);
        }
        // 网络错误刷新
        mNetworkRefreshBtn.setOnClickListener(new NoMultiClickListener() {
            public void onNoMultiClick(View v) {
                // Retrying after a network error repeats both startup requests, so the switch row
                // and the family details recover together.
                new FamilyManager(getActivity(), refreshCallback).getFamilyList();
                loadFamilyInfo();
            }
        });
        // 网络错误文字提示
        mNetTipText.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
               ToastUtils.openNetworkSetting(fileFragment);
            }
        });

        // Hidden until the family list shows more than one family.
        setSwatchVisible(false);
        swatchLayout.setOnClickListener(clickListener);
        mFamilyErrorRefreshBtn.setOnClickListener(clickListener);
        mEmptyRefreshBtn.setOnClickListener(clickListener);
        mLogoutBtn.setOnClickListener(clickListener);
        mFamilyNameRlyt.setOnClickListener(clickListener);
        mGridView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickOnce(AdapterView<?> parent, View view, final int position, long id) {
               // The position indexes displayedMembers, so pseudo entries arrive here too and are
               // told apart by their userId of -1 or -2.
               if(displayedMembers == null) {
                   return;
               }

                FamilyMember member = displayedMembers.memberList.get(position);
                // In edit mode a tap asks to remove the member. Role 1 members are never offered,
                // and a role 2 user cannot remove another role 2 member.
                if (memberAdapter.editMode) {
                    // 编辑模式,准备删除成员

                    if(member.userRole == 1){
                        // 创建者不可删除
                        return;
                    }

                    if(currentUserRole == 2 && (member.userRole == 2)){
                        // 管理员不能删除其他管理员
                        return;
                    }
                    confirmRemoveMember(member.userId, position);
                } else {

                    // Outside edit mode, userId -1 opens the add screen and userId -2 opens the
                    // delete screen unless the current role is 3. Any other entry opens the member
                    // detail screen.
                    if (member.userId == -1) {
                        // 添加成员

                        if(view.isEnabled()) {
                            // 数据埋点
                            ToastUtils.trackEvent("familytab_manager_add_member", null);

                            ToastUtils.trackFamilyOperation(0, FamilyService2.getInstance().getCurrentFamilyId());
                            Intent intent = new Intent(fileFragment, AddContactsActivity.class);
                            intent.putExtra("familyID", familyId);
                            intent.putExtra("familyName", familyName);
                            // Request 104 comes back into onActivityResult, which reloads the
                            // member list with the "showTaskDialog" flag.
                            FamilyManageFragment.this.startActivityForResult(intent, 104);

                            // 数据埋点
                            ToastUtils.trackEvent("manager_click_add_member", null);
                        }
                    } else if (member.userId == -2 && currentUserRole != 3) {
                        // 删除成员(普通成员没有删除权限)

                        if(displayedMembers.memberList.size() <= 2){
                            ToastUtils.showToast(ApplicationEx.app, "没有群成员，请先添加群成员");
                        } else {
                            // The delete screen receives cachedMembers, so it never sees the
                            // pseudo entries. Its result returns as request 105 with the remaining
                            // members.
                            ToastUtils.trackFamilyOperation(1, FamilyService2.getInstance().getCurrentFamilyId());
                            // 数据埋点
                            ToastUtils.trackEvent("familytab_manager_del_member", null);
                            Intent intent = new Intent(fileFragment, DeleteFamilyMemberActivity.class);
                            intent.putExtra("familyList", cachedMembers);
                            intent.putExtra("userRole", currentUserRole);
                            intent.putExtra("familyId", familyId);
                            FamilyManageFragment.this.startActivityForResult(intent, 105);
                        }

                    } else {
                        // 成员信息
                        selectedPosition = position;
                        // selectedPosition is stored before launching so the remark-name result
                        // can find the member again.
                        openMemberInfo(position);
                    }
                }
            }
        });

        // Closing the tip only hides it for this view. The flag is kept in tipDismissed.
        familyManageTipClose.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                tipDismissed = true;
                familyManageTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The adapter is created once, bound to displayedMembers and given the role value current at
     * that moment. Later calls only notify it of changes.
     */
    private void refreshMemberGrid() {
        if (memberAdapter == null) {
            memberAdapter = new FamilyMemberAdapter(fileFragment, displayedMembers, currentUserRole);
            mGridView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after a family is loaded or switched. It shows the content area, hides the empty and
     * error layouts, then starts the four loaders that fill it.
     */
    private void refreshFamilyInfo() {
        updateSwatchVisibility();
        if (mFamilyNameTv != null) {
            mFamilyNameTv.setText(familyName);
        }

        mEmptyLayout.setVisibility(View.GONE);
        mFamilyErrorLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);

        // Each loader runs as its own auto-cancelled task on the host's executor and updates its
        // own part of the screen when it finishes.
        loadFamilyMemberInfo();
        loadFamilyMemberList("");
        loadUserStorage();
        loadBroadbandInfo();

        // 是新用户则加载指引
        if (AccountUtils.isNewUser(getActivity()))
            GuideHelper.showGuide(getActivity());
    }

    /**
     * Reads the shared AppConstants.familyList. A null or single-entry list hides the switch row;
     * two or more families show it.
     */
    private void updateSwatchVisibility() {
        List<Family> allfamily = AppConstants.familyList;
        if (allfamily != null && allfamily.size() > 1) {
            // 超过1个家庭云才显示切换
            setSwatchVisible(true);
        } else {
            setSwatchVisible(false);
        }
    }

    /**
     * Set only by a successful removeMember. It decides whether back() hands a member list to the
     * previous screen.
     */
    private boolean membersChanged = false;

    // 返回到上一家庭共享主界面
    private void returnMemberListResult() {
        // Builds a copy without the pseudo entries so the caller receives only real members.
        // Nothing is set when no member was removed.
        if (membersChanged) {
            FamilyMemberList memberList = new FamilyMemberList();
            memberList.memberList.addAll(displayedMembers.memberList);
            // Removing shifts later entries left, so i is decremented to re-check the same index.
            // For example, [A, B, add, delete] becomes [A, B] after two removals at index 2.
            for (int i = 0; i < memberList.memberList.size(); i++) {

                // 去除伪造的成员
                if (memberList.memberList.get(i).userId == -1 || memberList.memberList.get(i).userId == -2) {
                    memberList.memberList.remove(i);
                    i--;
                }
            }
            Intent data = new Intent();
            data.putExtra("familyMemberList", memberList);
            // The result is set on the host activity held in fileFragment, so it is delivered when
            // that activity finishes.
            fileFragment.setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Code 103 in showErrorToast leads here. The local broadcast lets other receivers in the app
     * react to the expired family.
     */
    private void sendFamilyExpireBroadcast() {
        Intent intent_expire = new Intent("com.cn21.family.ACTION_FAMILY_EXPIRE");
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent_expire);
    }

    private void showQuitConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(fileFragment);
        dialog.setContent(R.drawable.confirm_dialog_icon, "真的要退出吗？", null);
        dialog.setCancelButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setConfirmButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the network call, so failures are reported only
                // by toasts from quitFamily's listener.
                quitFamily();

                // 数据埋点
                ToastUtils.trackEvent("familytab_manager_quit", null);
            }
        });
        dialog.show();
    }

    /**
     * Uses request code 102, the same code as the member detail screen. The 102 result handler
     * acts only when a remakName extra is present.
     */
    private void openFamilySwitch() {
        Intent intent = new Intent(fileFragment, FamilySwitchActivity.class);
        ToastUtils.trackEvent("familytab_manager_switch", null);
        startActivityForResult(intent, 102);
    }

    /**
     * This pseudo entry is recognised only by userId -1. Its remark name is the label the grid
     * shows.
     */
    private void addAddMemberItem() {
        FamilyMember member = new FamilyMember();
        member.remarkName = "添加成员";
        member.userId = -1;
        displayedMembers.memberList.add(member);

    }

    /**
     * This pseudo entry is recognised by userId -2. It is appended after the add entry when both
     * are present.
     */
    private void addDeleteMemberItem() {
        FamilyMember member = new FamilyMember();
        member.remarkName = "删除成员";
        member.userId = -2;
        displayedMembers.memberList.add(member);

    }

    private boolean loadRequested = false;
    /**
     * The first call passes false to setReload and every later call passes true, so only the
     * initial load is treated as a first load. 4099 is the request tag the presenter echoes to its
     * callbacks.
     */
    private void loadFamilyInfo() {
        familyPresenter.setReload(loadRequested);
        familyPresenter.loadFamily(4099);
        loadRequested = true;
    }

    NoMultiClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.family_error_switch:
                    // Clearing the current family before reloading lets the presenter choose a
                    // family again. This is used both after a kick-out and after a failed create.
                    FamilyService2.getInstance().setCurrentFamily(null);
                    loadFamilyInfo();
                    break;
                case R.id.head_right:
                    // Without camera permission the request goes out under code 66. With it, the
                    // scanner activity starts directly.
                    if(!PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                        FamilyManageFragment.this.requestPermissions(BaseActivity.mCameraPermission, 66);
                    } else {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        getActivity().startActivity(intent);
                    }


                    break;
                case R.id.empty_refresh_btn:
                    loadFamilyInfo();
                    break;
                case R.id.swatch_layout:
                    openFamilySwitch();
                    break;
                case R.id.family_name_rlyt:
                    openFamilyNameEdit();
                    break;
                case R.id.logout_btn:

                    // The availability check happens before the confirm dialog, so an offline user
                    // only sees a toast.
                    if (!NetworkUtils.isNetworkAvailable(fileFragment)) {
                        ToastUtils.showToast(ApplicationEx.app, getResources().getString(R.string.network_exception_tip));
                    } else {
                        showQuitConfirmDialog();
                    }
                    break;
            }

        }
    };

    // 初始化加载和网络错误刷新时使用
    FamilyManager.FamilyManagerListener refreshCallback = new FamilyManager.FamilyManagerListener() {
        @Override
        public void onFailure(Throwable error) {
            // Both outcomes re-read AppConstants.familyList, so the switch row reflects whatever
            // family list is stored there at that point.
            updateSwatchVisibility();
        }

        @Override
        public void onCreateSuccess(Family family, int familyCount) {
            // do nothing
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onCreateFamilyFailed(Throwable error) {
            // do nothing
        }

        @Override
        public void onSuccess() {
            updateSwatchVisibility();
        }
    };

    // 退出家庭
    private void quitFamily() {
        // Exits the family held in familyId. The listener reports the outcome and, on success,
        // resets state that depended on this family.
        FamilyManager familyListLoader = new FamilyManager(fileFragment, new FamilyManager.FamilyManagerListener() {
            @Override
            public void onFailure(Throwable error) {
                if (fileFragment.isFinishing()) {
                    return;
                }
                if (error != null) {
                    // A null error shows nothing. Network failures get the short network toast
                    // before any server reason is checked.
                    if (error instanceof Exception && NetworkUtils.isNetworkException((Exception)error)) {
                        ToastUtils.showToast(fileFragment, "网络开小差了");
                    } else {
                        // Errors that are not FamilyResponseException map to -1 and fall through
                        // to the generic quit-failed toast.
                        int code = error instanceof FamilyResponseException ? ((FamilyResponseException) error).getReason() : -1;
                        // Reason 26 posts a KickoutEventBean without setting isNeedToRefresh,
                        // which this fragment's onKickOutEvent receives.
                        if (code == 26) {
                            // 已经不是该家庭云成员,发送消息
                            EventBus.getDefault().post(new KickoutEventBean());
                        } else {
                            ToastUtils.showToast(fileFragment, fileFragment.getString(R.string.quit_family_failed));
                        }
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (fileFragment.isFinishing()) {
                    return;
                }
                ToastUtils.trackFamilyOperation(2, FamilyService2.getInstance().getCurrentFamilyId());
                ToastUtils.trackEvent("family_quit", null);
                // If automatic backup to a family was tied to the family just left, that option is
                // switched off and its family id is reset to 0.
                if (Settings.getAutoSaveFamilyId() == familyId)
                {
                    Logger2.info("AutoBackUp", "退出的家庭云是同时同步到家庭共享的家庭云，则取消同时同步到家庭共享的开关");
                    Settings.changeAutoSaveFamily(false);
                    Settings.setAutoSaveFamilyId(0);
                }
                MusicManager.getInstance().stopPlayback(fileFragment);
                // The current family is cleared before loadFamilyInfo so the presenter does not
                // load the family just left.
                FamilyService2.getInstance().setCurrentFamily(null);// 退出后当前家庭设为null
                ToastUtils.showToast(fileFragment, fileFragment.getString(R.string.quit_family_success));
                loadFamilyInfo();
                // 告诉其他Fragment(退出了家庭，不需要再刷新)
                KickoutEventBean bean = new KickoutEventBean();
                // isNeedToRefresh is false, so this fragment's own onKickOutEvent returns early
                // instead of replacing the reloading screen with the not-a-member layout.
                bean.isNeedToRefresh = false;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onCreateSuccess(Family family, int familyCount) {
                // do nothing
            }

            @Override
            public void onCreateFamilyFailed(Throwable error) {
                // do nothing
            }
        });
        familyListLoader.exitFamily(familyId);
    }

    /**
     * Shows the broadband row only when a non-empty broadband number comes back. Every failure
     * keeps the row hidden.
     */
    private void loadBroadbandInfo() {
        fileFragment.autoCancel(new CancelableAsyncTask<Void, Void, BroadbandInfo>(fileFragment) {
            Exception exception;
            LoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected BroadbandInfo doInBackground(Void... voids) {

                BroadbandInfo broadbandInfo = null;
                try {
                    createFamilyService();
                    // Any exception is stored and the result stays null; onPostExecute decides
                    // from the stored exception.
                    broadbandInfo = mFamilyService.getBindInfo();

                } catch (Exception e) {
                    exception = e;
                    e.printStackTrace();
                }

                return broadbandInfo;
            }

            @Override
            protected void onPostExecute(BroadbandInfo broadbandInfo) {
                if (fileFragment.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (exception == null) {
                    // A response with a null or empty broadbandNumber is treated like no binding,
                    // and the row stays hidden.
                    if (broadbandInfo != null && !TextUtils.isEmpty(broadbandInfo.broadbandNumber)) {
                        broadbandNumberLayout.setVisibility(View.VISIBLE);
                        broadbandTipTv.setText("宽带信息");
                        broadbandNumberTv.setText(broadbandInfo.broadbandNumber);
                    } else {
                        broadbandNumberLayout.setVisibility(View.GONE);
                    }
                } else {
                    // For reason 82 the row is hidden in both branches. For a role 1 user the tip
                    // text changes to the upgrade label and the row gets a click handler that
                    // opens the upgrade page.
                    if (exception instanceof FamilyResponseException && 82 == ((FamilyResponseException) exception).getReason()) {
                        if(currentUserRole == 1) {
                            broadbandNumberLayout.setVisibility(View.GONE);
                            broadbandTipTv.setText("升级家庭空间");
                            broadbandNumberLayout.setOnClickListener(new NoMultiClickListener() {
                                @Override
                                public void onNoMultiClick(View v) {
                                    ToastUtils.openFamilyUpgrade(fileFragment);
                                }
                            });
                        } else {
                            broadbandNumberLayout.setVisibility(View.GONE);
                        }
                    } else {
                        broadbandNumberLayout.setVisibility(View.GONE);
                    }
                }
            }
        }.executeOnExecutor(fileFragment.getJITExcutor()));
    }


    /**
     * Fills the size label with "used/total" through formatSize. The label shows the loading text
     * until the request finishes.
     */
    private void loadUserStorage() {
        fileFragment.autoCancel(new CancelableAsyncTask<Void, Void, UserInfo>(fileFragment) {

            @Override
            protected void onPreExecute() {
                mFamilySizeTv.setText("读取中...");
            }

            @Override
            protected UserInfo doInBackground(Void... params) {

                UserInfo userInfo = null;
                try {
                    createFamilyService();
                    // The family id comes from FamilyService2's current family, not from the
                    // familyId field the other loaders use.
                    long currentFamilyId = FamilyService2.getInstance().getCurrentFamilyId();
                    userInfo = mFamilyService.getUserInfo(currentFamilyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return userInfo;
            }

            @Override
            protected void onPostExecute(UserInfo userInfo) {
                if (fileFragment.isFinishing()) {
                    return;
                }

                // A failed request shows a network toast and leaves the "读取中..." text in
                // place.
                if (userInfo != null) {
                    // Example: capacity 10737418240 and available 8589934592 give used 2147483648,
                    // shown as "2G/10G".
                    long usedSize = userInfo.capacity - userInfo.available;
                    String used = formatSize(usedSize);
                    String total = formatSize(userInfo.capacity);
                    mFamilySizeTv.setText(used + "/" + total);
                } else {
                    ToastUtils.showToast(fileFragment, "网络开小差了");
                }
            }
        }.executeOnExecutor(fileFragment.getJITExcutor()));
    }

    /**
     * Fetches the signed-in user's own membership record in familyId and copies its role and id
     * into the fields the grid and detail screen use.
     */
    private void loadFamilyMemberInfo() {
        fileFragment.autoCancel(new CancelableAsyncTask<Void, Void, FamilyMember>(fileFragment) {
            LoadingDialog loadingDialog;
            Exception exception;

            @Override
            protected void onPreExecute() {
                if (familyPresenter != null && familyPresenter.needShowLoading()) {
                    loadingDialog = new LoadingDialog(fileFragment);
                    loadingDialog.show();
                }
            }

            @Override
            protected FamilyMember doInBackground(Void... params) {
                FamilyMember member = null;
                try {
                    createFamilyService();
                    // A failure leaves member null and keeps the exception for onPostExecute.
                    member = mFamilyService.getFamilyMemberInfo(familyId);
                } catch (Exception e) {
                    exception = e;
                    e.printStackTrace();
                }
                return member;
            }

            @Override
            protected void onPostExecute(FamilyMember familyMember) {
                if (fileFragment.isFinishing()) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (familyMember != null) {
                    // This overwrites the role taken from the Family object in onFamilyLoaded. A
                    // null result keeps the earlier values.
                    currentUserRole = familyMember.userRole;
                    currentUserId = familyMember.userId;
                }

                if (exception != null) {
                    // Network failures get the short toast. Others go through showErrorToast,
                    // which may instead broadcast expiry or stay silent for reason 26.
                    if (NetworkUtils.isNetworkException(exception)) {
                        ToastUtils.showToast(fileFragment, "网络开小差了");
                    } else {
                        showErrorToast(exception);
                    }
                }
            }
        }.executeOnExecutor(fileFragment.getJITExcutor()));
    }

    /**
     * Receives every KickoutEventBean posted on the default bus, including the ones this fragment
     * posts itself.
     */
    @Subscriber
    public void onKickOutEvent(KickoutEventBean bean) {
        // A null bean or one with isNeedToRefresh true shows the error layout. Its button,
        // family_error_switch, clears the current family and reloads.
        if (bean != null && !bean.isNeedToRefresh) {
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        setSwatchVisible(false);
        mFamilyErrorTip.setText(getString(com.cn21.ecloud.R.string.not_in_this_family_tips));
        mFamilyErrorRefreshBtn.setText(getString(com.cn21.ecloud.R.string.click_and_switch));
        mFamilyErrorLayout.setVisibility(View.VISIBLE);

    }


    // 选择家庭云发生变化
    @Subscriber(tag = "familyChanged")
    public void onSelectFamilyEvent(Family family) {
        // Posted under the "familyChanged" tag. The same three fields are updated as in
        // onFamilyLoaded before everything is reloaded.
        familyId = family.id;
        familyName = family.remarkName;
        currentUserRole = family.userRole;

        // 刷新
        refreshFamilyInfo();
    }

    /**
     * flag is compared ignoring case with "showTaskDialog". refreshFamilyInfo passes an empty
     * string and only the 104 result passes the matching value.
     */
    private void loadFamilyMemberList(final String flag) {

        fileFragment.autoCancel(new CancelableAsyncTask<Void, Void, FamilyMemberList>(fileFragment) {
            LoadingDialog loadingDialog;
            Exception exception;

            @Override
            protected void onPreExecute() {
                if (familyPresenter != null && familyPresenter.needShowLoading()) {
                    loadingDialog = new LoadingDialog(fileFragment);
                    loadingDialog.show();
                }
            }

            @Override
            protected FamilyMemberList doInBackground(Void... params) {
                FamilyMemberList memberList = null;
                try {
                    createFamilyService();
                    memberList = mFamilyService.getFamilyMemberList(familyId);
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                }
                return memberList;
            }

            @Override
            protected void onPostExecute(FamilyMemberList memberList) {
                if (fileFragment.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (memberList != null) {
                    //加载数据完成后将整体界面显示出来
                    mContentView.setVisibility(View.VISIBLE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    mFamilyMemberLayout.setVisibility(View.VISIBLE);

                    // 成员列表缓存(主要是删除需要)
                    cachedMembers.memberList.clear();
                    // Refilled in place so the list object stays the same for the delete screen
                    // and the 102 result.
                    cachedMembers.memberList.addAll(memberList.memberList);

                    // The real member count is posted under the "setJoinInVisibility" tag before
                    // the grid is rebuilt.
                    if(memberList.memberList != null) {
                        // 判断是否有群成员
                        EventBus.getDefault().post(memberList.memberList.size(), "setJoinInVisibility");
                        Logger2.info(TAG, " getFamilyMemberList flag： " + flag + "  mCurrentUserRole: "+ currentUserRole + "  memberList.size； " + memberList.memberList.size());
                        // The task dialog appears only when all four hold: exactly 3 real members,
                        // a new user, role 1, and the flag from the add-member result.
                        if(memberList.memberList.size() == 3 && AccountUtils.isNewUser(getActivity()) && currentUserRole == 1 && flag.equalsIgnoreCase("showTaskDialog")) {
                            // 用户是创建者且成员数为3时, 展示任务弹窗
                            TaskShowDialog taskShowDialog = new TaskShowDialog(getActivity(), "family_task_dialog");
                            taskShowDialog.show();

                            // The new-user mark is cleared once the dialog has been shown, so it
                            // appears at most once per new user.
                            AccountUtils.setNewUser(getActivity(), false);
                            GuideHelper.onTaskDialogShown(getActivity());
                        }
                    }

                    // displayedMembers is rebuilt from cachedMembers before the grid is refreshed.
                    updateMemberList(cachedMembers);
                    refreshMemberGrid();


                    // Role 1 users have the quit button hidden; every other role sees it.
                    if (currentUserRole != 1)
                        mLogoutBtn.setVisibility(View.VISIBLE);
                    else
                        mLogoutBtn.setVisibility(View.GONE);

                } else {
                    // A null list with no stored exception leaves the screen unchanged.
                    if (exception != null) {
                        mContentView.setVisibility(View.GONE);
                        // For a FamilyResponseException only reason 26 shows the error layout.
                        // Other reasons leave the content area hidden with nothing else shown.
                        if (exception instanceof FamilyResponseException) {
                            int code = ((FamilyResponseException) exception).getReason();

                            // 自己不是家庭成员,发送消息
                            if (code == 26) {
                                EventBus.getDefault().post(new KickoutEventBean());
                                mFamilyErrorTip.setText("你已不在当前家庭云");
                                mFamilyErrorRefreshBtn.setText("点击切换");
                                mFamilyErrorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Failures that are not server responses show the network error
                            // layout, whose refresh button repeats the startup requests.
                            String errorTip;
                            if (NetworkUtils.isNetworkException(exception)) {
                                errorTip = fileFragment.getString(R.string.network_exception);
                            } else {
                                errorTip = "查询失败";
                            }
                            mNetworkErrorLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(fileFragment, errorTip);
                        }
                    }
                }
            }
        }.executeOnExecutor(fileFragment.getJITExcutor()));
    }

    /**
     * The extras come from the tapped entry in displayedMembers. Current role and family id are
     * passed so the detail screen can work out what the user may do.
     */
    private void openMemberInfo(int position) {
        FamilyMember member = displayedMembers.memberList.get(position);

        Intent intent = new Intent(fileFragment, FamilyMemberInfoActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("currentUserRole", currentUserRole);
        intent.putExtra("account", member.account);
        intent.putExtra("nickName", member.remarkName);
        intent.putExtra("headPortraitUrl", member.headPortraitUrl);
        // isUserSelf is only added on a match, so the detail screen sees it missing rather than
        // false for other members.
        if (currentUserId == member.userId) {
            intent.putExtra("isUserSelf", true);
        }
        startActivityForResult(intent, 102);
    }

    /**
     * The separator line and the switch row are always shown or hidden together.
     */
    public void setSwatchVisible(boolean b) {
        if (b) {
            swatchLineView.setVisibility(View.VISIBLE);
            swatchLayout.setVisibility(View.VISIBLE);
        } else {
            swatchLineView.setVisibility(View.GONE);
            swatchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the largest unit whose value is at least 1. DecimalFormat "###.##" keeps up to two
     * decimals and drops trailing zeros, so 1610612736 bytes gives "1.5G" and 2147483648 gives
     * "2G".
     */
    private String formatSize(long l) {
        DecimalFormat df = new DecimalFormat("###.##");
        // The 1024L forces long arithmetic, because 1024 to the fourth power overflows int. 1024
        // cubed still fits in an int.
        double tb = l / (double) (1024L * 1024 * 1024 * 1024);
        double gb = l / (double) (1024 * 1024 * 1024);
        double mb = l / (double) (1024 * 1024);

        if (tb >= 1) {
            return df.format(tb) + "T";
        }

        if (gb >= 1) {
            return df.format(gb) + "G";
        }

        if (mb >= 1) {
            // Megabytes are truncated, not rounded: 5976883 bytes is 5.7 MB and prints as "5M".
            return String.valueOf((long) mb) + "M";
        }

        // Integer division, so below 1 MB, 512000 bytes prints as "500K" and anything under 1024
        // bytes prints as "0K".
        return String.valueOf(l / 1024) + "K";
    }

    /**
     * Rebuilds displayedMembers from the given list. For example, 3 real members and role 2 give
     * the 3 members, the add entry and the delete entry, 5 in all.
     */
    private void updateMemberList(FamilyMemberList memberList) {
        if (memberList.memberList.size() <= 0) {
            mMemberLlyt.setVisibility(View.GONE);
            displayedMembers.memberList.clear();
        } else {

            mMemberLlyt.setVisibility(View.VISIBLE);
            displayedMembers.memberList.clear();
            displayedMembers.memberList.addAll(memberList.memberList);

            // The add entry is appended only when at least one real member exists.
            addAddMemberItem();
        }
        // 管理员和创建者 可以展示删除成员按钮
        if ((currentUserRole != 3) && (memberList.memberList.size() > 1)) {
            // Only roles other than 3 with more than one real member get the delete entry, so an
            // empty or single-member list never shows it.
            addDeleteMemberItem();
        }
    }

    /**
     * The dialog has only a confirm handler. The userId and grid position pass through unchanged
     * to removeMember.
     */
    private void confirmRemoveMember(final long userId, final int position) {
        final ConfirmDialog dialog = new ConfirmDialog(fileFragment);
        dialog.setContent(R.drawable.confirm_dialog_icon, "从家庭云移除该成员？", null);
        dialog.setConfirmButton(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeMember(userId, position);

                Logger2.e("TAG", "要删除的成员Id: "+ userId);
            }
        });
        dialog.show();
    }

    private void showErrorToast(Throwable error) {

        // Reason 103 means the family has expired. The broadcast replaces any toast and the method
        // returns.
        if (error != null && error instanceof FamilyResponseException) {
            int code = ((FamilyResponseException) error).getReason();

            // 家庭云已失效,发送广播
            if (code == 103) {
                sendFamilyExpireBroadcast();
                return;
            }
        }

        String errorTip = "未知错误，请重试";
        boolean showed = false;
        // The default message is kept for unlisted reasons and for errors that are neither
        // FamilyResponseException nor UnknownHostException.
        if (error != null && error instanceof FamilyResponseException) {
            int code = ((FamilyResponseException) error).getReason();
            switch (code) {
                case 1:
                    errorTip = "输入号码有误，添加失败";
                    break;
                case 37:
                    errorTip = "操作失败，请重试";
                    break;
                case 92:
                    errorTip = "家庭云信息不存在";
                    break;
                case 26:
                    // Reason 26 shows no toast here, because being removed from the family is
                    // reported through KickoutEventBean elsewhere.
                    showed = true;
                    break;
                case 27:
                    errorTip = "该成员已存在";
                    break;
                case 29:
                    errorTip = "家庭成员数量已达上限";
                    break;
                case 30:
                    errorTip = "删除失败，您不具备删除权限";
                    break;
                case 31:
                    errorTip = "退出家庭云失败，您不具备退出权限";
                    break;
                case 32:
                    errorTip = "注销家庭云失败，您不具备注销权限";
                    break;
                default:
                    break;
            }
        } else if (error != null && error instanceof UnknownHostException) {
            // A failed host lookup gets the check-network message instead of the generic one.
            errorTip = "网络异常，请检查网络";
        }
        if (!showed) {
            Toast.makeText(ApplicationEx.app, errorTip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * userId travels as the task's argument while index is captured from the tap. A loading dialog
     * always shows during the request.
     */
    private void removeMember(long userId, final int index) {

        fileFragment.autoCancel(new CancelableAsyncTask<Long, Void, Boolean>(fileFragment) {
            LoadingDialog loadingDialog;
            Exception exception;

            @Override
            protected void onPreExecute() {
                loadingDialog = new LoadingDialog(fileFragment);
                loadingDialog.show();
            }

            @Override
            protected Boolean doInBackground(Long... params) {
                boolean result = false;
                try {
                    createFamilyService();
                    // Success means the call returned without throwing. Any exception leaves
                    // result false with the exception kept.
                    mFamilyService.deleteFamilyMember(familyId, params[0]);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (fileFragment.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result) {
                    // Once set, the flag stays true for the life of the fragment, so a later
                    // back() always hands back the current list.
                    membersChanged = true;//设置一个是否删除成员标识,返回时判断是否有删除，如果有则更新上级界面列表数据

                    // index is the grid position that was tapped. Real members share indices in
                    // displayedMembers and cachedMembers, so both lists shrink here.
                    displayedMembers.memberList.remove(index);
                    cachedMembers.memberList.remove(index);
                    // Edit mode ends when three or fewer grid entries remain.
                    if (displayedMembers.memberList.size() <= 3 && memberAdapter != null) {
                        memberAdapter.editMode = false;
                    }
                    // Example: 4 real members plus two pseudo entries make 6; after one removal
                    // the list holds 5 and 3 is posted.
                    EventBus.getDefault().post(displayedMembers.memberList.size()-2, "setJoinInVisibility"); // 去掉加号和删除

                    refreshMemberGrid();
                } else {
                    if (exception != null) {
                        if (NetworkUtils.isNetworkException(exception)) {
                            ToastUtils.showToast(fileFragment, "网络开小差了");
                        } else {
                            showErrorToast(exception);
                        }
                    }  else {
                        ToastUtils.showToast(fileFragment, "网络错误，请重试");
                    }
                }
            }
        }.executeOnExecutor(fileFragment.getJITExcutor(), userId));
    }

    /**
     * Opens the shared edit screen with the current name as the hint. The new name returns as
     * request 101.
     */
    private void openFamilyNameEdit() {
        Intent intent = new Intent(fileFragment, FamilyInfoEditActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("editHint", familyName);

        // 编辑类型:家庭云名称
        intent.putExtra("editType", 2);
        // The analytics event fires before launching the edit screen.
        ToastUtils.trackEvent("familytab_manager_click_name", null);
        startActivityForResult(intent, 101);
    }

    // 是否在编辑
    @Override
    public boolean back() {
        // Returning true tells the host the back press was consumed, so leaving edit mode does not
        // also close the screen.
        if (memberAdapter != null && memberAdapter.editMode) {
            memberAdapter.editMode = false;
            memberAdapter.notifyDataSetChanged();
            return true;
        }

        // 回传成员列表结果
        returnMemberListResult();

        // Returning false lets the host handle back normally after the member-list result has been
        // set.
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    //设置家庭云名称
                    String familyNewName = data.getStringExtra("familyName");
                    // The label is set even when the extra is missing, but the field and the
                    // "updateFamilyName" post change only for a non-null name.
                    mFamilyNameTv.setText(familyNewName);
                    if (familyNewName != null) {
                        familyName = familyNewName;
                        EventBus.getDefault().post(true, "updateFamilyName"); // 通知修改名字
                    }
                    break;
                }

                case 102: {
                    // 给成员设置备注的结果
                    String remarkName = data.getStringExtra("remakName");
                    if(remarkName != null) {
                        // The remark is written into cachedMembers and then copied to the grid by
                        // updateMemberList.
                        cachedMembers.memberList.get(selectedPosition).remarkName = remarkName;

                        updateMemberList(cachedMembers);
                        refreshMemberGrid();
                    }
                    break;
                }

                case 103: {
                    // No screen here launches with 103. When that result arrives, a missing list
                    // keeps the cache and only the grid is rebuilt.
                    FamilyMemberList memberList = (FamilyMemberList) data.getSerializableExtra("familyMemberList");
                    if (memberList != null) {
                        cachedMembers.memberList.clear();
                        cachedMembers.memberList.addAll(memberList.memberList);
                    }

                    updateMemberList(cachedMembers);
                    refreshMemberGrid();
                    break;
                }

                case 104: {
                    // The flag lets the reload show the task dialog once the add-member flow
                    // brings the family to three members.
                    loadFamilyMemberList("showTaskDialog");
                    break;
                }

                case 105: {
                    FamilyMemberList memberList = (FamilyMemberList) data.getSerializableExtra("familyDeleteMemberList");
                    if (memberList != null) {
                        cachedMembers.memberList.clear();
                        cachedMembers.memberList.addAll(memberList.memberList);
                    }
                    // The count posted here is the size of displayedMembers before the rebuild
                    // below, pseudo entries included.
                    EventBus.getDefault().post(displayedMembers.memberList.size(), "setJoinInVisibility");

                    updateMemberList(cachedMembers);
                    refreshMemberGrid();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Injection must come next because initView reads the injected
        // views.
        rootView =  inflater.inflate(R.layout.family_manager_fragment,null);
        // Binds every @InjectView field to rootView before initView uses them.
        ButterKnife.inject(this,rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber that initView registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGridView != null) {
            // The grid is made non-focusable again on every resume.
            mGridView.setFocusable(false);
        }
    }

    public void setOnSelectListener(TitleBar titleBar) {

    }

    //选择家庭回调
    @Override
    public void onFamilyLoaded(Family selectFamily, int flag) {
        // Presenter callback for a loaded family. It records id, name and role, then
        // refreshFamilyInfo starts the member and storage loads.
        familyId = selectFamily.id;
        familyName = selectFamily.remarkName;
        currentUserRole = selectFamily.userRole;

        // 刷新
        refreshFamilyInfo();
    }

    //创建家庭结果回调
    @Override
    public void onFamilyChanged(boolean success, int tag, Family family) {
        List<Family> allfamily = AppConstants.familyList;
        Logger2.e(TAG, "create Family result:" + success);
        // The error layout appears only when creation failed and no family is known at all. Its
        // button then clears the current family and reloads.
        if (!success && (allfamily==null||allfamily.isEmpty())) {
            EventBus.getDefault().post(FileListModeListener.FileListMode.ERROR, "changeTopbar");
            mFamilyErrorTip.setText("抱歉，创建家庭空间失败");
            mFamilyErrorRefreshBtn.setText("点击重试");
            mFamilyErrorLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
            setSwatchVisible(false);


        } else {
            loadFamilyInfo();
        }
    }

    //加载家庭云信息错误回调
    @Override
    public void onRequestFailed(int tag, Throwable error) {
        // The empty layout's retry button, empty_refresh_btn, calls loadFamilyInfo again.
        mEmptyTipsText.setText(fileFragment.getString(R.string.cannot_find_family_info));
        mEmptyRefreshBtn.setText(fileFragment.getString(R.string.album_upload_retry_btn_txt));
        setSwatchVisible(false);
        mFamilyErrorLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }
}
