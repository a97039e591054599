/*
 * Shows a QR code for sharing one file or folder, together with its name, size and icon. onCreate
 * reads the FolderOrFile and the share file id from the intent extras, fills the header from them,
 * then starts a ShareLinkTask and passes the execution to autoCancel. showQrCode, showSuccessView
 * and showRetryView are package-private, so classes in this package can draw the code and switch
 * between the success and retry layouts inside rootLayout. The title bar's left area and the retry
 * layout share one QrcodeClickListener.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.zxing.encoding.QrCodeEncoder;
import com.google.zxing.WriterException;

import java.text.DecimalFormat;

public class ShareFileQrcodeActivity extends BaseActivity
{

	private TitleBar titleBar;
	
	private LinearLayout rootLayout;
	
	private LinearLayout successLayout;
	
	private LinearLayout retryLayout;
	
	private ImageView mQrCodeIv;
	
	private ImageView mFileIcon;
	
	private TextView mFileNameTv;

	private TextView fileSizeTv;
	
	private FolderOrFile fileInfo;
	
	long fileId;
	
	/**
	 * Created at construction, before onCreate, so it is ready when initView attaches it.
	 */
	View.OnClickListener clickListener = new QrcodeClickListener(this);

	/**
	 * 分享文件生成二维码
	 * @param fileId
	 */
	final void loadShareFile(long fileId)
	{
		ShareLinkTask task = new ShareLinkTask(this, this);
		autoCancel(task.executeOnExecutor(getSerialExecutor(), fileId));
	}
	
	/**
	 * 显示二维码
	 * @param qrString
	 */
	final void showQrCode(String qrString)
	{
		// Null or empty input skips encoding. A WriterException is only logged, so the image view
		// keeps whatever it showed before. The dimension resource gives the bitmap's side length
		// in pixels.
		if (!TextUtils.isEmpty(qrString))
		{
			try {
				int qrWidth = getResources().getDimensionPixelSize(R.dimen.share_file_qrcode_w);
				Bitmap qrBitmap = QrCodeEncoder.createQrCode(qrString, qrWidth);
				mQrCodeIv.setImageBitmap(qrBitmap);
			} catch (WriterException e) {
				CommonUtils.logException(e);
			}
		}
	}
	
	private String getFileSize(long size)
	{
		// Divides by 1024 at each step and picks the unit from the MB value. 1048576 bytes gives
		// mbSize 1 and so "1024.00KB", 1572864 gives "1.50MB", and anything over 1024 MB uses the
		// G suffix.
		double kbSize = size / 1024.0;
		double mbSize = kbSize / 1024.0;
		double gbsize = mbSize / 1024.0;
		
		String result_size = null;
		//小于等于1m
		if(mbSize <= 1)
		{
			 result_size = new DecimalFormat("#0.00").format(kbSize) + "KB";
		}
		//大于1m
		else
		{
			//小于等于1G
			if(gbsize <= 1)
			{
				 // mbSize is above 1 here, and gbsize is above 1 in the else branch, so the "#.00"
				 // pattern always prints at least one whole digit.
				 result_size = new DecimalFormat("#.00").format(mbSize) + "MB";
			}
			else
			{
				 result_size = new DecimalFormat("#.00").format(gbsize) + "G";
			}
		}
		
		return result_size;
	}
	
	private void readIntentExtras()
	{
		// With no extras, fileInfo stays null and fileId keeps its default of 0. The name and size
		// views are then left as the layout defines them, and the folder icon is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			fileInfo = (FolderOrFile) bundle.getSerializable("file");
			
			fileId = bundle.getLong("shareFileId");
		}
	}
	
	private void initView()
	{
		titleBar = new TitleBar(this);
		
		titleBar.mHTitle.setText("扫码转存");
		titleBar.mHLeftRlyt.setOnClickListener(clickListener);
		
		titleBar.mHRightIv.setVisibility(View.GONE);
		titleBar.mHRightRlyt.setVisibility(View.GONE);
		
		rootLayout = (LinearLayout) findViewById(R.id.root_llyt);
		
		successLayout = (LinearLayout) findViewById(R.id.success_llyt);
		
		retryLayout = (LinearLayout) findViewById(R.id.retry_llyt);
		retryLayout.setOnClickListener(clickListener);
		
		mQrCodeIv = (ImageView) findViewById(R.id.qrcode_iv);
		mFileIcon = (ImageView) findViewById(R.id.file_icon);
		mFileNameTv = (TextView) findViewById(R.id.file_name_tv);
		fileSizeTv = (TextView) findViewById(R.id.file_size_tv);
		
		if(fileInfo != null)
		{
			if(fileInfo.isFile)
			{
				mFileNameTv.setText(fileInfo.nfile.name);
				fileSizeTv.setText(getFileSize(fileInfo.nfile.size));
			}
			else
			{
				mFileNameTv.setText(fileInfo.nfolder.name);
				fileSizeTv.setVisibility(View.GONE);
			}
		}
		
		loadFileIcon();
	}
	
	private void loadFileIcon()
	{
		int size = getResources().getDimensionPixelSize(R.dimen.share_file_icon_w);
		if(fileInfo != null && fileInfo.isFile)
		{
			File file = fileInfo.nfile;
			// Cached thumbnails are found by fileId. The small, medium, big and 600max files are
			// tried in that order until one decodes at the icon size.
			java.io.File cacheDir = new java.io.File(StorageManager2.getInstance().getCachePath());
	    	java.io.File targetFile = new java.io.File(cacheDir, "litimg_" + fileId + ".tmp");
	    	java.io.File targetMediumImgFile = new java.io.File(cacheDir, "mediumimg_" + fileId + ".tmp");
	    	java.io.File targetBigImgFile = new java.io.File(cacheDir, "bigimg_" + fileId + ".tmp");
	    	java.io.File target600MaxImgFile = new java.io.File(cacheDir, "600max_" + fileId + ".tmp");
	    	
	    	Bitmap bitmap = null;
	    	
	    	if(file.type == 1 || file.type == 3)
	    	{
				Bitmap mainBmp = BitmapUtils.getBitmapWithScale(
						targetFile.getPath(), size, size);
		    	
		    	if(mainBmp == null)
		    	{
		    		mainBmp = BitmapUtils.getBitmapWithScale(
		    				targetMediumImgFile.getPath(), size, size);
		    	}
	
		    	if(mainBmp == null)
		    	{
		    		mainBmp = BitmapUtils.getBitmapWithScale(
		    				targetBigImgFile.getPath(), size, size);
		    	}
	
		    	if(mainBmp == null)
		    	{
		    		mainBmp = BitmapUtils.getBitmapWithScale(
		    				target600MaxImgFile.getPath(), size, size);
		    	}
		    	    	
		    	// The first cached image that decoded, or null if none did, is passed with the
		    	// file to createFileThumbnail. Other file types use the icon resource chosen by
		    	// file name.
		    	bitmap = BitmapUtils.createFileThumbnail(file, targetFile.getAbsolutePath(), mainBmp);
	    	}
	    	else
	    	{
	    		/** 图标 */
				int iconId = FileIconResolver.getInstance().getIconId(file.name);
				bitmap = BitmapFactory.decodeResource(getResources(), iconId);
	    	}
	    	
	    	bitmap = BitmapUtils.processBitmap(bitmap, 2);
    		mFileIcon.setImageBitmap(bitmap);
		}
		else
		{
			// Folders, and the case where no FolderOrFile was passed, get the folder icon.
			mFileIcon.setImageResource(R.drawable.icon_folder);
		}
	}
	
	/**
	 * Both state methods make rootLayout visible and show exactly one of the success and retry
	 * layouts.
	 */
	final void showRetryView()
	{
		successLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	final void showSuccessView()
	{
		retryLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		setContentView(R.layout.share_file_qrcode);
		
		// The extras must be read first: initView reads fileInfo, loadFileIcon builds the cache
		// file names from fileId, and the same fileId is then passed to loadShareFile.
		readIntentExtras();
		
		initView();
		
		loadShareFile(fileId);
    }
	
}
