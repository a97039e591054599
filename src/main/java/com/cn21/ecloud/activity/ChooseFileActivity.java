/*
 * Lets the user pick a local file through a ChooseFileFragment, with the title following the
 * folder the fragment reports. The fragment is created in onCreate from intent extras only when a
 * session exists; otherwise the screen closes at once. The sort, filter, select and more menus are
 * built on demand, and only while the fragment's state is 0, with clicks routed to three listener
 * objects. A result with request code 1226 is passed on to the caller. The back key first closes
 * the popup, then leaves select mode, then goes up a folder, and only then finishes.
 */
package com.cn21.ecloud.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * 只用于选择本地文件的页面
 *
 */
public class ChooseFileActivity extends BaseActivity implements ChooseFileFragment.OnFolderChangeListener{
	/**
	 * Stays null unless onCreate finds a session, and the menu and key methods use it without a
	 * null check.
	 */
	ChooseFileFragment fileFragment;
	PopupWindow moreWindow;
	private ImageView backButton;
	private ImageView moreButton;
	private ImageView selectButton;
	/**
	 * Each show method replaces these fields with a newly built dialog. They are package-private,
	 * so other classes in the package can reach them.
	 */
	Dialog selectDialog;
	
	Dialog sortDialog;
	Dialog filterDialog;
	private TextView titleView;
	
	private ImageView nameSortArrow;
	private ImageView sizeSortArrow;
	private ImageView timeSortArrow;
	private boolean isFromWx = false;

	// true:表示从易信-从本地选择文件
	private boolean isFromYx = false;
	
	/**
	 * The select and more buttons and the divider are hidden, so back is the only header control
	 * given a listener.
	 */
	private void initView(){
		titleView = (TextView) findViewById(R.id.title);
		selectButton = (ImageView) findViewById(R.id.select);
		selectButton.setVisibility(View.GONE);
		moreButton = (ImageView) findViewById(R.id.more);
		moreButton.setVisibility(View.GONE);
		findViewById(R.id.line).setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(mainClickListener);		
	}
	
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so these
	 * listeners already exist when initView attaches mainClickListener, even though they are
	 * declared after it.
	 */
	private View.OnClickListener selectClickListener = new ChooseFileSortFilterClickListener(this);
	private View.OnClickListener sortClickListener = new ChooseFileSortClickListener(this);
	private View.OnClickListener mainClickListener = new ChooseFileMenuClickListener(this);
	
	/**
	 * Each menu method does nothing unless getState() is 0. Each call inflates a fresh view and
	 * builds a new dialog instead of reusing the previous one.
	 */
	final void showFilterDialog() {
		if(fileFragment.getState() == 0) {
			filterDialog =
					new AlertDialog.Builder(ChooseFileActivity.this).setPositiveButton(R.string.cancle, null).create();
			
			View view = View.inflate(ChooseFileActivity.this, R.layout.file_filter_dialog, null);
			View allFileView = view.findViewById(R.id.all_file);
			allFileView.setOnClickListener(mainClickListener);
			View picFileView = view.findViewById(R.id.picture_file);
			picFileView.setOnClickListener(mainClickListener);
			View musicFileView = view.findViewById(R.id.music_file);
			musicFileView.setOnClickListener(mainClickListener);		
			View videoFileView = view.findViewById(R.id.video_file);
			videoFileView.setOnClickListener(mainClickListener);	
			View docFileView = view.findViewById(R.id.doc_file);
			docFileView.setOnClickListener(mainClickListener);			
			((AlertDialog)filterDialog).setView(view);
			filterDialog.show();
		}
	}
	final void showMoreWindow() {
		if(fileFragment.getState() == 0){
			View view = getLayoutInflater().inflate(R.layout.more_window, null);
			view.findViewById(R.id.setting).setOnClickListener(mainClickListener);
			view.findViewById(R.id.upload).setOnClickListener(mainClickListener);
			view.findViewById(R.id.create_folder).setOnClickListener(mainClickListener);
			view.findViewById(R.id.reflesh).setOnClickListener(mainClickListener);
			// The non-null background lets the focusable popup be dismissed by outside touches and
			// by the back key on older platform versions.
			moreWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			moreWindow.setContentView(view);
			moreWindow.setFocusable(true);
			moreWindow.setBackgroundDrawable(new BitmapDrawable());         	
			//在控件下方显示
			moreWindow.update();
			moreWindow.showAsDropDown(selectButton);
		}
	}
	
	final void showSelectDialog() {
		if(fileFragment.getState() == 0) {
			selectDialog =
					new AlertDialog.Builder(ChooseFileActivity.this).setPositiveButton(R.string.cancle, null).create();
			
			
			View view = View.inflate(ChooseFileActivity.this, R.layout.select_dialog, null);
			
			View sortView = view.findViewById(R.id.file_sort);
			sortView.setOnClickListener(selectClickListener);
			View filterView = view.findViewById(R.id.file_filter);
			filterView.setOnClickListener(selectClickListener);	
			View closeWindowView = view.findViewById(R.id.close_window);
			closeWindowView.setOnClickListener(selectClickListener);
			((AlertDialog)selectDialog).setView(view);
			selectDialog.show();
		}
	}

	final void showSortDialog() {
		if(fileFragment.getState() == 0) {
			sortDialog =
					new AlertDialog.Builder(ChooseFileActivity.this).setPositiveButton(R.string.cancle, null).create();
			
			View view = View.inflate(ChooseFileActivity.this, R.layout.file_sort_dialog, null);
			View fileSortByNameView = view.findViewById(R.id.file_sort_by_name);
			fileSortByNameView.setOnClickListener(sortClickListener);
			View fileSortBySixeView = view.findViewById(R.id.file_sort_by_size);
			fileSortBySixeView.setOnClickListener(sortClickListener);
			View fileSortByTimeView = view.findViewById(R.id.file_sort_by_time);
			fileSortByTimeView.setOnClickListener(sortClickListener);
			View closeWindowView = view.findViewById(R.id.close_window);
			closeWindowView.setOnClickListener(sortClickListener);
			
			TextView fileSortByName = (TextView) view.findViewById(R.id.file_sort_by_name_txt);
			TextView fileSortBySixe = (TextView) view.findViewById(R.id.file_sort_by_size_txt);
			TextView fileSortByTime = (TextView) view.findViewById(R.id.file_sort_by_time_txt);
			// Sort types 1, 2 and 3 mean name, size and time, as in updateSortArrows. The current
			// type's label keeps its layout color while the other two turn black; for example,
			// type 3 blackens name and size.
			if (AppPreferences.getFileSortType(ChooseFileActivity.this) == 1) {
				fileSortBySixe.setTextColor(getResources().getColor(android.R.color.black));
				fileSortByTime.setTextColor(getResources().getColor(android.R.color.black));
			}else if (AppPreferences.getFileSortType(ChooseFileActivity.this) == 3) {
				fileSortByName.setTextColor(getResources().getColor(android.R.color.black));
				fileSortBySixe.setTextColor(getResources().getColor(android.R.color.black));
			}else if (AppPreferences.getFileSortType(ChooseFileActivity.this) == 2) {
				fileSortByName.setTextColor(getResources().getColor(android.R.color.black));
				fileSortByTime.setTextColor(getResources().getColor(android.R.color.black));
			}
			
			// The arrow fields are pointed at the freshly inflated views before updateSortArrows
			// runs, because it uses them without checks.
			nameSortArrow = (ImageView) view.findViewById(R.id.file_sort_by_name_arrow);
			sizeSortArrow = (ImageView) view.findViewById(R.id.file_sort_by_size_arrow);
			timeSortArrow = (ImageView) view.findViewById(R.id.file_sort_by_time_arrow);
			updateSortArrows();

			((AlertDialog)sortDialog).setView(view);
			sortDialog.show();
		}
	}
	/**
	 * All arrows are first reset to down. Only when the sort order is 1 does the arrow of the
	 * current type flip up. For example, type 2 with order 1 points size up and leaves the others
	 * down, while any other order leaves all three down.
	 */
	private void updateSortArrows() {		//for update sort arrows.
		nameSortArrow.setImageResource(R.drawable.file_sort_down);
		sizeSortArrow.setImageResource(R.drawable.file_sort_down);
		timeSortArrow.setImageResource(R.drawable.file_sort_down);
		
		if (AppPreferences.getFileSortOrder(this) == 1) {
			if (1 == AppPreferences.getFileSortType(this)) {
				nameSortArrow.setImageResource(R.drawable.file_sort_up);
			}else if (2 == AppPreferences.getFileSortType(this) ) {
				sizeSortArrow.setImageResource(R.drawable.file_sort_up);
			}else if (3 == AppPreferences.getFileSortType(this) ) {
				timeSortArrow.setImageResource(R.drawable.file_sort_up);
			}
		}
	}

	@Override
	public void onFolderChanged(long fileID, String folderName) {		
		titleView.setText(folderName);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1226 and non-null data passes the data straight back as
		// this screen's result and closes it. Everything else is ignored after the superclass
		// call.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1226:
			{
				if(data != null){
					setResult(RESULT_OK,data);
					finish();
				}
				break;
			}
			default:
				break;
			}
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manage);	
		//未登录时不允许打开该页面
		if (SessionHolder.getInstance().getSession() == null) {
			Toast.makeText(getApplicationContext(), "晴空网盘未登录，请登录后重试。", Toast.LENGTH_SHORT).show();
			// finish() only schedules closing, so the else branch is what keeps the rest of the
			// setup from running without a session.
			finish();
		}else{
			initView();

			Bundle extras = getIntent().getExtras();
			if(extras != null){
				isFromWx = extras.getBoolean("isFromWX", false);
				isFromYx = extras.getBoolean("isFromYX",false);
			}

			// rootFolderId defaults to -1. In that case the fragment is built with mode 0, and
			// fragmentModel and folderName are not used. Any other id opens that folder with the
			// given mode and name.
			int fragmentModel = getIntent().getIntExtra("fragmentModel", 0);
			long rootFolderId = getIntent().getLongExtra("rootFolderId", -1);
			String folderName = getIntent().getStringExtra("folderName");
			if(rootFolderId == -1) {
				fileFragment = new ChooseFileFragment(0,isFromWx,isFromYx);
			} else {
				fileFragment = new ChooseFileFragment(fragmentModel, rootFolderId, folderName,isFromWx,isFromYx);
			}
			fileFragment.setFolderChangeListener(this);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			// replace, unlike add, first removes whatever fragment the content container already
			// held.
			trans.replace(R.id.content, fileFragment);
			trans.commit();
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: dismiss an open more popup, leave the fragment's select mode,
		// then go up one folder. Only when none of these applies does the screen finish, and the
		// key event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != moreWindow && moreWindow.isShowing()) {
				moreWindow.dismiss();
				return true;
			} 
			boolean isBack = fileFragment.exitSelectMode();
			if(isBack){
				return true;
			}
			if (fileFragment.navigateUp()) {
				return true;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
