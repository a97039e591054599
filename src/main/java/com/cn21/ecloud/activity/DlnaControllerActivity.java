/*
 * Remote-control screen that plays a list of cloud files on a UPnP media renderer and steers it.
 * onCreate builds the views, reads the file list, index, renderer UDN and resume position, then
 * binds ThrowScreenService. onUpnpServiceBound expects upnpService to be set; it finds the
 * renderer by UDN, resolves its AVTransport and RenderingControl services, starts the current file
 * and subscribes to volume events. Each playback action wraps a callback object and runs it on the
 * UPnP control point. While running, the activity polls the playback position every three seconds,
 * and Back returns the elapsed time as the result.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.DurationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Dlna播放控制界面
 */
public class DlnaControllerActivity extends BaseActivity implements Runnable{
	private static final String TAG = "DlnaControllerActivity";
	/**
	 * Read from the "isHomeSpace" intent extra; false when absent.
	 */
	boolean isHomeSpace = false;
	private TitleBar titleBar;
	private TextView fileNameView;
	ImageView playPauseButton;
	private ImageView volumeAddButton;
	private ImageView volumeReduceButton;
	private List<File> fileList = new ArrayList<File>();
	/**
	 * Position of currentFile in fileList; playNext and playPrevious keep it between 0 and size-1.
	 */
	private int index;
	/**
	 * Unique device name of the target renderer, matched against the registry in
	 * onUpnpServiceBound.
	 */
	private String udn;
	String playUrl;
	File currentFile;
	String playMetadata;
	private StringBuilder formatBuilder;
	private Formatter formatter;
	LinearLayout progressLayout;
	private Handler handler;
	SeekBar progressSeekBar;
	TextView relTimeText;
	TextView durationText;
	long durationSeconds;
	long elapsedSeconds;
	/**
	 * Start position in seconds, converted from the millisecond "currentPosition" extra;
	 * resetPosition sets it to 0 once the user changes track.
	 */
	long resumePosition;
	int mCurrentVolume;
	boolean needResume = true;
	/**
	 * Every action method reaches the renderer through this service's control point;
	 * setTransportUri is the only one that checks it for null.
	 */
	org.fourthline.cling.android.AndroidUpnpService upnpService;
	/**
	 * Stays null when no registry device has a matching UDN, which turns the AVTransport-guarded
	 * actions into no-ops.
	 */
	private org.fourthline.cling.model.meta.Device device;
	private org.fourthline.cling.model.meta.Service avTransport;
	private org.fourthline.cling.model.meta.Service renderingControl;

	/**
	 * Builds the DIDL metadata sent with the track URI; does nothing when fileInfo is null,
	 * leaving the previous playMetadata in place.
	 */
	final void setMetaData(File fileInfo, String mediaUrl) {
		if(fileInfo != null) {
			// Text after the last dot, e.g. "movie.mp4" gives "mp4"; a name without a dot yields
			// the whole name because lastIndexOf returns -1.
			String suffix = fileInfo.name.substring(fileInfo.name.lastIndexOf(".") + 1);
			// Types other than 1, 2 and 3 leave the MIME type empty in the template; type 3 with
			// "mp4" gives "video/mp4".
			String type = "";
			if(fileInfo.type == 1){
				type = "image/" + suffix;
			} else if(fileInfo.type == 2) {
				type = "audio/" + suffix;
			} else if(fileInfo.type == 3) {
				type = "video/" + suffix;
			}
			// Ampersands in the URL become &amp; so the URL stays valid inside the XML template; a
			// null URL fills [res] with an empty string.
			playMetadata = getString(R.string.dlna_didl_template).replace("[title]", fileInfo.name)
					.replace("[res]", (mediaUrl == null ? "" : mediaUrl.replaceAll("&", "&amp;"))).replace("[type]", type);

			Logger2.i(TAG, "MetaData: " + playMetadata);
		}
	}

	private void loadIntentData(Bundle savedState) {
		final Intent intent = getIntent();
		index = intent.getIntExtra("index", 0);
		udn = intent.getStringExtra("udn");
		String dlnaKey = intent.getStringExtra("dlnaListKey");
		// The list comes from the application's in-process parameter store under the key passed in
		// the intent, so it is null when the store no longer holds it.
		fileList = (List<File>)((ApplicationEx)getApplication()).receiveInternalActivityParam(dlnaKey);
		isHomeSpace = intent.getBooleanExtra("isHomeSpace", false);
		// Fallback only on recreation, reading the list that onSaveInstanceState stored under
		// "savedDlnaList".
		if(fileList == null && savedState != null){
			//Activity发生重建
			fileList = savedState.getParcelableArrayList("savedDlnaList");
		}

		if(fileList != null){
			// index must lie within the list here; get throws otherwise.
			currentFile = fileList.get(index);
		}

		if(currentFile != null){
			// Needs initView to have run first, since fileNameView is assigned there.
			fileNameView.setText("正在电视播放："+currentFile.name);
		}
		// Milliseconds to whole seconds, e.g. 125400 becomes 125.
		resumePosition = intent.getLongExtra("currentPosition",0) / 1000;

		Logger2.i(TAG,"load data from intent with index=" + index + " udn=" + udn + "currentPosition=" + resumePosition);
	}

	final void onUpnpServiceBound()
	{
		// Without a target renderer or a file there is nothing to play, so services stay null.
		if(udn == null || currentFile == null){
			return;
		}

		// The loop keeps scanning after a match, so if two entries share the UDN the last one
		// wins.
		Collection<org.fourthline.cling.model.meta.Device> devices = upnpService.getRegistry().getDevices();
		for (org.fourthline.cling.model.meta.Device dev : devices) {
			if (dev != null) {
				String deviceUdn = dev.getIdentity().getUdn().toString();
				if (udn.equals(deviceUdn)) {
					device = dev;
				}
			} else {
				// a null entry aborts the whole lookup
				return;
			}
		}

		if(device != null){
			avTransport = device.findService(
					new org.fourthline.cling.model.types.UDAServiceType("AVTransport"));
			renderingControl = device.findService(
					new org.fourthline.cling.model.types.UDAServiceType("RenderingControl"));
			// Playback starts only after both services are resolved, because playFile leads to
			// actions that need avTransport.
			playFile(currentFile);
			// subscribeVolume does not check renderingControl, so it relies on the device offering
			// that service.
			subscribeVolume();
		}
	}

	private void initView()
	{
		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText("遥控器");
		titleBar.backButton.setOnClickListener(mOnClickListener);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.secondaryButton.setVisibility(View.GONE);
		titleBar.extraButton.setVisibility(View.GONE);
		fileNameView = (TextView)findViewById(R.id.file_name_tv);
		formatBuilder = new StringBuilder();
		// Formatter writes into formatBuilder; the two are shared and clearing the builder resets
		// the formatter output.
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		playPauseButton = (ImageView)findViewById(R.id.play_and_pause_btn);
		playPauseButton.setOnClickListener(mOnClickListener);
		findViewById(R.id.play_back_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.play_next_btn).setOnClickListener(mOnClickListener);
		progressLayout = (LinearLayout)findViewById(R.id.dlna_video_llyt);
		volumeAddButton = (ImageView)findViewById(R.id.volume_add_btn);
		volumeAddButton.setOnClickListener(mOnClickListener);
		volumeReduceButton = (ImageView)findViewById(R.id.volume_reduce_btn);
		volumeReduceButton.setOnClickListener(mOnClickListener);

		progressSeekBar = (SeekBar)this.findViewById(R.id.video_seekbar);
		progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		relTimeText = (TextView)findViewById(R.id.play_time_tv);
		durationText = (TextView)findViewById(R.id.play_duration_tv);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_play_layout);
		initView();
		// Must follow initView because loadIntentData writes the file name into fileNameView.
		loadIntentData(savedInstanceState);
		// Created before binding so position polling can start as soon as playback begins.
		handler = new Handler();
		bindService(new Intent(this, ThrowScreenService.class), upnpServiceConnection, BIND_AUTO_CREATE);
		Toast.makeText(this,"加载尚未完成时，请尽量不要进行其他操作",Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		unbindService(upnpServiceConnection);
		// Stops the three-second polling loop; with handler nulled, run and startPositionQuery
		// must not be called after this point.
		handler.removeCallbacks(this);
		handler = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event){
		// The Back key returns the position, stops playback and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// returnResult sets the result, sends Stop and finishes; the key is still passed on to
			// the superclass afterwards.
			returnResult();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Writing the index back into the intent lets loadIntentData pick up the current track,
		// not the original one, after recreation.
		getIntent().putExtra("index", index);
		// The cast requires fileList to be an ArrayList.
		outState.putParcelableArrayList("savedDlnaList", (ArrayList<File>)fileList);
		super.onSaveInstanceState(outState);
	}

	private View.OnClickListener mOnClickListener = new ControlButtonClickListener(this);

	@Override
	public void run(){
		queryPosition();
		// Re-posts itself, so one call to startPositionQuery keeps a query running every 3000 ms
		// until callbacks are removed.
		handler.postDelayed(this,3000);
	}

	private ServiceConnection upnpServiceConnection = new UpnpServiceConnection(this);


	final void setVolume(long volume) {
		// Negative levels are clamped, e.g. -5 becomes 0.
		if(volume < 0){
			volume = 0;
		}
		SetVolumeCallback setVolumeCallback = new SetVolumeCallback(
				this, renderingControl, volume);
		upnpService.getControlPoint().execute(setVolumeCallback);
	}

	final void seek(long position) {
		if (avTransport != null) {
			// The position is turned into the time string the renderer's seek target expects by
			// DurationUtils.
			String target = DurationUtils.formatDuration(position);
			SeekCallback seekCallback = new SeekCallback(this, avTransport,
					target);
			upnpService.getControlPoint().execute(seekCallback);
		}
	}

	final void getTransportInfo() {
		if (avTransport != null) {
			TransportInfoCallback transportInfoCallback = new TransportInfoCallback(
					this, avTransport);
			upnpService.getControlPoint().execute(transportInfoCallback);
		}
	}

	private void subscribeVolume() {
		VolumeSubscriptionCallback callback = new VolumeSubscriptionCallback(
				this, renderingControl);
		upnpService.getControlPoint().execute(callback);
	}

	final void playNext()
	{
		index += 1;
		// With 3 files and index 2, index becomes 3, is rolled back to 2 and a toast says this is
		// the last item.
		if(index >= fileList.size()){
			index -= 1;
			Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
		}else{
			onFileChanged(true);
			currentFile = fileList.get(index);
			fileNameView.setText("正在电视播放："+currentFile.name);
			playFile(currentFile);
			// The resume position from the intent belongs to the first file only, so it is cleared
			// on every track change.
			resetPosition();
		}
	}

	final void playPrevious()
	{
		index -= 1;
		// From index 0 the decrement gives -1, which is reset to 0 with a toast.
		if(index < 0){
			index = 0;
			Toast.makeText(this, "已经是第一首了", Toast.LENGTH_SHORT).show();
		}else {
			onFileChanged(true);
			currentFile = fileList.get(index);
			fileNameView.setText("正在电视播放："+currentFile.name);
			playFile(currentFile);
			resetPosition();
		}
	}

	private void playFile(File fileInfo) {
		//获取播放地址
		FileUrlFetchTask fetchTask = new FileUrlFetchTask(this, this, fileInfo);
		// The URL fetch runs on the main executor and is registered with autoCancel so it is
		// cancelled along with the activity.
		autoCancel(fetchTask.executeOn(this.getMainExecutor()));
	}

	final void startPositionQuery() {
		// Removing pending posts first ensures only one polling loop is running.
		handler.removeCallbacks(this);
		handler.post(this);
	}

	private void queryPosition() {
		if (avTransport != null) {
			PositionInfoCallback positionInfoCallback = new PositionInfoCallback(
					this, avTransport);
			upnpService.getControlPoint().execute(positionInfoCallback);
		}
	}

	private void resetPosition() {
		resumePosition = 0;
	}

	final void returnResult()
	{
		Intent result = new Intent();
		// elapsedSeconds is sent back in milliseconds, matching the unit of the incoming
		// "currentPosition" extra.
		result.putExtra("currentPosition",elapsedSeconds*1000);
		setResult(RESULT_OK,result);
		Logger2.d(TAG, "返回当前播放时间： " + elapsedSeconds*1000);
		stop();
		finish();
	}

	final void setTransportUri(String lineUrl, String playMetadata) {
		// Skips the call while finishing or before the service and AVTransport are available,
		// logging a warning.
		if (isFinishing() || upnpService == null || avTransport == null) {
			Logger2.w(TAG, "setTrackUri failed: mAVTransportService is null");
			return;
		}
		SetTransportUriCallback setTransportUriCallback = new SetTransportUriCallback(
				this, avTransport, lineUrl, playMetadata);
		upnpService.getControlPoint().execute(setTransportUriCallback);
	}

	final void pause()
	{
		if (avTransport != null) {
			PauseActionCallback pauseActionCallback = new PauseActionCallback(
					this, avTransport);
			upnpService.getControlPoint().execute(pauseActionCallback);
		}
	}

	final void start()
	{
		if (avTransport != null) {
			PlayActionCallback playActionCallback = new PlayActionCallback(this,
					avTransport);
			upnpService.getControlPoint().execute(playActionCallback);
		}
	}

	private void stop()
	{
		if (avTransport != null) {
			StopActionCallback stopActionCallback = new StopActionCallback(
					this, avTransport);
			upnpService.getControlPoint().execute(stopActionCallback);
		}
	}

	private void onFileChanged(boolean stopped) {

	}
}
