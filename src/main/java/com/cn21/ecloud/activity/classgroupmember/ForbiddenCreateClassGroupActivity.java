/*
 * Tells the user they may not create a class group and offers only a way back. initViews sets the
 * title, hides the other title bar icons, applies the current skin's background and fills in the
 * message text; onClick closes the screen when the title bar's back area is tapped.
 */
package com.cn21.ecloud.activity.classgroupmember;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.TitleBar;

public class ForbiddenCreateClassGroupActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHeadTitleTV.setText("班级群");
        titleBar.mHeadLeftRlyt.setOnClickListener(this);
        titleBar.mMoveIv.setVisibility(View.GONE);
        titleBar.mHeadRightView.setVisibility(View.GONE);
        titleBar.mWarnIv.setVisibility(View.GONE);
        // Colors the title bar background through SkinManager so it follows the active skin.
        SkinManager.getInstance().applyBackground(titleBar.mTitleBarBG);
        TextView textView = (TextView)findViewById(R.id.title);
        textView.setText("您暂无新建班级群权限，请先开通校园班级群服务");
    }

    public void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                close();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_group_space_forbidden_layout);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
