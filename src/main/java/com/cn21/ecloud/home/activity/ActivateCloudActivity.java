/*
 * Shows a waiting screen while family sharing is being enabled. The title bar has a scan action
 * and an exit text, and the screen also offers an entry into another home. When a matching result
 * returns with a Family, it starts an update task for that family's id and then enters that
 * family's space.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * 激活家庭云页面
 *
 */
public class ActivateCloudActivity extends BaseActivity {

    private RelativeLayout otherHomeLayout;
    private TextView titleTextView, contentTextView;
    /**
     * Request code checked in onActivityResult; results with any other request code reach only the
     * superclass handler.
     */
    private final int requestCode = 100;

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.headRight.setImageResource(R.drawable.scan_icon);
        titleBar.rightFrame.setOnClickListener(new ActivateCloudScanClickListener(this));
        titleBar.mHTitle.setText("升级家庭空间");
        titleBar.headLeft.setVisibility(View.GONE);
        titleBar.leftText.setText("退出");
        titleBar.leftText.setVisibility(View.VISIBLE);
        titleBar.mHLeftRlyt.setOnClickListener(new ActivateCloudBackClickListener(this));

        otherHomeLayout = (RelativeLayout) findViewById(R.id.other_home_Rl);
        otherHomeLayout.setOnClickListener(mOnClickListener);

        titleTextView = (TextView) findViewById(R.id.activate_title_tv);
        contentTextView = (TextView) findViewById(R.id.activate_content_tv);

        titleTextView.setText("激活中");
        contentTextView.setText("正在为您激活家庭共享相关功能，请稍后再试\\n您也可以通过扫描TV端二维码加入家庭共享");

        ImageView imageView = (ImageView) findViewById(R.id.cloud_album_waiting);
        Glide.with(this).load(R.drawable.cloud_album_waiting_gif).into(imageView);
        // Called after the texts above are set, so the texts it writes are the ones left on
        // screen.
        showWaitingText();
    }

    private void showWaitingText() {
        titleTextView.setText("您办理的家庭共享乐享包套餐业务，后台客服正在受理中，请稍后");
        contentTextView.setText("点击下方按钮进入家庭共享，若长时间不能进入家庭共享，请联系客服10000");
    }

    protected void activateFamily(long familyId) {
        // Queued on the executor returned by getSerialExecutor; the family id is the only input
        // the task gets from here.
        new UpdateFamilyInfoTask(this, ActivateCloudActivity.this, familyId).executeOnExecutor(getSerialExecutor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the request code is 100 and the result is RESULT_OK; the Family is read
        // from the serializable extra named "Family".
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Family family = (Family) data.getSerializableExtra("Family");
            // The update task is started before entering the family space, and both use the same
            // Family object.
            activateFamily(family.id);
            FamilyInfoPresenter.enterFamilySpace(this, family);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_home_cloud_activity);
        initView();
    }

    /**
     * The field initializer runs when the activity is constructed, before onCreate, so the
     * listener already exists when initView attaches it to otherHomeLayout.
     */
    private View.OnClickListener mOnClickListener = new OtherHomeClickListener(this);

}
