/*
 * Runs the new-album screen. onCreate loads the shared create_folder layout and the warning label,
 * takes the executor from getJITExcutor, and only then builds the title bar and the name field.
 * The cancel and confirm texts both go to one CreateAlbumClickListener, and AlbumNameWatcher
 * follows the typed name. createAlbum starts a CreateAlbumTask on the stored executor with the
 * name and description, then registers the task with autoCancel.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.concurrent.Executor;

/**
 *创建相册
 */
public class CreateAlbumActivity extends BaseActivity {
	EditTextWithDrawable folderNameEt;
	TextView mWarnText;

	private TitleBar titleBar;

	/**
	 * Opens album creation; a negative request code starts it without waiting for a result.
	 */
	public static void start(BaseActivity activity, int requestCode) {
		Intent intent = new Intent(activity, CreateAlbumActivity.class);
		if (requestCode < 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * onCreate 初始化视图
	 */
	private void initView(){
		titleBar = new TitleBar(CreateAlbumActivity.this);
		titleBar.leftIcon.setVisibility(View.GONE);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightExtraIcon.setVisibility(View.GONE);
		titleBar.leftText.setVisibility(View.VISIBLE);
		titleBar.leftText.setText("取消");
		titleBar.leftText.setOnClickListener(mOnClickListener);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("确定");
		titleBar.rightText.setOnClickListener(mOnClickListener);
		titleBar.mHTitle.setText("新建相册");

		folderNameEt = (EditTextWithDrawable)findViewById(R.id.folder_name);
		folderNameEt.setHint("新建相册");
		// LengthFilter counts chars, not bytes, so pasting 25 characters keeps the first 20.
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		folderNameEt.setFilters(filters);
		folderNameEt.addTextChangedListener(new AlbumNameWatcher(this));
	}

	private Executor mExecutor;

	private void initExecutor(){
		mExecutor = this.getJITExcutor();
	}

	/**
	 * A field initializer runs when the object is built, before onCreate, so the listener already
	 * exists when initView attaches it to both title-bar texts.
	 */
	View.OnClickListener mOnClickListener = new CreateAlbumClickListener(this);

	/**
	 * 创建相册
	 */
	final void createAlbum(String name,String desc) {
		BaseAsyncTask<Object, Void, Album> album_task;
		album_task = new CreateAlbumTask(CreateAlbumActivity.this, CreateAlbumActivity.this);
		// mExecutor is null until initExecutor runs, so this depends on onCreate having set it
		// first.
		album_task.executeOn(mExecutor,name,desc);
		autoCancel(album_task);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_folder);

		mWarnText = (TextView) findViewById(R.id.warn_text);

		// The executor is set before initView so that it is ready before any control that leads to
		// createAlbum is wired.
		initExecutor();
		initView();

    }
}
