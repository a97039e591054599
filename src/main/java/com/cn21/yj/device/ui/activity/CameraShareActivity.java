/*
 * Shows who a camera is shared with and lets the owner manage those shares. onCreate reads the
 * DeviceInfo extra, builds the views and calls loadData, which asks ShareManager for the list. The
 * result comes back through onShareListLoaded, onEmpty or onError, which switch between the data
 * view and the state view. Deleting one member, ending all shares and changing the privilege each
 * call ShareManager with phone ids taken from the cached shareInfoList, then update that list, the
 * count and deviceInfo.shareCount. The dataChanged flag records any change so onDestroy can post
 * one refresh event for the main screen.
 */
package com.cn21.yj.device.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.device.adapter.ShareInfoAdapter;
import com.cn21.yj.device.logic.ShareManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.ShareInfo;
import com.cn21.yj.device.model.ShareInfoListRes;
import com.cn21.yj.device.ui.widget.PrivilegeSelectorView;
import com.cn21.yj.device.ui.widget.SwipeItemLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * Acts as its own click listener for the header and share buttons, and as the ShareCallback that
 * receives the loadShares results.
 */
public class CameraShareActivity extends BaseActivity2 implements View.OnClickListener,
        ShareManager.ShareCallback {

    private Context context;
    private ShareManager presenter;
    private DeviceInfo deviceInfo;

    private View dataView;
    private CommStateView stateView;

    private TextView shareCountView;
    private View addButton;
    private TextView editButton;
    private RecyclerView recyclerView;
    private SwipeItemLayout.SwipeTouchListener swipeTouchListener;
    private ShareInfoAdapter adapter;
    private PrivilegeSelectorView privilegeSelector;

    private ConfirmDialog2 dialog;
    /**
     * Last list returned by loadShares. Removals edit its data in place and getSharePhoneIds reads
     * it, so it must be loaded before any delete or privilege update.
     */
    private ShareInfoListRes shareInfoList;
    /**
     * Privilege string taken from the first shared member and passed on to
     * CameraAddMemberActivity. It is set to empty when the list becomes empty and replaced after a
     * successful privilege update.
     */
    private String privilege;

    /**
     * True while the adapter is in edit mode. toggleEditMode flips it together with the header
     * button text and the swipe listener.
     */
    private boolean editing = false;

    /**
     * Set by a successful delete or privilege update and read only in onDestroy.
     */
    private boolean dataChanged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_camera_share);

        context = this;
        presenter = new ShareManager(context);
        // The whole screen reads this extra. start() puts it in under the same key.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a single refresh event on exit rather than one event per change.
        if (dataChanged) {
            EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("设备分享");
        ((ImageView) findViewById(R.id.header_back)).setOnClickListener(this);

        dataView = findViewById(R.id.share_data_view);
        stateView = (CommStateView) findViewById(R.id.share_empty_or_error_view);

        TextView nameView = (TextView) findViewById(R.id.share_camera_name);
        nameView.setText(getString(R.string.yj_camera_share_name, deviceInfo.cameraNickName));

        addButton = findViewById(R.id.share_add);
        addButton.setOnClickListener(this);
        View removeButton = findViewById(R.id.share_remove_all);
        removeButton.setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.header_text_btn);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);

        shareCountView = (TextView) findViewById(R.id.share_count);

        recyclerView = (RecyclerView) findViewById(R.id.share_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeTouchListener = new SwipeItemLayout.SwipeTouchListener(context);
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        adapter = new ShareInfoAdapter(context);
        adapter.setShareItemListener(shareItemListener);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.yj_camera_share_item_decoration));
        recyclerView.addItemDecoration(dividerItemDecoration);

        privilegeSelector = (PrivilegeSelectorView) findViewById(R.id.privilege_selector_view);
        privilegeSelector.setPrivilegeChangeLisnener(privilegeChangeListener);
    }

    /**
     * Remaining slots are maxCount minus shareCount. With 3 of 5 used, 2 remain, the
     * count-with-remainder text is shown and the add button stays visible. With 5 of 5 used, or a
     * negative remainder, the max-count text is shown and the add button is hidden.
     */
    private void updateShareCount(int shareCount, int maxCount) {
        int availableCount = maxCount - shareCount;
        if (availableCount > 0) {
            shareCountView.setText(getString(R.string.yj_camera_share_count,
                    shareCount, availableCount));
            addButton.setVisibility(View.VISIBLE);
        } else {
            shareCountView.setText(getString(R.string.yj_camera_share_count_max,
                    shareCount));
            addButton.setVisibility(View.GONE);
        }
    }

    public static void start(Context from, DeviceInfo deviceInfo) {
        Intent intent = new Intent(from, CameraShareActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        from.startActivity(intent);
    }

    /**
     * Set as the state view's button by onError, so a retry runs the full load again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    private ShareInfoAdapter.ShareItemListener shareItemListener = new ShareInfoAdapter.ShareItemListener() {
        @Override
        public void onItemClick(final ShareInfo info) {
            String btnStr;
            View.OnClickListener listener;
            // Status 2 shows the member's activate code in a dialog. Status 3 or 4 only offers to
            // delete the member. Any other status does nothing on click.
            if (info.status == 2) {
                String activateCode = info.activateCode;
                // A null code becomes empty so the span ranges below stay valid.
                if (activateCode == null)
                    activateCode = "";

                String tip = getString(R.string.yj_camera_add_member_activate_content);
                SpannableStringBuilder spannable = new SpannableStringBuilder(activateCode);
                // The code is drawn at 24dp and everything after it (the newline plus the tip) at
                // 13dp. For a 6-character code, the spans cover 0–6 and then 6 to the end of the
                // text.
                spannable.setSpan(new AbsoluteSizeSpan(24, true), 0, activateCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.append("\n");
                spannable.append(tip);
                spannable.setSpan(new AbsoluteSizeSpan(13, true), activateCode.length(),
                        spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                confirmDialog.setContent(null, getString(R.string.yj_camera_add_member_activate_title), spannable);
                btnStr = "复制激活码";
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard service is checked for null. When it is null, a failure
                        // toast is shown instead of copying.
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("", info.prompt);
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.show(context, "激活码已复制，请通知您的好友在24小时内激活设备");
                        } else {
                            ToastUtils.show(context, "复制失败");
                        }
                        confirmDialog.dismiss();
                    }
                };
                confirmDialog.setButton(btnStr, listener);
                confirmDialog.show();
            } else if (info.status == 4 || info.status == 3) {
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                confirmDialog.setContent(null, "好友未正常激活设备，请重新分享", null);
                btnStr = "我知道了";
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acknowledging the dialog deletes the member with type 1, the same path
                        // used for a single removal.
                        removeShare(info.sharePhoneId, 1);
                        confirmDialog.dismiss();
                    }
                };
                confirmDialog.setButton(btnStr, listener);
                confirmDialog.show();
            }
        }

        @Override
        public void onItemRemove(final ShareInfo info) {
            // Uses the shared dialog built by showConfirmDialog, which is why this click closes it
            // through the dialog field.
            showConfirmDialog("确定删除该成员？", null, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent("yj_shareDevice_edit_click");
                    removeShare(info.sharePhoneId, 1);
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * phoneIds is either one sharePhoneId or the '|'-joined list from getSharePhoneIds. type 0
     * marks ending all shares and 1 a single delete; it only chooses the success toast. The local
     * list and count change only after the server call succeeds.
     */
    private void removeShare(final String phoneIds, final int type) {
        presenter.deleteShare(deviceInfo.deviceCode, "", phoneIds, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dataChanged = true;
                ToastUtils.show(context, type == 0 ? "中断成功" : "删除成功");

                // Any '|' means several ids were sent, and the list is treated as emptied. A
                // single id without '|' takes the per-item branch, even when it was the only
                // member.
                if (phoneIds.contains("|")) {
                    onEmpty(context.getString(R.string.yj_camera_share_empty));
                    deviceInfo.shareCount = 0;
                } else {
                    // Counts down from deviceInfo.shareCount, which onShareListLoaded keeps in
                    // step with the list size. Reaching zero shows the empty state instead of
                    // editing the list.
                    deviceInfo.shareCount--;
                    if (deviceInfo.shareCount <= 0) {
                        onEmpty(context.getString(R.string.yj_camera_share_empty));
                    } else {
                        // Removes matching entries through the iterator so the list can change
                        // while it is walked. The count shown is then recomputed from the
                        // remaining size.
                        Iterator<ShareInfo> iterator = shareInfoList.data.iterator();
                        while (iterator.hasNext()) {
                            ShareInfo shareInfo = iterator.next();
                            if (shareInfo.sharePhoneId.equals(phoneIds)) {
                                iterator.remove();
                                adapter.setData(shareInfoList.data);
                            }
                        }
                        updateShareCount(shareInfoList.data.size(), shareInfoList.maxCount);
                    }
                }
                // Sends the settings screen the new count only if that screen is on the activity
                // stack.
                if (ActivityStack.getInstance().contains(
                        DeviceSettingActivity2.class)) {
                    MessageEvent event = new MessageEvent(
                            "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SHARE_COUNT");
                    event.setShareCount(deviceInfo.shareCount);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }
        });
    }

    private PrivilegeSelectorView.PrivilegeChangeListener privilegeChangeListener
            = new PrivilegeSelectorView.PrivilegeChangeListener() {
        @Override
        public void onPrivilegeChanged(final int position, final boolean selected) {
            // Sends the selector's full privilege string for every shared phone at once, not just
            // the toggled item.
            final String talkPrivilege = privilegeSelector.getPrivilegeStr();
            presenter.updatePrivilege(deviceInfo.deviceCode, getSharePhoneIds(),
                    talkPrivilege, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            dataChanged = true;
                            privilege = talkPrivilege;
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.show(context, message);
                            // On failure the toggled switch is flipped back to its previous state,
                            // so the screen matches the server again.
                            privilegeSelector.updateSwitch(position, !selected);
                        }
                    });
        }
    };

    /**
     * Keeps one ConfirmDialog2 in the dialog field and reconfigures it on each call. The listeners
     * passed in dismiss it through that field. A null content is passed straight to setContent.
     */
    private void showConfirmDialog(String title, String content, String btnStr,
                                   View.OnClickListener listener) {
        if (dialog == null) {
            dialog = new ConfirmDialog2(context);
        }
        dialog.setContent(null, title, content);
        dialog.setButton(btnStr, listener);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides both views first so neither shows stale content while waiting. Without a connection,
     * onError is called for its text and retry button, then showNetError replaces the server-error
     * look.
     */
    private void loadData() {
        dataView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkConnected(context)) {
            presenter.loadShares(deviceInfo.deviceCode, this);
        } else {
            String errorStr = context.getString(R.string.yj_comm_network_error);
            onError(errorStr);
            stateView.showNetError();
        }
    }

    private void goToAddMember() {
        CameraAddMemberActivity.start(context, deviceInfo, privilege);
    }

    /**
     * Swiping is turned off while in edit mode by removing the touch listener, and turned back on
     * when leaving it. As a result, swipe gestures act only outside edit mode.
     */
    private void toggleEditMode() {
        if (!editing) {
            editing = true;
            editButton.setText("完成");
            adapter.setEditMode(true);
            recyclerView.removeOnItemTouchListener(swipeTouchListener);
        } else {
            editing = false;
            editButton.setText("编辑");
            adapter.setEditMode(false);
            recyclerView.addOnItemTouchListener(swipeTouchListener);
        }
    }

    /**
     * Joins all cached sharePhoneIds with '|' and drops the trailing separator. Ids a, b and c
     * give 'a|b|c'; one id gives just that id; an empty list gives an empty string.
     */
    private String getSharePhoneIds() {
        StringBuilder sb = new StringBuilder();
        for (ShareInfo shareInfo : shareInfoList.data) {
            sb.append(shareInfo.sharePhoneId);
            sb.append("|");
        }
        String tmp = sb.toString();
        if (tmp.length() > 0) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        return tmp;
    }

    /**
     * After confirmation, removes every shared member in one call using the joined id list with
     * type 0.
     */
    private void breakShare() {
        showConfirmDialog("确认中断分享", "中断分享后，将删除所有已分享成员", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("yj_shareDevice_breakOff_click");
                removeShare(getSharePhoneIds(), 0);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onShareListLoaded(ShareInfoListRes result) {
        shareInfoList = result;
        // privilege is read from the first entry only and used for the selector of the whole
        // device.
        privilege = result.data.get(0).privilege;

        dataView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        updateShareCount(result.data.size(), result.maxCount);
        editButton.setVisibility(View.VISIBLE);
        adapter.setData(result.data);
        privilegeSelector.buildPrivilegeItems(deviceInfo.availablePrivilege, privilege);

        // If the server's count differs from the one carried in deviceInfo, the main screen and
        // any open settings screen are told at once, and deviceInfo is corrected.
        if (deviceInfo.shareCount != result.data.size()) {
            EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
            deviceInfo.shareCount = result.data.size();
            if (ActivityStack.getInstance().contains(
                    DeviceSettingActivity2.class)) {
                MessageEvent event = new MessageEvent(
                        "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SHARE_COUNT");
                event.setShareCount(deviceInfo.shareCount);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onEmpty(String message) {
        // Clears the cached list in place so later getSharePhoneIds calls see it as empty. The
        // list is null if nothing was loaded yet.
        if (shareInfoList != null && shareInfoList.data != null) {
            shareInfoList.data.clear();
        }
        privilege = "";
        dataView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(message);
        stateView.setEmptyImg(CommStateView.EmptyStyle.cloud);
        // The empty state's button leads to the add-member screen.
        stateView.setButton("前往分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAddMember();
            }
        });
        editButton.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        dataView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.showServerError();
        // Falls back to the generic server error text when the message is null or empty.
        stateView.setText(TextUtils.isEmpty(message) ?
                getString(R.string.yj_comm_server_error) : message);
        stateView.setButton(getString(R.string.yj_comm_refresh), retryListener);
        editButton.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id to the back arrow, header text button, add button and remove-all
     * button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.header_text_btn) {
            toggleEditMode();
        } else if (id == R.id.share_add) {
            goToAddMember();
        } else if (id == R.id.share_remove_all) {
            breakShare();
        }
    }
}
