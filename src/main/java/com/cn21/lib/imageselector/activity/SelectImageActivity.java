/*
 * Lets the user browse image folders on the device, pick images from a folder's grid and hand the
 * picks to a listener. Startup clears any earlier selection, checks storage permission and runs a
 * scan task; FolderResultListener then fills the folder list, and tapping a folder shows its
 * images in a four-column grid. Selection lives in the shared SelectedImages and
 * ImageSelectorConfig singletons, and selectImage and deselectImage keep the item flag, the
 * listener and the confirm button in step with them. Confirming builds ImageInfo records on a
 * daemon thread, reports them through onConfirm, clears the selection and finishes. isIdle blocks
 * back and confirm taps while a dialog is open or a confirm is in progress.
 */
package com.cn21.lib.imageselector.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.lib.imageselector.R;
import com.cn21.lib.imageselector.adapter.FolderListAdapter;
import com.cn21.lib.imageselector.adapter.ImageGridAdapter;
import com.cn21.lib.imageselector.bean.FolderInfo;
import com.cn21.lib.imageselector.bean.ImageInfo;
import com.cn21.lib.imageselector.bean.ImageItem;
import com.cn21.lib.imageselector.task.TaskExecutor;
import com.cn21.lib.imageselector.listener.CopyCallback;
import com.cn21.lib.imageselector.listener.FolderClickListener;
import com.cn21.lib.imageselector.listener.FolderScanListener;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;
import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.config.SelectedImages;
import com.cn21.lib.imageselector.task.ScanAllTask;
import com.cn21.lib.imageselector.task.ScanGifTask;
import com.cn21.lib.imageselector.task.ScanImagesTask;
import com.cn21.lib.imageselector.utils.FileUtils2;
import com.cn21.lib.imageselector.utils.ImageScanner;
import com.cn21.lib.imageselector.utils.ImageUtils;
import com.cn21.lib.imageselector.utils.PermissionUtils;
import com.cn21.lib.imageselector.textbanner.BannerClickListener;
import com.cn21.lib.imageselector.textbanner.TextBannerView;
import com.cn21.lib.imageselector.view.ConfirmDialog2;
import com.cn21.lib.imageselector.view.GifView;
import com.cn21.lib.imageselector.view.SelectRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends BaseActivity {
	//是否扫描非GIF图像
	private boolean includeAllImages = true;
	//是否扫描GIF图像
	private boolean includeGifOnly = false;
	//是否包含banner
	private boolean hasBanner = false;
	//选择相片文件夹设置
	private ImageSelectorConfig selectConfig;
	//相片文件夹集合
	private List<FolderInfo> folders = new ArrayList<>();
	//文件夹列表
	private RecyclerView folderRecyclerView;
	//文件夹列表Adapter
	private FolderListAdapter folderAdapter;
	//页面根容器，用于显示确认对话框
	private FrameLayout folderContainer;
	//相片列表
	private SelectRecyclerView imageRecyclerView;
	//相片列表Adapter
	private ImageGridAdapter imageAdapter;
	//选择相片banner
	private TextBannerView typeSupportBanner;
	//相片选择监听对象
	private ImageSelectorListener selectListener;
	//文件夹列表中没有含有相片的布局
	private LinearLayout noImageLayout;
	//可预览标记
	private boolean canPreview = true;
	//选择相片manager对象
	private SelectedImages selectedImageManager;
	//确认选择按钮
	private TextView confirmButton;
	//上一次点击的item的位置
	private int lastClickedPosition;
	//确认取消dialog
	private ConfirmDialog2 confirmDialog;
	//滑动时正在勾选
	private boolean isCheckingMode;
	//滑动时正在取消勾选
	private boolean isUncheckingMode;
	//是否长按
	private boolean isLongPressed;
	//是否处于点击状态
	private boolean isItemPressed;
	//显示当前相册
	private TextView actionBarIndicator;
	//当前相册中的图片
	private List<ImageItem> currentImages;
	//选择文件复制进度条
	private LinearLayout copyFileLoadingLayout;
	//加载进度条
	private RelativeLayout progressBar;
	//文件复制加载部分动画
	private GifView copyFileLoadingGif;
	//文件复制指示文本
	private TextView copyFileIndicatorText;
	//文件复制对话框背景
	private RelativeLayout copyFileDialogLayout;
	//空闲状态
	private boolean isIdle = true;

	//界面获得焦点时刷新图片列表和确认按钮
	@Override
	@SuppressLint({"SetTextI18n", "StringFormatMatches"})
	protected void onResume() {
		// onItemClick sets canPreview false before launching the preview, so resetting it here
		// lets the next tap open a preview again.
		canPreview = true;
        // imageAdapter stays null until a folder is opened, so before that nothing is redrawn.
        // Selection is held in the SelectedImages singleton rather than in this screen, so the
        // grid and the count label are rebuilt from it each time the screen resumes.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
            // Same rule as updateConfirmButton: the label always shows count/max, and the button
            // is enabled only from the minimum upward. For example, with min 1 and max 9, two
            // picks give an enabled "(2/9)".
            if (SelectedImages.getInstance().getSelectedPaths().size() >= ImageSelectorConfig.getInstance().getMinCount()) {
                confirmButton.setEnabled(true);
                confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size()
                        + "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size()
                        + "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
            }
        }
		super.onResume();
	}

	//使选中的图片都被反选
	private void clearCheckedState() {
		// currentImages is null until a folder has been opened, and in that case the shared
		// selection is left untouched as well.
		if (currentImages == null || selectedImageManager == null) {
			return;
		}
		// Only items of the folder last opened get their flag reset, while clear() then empties
		// the whole shared selection.
		for (ImageItem item : currentImages) {
			item.setSelected(false);
		}
		selectedImageManager.clear();
	}

	//确认选择
	private void confirmSelection() {
		// Set false so that back and confirm taps are ignored until onComplete sets it true again.
		isIdle = false;
		final boolean copyFiles = selectConfig.isCopyFiles();
		final List<ImageInfo> copiedImages = new ArrayList<>();
		final int selectNum = SelectedImages.getInstance().getSelectedPaths().size();
		// The copy overlay appears only when copying is configured and at least one image is
		// picked, starting at "1/N". updateCountText shows nothing unless the indicator text is
		// visible.
		if (copyFiles && selectNum >= 1) {
			showCopyLoading();
			updateCountText(1, selectNum);
		}
		// These callbacks can arrive on a worker thread (onComplete is called directly from the
		// thread below), so each one posts its UI work with runOnUiThread.
		final CopyCallback callback = new CopyCallback() {
			@Override
			public void onProgress(final int progress, final int total) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateCountText(progress, total);
					}
				});
			}

			@Override
			public void onComplete(int total) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// copiedImages is filled completely on the worker thread before onComplete
						// is reached, so the listener gets every record.
						if (selectListener != null) {
							selectListener.onConfirm(copiedImages);
						}
						//清除所选图像
						SelectedImages.getInstance().clear();
						isIdle = true;
						finish();
					}
				});

			}
		};
		// Reading image sizes and computing md5 values for every selected path runs off the UI
		// thread, and the thread is marked daemon.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (copyFiles) {
					ArrayList<String> outPutList = SelectedImages.getInstance().getSelectedPaths();
					// In this branch filePath points into cachePath + "/large/" rather than at the
					// source file. For example, "/sdcard/DCIM/a.jpg" with cache path "/c" becomes
					// "/c/large/a.jpg".
					final String path = selectConfig.getCachePath() + "/large/";
					for (String val : outPutList) {
						ImageInfo imageInfo = new ImageInfo();
						int startPosition = val.lastIndexOf("/");
						String fileName = "";
						// With no slash in the path, fileName is left unset and filePath is just
						// the "/large/" directory.
						if (startPosition != -1) {
							fileName = val.substring(startPosition + 1);
							imageInfo.fileName = fileName;
						}
						imageInfo.filePath = path + fileName;
						// Width and height are read from the source path, and getImageSize is
						// called once for each value.
						imageInfo.width = ImageUtils.getImageSize(selectListener, val)[0];
						imageInfo.height = ImageUtils.getImageSize(selectListener, val)[1];
						//根据原图路径计算md5
						imageInfo.md5 = FileUtils2.getMd5(val);
						copiedImages.add(imageInfo);
					}
					// Completion in this branch depends on loadImageInfos calling back: onProgress
					// updates the "n/total" text and onComplete delivers the records and finishes.
					ImageUtils.loadImageInfos(outPutList, callback);
				} else {
					// Without copying, filePath is the source directory with no trailing slash and
					// fileName is kept separately. For example, "/sdcard/DCIM/a.jpg" gives
					// "/sdcard/DCIM" and "a.jpg".
					ArrayList<String> outPutList = SelectedImages.getInstance().getSelectedPaths();
					for (String val : outPutList) {
						ImageInfo imageInfo = new ImageInfo();
						int startPosition = val.lastIndexOf("/");
						if (startPosition != -1) {
							imageInfo.fileName = val.substring(startPosition + 1);
							imageInfo.filePath = val.substring(0, startPosition);
						}
						imageInfo.width = ImageUtils.getImageSize(selectListener, val)[0];
						imageInfo.height = ImageUtils.getImageSize(selectListener, val)[1];
						// The md5 argument appends the current time in milliseconds to the path,
						// so unlike the copy branch the value changes on every call for the same
						// image.
						imageInfo.md5 = FileUtils2.getMd5(val + System.currentTimeMillis());
						copiedImages.add(imageInfo);
					}
					// Called directly on this worker thread. onComplete hops to the UI thread
					// itself, and with nothing selected it still delivers an empty list and
					// finishes.
					callback.onComplete(outPutList.size());
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	//初始化Banner
	private void initBanner() {
		// Null banner texts hide the banner and leave hasBanner false. showFolderImages checks
		// hasBanner before showing the banner again.
		List<String> banners;
		if (ImageSelectorConfig.getInstance().getBannerTexts() != null) {
			banners = ImageSelectorConfig.getInstance().getBannerTexts();
			typeSupportBanner.setDatas(banners);
			hasBanner = true;
			// Tapping to advance is wired only when the config allows clicks and there are at
			// least two texts to rotate through.
			if (ImageSelectorConfig.getInstance().isBannerClickable()) {
				if (banners.size() >= 2) {
					typeSupportBanner.setItemOnClickListener(new BannerClickListener() {
						@Override
						public void onBannerClick(String url, int position) {
							typeSupportBanner.next();
						}
					});
				}
			}
		} else {
			typeSupportBanner.setVisibility(View.GONE);
			hasBanner = false;
		}
	}

	//调用文件复制开始加载指示框
	private void showCopyLoading() {
		// setStatusBarColor needs API 21. The status bar only shows the grey colour with
		// background drawing enabled and the translucent flag cleared.
		if (Build.VERSION.SDK_INT >= 21) {
			//放开状态栏
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().setStatusBarColor(Color.parseColor("#C0C0C0"));
		}
		// The overlay covers the screen, and its empty click listener in initListener swallows
		// taps during the copy.
		copyFileLoadingLayout.setVisibility(View.VISIBLE);
		copyFileDialogLayout.setVisibility(View.VISIBLE);
		copyFileLoadingLayout.setBackgroundColor(Color.parseColor("#3F000000"));
		copyFileLoadingGif.setMovieResource(R.mipmap.copy_file_loading_gif);
	}

	//相册返回
	private void showFolderList() {
		// The grid is made INVISIBLE rather than GONE. The confirm label is refreshed with the
		// current count before the button is hidden.
		folderRecyclerView.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
		imageRecyclerView.setVisibility(View.INVISIBLE);
		actionBarIndicator.setText(getResources().getString(R.string.select_album));
		typeSupportBanner.setVisibility(View.GONE);
		confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size() + "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
		//在文件夹列表时不显示确认按钮
		confirmButton.setVisibility(View.GONE);

	}

	@Override
	public void onBackPressed() {
		// Ignored while the clear-selection dialog is open or a confirm is running.
		if (!isIdle) {
			return;
		}
		// Inside a folder grid, back returns to the folder list. If any image is picked, a dialog
		// first warns that the selection will be cleared: the positive button clears it and
		// returns, and the negative button only closes the dialog. From the folder list itself,
		// back confirms the selection, even when it is empty.
		if (folderRecyclerView.getVisibility() != View.VISIBLE) {
			//判断是否已经选择照片
			if (SelectedImages.getInstance().getSelectedPaths().size() >= 1) {
				ConfirmDialog2.ConfirmDialogBuilder builder = new ConfirmDialog2.ConfirmDialogBuilder(SelectImageActivity.this, folderContainer);
				builder.setMessage("切换相册后，已选择的照片将会被清空");
				builder.setNegativeText("再想想");
				builder.setPositiveText("确定");
				builder.setNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						isIdle = true;
						confirmDialog = null;
					}
				});
				builder.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearCheckedState();
						showFolderList();
						confirmDialog.dismiss();
						isIdle = true;
						confirmDialog = null;
					}
				});
				// Both dialog listeners read the confirmDialog field, so it must be assigned
				// before show and is reset to null once the dialog is dismissed.
				confirmDialog = builder.build();
				confirmDialog.show();
				// Stays false until one of the dialog buttons sets it true again.
				isIdle = false;
			} else {
				clearCheckedState();
				showFolderList();
			}
		} else {
			confirmSelection();
		}

	}

	/**
	 * 退出activity。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the preview launched in onItemClick. A "finished" extra of true
		// closes this screen too.
		if (requestCode == 1) {
			boolean finish = data.getBooleanExtra("finished", false);
			if (finish) {
				finish();
			}
		}
	}

	//activity销毁时移除监听
	@Override
	protected void onDestroy() {
		// Errors while removing this activity from the listener manager are only logged. Clearing
		// selectListener afterwards makes any UI callbacks still queued skip the listener calls.
		super.onDestroy();
		try {
			ImageSelectorConfig.getInstance().getListenerManager().removeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		selectListener = null;
	}

	/**
	 * For example, with min 1 and max 9 and nothing picked, the button is disabled and reads
	 * "(0/9)".
	 */
	private void updateConfirmButton() {
		if (SelectedImages.getInstance().getSelectedPaths().size() >= ImageSelectorConfig.getInstance().getMinCount()) {
			confirmButton.setEnabled(true);
			confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size()
					+ "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size()
					+ "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
		}
	}

	/**
	 * 文件夹扫描结果监听，扫描完成后刷新文件夹列表
	 */
	class FolderResultListener implements FolderScanListener {

		@Override
		public void onFolderScanned(final List<FolderInfo> folderInfos) {
			// Results are appended to the shared folders list that both adapters display.
			if (!folderInfos.isEmpty()) {
				folders.addAll(folderInfos);
			}
			// Called from the scan task, so all view work is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int folderSize = folderInfos.size();
					// An empty result shows the no-image layout, but the list is still rebuilt
					// below.
					if (folderSize <= 0) {
						noImageLayout.setVisibility(View.VISIBLE);
					}
					// The adapter created in initView has no click listener, so it is notified and
					// then replaced by a new adapter over the same folders list with the
					// folder-click handler attached.
					folderAdapter.notifyDataSetChanged();
					folderRecyclerView.setLayoutManager(new LinearLayoutManager(SelectImageActivity.this));
					folderAdapter = new FolderListAdapter(SelectImageActivity.this, folders);
					FolderClickListener listener = new FolderClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// position indexes the shared folders list. The tapped folder's images
							// become currentImages, which clearCheckedState later resets.
							FolderInfo folderItem = folders.get(position);
							String folderName = folderItem.getName();
							if (!TextUtils.isEmpty(folderName)) {
								actionBarIndicator.setText(folderName);
							}
							currentImages = folderItem.getImages();
							if (selectListener != null) {
								selectListener.onFolderSelected(folderItem.getName(), folderItem.getImages().size());
							}
							showFolderImages(currentImages);
						}
					};
					folderAdapter.setOnItemClickListener(listener);
					folderRecyclerView.setAdapter(folderAdapter);
				}
			});
			// The scan overlay is hidden 200 ms after the result, by posting to the action bar
			// view's queue.
			actionBarIndicator.postDelayed(new Runnable() {
				@Override
				public void run() {
					imageScanLoadingLayout.setVisibility(View.GONE);
				}
			}, 200);

		}
	}

	/**
	 * Overlay shown while folders are being scanned. FolderResultListener hides it.
	 */
	private LinearLayout imageScanLoadingLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.image_selector_activity_select_folder;
	}

	//初始化view
	@Override
	protected void initView() {
		imageScanLoadingLayout = (LinearLayout) findViewById(R.id.imageScanLoadingLayout);
		actionBarIndicator = (TextView) findViewById(R.id.tv_actionBar_indicator);
		confirmButton = (TextView) findViewById(R.id.sureAddPictureTextView);
		typeSupportBanner = (TextBannerView) findViewById(R.id.typeSupportNotice);
		folderContainer = (FrameLayout) findViewById(R.id.selectFolderActivity_container);
		folderContainer.setOnClickListener(null);
		noImageLayout = (LinearLayout) findViewById(R.id.selectFolderActivity_noImageLayout);
		folderRecyclerView = (RecyclerView) findViewById(R.id.selectFolderActivity_folderRecyclerView);
		imageRecyclerView = (SelectRecyclerView) findViewById(R.id.selectFolderActivity_imageRecyclerView);

		// An adapter over the still-empty folders list is attached at once, before any scan result
		// arrives.
		folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		folderAdapter = new FolderListAdapter(this, folders);
		folderRecyclerView.setAdapter(folderAdapter);
		progressBar = (RelativeLayout) findViewById(R.id.progressBar_Bar);
		copyFileLoadingLayout = (LinearLayout) findViewById(R.id.copyFileLoadingLayout);
		// Hidden until showCopyLoading runs at confirm time.
		copyFileLoadingLayout.setVisibility(View.GONE);
		copyFileLoadingGif = (GifView) copyFileLoadingLayout.findViewById(R.id.copyFileLoading_gifView);
		copyFileIndicatorText = (TextView) copyFileLoadingLayout.findViewById(R.id.copyFileLoading_indicatorTextView);
		copyFileDialogLayout = (RelativeLayout) copyFileLoadingLayout.findViewById(R.id.copyFileLoading_dialogLayout);

	}

	//获取数据，有存储权限时扫描文件夹，没有则请求权限
	@Override
	protected void initData() {
		// SelectedImages is a singleton, so picks left over from an earlier run are cleared before
		// scanning.
		clearCheckedState();
		if (!PermissionUtils.hasStoragePermission(this)) {
			// Request code 3 is matched in onRequestPermissionsResult, where scanning starts only
			// after the grant. The banner is set up on either path.
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
		} else {
			scanImages();
		}
		initBanner();

	}

	//申请权限结果回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {

			//存储权限请求码
			case 3: {
				// An empty grantResults array does nothing. A denial passes the permission name to
				// the listener and closes the screen.
				if (grantResults.length >= 1) {
					boolean res = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (res) {
						scanImages();
					} else {
						if (selectListener != null) {
							selectListener.onError(permissions[0]);
						}
						finish();
					}
				}
				break;
			}
		}
	}

	/**
	 * Picks a scan task from the two flags. With the defaults (all true, GIF-only false) it runs
	 * ScanImagesTask. Both flags false leaves job null, which falls back to ScanAllTask.
	 */
	private void scanImages() {
		Runnable job = null;
		//扫描所有图像
		if (includeAllImages && includeGifOnly) {
			job = new ScanAllTask(SelectImageActivity.this, new FolderResultListener());
		}
		//仅扫描Gif图像
		if (!includeAllImages && includeGifOnly) {
			job = new ScanGifTask(SelectImageActivity.this, new FolderResultListener());
		}
		//扫描非GIF图像
		if (includeAllImages && !includeGifOnly) {
			job = new ScanImagesTask(SelectImageActivity.this, new FolderResultListener());
		}
		if (job == null) {
			job = new ScanAllTask(SelectImageActivity.this, new FolderResultListener());
		}
		//TaskExecutor中开启线程
		TaskExecutor.getInstance().execute(job);
	}

	//初始化Config
	@Override
	protected void initConfig() {
		//初始化监听器
		if (ImageSelectorConfig.getInstance().getSelectListener() != null) {
			// selectListener is set, and onSelectorOpened is fired, only when the config supplies
			// a listener. Every later use checks it for null.
			selectListener = ImageSelectorConfig.getInstance().getSelectListener();
			selectListener.onSelectorOpened();
		}
		//初始化相片选择配置
		selectConfig = ImageSelectorConfig.getInstance();
		//初始化selectedManager
		selectedImageManager = SelectedImages.getInstance();

	}

	//初始化Listener
	@Override
	protected void initListener() {
		// Same back handling as onBackPressed: clear-selection dialog, straight return to the
		// folder list, or confirm when already on the folder list.
		this.findViewById(R.id.iv_actionBar_back)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isIdle) {
							return;
						}
						if (folderRecyclerView.getVisibility() != View.VISIBLE) {
							//判断是否已经选择照片
							if (SelectedImages.getInstance().getSelectedPaths().size() >= 1) {
								ConfirmDialog2.ConfirmDialogBuilder builder = new ConfirmDialog2.ConfirmDialogBuilder(SelectImageActivity.this, folderContainer);
								builder.setMessage("切换相册后，已选择的照片将会被清空");
								builder.setNegativeText("再想想");
								builder.setPositiveText("确定");
								builder.setNegativeListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										confirmDialog.dismiss();
										isIdle = true;
										confirmDialog = null;
									}
								});
								builder.setPositiveListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										clearCheckedState();
										showFolderList();
										isIdle = true;
										confirmDialog.dismiss();
										confirmDialog = null;
									}
								});
								confirmDialog = builder.build();
								confirmDialog.show();
								isIdle = false;
							} else {
								clearCheckedState();
								showFolderList();
							}
						} else {
							confirmSelection();
						}
					}
				});
		// Besides the isIdle guard, the button is disabled while the count is below the minimum,
		// through updateConfirmButton.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isIdle) {
					return;
				}
				confirmSelection();
			}
		});
		// Consumes taps so that the screen under the copy overlay cannot be used during a copy.
		copyFileLoadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拦截点击，防止复制时操作下层界面
			}
		});
	}

	@Override
	protected void refreshFirstIcon() {
		confirmButton.setText(ImageSelectorConfig.getInstance().getConfirmText() + "(" + SelectedImages.getInstance().getSelectedPaths().size() + "/" + ImageSelectorConfig.getInstance().getMaxCount() + ")");
		clearCheckedState();

	}

	//是否第一次显示相册图片
	boolean isFirstLoad = true;

	//显示选定的相册内的图片
	private void showFolderImages(final List<ImageItem> images) {
		// The progress overlay is shown for 1000 ms the first time a folder opens and for 300 ms
		// on later openings.
		if (isFirstLoad) {
			showProgress(1000);
		} else {
			showProgress(300);
		}
		isFirstLoad = false;
		folderRecyclerView.setVisibility(View.GONE);
		imageRecyclerView.setVisibility(View.VISIBLE);
		// Four columns. Vertical scrolling is turned off while a drag-select mode is active, so
		// moving a finger across cells toggles them instead of scrolling the grid.
		GridLayoutManager gridLayout = new GridLayoutManager(this, 4) {
			@Override
			public boolean canScrollVertically() {
				return !isCheckingMode && !isUncheckingMode;
			}
		};
		imageRecyclerView.setLayoutManager(gridLayout);
		imageRecyclerView.setHasFixedSize(true);
		// Caches 60 item views, which is fifteen rows of four.
		imageRecyclerView.setItemViewCacheSize(15 * 4);
		// A new adapter is built for each folder opened, over that folder's item list.
		imageAdapter = new ImageGridAdapter(SelectImageActivity.this, images);
		imageRecyclerView.setAdapter(imageAdapter);
		imageRecyclerView.setItemListener(new SelectRecyclerView.ItemEventListener() {
			@Override
			public boolean onItemPress(int position, View itemView) {
				// Records the pressed cell and the press flags, and always reports the event as
				// handled.
				lastClickedPosition = position;
				isLongPressed = true;
				isItemPressed = true;
				return true;
			}

			@Override
			public boolean onItemDrag(int position, View itemView) {
				// Acts only after onItemRelease has picked a mode. Unchecking mode only deselects
				// selected cells, and checking mode only selects unselected ones. The event is
				// never reported as handled.
				if (!isCheckingMode && !isUncheckingMode) {
					return false;
				}
				if (isUncheckingMode) {
					if (!images.get(position).isSelected()) {
						return false;
					}
					if (deselectImage(images.get(position))) {
						ImageView checkView = (ImageView) itemView.findViewById(R.id.iv_item_check);
						checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_uncheck));
					}
				}
				if (isCheckingMode) {
					if (images.get(position).isSelected()) {
						return false;
					}
					if (selectImage(images.get(position))) {
						ImageView checkView = (ImageView) itemView.findViewById(R.id.iv_item_check);
						checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_checked));
					}
				}
				return false;
			}

			@Override
			public boolean onItemRelease(int position, View itemView) {
				// Toggles the touched cell and sets the mode for the following drag. A selected
				// cell starts unchecking mode; an unselected one starts checking mode, even when
				// selectImage refuses the cell.
				if (images.get(position).isSelected()) {
					if (deselectImage(images.get(position))) {
						ImageView checkView = (ImageView) itemView.findViewById(R.id.iv_item_check);
						checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_uncheck));
					}
					isUncheckingMode = true;
					isCheckingMode = false;
				} else {
					if (selectImage(images.get(position))) {
						ImageView checkView = (ImageView) itemView.findViewById(R.id.iv_item_check);
						checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_checked));
					}
					isUncheckingMode = false;
					isCheckingMode = true;
				}
				return true;
			}

			@Override
			public boolean onItemClick(int position, View itemView) {
				// A tap on the check icon toggles the selection. Any other tap opens the preview,
				// unless the image is invalid, which shows a toast instead.
				if (itemView.getId() == R.id.iv_item_check) {
					if (images != null && images.get(position) != null) {
						ImageItem itemClicked = images.get(position);
						if (itemClicked.isSelected()) {
							deselectImage(itemClicked);
						} else {
							selectImage(itemClicked);
						}
					}
				} else {
					//图像是否正常
					if (!images.get(position).isValid()) {
						Toast.makeText(SelectImageActivity.this, "图像文件已损坏，无法预览", Toast.LENGTH_SHORT).show();
						return false;
					}
					if (!canPreview) {
						return false;
					}
					//在预览过程中阻止点击事件
					canPreview = false;
					// The preview gets the whole list through the ImageScanner singleton and the
					// start index as "imagePosition". Request code 1 is handled in
					// onActivityResult.
					ImageScanner.getInstance().setImageItems(images);
					Intent intent = new Intent(SelectImageActivity.this, ImagePreActivity.class);
					intent.putExtra("imagePosition", position);
					startActivityForResult(intent, 1);
				}
				return true;
			}

			@Override
			public boolean onTouchCancel() {
				// Clearing both modes also lets canScrollVertically return true again.
				isCheckingMode = false;
				isUncheckingMode = false;
				return false;
			}

			// Toggles the item's selection and sets the check icon to match.
			@Override
			public boolean onItemBind(int position, ImageView checkView) {
				//检查是否选定
				if (images != null) {
					ImageItem clickedItem = images.get(position);
					if (!clickedItem.isSelected()) {
						if (selectImage(clickedItem)) {
							checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_checked));
						}
					} else {
						if (deselectImage(clickedItem)) {
							checkView.setImageDrawable(getResources().getDrawable(R.mipmap.image_selector_icon_image_uncheck));
						}
					}
				}
				return true;
			}
		});

		// The banner reappears only if initBanner found banner texts, since showFolderList hides
		// it.
		if (hasBanner) {
			typeSupportBanner.setVisibility(View.VISIBLE);
		}
		// Disabled on every folder opening. selectImage enables it through updateConfirmButton
		// once the minimum count is reached.
		confirmButton.setEnabled(false);
		confirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * @param item 要选择的照片
	 */
	private boolean selectImage(ImageItem item) {
		//照片格式检查
		boolean canSelect = false;
		// Only valid items qualify. With no filter types every extension passes; otherwise one
		// case-insensitive match is enough, so the filter "JPG" accepts the extension "jpg".
		if (item.isValid()) {
			if (ImageSelectorConfig.getInstance().getFilterTypes() != null) {
				for (String filter : ImageSelectorConfig.getInstance().getFilterTypes()) {
					if (filter.toLowerCase().equals(item.getExtension().toLowerCase())) {
						canSelect = true;
					}
				}
			} else {
				canSelect = true;
			}
		}
		if (!canSelect) {
			return false;
		}
		//是否达到最大选择数
		if (ImageSelectorConfig.getInstance().getMaxCount() <= SelectedImages.getInstance().getSelectedPaths().size()) {
			FileUtils2.showToast(this, "已达到照片选择数量上限\n无法继续添加");
			return false;
		}
		// If addPath reports false, the item flag, the listener and the button are left unchanged
		// and false is returned.
		boolean added = SelectedImages.getInstance().addPath(item.getPath());
		if (added) {
			item.setSelected(true);
			if (selectListener != null) {
				selectListener.onItemSelected(item.getPath());
			}
			updateConfirmButton();
		}
		return added;
	}

	/**
	 * 从已选择列表中去除该图像
	 */
	private boolean deselectImage(ImageItem item) {
		// The flag and the listener change only when the shared list actually removed the path.
		boolean removed = SelectedImages.getInstance().removePath(item.getPath());
		if (removed) {
			item.setSelected(false);
			if (selectListener != null) {
				selectListener.onItemDeselected(item.getPath());
			}
			updateConfirmButton();
			return true;
		}
		return false;
	}


	//文件复制指示文本更新
	private void updateCountText(final int finished, final int total) {
		// Does nothing unless the indicator is visible. Otherwise it shows, for example, "3/5张".
		if (copyFileIndicatorText != null && copyFileIndicatorText.getVisibility() == View.VISIBLE) {
			copyFileIndicatorText.setText(finished + "/" + total + "张");
		}
	}

	//初始化进度条并显示
	private void showProgress(int duration) {
		// The overlay is hidden after a fixed delay, not when the grid has finished loading.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		}, duration);
	}
}
