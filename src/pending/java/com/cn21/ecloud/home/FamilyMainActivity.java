/*
 * Home screen of a family. The title is FamilyService2's current family name or a fixed fallback.
 * The title buttons, the cloud-space entry and the gateway entry share one
 * FamilyMainClickListener. loadHomeData runs HomeDataTask on the main executor. openFolder
 * converts the family's root Folder into the local folder type and opens CloudFileActivity on it
 * with a first-page FileListParam. An EventBus event with code 101 refreshes the title, and an
 * "exitFamily" event finishes the screen.
 */
package com.cn21.ecloud.home;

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
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.netapi.agent.FamilyConverter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.StatService;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppSettings;
import com.cn21.sdk.family.netapi.bean.Folder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyMainActivity extends BaseActivity {

    private String familyName;

    private TitleBar titleBar;
    
    private LinearLayout ymGatewayLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main_layout);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.h_right_extra.setVisibility(View.GONE);
        titleBar.h_right_more.setVisibility(View.GONE);

        familyName = FamilyService2.getInstance().getFamilyName();
        if (familyName != null) {
            titleBar.h_title.setText(familyName);
        } else {
            titleBar.h_title.setText("家庭云");
        }
        titleBar.h_left.setOnClickListener(mOnClickListener);
        titleBar.h_right_txt.setText("设置");

        titleBar.h_right_rlyt.setVisibility(View.VISIBLE);
        titleBar.h_right_rlyt.setOnClickListener(mOnClickListener);

        findViewById(R.id.cloud_space_llyt).setOnClickListener(mOnClickListener);
        ymGatewayLayout = (LinearLayout) findViewById(R.id.ym_gateway_llyt);
        ymGatewayLayout.setOnClickListener(mOnClickListener);
        
        // When gateways are disabled the entry is hidden, but it keeps its click listener.
        if(!AppConfig.gatewayEnabled) {
        	ymGatewayLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mOnClickListener = new FamilyMainClickListener(this);

    final void loadHomeData() {
        HomeDataTask task = new HomeDataTask(this, this);
        autoCancel(task.execute(getMainExecutor()));
    }

    final void openFolder(Folder familyRootFolder) {
        com.cn21.ecloud.analysis.bean.Folder localFolder = FamilyConverter.toFolder(familyRootFolder);
        // The root folder id is stored in FamilyCache before the file screen starts, so shared
        // state points at this folder.
        FamilyCache.currentFolderId = localFolder._id;
        StatService.recordEvent("homeTransfer");
        Intent intent = new Intent(this, CloudFileActivity.class);
        intent.putExtra("folder", localFolder);

        // Asks for page 1 with 30 items per page and 15 folders per page. Both folders and files
        // are included, there is no favorites filter, and sort field and order come from
        // AppSettings.
        FileListParam fileListParam = new FileListParam();
        fileListParam.folderId = localFolder._id;
        fileListParam.folderName = "家庭云";
        fileListParam.mediaType = 0;
        fileListParam.fileType = 0;
        fileListParam.folderPageSize = 15;
        fileListParam.orderBy = AppSettings.getOrderBy(this);
        fileListParam.sortOrder = AppSettings.getSortOrder(this);
        fileListParam.pageNum = 1;
        fileListParam.pageSize = 30;
        fileListParam.includeFolders = true;
        fileListParam.onlyFavorites = false;
        fileListParam.includeFiles = true;
        intent.putExtra("request_param", fileListParam);
        startActivity(intent);
    }

    @Subscriber
    public void onMainThread(Bundle bundle) {
        int requestCode = bundle.getInt("requestCode");
        // Only code 101 is handled. A null name leaves the current title in place rather than
        // restoring the fallback.
        if (requestCode == 101) {
            familyName = FamilyService2.getInstance().getFamilyName();
            if (familyName != null) {
                titleBar.h_title.setText(familyName);
            }
        }
    }
    
    @Subscriber(tag = "exitFamily")
    private void onExitFamilyEvent(boolean isExit) {
        finish();
    }

    /**
     * An inner class, so it can use the enclosing activity as its context. mGoBindTv is filled by
     * the generated FirstEnterDialog$$ViewInjector.
     */
    public class FirstEnterDialog extends Dialog {

        @InjectView(R.id.go_bind_tv)
        TextView mGoBindTv;

        Context mContext;


        @Override
        public void show() {
            super.show();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Multiplying first keeps the fraction: 6 / 7 alone is 0 in integer math. On a
            // 1080-pixel-wide screen this gives 6480 / 7 = 925.
            int dialogWidth = 6 * mContext.getResources().getDisplayMetrics().widthPixels / 7;
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
        }

        protected FirstEnterDialog() {
            super(FamilyMainActivity.this);
            mContext = FamilyMainActivity.this;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
