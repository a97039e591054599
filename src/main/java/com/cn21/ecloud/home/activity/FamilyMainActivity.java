/*
 * Home screen of the current family, titled with the family's name. The back button, the right
 * title button, the cloud space row and the gateway row all share one click listener. EventBus
 * events refresh the title on requestCode 101 and close the screen on "exitFamily". loadFamilyData
 * runs a RootFolderTask. openFolder turns a Folder into a CloudFileActivity launch that carries a
 * first-page file list request.
 */
package com.cn21.ecloud.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.FamilyConverter;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.sdk.family.netapi.bean.Folder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyMainActivity extends BaseActivity {

    private TitleBar titleBar;
    private String familyTitle;
    private LinearLayout gatewayLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main_layout);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null)
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void onMainThread(Bundle eventBundle) {
        final int requestCode = eventBundle.getInt("requestCode");
        switch (requestCode) {
            case 101:
            	// The name is read again from FamilyService2 on each 101 event. A null name leaves
            	// the current title unchanged.
            	familyTitle = FamilyService2.getInstance().getCurrentFamilyName();
                if (familyTitle != null) {
                    titleBar.mHTitle.setText(familyTitle);
				}
                break;
            default:
                break;
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHOptionBtn.setVisibility(View.GONE);
        titleBar.mHMoreBtn.setVisibility(View.GONE);

        familyTitle = FamilyService2.getInstance().getCurrentFamilyName();
        // Without a current family name, the generic title is shown instead.
        if (familyTitle != null) {
            titleBar.mHTitle.setText(familyTitle);
		} else {
            titleBar.mHTitle.setText("家庭共享");
        }
        titleBar.mHBackBtn.setOnClickListener(mOnClickListener);
        titleBar.mHRightTxt.setText("设置");
        titleBar.mHRightRlyt.setVisibility(View.VISIBLE);
        titleBar.mHRightRlyt.setOnClickListener(mOnClickListener);
        findViewById(R.id.cloud_space_llyt).setOnClickListener(mOnClickListener);
        gatewayLayout = (LinearLayout) findViewById(R.id.ym_gateway_llyt);
        gatewayLayout.setOnClickListener(mOnClickListener);

        // The gateway row stays in the layout either way; it is only hidden, with its listener
        // already attached.
        if (!AppConfig.gatewayEnabled) {
        	// The gateway entry is hidden when the build has the home gateway turned off.
        	gatewayLayout.setVisibility(View.GONE);
		}
    }

    /**
     * Created at construction, before onCreate runs, so initView can attach it to the four views.
     */
    View.OnClickListener mOnClickListener = new FamilyMainClickListener(this);

    /**
     * Leaving a family closes this screen whatever the boolean argument is.
     */
    @Subscriber(tag = "exitFamily")
    private void onExitFamilyEvent(boolean loginAnother) {
        finish();
    }

    final void loadFamilyData() {
        RootFolderTask task = new RootFolderTask(this, this);
        autoCancel(task.executeOnExecutor(getMainExecutor()));
    }

    final void openFolder(Folder rootFolder) {
        // The family SDK folder is converted to the app's own Folder type before it is put into
        // the intent.
        com.cn21.ecloud.analysis.bean.Folder fd = FamilyConverter.toFolder(rootFolder);
        // FamilyListActivity stops this session when it switches to a different family while a
        // DownloadService2 instance exists.
        AnalyticsTracker.startSession("homeTransfer");
        Intent cloudFile = new Intent(this, CloudFileActivity.class);
        cloudFile.putExtra("folder", fd);

        FileListParams param = new FileListParams();
        // The folder id comes from AppConfig2.homeRootFolderId, not from the rootFolder argument.
        // The request asks for page 1 with 30 entries, outside the recycle bin, in the user's
        // saved sort order.
        param.folderId = AppConfig2.homeRootFolderId;
        param.spaceToken = new PlatformSpaceToken(1, AppConfig2.homeFamilyId);
        param.mediaType = 0;
        param.fileType = 0;
        param.iconOption = 15;
        param.orderBy = AppPreferences.getFileSortField(this);
        param.descending = AppPreferences.getSortDescending(this);
        param.pageNum = 1;
        param.pageSize = 30;
        param.recycleBin = false;
        param.isRootFolder = true;
        cloudFile.putExtra("request_param", param);
        startActivity(cloudFile);
    }

    public class FirstEnterDialog extends Dialog {
        Context mContext;
        @InjectView(R.id.go_bind_tv) TextView mGoBindTv;

        protected FirstEnterDialog() {
            // As an inner class, the dialog is always built on the enclosing activity, which is
            // also kept as mContext.
            super(FamilyMainActivity.this);
            mContext = FamilyMainActivity.this;
        }

        @Override
        public void show() {
            super.show();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Integer arithmetic: a 1080 px wide screen gives 1080 * 6 / 7 = 925.
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 6 / 7;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
        }
    }

}
