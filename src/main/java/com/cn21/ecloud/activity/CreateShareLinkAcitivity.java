/*
 * Runs the private-share screen for one file or folder, received as the serialized "shareFile"
 * extra. onCreate reads it, and initView injects the views, shows the name and an icon or cached
 * thumbnail, and sets the action to CREATE_SHARE_LINK. onCreate then clicks the action text
 * itself, so creating the link starts at once. setActionMode swaps the text and listener between
 * creating and copying. createShareLink runs ShareLinkTask2 on the main executor, and
 * getErrorMessage turns certain server reason codes into share-specific messages.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.io.File;

/**
 * 生成私密分享链接
 */
public class CreateShareLinkAcitivity extends BaseActivity {
	
	/**
	 * 创建私密链接
	 */
	final void createShareLink(long fileId) {
		// The file id goes into the task's constructor, so executeOn is called with no parameters.
		ShareLinkTask2 createShareLinkTask = new ShareLinkTask2(CreateShareLinkAcitivity.this,CreateShareLinkAcitivity.this,fileId);
		autoCancel(createShareLinkTask.executeOn(this.getMainExecutor()));
	}
	
	public enum ShareMode {
		CREATE_SHARE_LINK, COPY_SHARE_LINK
	};

	/**
	 * Written only by setActionMode, and it follows the listener currently on mActionTv.
	 */
	private ShareMode actionMode;
	FolderOrFile shareFile;
	@InjectView(R.id.file_type_icon)
	ImageView mFileTypeIcon;
	@InjectView(R.id.file_name_tv)
	TextView mFileNameTv;
	@InjectView(R.id.share_url_tv)
	TextView mShareUrlTv;
	@InjectView(R.id.share_url_llyt)
	LinearLayout mShareUrlLlyt;
	@InjectView(R.id.access_code_tv)
	TextView mAccessCodeTv;
	@InjectView(R.id.action_tv)
	TextView mActionTv;

	private TitleBar titleBar;
	View.OnClickListener backClickListener = new CreateShareLinkClickListener(this);

	/**
	 * For any other value, such as null, actionMode is still overwritten but the text and listener
	 * stay as they were.
	 */
	final void setActionMode(ShareMode shareMode) {
		actionMode = shareMode;
		if (actionMode == ShareMode.CREATE_SHARE_LINK) {
			mActionTv.setText("生成私密链接");
			mActionTv.setOnClickListener(new ShareItemClickListener(this));
		} else if (actionMode == ShareMode.COPY_SHARE_LINK) {
			mActionTv.setText("复制链接和访问码");
			mActionTv.setOnClickListener(new CopyShareLinkClickListener(this));
		}
	}
	
	private void initView(){
		titleBar = new TitleBar(CreateShareLinkAcitivity.this);
		titleBar.mHLeftRlyt.setOnClickListener(backClickListener);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightExtraIcon.setVisibility(View.GONE);
		titleBar.mHTitle.setText("私密分享");
		
		// Must run before any injected field is touched. The icon and name code below and
		// setActionMode all rely on it.
		ButterKnife.inject(this);
		/**
		 * 根据文件的类型，显示文件图标
		 */
		if (shareFile != null) {
			if(shareFile.isFile){
				mFileNameTv.setText(shareFile.nfile.name);
				// File types 1 and 3 try a cached thumbnail. Every other type gets the HD icon
				// chosen by file name.
				if(shareFile.nfile.type == 1||shareFile.nfile.type == 3){
					showLocalThumbnail();
				}else{
					mFileTypeIcon.setImageResource(FileIconResolver.getInstance().getHdIconId(shareFile.nfile.name));
				}
			}else{
				mFileNameTv.setText(shareFile.nfolder.name);
				mFileTypeIcon.setImageResource(R.drawable.icon_folder_hd);
			}
		}
		setActionMode(ShareMode.CREATE_SHARE_LINK);
	}

	/**
	 * 显示文件的缩略图
	 */
	private void showLocalThumbnail() {
		String thumbPath = null;
		// The cache name comes from the file id, for example id 42 gives "litimg_42.tmp". It is
		// joined directly to the cache path with no separator added here.
		String fileName = "litimg_" + shareFile.nfile.id +".tmp";
		String thumbnailCachePath = StorageManager2.getInstance().getThumbnailCachePath() + fileName;
		
		File thumbailFile = new File(thumbnailCachePath);
		if(thumbailFile.exists()) {
			thumbPath = thumbnailCachePath;
		}
		
		//如果已存在缩略图则加载，否则显示系统图片
		if(TextUtils.isEmpty(thumbPath)) {
			mFileTypeIcon.setImageResource(FileIconResolver.getInstance().getHdIconId(shareFile.nfile.name));
			// CENTER_CROP is set only on the fallback icon. The thumbnail branch keeps the view's
			// existing scale type.
			mFileTypeIcon.setScaleType(ScaleType.CENTER_CROP);
		} else {
			/**
			 * 获取图片设置大小
			 */
			int newSize = CommonUtils.dip2px(this, 90);
			// Both bounds come from 90dp converted to pixels for this screen's density, giving a
			// square target size.
			Bitmap bitmap = BitmapUtils.getBitmapWithScale(thumbPath,newSize,newSize);
			mFileTypeIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * 获取错误信息描述
	 */
	final String getErrorMessage(Exception e) {
		// Starts from the generic message. Only the reason codes below replace it.
		String result = CommonUtils.getErrorMessage(this, e);
		// A null exception, or one of another type, returns the generic message unchanged.
		if (e != null && e instanceof ECloudResponseException) {
			ECloudResponseException es = (ECloudResponseException) e;
			int reason = es.getReason();
			//文件已经分享
			if (reason == 2) {
				result = getString(R.string.share_result_alreadyErrorMessage);
			} 
			//信息含有敏感词
			else if ((reason == 59) || (reason == 60) || (reason == 63)) {
				result = getString(R.string.share_result_infoSecurityErrorMessage);
			}
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_share_link);
		
		shareFile = (FolderOrFile) getIntent().getSerializableExtra(
				"shareFile");
		initView();

		// Fires the ShareItemClickListener that initView set, so link creation starts without a
		// tap from the user.
		mActionTv.performClick();
	}
}
