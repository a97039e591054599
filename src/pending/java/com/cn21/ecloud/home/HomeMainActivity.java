/*
 * Main screen of the home cloud. A title bar with an exit text and four clickable areas all report
 * to a single HomeClickListener. Package-private methods start tasks on the activity's task
 * executor that load the home folder or the bind status, and another method opens a given home
 * folder in the file browser.
 */
package com.cn21.ecloud.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.GlobalState;
import com.cn21.ecloud.filemanage.param.FileListRequestParam;
import com.cn21.ecloud.netapi.agent.FamilyConverter;
import com.cn21.ecloud.service.ApiInvoker;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtil;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

public class HomeMainActivity extends BaseActivity {
	/**
	 * Created with this activity during field initialisation, so one listener instance serves the
	 * title bar text and all four areas.
	 */
	View.OnClickListener mOnClickListener = new HomeClickListener(this);
	private TitleBar titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_layout);
		
		initView();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.h_left_extra.setVisibility(View.GONE);
		titleBar.h_right.setVisibility(View.GONE);
		titleBar.h_title.setText("家庭云");
		titleBar.h_left.setVisibility(View.GONE);
		titleBar.h_right_txt.setVisibility(View.VISIBLE);
		titleBar.h_right_txt.setOnClickListener(mOnClickListener);
		titleBar.h_right_txt.setText("退出");
		
		findViewById(R.id.cloud_space_llyt).setOnClickListener(mOnClickListener);
		findViewById(R.id.ym_gateway_llyt).setOnClickListener(mOnClickListener);
		findViewById(R.id.about_home_tv).setOnClickListener(mOnClickListener);
		findViewById(R.id.cancel_bind_llyt).setOnClickListener(mOnClickListener);
	}

	final void loadHomeFolder()
	{
		LoadHomeFolderTask loadHomeFolderTask = new LoadHomeFolderTask(this, this);
		// The task is started first, and the value returned by executeOnExecutor is what gets
		// registered.
		registerTask(loadHomeFolderTask.executeOnExecutor(getTaskExecutor(), new Void[0]));
	}
	
	final void loadBindStatus()
	{
		LoadBindStatusTask loadBindStatusTask = new LoadBindStatusTask(this, this); 
		registerTask(loadBindStatusTask.executeOnExecutor(getTaskExecutor(), new Object[0]));
	}


	final void openHomeFolder(Folder folder)
	{
			// The SDK folder is converted first, because the converted id is both stored globally
			// and used as the request's folder id.
			com.cn21.ecloud.analysis.bean.Folder analysisFolder = FamilyConverter.toFolder(folder);
			GlobalState.homeFolderId = analysisFolder._id;
			
			// The global folder id and the API space are both set before the file screen is
			// started.
			ApiInvoker.switchSpace("homeTransfer");

			Intent intent = new Intent(HomeMainActivity.this, CloudFileActivity.class);
			intent.putExtra("folder", analysisFolder);
			// Requests page 1 of the home space root with 30 items per page, sorted by the user's
			// saved order and direction. The remaining numeric fields are passed as given.
			FileListRequestParam param = new FileListRequestParam();
			param.folderId = analysisFolder._id;
			param.mediaType = 0;
			param.fileType = 0;
			param.iconOption = 15;
			param.orderBy = AccountUtil.getOrderBy(this);
			param.descending = AccountUtil.getOrderDesc(this);
			param.pageNum = 1;
			param.pageSize = 30;
			param.isHomeSpace = true;
			param.isSearch = false;
			param.isRootFolder = true;
			intent.putExtra("request_param", param);
			startActivity(intent);
	}
}
