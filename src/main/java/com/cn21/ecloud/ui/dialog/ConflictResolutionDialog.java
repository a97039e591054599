/*
 * A dialog that asks the user how to resolve a clash between an existing file and one being moved,
 * saved or deleted. The constructor inflates a fixed layout, binds the views, and then finds the
 * icon, title and size views inside each of the two info areas. It cannot be cancelled by the back
 * key or by an outside touch, so the caller's button listeners must close it. Callers fill the
 * text with setProcessingInfo or setProcessingInfoWithFolder, append buttons with addButton, and
 * may reveal the "do the same" row. setDoSameChecked forces that row's checkbox off while the row
 * is hidden.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.FileIconHelper;

public class ConflictResolutionDialog extends Dialog {

	private Context context;

    //处理中的文件提示TextView
    @InjectView(R.id.processing_file_tips)
    TextView mProcessingFileTips;

    //跳过全部布局
    @InjectView(R.id.skip_all_lyt)
    LinearLayout mSipAllLayout;

    //跳过全部按钮
    @InjectView(R.id.do_same_check_box)
    CheckBox mDoSameCheck;

	//同类操作状态提示
	@InjectView(R.id.do_same_tips)
	TextView mDoSameTips;

	//已存在的文件区域
	@InjectView(R.id.exsist_file_info)
	View mExsistFileInfoLayout;
	/**
	 * These are found in initViews rather than by ButterKnife, because both info areas reuse the
	 * ids icon, title and size.
	 */
	ImageView existIcon;
	TextView existTitle, existSize;

	//正在操作的文件
	@InjectView(R.id.processing_file_info)
	View mProcessingFileInfoLayout;
	ImageView processingIcon;
	TextView processingTitle, processingSize;

	//按钮区域
	@InjectView(R.id.content_frame)
	LinearLayout mContentFrame;

    public ConflictResolutionDialog(@NonNull Context context) {
    	super(context, R.style.indicator_dialog);
    	setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch closes the dialog.
		setCancelable(false);
    	this.context = context;
		initViews();
    }

	private void initViews(){
		View dialogView = LayoutInflater.from(context).inflate(R.layout.conflict_resolution_dialog, null);
		ButterKnife.inject(this, dialogView);
		setContentView(dialogView);

		// findViewById is scoped to each area, so the repeated ids resolve to the correct area's
		// views.
		existIcon = (ImageView) mExsistFileInfoLayout.findViewById(R.id.icon);
		existTitle = (TextView) mExsistFileInfoLayout.findViewById(R.id.title);
		existSize = (TextView) mExsistFileInfoLayout.findViewById(R.id.size);

		processingIcon = (ImageView) mProcessingFileInfoLayout.findViewById(R.id.icon);
		processingTitle = (TextView) mProcessingFileInfoLayout.findViewById(R.id.title);
		processingSize = (TextView) mProcessingFileInfoLayout.findViewById(R.id.size);

		// The row starts hidden; setSkipAllVisibility reveals it.
		mSipAllLayout.setVisibility(View.GONE);
	}

	public void setProcessingInfo(String processingType, String exsistFileName, String processingFileName, String doSameTip){
		// 未知的操作类型直接显示类型本身
		String processingTips = processingType;
		// A string switch calls hashCode, so a null processingType throws NullPointerException. An
		// unlisted type is shown as is: "COPY" displays "COPY".
		switch (processingType){
			case "MOVE":
				processingTips = "正在移动的文件";
				break;
			case "SHARE_SAVE":
				processingTips = "正在转存的文件";
				break;
			case "DELETE":
				processingTips = "正在删除的文件";
				break;
		}
		mProcessingFileTips.setText(processingTips);

		existTitle.setText(exsistFileName);
		// Sizes are always hidden here; only the names are shown.
		existSize.setVisibility(View.GONE);

		processingTitle.setText(processingFileName);
		processingSize.setVisibility(View.GONE);

		mDoSameTips.setText(doSameTip);

		// Icons are chosen from each file name through FileIconHelper.
		existIcon.setImageResource(FileIconHelper.getInstance().getIconResource(exsistFileName));
		processingIcon.setImageResource(FileIconHelper.getInstance().getIconResource(processingFileName));
	}

	public void setProcessingInfoWithFolder(boolean folder,String processingType, String exsistFileName, String processingFileName, String doSameTip){
		// 未知的操作类型直接显示类型本身
		String processingTips = processingType;
		switch (processingType){
			case "MOVE":
				processingTips = "正在移动的文件";
				break;
			case "SHARE_SAVE":
				processingTips = "正在转存的文件";
				break;
			case "DELETE":
				processingTips = "正在删除的文件";
				break;
		}
		mProcessingFileTips.setText(processingTips);

		existTitle.setText(exsistFileName);
		existSize.setVisibility(View.GONE);

		processingTitle.setText(processingFileName);
		processingSize.setVisibility(View.GONE);

		mDoSameTips.setText(doSameTip);

		// When folder is false, the icons are left as the layout or an earlier call set them, with
		// no name-based lookup.
		if (folder){
			existIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_folder));
			processingIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_folder));
		}
	}

	/**
	 * Each call inflates a new item and appends it to mContentFrame, so buttons build up in call
	 * order across calls. A null or empty title gets the text "按钮". The item's root view is
	 * returned to the caller.
	 */
	public View addButton(String title, final View.OnClickListener listener) {
		View mButtonItem = LayoutInflater.from(context).inflate(R.layout.conflict_button_item, null);
		TextView customButton = (TextView) mButtonItem.findViewById(R.id.custom_btn);
		if (!TextUtils.isEmpty(title)){
			customButton.setText(title);
		}else{
			customButton.setText("按钮");
		}
		customButton.setOnClickListener(listener);
		mContentFrame.addView(mButtonItem);
		return mButtonItem;
	}

	/**
	 * 设置跳过选中布局的显示
	 * @param visibility
	 */
	public void setSkipAllVisibility(int visibility){
		mSipAllLayout.setVisibility(visibility);
	}

	/**
	 * 设置勾选状态
	 * @param isChecked
	 */
	public void setDoSameChecked(boolean isChecked){
		// While the row is hidden, the checkbox is forced unchecked whatever the argument is. Call
		// setSkipAllVisibility(View.VISIBLE) first to apply a checked state.
		if (mSipAllLayout.getVisibility() == View.VISIBLE){
			mDoSameCheck.setChecked(isChecked);
		}else {
			mDoSameCheck.setChecked(false);
		}
	}

	/**
	 * 勾选状态监听
	 * @param listener
	 */
	public void setDoSameCheckedListener(CompoundButton.OnCheckedChangeListener listener){
		// This replaces any earlier listener. The listener also fires when setDoSameChecked
		// changes the state.
		mDoSameCheck.setOnCheckedChangeListener(listener);
	}

}
