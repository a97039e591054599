/*
 * Runs the new-folder screen under a parent folder given in the intent extras. onCreate loads the
 * create_folder layout and builds the title bar, whose cancel and confirm texts share one
 * CreateFolderClickListener. It attaches CreateFolderNameWatcher, and then loadIntentArgs reads
 * the parent id, parent path and PlatformSpaceToken and fetches the executor. createFolder starts
 * a CreateFolderTask on that executor with the parent id and the name. returnResult sends a valid
 * path back under RESULT_OK.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.concurrent.Executor;

/**
 * 创建文件夹
 */
public class CreateFolderAcitivity extends BaseActivity{

	EditTextWithDrawable folderNameEt;
	TextView mWarnText;

	Long parentId;
	String parentPath;
	private TitleBar titleBar;
	PlatformSpaceToken platformSpaceToken;
	/**
	 * Starts as an empty string rather than null.
	 */
	String pendingName = "";

	View.OnClickListener mOnClickListener = new CreateFolderClickListener(this);


	/**
	 * Returns the path and finishes only when FileUtils2 accepts it; otherwise it shows a toast
	 * and leaves the result unset and the activity open.
	 */
	final void returnResult(String filePath){
		// An invalid path shows a toast, sets no result and leaves the activity open, so the user
		// can try again.
		if(FileUtils2.isValidPath(filePath)){
			Intent data = new Intent();
			// The caller reads the created path from the "Path" extra.
			data.putExtra("Path", filePath);
			setResult(Activity.RESULT_OK, data);
			finish();
		}else{
			CommonUtils.showToast(ApplicationEx.app, "新建文件夹失败");
		}
	}

	final void createFolder(long parentId,String name) {
		BaseAsyncTask<Object, Void, Folder> folder_task;
		folder_task = new CreateFolderTask(this, this);
		folder_task.executeOn(mExecutor,parentId ,name);
		autoCancel(folder_task);
	}


	private  void initView(){
		titleBar = new TitleBar(CreateFolderAcitivity.this);
		titleBar.leftIcon.setVisibility(View.GONE);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightExtraIcon.setVisibility(View.GONE);
		titleBar.leftText.setVisibility(View.VISIBLE);
		titleBar.leftText.setText("取消");
		titleBar.leftText.setOnClickListener(mOnClickListener);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("确定");
		titleBar.rightText.setOnClickListener(mOnClickListener);
		titleBar.mHTitle.setText("新建文件夹");


		folderNameEt = (EditTextWithDrawable)findViewById(R.id.folder_name);
		folderNameEt.addTextChangedListener(new CreateFolderNameWatcher(this));
	}


	/**
	 * 载入intent中传入的参数
	 */
	private void loadIntentArgs() {
		// Falls back to -1 when the caller passes no "parentID" extra. parentPath stays null in
		// the same case.
		parentId = getIntent().getLongExtra("parentID", -1L);
		parentPath = getIntent().getStringExtra("parentPath");

		platformSpaceToken = (PlatformSpaceToken) getIntent().getSerializableExtra("platformSpaceToken");
		// A missing token is replaced by a default-constructed one, so platformSpaceToken is never
		// null after this method.
		if(platformSpaceToken == null) {
			platformSpaceToken = new PlatformSpaceToken();
		}
		
		// createFolder uses this executor, so it depends on loadIntentArgs having run.
		mExecutor = this.getJITExcutor();
	}

	private Executor mExecutor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_folder);



		mWarnText = (TextView) findViewById(R.id.warn_text);
		initView();
		// Runs after initView. The user cannot click before onCreate returns, so parentId and
		// mExecutor are set before any button can act.
		loadIntentArgs();
	}
}
