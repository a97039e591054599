/*
 * A panel that shows a camera's preset positions in a sideways-scrolling list, loads them from the
 * preset service, and lets the user add a preset by naming it and uploading a snapshot. getData
 * fetches the list through PresetController and shows a loading, empty or error layout. Results
 * reach the UI through the handler: message 0 binds presetData to the adapter, and -1 hides the
 * spinner. presetData is the shared state, which getData, a successful add and loadPresets all
 * replace or extend. setDevice must be called first, because the click paths read deviceId and
 * call operationCallback directly.
 */
package com.cn21.yj.monitor.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.InputDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.c.PresetController;
import com.cn21.yj.device.model.DevicePresetInfo;
import com.cn21.yj.device.model.DevicePresetList;
import com.cn21.yj.device.model.DevicePresetPoint;
import com.cn21.yj.device.ui.activity.DevicePresetListActivity;
import com.cn21.yj.monitor.adapter.PresetAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 预置点带刷新功能的自定义view
 *
 */
public class DevicePresetView extends RelativeLayout {
	Context context;
	private View rootView;
	private PresetAdapter presetAdapter;
	RecyclerView presetList;
	private RelativeLayout emptyLayout;
	private RelativeLayout loadingLayout;
	private ImageView errorImage;
	private TextView errorText;
	private TextView errorButton;
	private LinearLayout errorView;
	private TextView addPresetButton;
	private TextView editPresetButton;
	private TextView closeButton;

	/**
	 * Presets currently shown, or null when none are loaded. Its data list is what the adapter
	 * displays and what the management screen receives.
	 */
	DevicePresetList presetData;
	/**
	 * Holds the dialog from the latest showNameDialog call. Each call builds a new dialog and
	 * replaces this reference.
	 */
	InputDialog presetDialog;
	PresetController presetRequester;
	PresetOperationCallback operationCallback;
	public static int maxPresetCount = 10;
	/** Request code of the preset management screen, whose result loadPresets reads. */
	public static final int REQUEST_CODE = 0x7e1;
	private String deviceId;

	public DevicePresetView(Context context) {
		this(context, null);
	}

	public DevicePresetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Because this view is passed as root, the layout is attached to it and the returned view
		// is this view itself. So rootView lookups and findViewById search the same tree.
		rootView = RelativeLayout.inflate(context, R.layout.yj_device_preset_layout, this);
		addPresetButton = (TextView) rootView.findViewById(R.id.yj_add_preset);
		editPresetButton = (TextView) rootView.findViewById(R.id.yj_edit_preset);
		closeButton = (TextView) rootView.findViewById(R.id.yj_close);
		errorView = (LinearLayout) rootView.findViewById(R.id.yj_error_view);
		errorImage = (ImageView) rootView.findViewById(R.id.yj_error_img);
		errorText = (TextView) rootView.findViewById(R.id.yj_error_txt);
		errorButton = (TextView) rootView.findViewById(R.id.yj_error_txt_btn);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.yj_pb_loading);
		addPresetButton.setOnClickListener(clickListener);
		editPresetButton.setOnClickListener(clickListener);
		// Manage stays disabled until the handler binds a non-empty list.
		editPresetButton.setEnabled(false);
		closeButton.setOnClickListener(clickListener);

		presetList = (RecyclerView) findViewById(R.id.yj_preset_list);
		// The grid is built vertical and then switched to horizontal, giving a single row that
		// scrolls sideways.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		manager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
		presetList.setLayoutManager(manager);
		presetAdapter = new PresetAdapter(context);
		presetList.setAdapter(presetAdapter);
		// Every item tap passes through this wrapper, which first asks the host for permission. It
		// returns the outer listener's result, or false when there is no listener or the operation
		// is refused.
		presetItemListener = new PresetAdapter.OnItemClickListener() {
			@Override
			public boolean onItemClick(DevicePresetInfo presetInfo) {
				if(operationCallback.isOperationAllowed()){
					if(itemClickListener != null){
						return itemClickListener.onItemClick(presetInfo);
					}
				} else {
					showToast(context.getString(R.string.yj_monitor_operate_failed));
				}
				return false;
			}
		};
		presetAdapter.setOnItemClickListener(presetItemListener);
		((DefaultItemAnimator) presetList.getItemAnimator()).setSupportsChangeAnimations(false);
		emptyLayout = (RelativeLayout)findViewById(R.id.yj_preset_empty_rlayout);
		emptyLayout.setVisibility(View.GONE);
		presetRequester = new PresetController(context);
	}

	private PresetAdapter.OnItemClickListener presetItemListener;

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only a change to this view's own visibility counts, not one made by an ancestor.
		if (changedView == this && visibility == View.VISIBLE && presetAdapter != null) {
			presetAdapter.setOnItemClickListener(presetItemListener);
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.yj_add_preset){
				// Adding a preset requests a fresh device snapshot, reports the operation to the
				// host, and then asks for a name. The snapshot path is read only after the name is
				// confirmed.
				if(operationCallback.isOperationAllowed()){
					DeviceUtils.requestSnapshot(deviceId);
					operationCallback.reportOperation(AppInitializer.OPERATION_ADD_PRESET);
					showNameDialog(deviceId);
				} else {
					showToast(context.getString(R.string.yj_monitor_operate_failed));
				}
			} else if(id == R.id.yj_edit_preset){//管理
				// Passes the current list, which may be null, to the management screen. Its result
				// comes back through loadPresets.
				DevicePresetListActivity.start(context, presetData);
			} else if (id == R.id.yj_close) {//关闭
				// Hiding the root also hides this view. The item listener is removed so a hidden
				// list no longer forwards clicks; it is restored when this view is shown again.
				rootView.setVisibility(View.GONE);
				if (presetAdapter != null) {
					presetAdapter.setOnItemClickListener(null);
				}
			}
		}
	};

	/**
	 * 关闭预置点名称对话框
	 */
	final void dismissDialog() {
		if (presetDialog != null) {
			presetDialog.dismiss();
		}
	}
	/**
	 * 显示添加预置点的名字对话框
	 *
	 * @param deviceId 当前的设备的Id
	 */
	private void showNameDialog(final String deviceId) {
		presetDialog = new InputDialog(context);
		presetDialog.setTexts(context.getString(R.string.yj_preset_name), "", context.getString(R.string.yj_comm_cancel), context.getString(R.string.yj_comm_ok));
		presetDialog.setInputLimit(PresetController.NAME_INPUT_LIMIT);
		presetDialog.setHint(context.getString(R.string.yj_preset_name_hintname));
		presetDialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, leaving the dialog open for
				// correction: empty after trimming, longer than MAX_PRESET_NAME_LENGTH, rejected
				// by isValidName, then containing special characters, which the toast lists.
				final String name = presetDialog.getInputText().trim();
				int length = name.length();
				if ("".equals(name)) {
					showToast(context.getString(R.string.yj_preset_name_cannot_empty));
					return;
				}
				if (length > CameraAbilityApi.MAX_PRESET_NAME_LENGTH) {
					showToast(context.getString(R.string.yj_preset_name_over_limit));
					return;
				}
				if (!NetworkUtils.isValidName(name)) {
					showToast(context.getString(R.string.yj_preset_name_nane_illegal));
					return;
				}
				String filterName = NetworkUtils.getSpecialChars(name);
				if (!TextUtils.isEmpty(filterName)) {
					showToast(context.getString(R.string.yj_preset_name_cannot_special) + filterName);
					return;
				}
				// With no network the dialog closes, while a refused operation leaves it open.
				if (NetworkUtils.isNetworkAvailable(context)) {
					if(operationCallback.isOperationAllowed()){
						// beginPresetCapture is undone by cancelPresetCapture when no snapshot
						// path is found. The sleep holds this click for one second before the path
						// is read.
						presetRequester.beginPresetCapture();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String picPath = DeviceUtils.getSnapshotPath(deviceId);
						if (TextUtils.isEmpty(picPath)) {
							showToast(context.getString(R.string.yj_preset_error));
							presetRequester.cancelPresetCapture();
							dismissDialog();
							return;
						}
						if (!TextUtils.isEmpty(picPath)) {
							File presetImg = new File(picPath);
							// The image is uploaded under a fixed file name. The dialog closes as
							// soon as the request is sent, before any result arrives.
							presetRequester.addPreset(deviceId, name, presetImg, "presetPic.jpg", new PresetController.Callback<DevicePresetPoint>() {
								@Override
								public void onSuccess(DevicePresetPoint data) {
									// The first preset added to an empty panel creates the list
									// holder here, because presetData is null whenever no presets
									// are loaded.
									if(presetData == null){
										ArrayList<DevicePresetInfo> list = new ArrayList<>();
										presetData = new DevicePresetList();
										presetData.data = list;
									}
									DevicePresetInfo presetInfo = new DevicePresetInfo();
									presetInfo.deviceId = deviceId;
									presetInfo.index = data.index;
									presetInfo.presetPicUrl = data.presetPicUrl;
									presetInfo.presetName = name;
									presetData.data.add(presetInfo);
									// Message 0 rebinds the longer list and re-checks the add
									// limit. The list then scrolls to the new last item.
									handler.sendEmptyMessage(0);
									presetList.smoothScrollToPosition(presetData.data.size()-1);
								}

								@Override
								public void onFailure(String errorMsg) {
									// An empty server message falls back to the generic
									// server-error text.
									if(TextUtils.isEmpty(errorMsg)){
										errorMsg = context.getString(R.string.yj_comm_server_error);
									}
									showToast(errorMsg);
								}
							});
							dismissDialog();
						}
					} else {
						showToast(context.getString(R.string.yj_monitor_operate_failed));
					}
				} else {
					showToast(context.getString(R.string.yj_comm_network_error));
					dismissDialog();
				}
			}
		});
		presetDialog.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		presetDialog.show();
	}

	/**
	 * Shows only the spinner. hideLoading just removes the spinner, so the caller decides which
	 * state appears next.
	 */
	private void showLoading() {
		presetList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading(){
		loadingLayout.setVisibility(View.GONE);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// Binds presetData: shows the list, hides the empty and error layouts, and
					// enables manage. Add is disabled only when the list holds exactly 10 entries;
					// for example, 9 keeps it enabled and 10 disables it.
					if (presetData != null && presetData.data != null) {
						presetList.setVisibility(View.VISIBLE);
						if(presetData.data.size() == 10){
							addPresetButton.setEnabled(false);
						} else {
							addPresetButton.setEnabled(true);
						}
						emptyLayout.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);
						editPresetButton.setEnabled(true);
						if (presetAdapter != null) {
							presetAdapter.setData(presetData.data);
						}
					}
					break;
				// Both getData callbacks send this, so the spinner ends on success and on failure.
				case -1:
					hideLoading();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	public void showToast(String msg){
		if(!TextUtils.isEmpty(msg)){
			ToastUtils.show(context, msg);
		}
	}

	/**
	 * Replaces the list with the error layout. Its refresh button hides the error and calls
	 * getData again, which may come back here. An empty message shows the generic server-error
	 * text.
	 */
	public void showErrorState(String msg, int resId){
		presetList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		editPresetButton.setEnabled(false);
		errorImage.setImageResource(resId);
		errorButton.setText(context.getString(R.string.yj_comm_refresh));
		errorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				getData();
			}
		});
		errorView.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(msg)){
			errorText.setText(context.getString(R.string.yj_comm_server_error));
		} else {
			errorText.setText(msg);
		}
	}

	public void setDevice(String deviceId, PresetOperationCallback operationCallback){
		this.deviceId = deviceId;
		this.operationCallback = operationCallback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the event first, but true is always returned, so touches on this panel
		// never reach views beneath it.
		super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Without network the error state shows and no request or spinner starts. Otherwise the
	 * spinner shows, and the response either binds a non-empty list through message 0 or clears
	 * presetData and the adapter and shows the empty layout. A null or empty list counts as no
	 * presets.
	 */
	public void getData() {
		if(!NetworkUtils.isNetworkAvailable(context)){
			showErrorState(context.getString(R.string.yj_comm_network_error), R.drawable.yj_comm_state_net_error_icon);
			return;
		}
		showLoading();
		presetRequester.getPresetList(deviceId, new PresetController.Callback<DevicePresetList>() {
			@Override
			public void onSuccess(DevicePresetList data) {
				handler.sendEmptyMessage(-1);
				if(data != null && data.data != null && data.data.size() != 0){
					presetData = data;
					handler.sendEmptyMessage(0);
				} else {
					presetData = null;
					emptyLayout.setVisibility(View.VISIBLE);
					editPresetButton.setEnabled(false);
					presetAdapter.setData(null);
					presetAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				handler.sendEmptyMessage(-1);
				if(TextUtils.isEmpty(errorMsg)){
					errorMsg = context.getString(R.string.yj_comm_server_error);
				}
				showErrorState(errorMsg, R.drawable.yj_comm_state_server_error_icon);
			}
		});
	}

	/**
	 * Receives item taps that pass the host's permission check.
	 */
	public void setOnItemClickListener(PresetAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private PresetAdapter.OnItemClickListener itemClickListener;

	/**
	 * Host hook: isOperationAllowed gates adding and item taps. reportOperation receives the
	 * operation name when an add starts.
	 */
	public interface PresetOperationCallback {
		void reportOperation(String gather);
		boolean isOperationAllowed();
	}

	/**
	 * Reads the list returned by the management screen under the key devicePresetList. A missing
	 * or empty list resets the panel to the empty state with add enabled; otherwise the list
	 * replaces presetData and is bound through message 0. The intent must not be null.
	 */
	public void loadPresets(Intent intent) {
		DevicePresetList list = (DevicePresetList) intent.getSerializableExtra("devicePresetList");
		if(list == null || list.data == null || list.data.size() == 0){
			presetData = null;
			addPresetButton.setEnabled(true);
			emptyLayout.setVisibility(View.VISIBLE);
			editPresetButton.setEnabled(false);
			presetAdapter.setData(null);
			presetAdapter.notifyDataSetChanged();
		} else {
			presetData = list;
			handler.sendEmptyMessage(0);
		}
	}
}
