/*
 * Shows the family management screen: a title bar with a working back button and a hidden right
 * button, above one FamilyManageFragment placed in the container. onCreate calls initView before
 * showFragment because showFragment passes the title bar to the fragment. The fragment is looked
 * up by tag and added only if none exists yet, so a recreated activity reuses the fragment it
 * already has.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.mian.FamilyManageFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;

/*
 * 家庭管理页面
 * */
public class FamilyManageActivity extends BaseActivity {
    private TitleBar titleBar;
    /**
     * Only the head_left id is handled, and it closes the screen; NoMultiClickListener is the base
     * class used for this click.
     */
    private View.OnClickListener leftClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left:
                    finish();
                    break;
            }
        }
    };

    private void showFragment(int id) {
        boolean ifCreate = false;
        FragmentManager fm = mContext.getSupportFragmentManager();
        FamilyManageFragment fg = (FamilyManageFragment) fm.findFragmentByTag("family_manager_tag");
        if (fg == null) {
            fg = new FamilyManageFragment();
            ifCreate = true;
        }
        // Runs for both a new and a reused fragment, so the reused fragment is linked to this
        // activity's new title bar.
        fg.setOnSelectListener(titleBar);
        if (ifCreate) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(id, fg, "family_manager_tag");
            // Allowing state loss avoids the exception a normal commit throws if the activity
            // state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.headLeft.setOnClickListener(leftClickListener);
        titleBar.headRight.setVisibility(View.INVISIBLE);
        titleBar.headTitle.setText("家庭管理");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_manager_activity);
        initView();
        showFragment(R.id.family_manage_container);
    }
}
