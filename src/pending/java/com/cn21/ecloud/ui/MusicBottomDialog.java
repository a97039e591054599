/*
 * Shows a bottom-anchored dialog for one music play item, reusing the file dialog layout with the
 * time row hidden, the name taken from the item's file and the icon always the music drawable. The
 * constructor stores the item, the action list and the list-worker type; onCreate inflates, binds
 * views through ButterKnife, fills the header and sizes the window. Grid clicks go to
 * MusicItemClickListener with this dialog, and the cancel button dismisses it.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.activity.fragment.ActionCallback;
import com.cn21.ecloud.ui.action.ShareAction;
import com.cn21.ecloud.ui.widget.MyGridView;

import java.util.List;

public class MusicBottomDialog extends Dialog implements View.OnClickListener{	
	
	Context mContext;
	@InjectView(R.id.bottom_icon) ImageView fileImg;
	@InjectView(R.id.bottom_name) TextView fileName;
	@InjectView(R.id.bottom_time) TextView fileTime;
	@InjectView(R.id.bottom_size) TextView fileSize;
	@InjectView(R.id.cancelBtn) TextView cancelBtn;
	@InjectView(R.id.gridview) MyGridView gridview;
	@InjectView(R.id.timeLayout) LinearLayout timeLayout;
	
	private View contentView;
	
	List<ShareAction> actions;
	
	com.cn21.ecloud.service.music.PlayItem musicItem;
	MusicActionListener actionListener;
	CloudFileListWorker.ListWorkerType listWorkerType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;

	public MusicBottomDialog(Context context, com.cn21.ecloud.service.music.PlayItem musicItem, List<ShareAction> actions, CloudFileListWorker.ListWorkerType type) {
		super(context, R.style.showDialogStyle);
		
		mContext = context;
		this.actions = actions;
		this.musicItem = musicItem;
		listWorkerType = type;
	}
	
	public interface MusicActionListener {
		void onAction(com.cn21.ecloud.service.music.PlayItem item, ActionCallback action);
	}
	
	public void setActionListener(MusicActionListener listener) {
		actionListener = listener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(mContext).inflate(R.layout.file_bottom_dialog, null);
		setContentView(contentView);
		// The injected fields are null until this runs, so every view access below must follow it.
		ButterKnife.inject(this, contentView);
		cancelBtn.setOnClickListener(this);
		
		ActionGridAdapter girdViewAdapter =	new ActionGridAdapter(mContext,actions);
		gridview.setAdapter(girdViewAdapter);
		gridview.setCacheColorHint(0);
		
		// Hiding timeLayout removes the whole time row; the size view is left as the layout
		// defines it.
		timeLayout.setVisibility(View.GONE);
		// A play item without a file keeps the layout's default name text.
		if (null != musicItem.file) {
			fileName.setText(musicItem.file.name);
		}
		fileImg.setImageResource(R.drawable.icon_music);
		
		gridview.setOnItemClickListener(new MusicItemClickListener(this));
		
		// Same window setup as the file dialog: bottom gravity, zero offsets and full screen width
		// in pixels.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = 0;
		
		wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
		
		contentView.measure(0, 0);
		wl.alpha = 9.0f;   //这句就是设置dialog透明度
		window.setAttributes(wl);
		
	}

	@Override
	public void onClick(View v) {
		// Only cancelBtn dismisses; any other view id falls through with no action.
		switch(v.getId()){
		case R.id.cancelBtn:
			this.dismiss();
			break;
		}
		
	}
	

}
