/*
 * Shows one family member's card, with the nickname, account and round avatar taken from intent
 * extras. On the user's own card an edit label opens FamilyInfoEditActivity in remark mode,
 * starting from the name currently shown. A requestCode 101 event brings the new name back and
 * updates both the label and the activity result. After handling any Bundle event, the activity
 * unregisters from EventBus.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.CircleTransform;
import com.cn21.ecloud.ui.widget.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyMemberInfoActivity extends BaseActivity {
  private TitleBar titleBar;
  @InjectView(R.id.image_member) ImageView mMemberIcon;
  @InjectView(R.id.text_group_member_nickname) TextView mNickNameTv;
  @InjectView(R.id.tv_edit_nickname) TextView mEditNameTv;
  @InjectView(R.id.text_group_member_account) TextView mMemberAccountTv;
  private String mAccount;
  private String nickName;
  private String headPortraitUrl;
  private long mFamilyId;
  private long currentUserRole;
  private boolean isUserSelf = false;
  private int currentPosition;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_member_info);
    ButterKnife.inject(this);
    loadIntentExtras();
    initView();
  }

  private void loadIntentExtras() {
    mFamilyId = getIntent().getLongExtra("familyId", 0);
    currentUserRole = getIntent().getLongExtra("currentUserRole", 0);
    isUserSelf = getIntent().getBooleanExtra("isUserSelf", false);
    mAccount = getIntent().getStringExtra("account");
    nickName = getIntent().getStringExtra("nickName");
    headPortraitUrl = getIntent().getStringExtra("headPortraitUrl");
    currentPosition = getIntent().getIntExtra("currentPosition", 0);
  }

  private void initView() {
    titleBar = new TitleBar(this);

    titleBar.mHMoreBtn.setVisibility(View.GONE);
    titleBar.mHOptionBtn.setVisibility(View.GONE);
    titleBar.mHTitle.setText("云名片");
    titleBar.mHLeftRlyt.setOnClickListener(clickListener);
    //初始化头像 名称

    if (nickName != null) {
      mNickNameTv.setText(nickName);
    } else if (mAccount != null) {
      mNickNameTv.setText(mAccount);
    }
    if (mAccount != null) {
      mMemberAccountTv.setText(mAccount);
    }
    // Without a URL the icon keeps its layout image. With one, the placeholder shows while Glide
    // loads the picture, crops it to a circle and caches the source data on disk.
    if (headPortraitUrl != null) {
      Glide.with(this)
          .load(headPortraitUrl)
          .transform(new CircleTransform(this))
          .dontAnimate()
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .placeholder(R.drawable.group_icon)
          .into(mMemberIcon);
    }

    // Only the user's own card makes the edit label visible and clickable.
    if (isUserSelf) {
      mEditNameTv.setVisibility(View.VISIBLE);
      mEditNameTv.setOnClickListener(clickListener);
    }
  }

  View.OnClickListener clickListener = new MemberInfoClickListener(this);

  final void openEditNickname() {
    Intent intent = new Intent(this, FamilyInfoEditActivity.class);
    intent.putExtra("familyId", mFamilyId);
    // editType 1 makes the editor also read a userId extra. None is sent here, so it defaults to 0
    // there.
    intent.putExtra("editType", 1);
    // The label's current text, which may be the account fallback, becomes the editor's starting
    // text.
    intent.putExtra("editHint", mNickNameTv.getText().toString());
    startActivity(intent);
  }

  @Subscriber public void onMainThread(Bundle eventBundle) {

    final int requestCode = eventBundle.getInt("requestCode");
    switch (requestCode) {
      case 101:
        // A null name leaves both the label and the activity result unchanged.
        String nickName = eventBundle.getString("remakName");
        if (nickName != null) {
          mNickNameTv.setText(nickName);
          Intent intent = new Intent();
          intent.putExtra("remakName", nickName);
          // Returns the new name to the caller.
          this.setResult(RESULT_OK, intent);
        }
        break;
    }
    // Runs after any Bundle event, including codes other than 101, so later events no longer reach
    // this activity.
    EventBus.getDefault().unregister(FamilyMemberInfoActivity.this);
  }
}
