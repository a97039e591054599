/*
 * Shows one family member's card, with nickname, account and avatar URL taken from intent extras.
 * The edit control appears only when "isUserSelf" is true, and it opens FamilyInfoEditActivity in
 * remark mode (editType 1) with the shown name as starting text. An EventBus Bundle with code 101
 * and a "remakName" string updates the shown name and records RESULT_OK with that name for the
 * caller.
 */
package com.cn21.ecloud.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.GlideLoadListener;
import com.cn21.ecloud.ui.widget.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyMemberInfoActivity extends BaseActivity {

    @InjectView(R.id.image_member)
    ImageView mMemberIcon;
    @InjectView(R.id.text_group_member_nickname)
    TextView mNickNameTv;
    @InjectView(R.id.tv_edit_nickname)
    TextView mEditNameTv;
    @InjectView(R.id.text_group_member_account)
    TextView mMemberAccountTv;

    private String account;
    private String nickName;
    private String headPortraitUrl;
    private long mFamilyId;
    private long currentUserRole;
    private boolean isUserSelf = false;

    private TitleBar titleBar;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info);
        // Must follow setContentView and precede initView, which uses the bound fields.
        ButterKnife.inject(this);
        readIntentExtras();
        initView();
    }

    private void readIntentExtras() {
        mFamilyId = getIntent().getLongExtra("familyId", 0L);
        currentUserRole = getIntent().getLongExtra("currentUserRole", 0L);
        isUserSelf = getIntent().getBooleanExtra("isUserSelf", false);
        account = getIntent().getStringExtra("account");
        nickName = getIntent().getStringExtra("nickName");
        headPortraitUrl = getIntent().getStringExtra("headPortraitUrl");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_right_extra.setVisibility(View.GONE);
        titleBar.h_right_more.setVisibility(View.GONE);
        titleBar.h_title.setText("云名片");
        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        // With no nickname the label shows the account instead. If both are null it keeps its
        // layout text.
        if (nickName != null) {
            mNickNameTv.setText(nickName);
        } else if (account != null) {
            mNickNameTv.setText(account);
        }

        if (account != null) {
            mMemberAccountTv.setText(account);
        }

        // With no URL passed, the icon keeps its layout image.
        if (headPortraitUrl != null) {
            g_2.a(this).bw(headPortraitUrl).b(new GlideLoadListener(this)).ic().c(b_2.SOURCE)
                    .O(R.drawable.group_icon).b(mMemberIcon);
        }

        // For other members the edit view keeps its layout visibility and gets no listener.
        if (isUserSelf) {
            mEditNameTv.setVisibility(View.VISIBLE);
            mEditNameTv.setOnClickListener(clickListener);
        }
    }

    View.OnClickListener clickListener = new MemberInfoClickListener(this);

    final void openEditNickname() {
        Intent intent = new Intent(this, FamilyInfoEditActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("editType", 1);
        // Taken from the label, so it may be the nickname, the account fallback or the layout
        // text.
        intent.putExtra("editHint", mNickNameTv.getText().toString());
        startActivity(intent);
    }

    @Subscriber
    public void onMainThread(Bundle bundle) {
        int requseCode = bundle.getInt("requestCode");
        if (requseCode == 101) {
            String remarkName = bundle.getString("remakName");
            if (remarkName != null) {
                mNickNameTv.setText(remarkName);
                Intent intent = new Intent();
                intent.putExtra("remakName", remarkName);
                // setResult only records the result; the caller receives it when this activity
                // finishes.
                setResult(RESULT_OK, intent);
            }
        }
        // Runs for any request code, so this screen handles only the first Bundle event.
        EventBus.getDefault().unregister(this);
    }

}
