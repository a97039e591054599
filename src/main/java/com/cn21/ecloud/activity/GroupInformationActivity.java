/*
 * Shows group details in a single fragment placed in R.id.content_frame. The
 * "isToSimpleInformation" extra picks a GroupInfoFragment built from the group number, or
 * otherwise a GroupSettingFragment built from the group space id. Both choices use the same
 * fragment tag, so a fragment restored after recreation is found and shown instead of being added
 * a second time. The back key is first offered to the settings fragment, and the activity handles
 * it only when that fragment declines.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.group.GroupInfoFragment;
import com.cn21.ecloud.activity.fragment.group.GroupSettingFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class GroupInformationActivity extends BaseActivity {

    private TitleBar titleBar;

    private boolean isSimpleInformation = false;
    private long groupSpaceId;
    private String groupNumber;

    private GroupInfoFragment groupInformationFragment;
    private GroupSettingFragment groupSettingFragment;

    // -------------------------ACTION EVENT INTERFACE-BEGIN-----------------------------

    View.OnClickListener mOnClickListener = new GroupInfoClickListener(this);

    // -------------------------ACTION EVENT INTERFACE-END-------------------------------

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave the defaults: false here, 0 for the id and null for the number.
            isSimpleInformation = extras.getBoolean("isToSimpleInformation", false);
            groupSpaceId = extras.getLong("groupId");
            groupNumber = extras.getString("groupNumber");
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("群资料");
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.transferIcon.setVisibility(View.GONE);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
    }

    private void showInformationFragment(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isSimpleInformation) {
            // Looked up by tag first so a fragment restored by FragmentManager is reused; a new
            // one is created only when none exists.
            groupInformationFragment = (GroupInfoFragment) getSupportFragmentManager()
                    .findFragmentByTag("group_setting_2131690334");

            if (groupInformationFragment == null) {
                groupInformationFragment = new GroupInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("groupNumber", groupNumber);
                groupInformationFragment.setArguments(bundle);
            }

            // A restored fragment is already added and only needs showing; adding it again under
            // the same container would duplicate it.
            if (groupInformationFragment.isAdded()) {
                transaction.show(groupInformationFragment);
            } else {
                transaction.add(R.id.content_frame, groupInformationFragment, "group_setting_2131690334");
            }

            // Allows the commit even after state has been saved, at the cost of this transaction
            // being lost if the activity is then restored.
            transaction.commitAllowingStateLoss();
        } else {
            groupSettingFragment = (GroupSettingFragment) getSupportFragmentManager()
                    .findFragmentByTag("group_setting_2131690334");

            if (groupSettingFragment == null) {
                groupSettingFragment = new GroupSettingFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("groupSpaceId", groupSpaceId);
                groupSettingFragment.setArguments(bundle);
            }

            if (groupSettingFragment.isAdded()) {
                transaction.show(groupSettingFragment);
            } else {
                transaction.add(R.id.content_frame, groupSettingFragment, "group_setting_2131690334");
            }

            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * 是否应该拦截返回操作
     */
    final boolean canHandleBack() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("group_setting_2131690334");
        // Returns false when the tagged fragment is a GroupInfoFragment or is absent. It returns
        // true only when the settings fragment consumed the back press itself.
        return (fragment instanceof GroupSettingFragment)
                && ((GroupSettingFragment) fragment).handleBackPress();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_infomation);
        readExtras();
        initView();
        showInformationFragment();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A consumed back press stops here; otherwise the default handling runs and normally
            // finishes the activity.
            if (canHandleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
