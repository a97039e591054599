/*
 * Shows one group space's activity feed in a fragment under a title bar. onCreate reads the group
 * space id and push extras from the launch intent, builds the title bar, starts a load task for
 * the group, then attaches the feed fragment. The title bar must exist before initFragment
 * registers a layout listener on its header. A negative id ends the activity with a toast instead
 * of showing the feed.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.activity.fragment.group.GroupAuditMemberFragment;
import com.cn21.ecloud.activity.fragment.group.GroupDynamicFragment;
import com.cn21.ecloud.api.SendMessageProcess;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * 群空间动态Activity
 */
public class SingleGroupDynamicActivity extends BaseActivity {
    /**
     * title bar
     */
    TitleBar titleBar;
    private String pushMsgId;

    GroupDynamicFragment dynamicFragment;

    /**
     * headerbar监听事件
     */
    private View.OnClickListener mOnClickListener = new SingleGroupBackClickListener(this);

    /**
     * 群空间ID
     */
    private long groupSpaceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_dynamic);
        handleIntent();
        initView();
        // The id is passed as text in the first argument, and the other three are left null.
        requestGroupSpace(String.valueOf(groupSpaceId), null, null, null);
        initFragment();
    }

    private void requestGroupSpace(String groupId, String groupSpaceId, Long lastContactId, Long lastReceivedMsgId) {
        GroupNameLoadTask task = new GroupNameLoadTask(this, this);
        // The task receives this activity twice, and autoCancel is handed the value that execute
        // returns.
        autoCancel(task.execute(getMainExecutor(), groupId, groupSpaceId, lastContactId, lastReceivedMsgId));
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra, and initFragment treats any negative id as invalid.
            groupSpaceId = intent.getLongExtra("groupSpaceId", -1L);

            pushMsgId = intent.getStringExtra("pushMsgId");
            // A non-empty push message id is reported through SendMessageProcess before the page
            // is built.
            if (!TextUtils.isEmpty(pushMsgId)) {
                SendMessageProcess process = new SendMessageProcess(this);
                process.sendMessage(pushMsgId, null);
            }

            // When the activity is opened from a push, the same extras are rebroadcast under the
            // push-click action.
            if (intent.getBooleanExtra("fromPush", false)) {
                Intent showIntent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
                showIntent.putExtras(intent.getExtras());
                sendBroadcast(showIntent);
            }
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        if (groupSpaceId < 0) {
            CommonUtils.showToast(this, "群id不能为空");
            finish();
        } else {
            // Looking up by tag reuses a fragment the manager already holds, for example after the
            // activity is recreated; only when none is found is a new one built with a
            // GroupSpaceV2 that carries just the id.
            dynamicFragment = (GroupDynamicFragment) getSupportFragmentManager().findFragmentByTag("single_group_dynamic_2131690334");
            if (dynamicFragment == null) {
                dynamicFragment = new GroupAuditMemberFragment();
                GroupSpaceV2 groupSpace = new GroupSpaceV2();
                groupSpace.groupSpaceId = groupSpaceId;
                Bundle args = new Bundle();
                args.putSerializable("groupSpace", groupSpace);
                dynamicFragment.setArguments(args);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content_frame, dynamicFragment,
                    "single_group_dynamic_2131690334");
            fragmentTransaction.commit();

            titleBar.headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new SingleGroupHeaderLayoutListener(this));
        }
    }

    private void initView() {
        this.titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.centerContainer.setVisibility(View.GONE);
        titleBar.mHTitle.setText("群空间动态");
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBackPressed() {
        // Enters the main page when logged in, before the default back handling closes this
        // activity.
        CommonUtils.enterMainPageIfLoggedIn(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
