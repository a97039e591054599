/*
 * Shows a full-width dialog at the bottom of the screen for one music item, with a grid of menu
 * actions. The constructor only stores the context, item and menu list. onCreate runs when the
 * dialog is first shown: it inflates the layout, binds the views, fills the header and wires the
 * grid. A grid tap hands the item and that cell's menu type to the registered listener.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.service.music.PlayItem;
import com.cn21.ecloud.ui.adapter.MusicListAdapter;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.List;

public class MusicBottomDialog extends Dialog implements View.OnClickListener  {
	@InjectView(R.id.bottom_icon) 
	ImageView fileImg;
	@InjectView(R.id.bottom_name)
	TextView fileName;
	@InjectView(R.id.bottom_time)
	TextView fileTime;
	@InjectView(R.id.bottom_size)
	TextView fileSize;
	@InjectView(R.id.cancelBtn)
	TextView cancelBtn;
	@InjectView(R.id.gridview)
	MyGridView gridview;
	@InjectView(R.id.timeLayout)
	LinearLayout timeLayout;
	/**
	 * A grid cell's position indexes this list, so the adapter and the click handler must both use
	 * this same list.
	 */
	private List<FileMenuItem> items;
	private Context context;
	private PlayItem music;
	/**
	 * Null until setOnMusicSelectedListener is called; with no listener a tap only closes the
	 * dialog.
	 */
	private OnMusicSelectedListener listener;
	
	public MusicBottomDialog(Context context, PlayItem music, List<FileMenuItem> items, CloudFileListWorker.ListWorkerType worker){
		super(context, R.style.showDialogStyle);
		CloudFileListWorker.ListWorkerType defaultWorker = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
		
		this.context = context;
		this.items = items;
		this.music = music;
	}
	
	/**
	 * Only the cancel button is registered with this handler, so any other id falls through the
	 * switch and does nothing.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancelBtn:
			dismiss();
			break;
		}
		
	}
	
	private View contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		contentView = LayoutInflater.from(context).inflate(R.layout.file_bottom_dialog, null);
		setContentView(contentView);
		// Binding must follow setContentView and come before every field use below, since the
		// injected fields are null until then.
		ButterKnife.inject(this, contentView);
		cancelBtn.setOnClickListener(this);
		MusicListAdapter adapter = new MusicListAdapter(context, items);
		gridview.setAdapter(adapter);
		gridview.setCacheColorHint(0);
		
		// The time row is hidden and only a name and a fixed music icon are shown; music must be
		// non-null, and when its file is null the name keeps the layout's text.
		timeLayout.setVisibility(View.GONE);
		File musicFile = music.file;
		if (musicFile != null){
			fileName.setText(musicFile.name);
		}
		fileImg.setImageResource(R.drawable.icon_music);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 检查网络
				if (!NetworkUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, context.getResources().getString(R.string.network_exception_tip),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Offline, the toast above returns early and the dialog stays open; online it is
				// dismissed first, then the listener, if set, gets the item and the tapped menu
				// type.
				MusicBottomDialog.this.dismiss();
				
				if (listener != null){
					listener.onMusicSelected(music, items.get(position).menuType);
				}
			}
		});
		
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		// The window is pinned to the bottom at offset 0,0 and stretched to the full screen width
		// in pixels.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		lp.alpha = 9.0f;
		dialogWindow.setAttributes(lp);
	}
	
	public static interface OnMusicSelectedListener{
		void onMusicSelected(PlayItem music, FileMenuType type);
	}
	
	public void setOnMusicSelectedListener(OnMusicSelectedListener listener){
		this.listener = listener;
	}
}
