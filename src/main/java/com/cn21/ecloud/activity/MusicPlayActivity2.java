/*
 * Runs the music player screen. It looks up the music service, builds a list whose header holds
 * the playback controls, can replace the service's playlist from intent extras, and then reloads
 * the list. Button taps send commands to the service, and the list is refreshed so its rows match.
 * Two local broadcast receivers, one for "action.net.change" and one for player status actions,
 * are registered in onCreate and unregistered in onDestroy. A Handler posts mRunnable while the
 * activity is resumed; its posts are removed on pause and destroy.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.music.PlayItem;
import com.cn21.ecloud.service.music.PlayListManager;
import com.cn21.ecloud.service.music.MusicService;
import com.cn21.ecloud.service.music.CycleModes;
import com.cn21.ecloud.ui.listworker.MusicListWorker;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MusicPlayActivity2 extends BaseActivity 
{
	
    /**
     * Set from AnalyticsTracker.getService("music") in initMusicPlayer; onCreate builds the view
     * and applies intent parameters only when this is non-null.
     */
    MusicService musicPlayer;
    MusicListWorker listWorker;

    DataBaseAdapter listAdapter;
    
    ListView musicListView = null;
    
    @InjectView(R.id.delete_music_icon) ImageView mDeleteMusicIcon;		// 删除该播放项图标
    @InjectView(R.id.song_name_text) TextView mSongNameTv;				// 当前歌曲名称  	
	@InjectView(R.id.singer_name_text) TextView mSingerNameTv;			// 当前歌曲演唱者名称
	@InjectView(R.id.music_play_model) ImageView mPlayMode;				// 当前播放模式（顺序/随机/单曲）
	@InjectView(R.id.music_time_played) TextView mMusicPlayedTimeTv;	// 歌曲已经播放时长
	@InjectView(R.id.progressBar) SeekBar mPlayProgress;				// 歌曲滚动条，拖动可以调整播放的进度
	@InjectView(R.id.music_time_total) TextView mMusicTotalTimeTv;		// 歌曲总时长
	@InjectView(R.id.music_share_icon) ImageView mMusicShareIcon;		// 分享文件图标
	@InjectView(R.id.music_front_btn) ImageView musicFrontIv;			// 播放上一首图标
	@InjectView(R.id.music_play_btn) ImageView musicPlayIv;				// 播放或暂停图标
	@InjectView(R.id.music_next_btn) ImageView musicNextIv;				// 播放下一首图标
	
    /**
     * Holds the service playlist's item list, set by loadPlayList; it stays null until a playlist
     * exists. onClick, updateHeaderButtons and startProgressUpdates check it to decide whether
     * controls act.
     */
    ArrayList<PlayItem> musicItems = null;
    private CycleModes.CycleMode playMode = CycleModes.CycleMode.CYCLE_ORDER;

    // 跟新播放进度的Handler和Runnable
    Handler mHandler = new Handler();
    boolean needsRefresh = false;
    
    ConfirmDialog2 deleteDialog;											// 删除确认弹窗

    /**
     * Created with this activity and registered for the "action.net.change" local action in
     * onCreate.
     */
    private BroadcastReceiver netChangeReceiver = new NetChangeReceiver(MusicPlayActivity2.this);
    
    /**
     * Handed to the MusicListWorker that initView creates, so list rows can call back into this
     * activity.
     */
    MusicListWorker.PlaySongListener listWorkerCallback = new PlaylistItemCallback(this);
    
    /** 头部标题 */
    private TitleBar headerBar;
    /** 网络不可用对用户的提示 */
    private View netErrorTip;
    
    /** 当前的网络状态 */
    int networkStatus;
    /**
     * A new popup is built on each showRightMenu call, while rightMenuView is built once and
     * reused.
     */
    private PopupWindow rightMenuPopup;
    private RightMenuView rightMenuView;
    /** 回到顶部的按钮 */
    RelativeLayout backToTopLayout;
    
    /**
     * One listener is shared by the title bar's left area, its right frame and the back-to-top
     * layout.
     */
    View.OnClickListener mOnClickListener = new ToolbarAndBackToTopClick(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarProgressListener(this);
    
    /**
     * Used as the confirm button handler of the delete dialog built in onClick.
     */
    DebouncedClickListener deleteConfirmListener = new ClearPlaylistConfirmClick(this);
    
    /** 初始化头部 */
 	private void initTitleBar() {
 		// Runs before initMusicPlayer and refresh, so updateHeaderButtons sees musicItems still
 		// null and the right button starts disabled until refresh enables it.
 		headerBar = new TitleBar(this);
 		headerBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
 		headerBar.mHOptionView.setVisibility(View.GONE);
 		headerBar.mHTitle.setText("音乐播放");
 		headerBar.rightFrame.setOnClickListener(mOnClickListener);
 		updateHeaderButtons();
 	}
 	
 	private void initView() 
  	{
 		
 		// Needs musicPlayer to be non-null, as onCreate ensures, because it reads the playing
 		// state, cycle mode and current index from it.
 		musicListView = (ListView) findViewById(R.id.music_list);
 		
 		backToTopLayout = (RelativeLayout) findViewById(R.id.back_to_top_rlyt);
		backToTopLayout.setOnClickListener(mOnClickListener);
		
 		// 初始化播放控制layout
 		View playControlContent = LayoutInflater.from(MusicPlayActivity2.this).inflate(R.layout.music_play, null);
  	  	// ButterKnife binds the @InjectView fields against the inflated header rather than the
  	  	// activity content, so every control field is null before this call.
  	  	ButterKnife.inject(this, playControlContent);
  		
  	  	int currentTime, totalTime;
  	  	// 更新播放按钮状态
  	  	updatePlayButtonIcon();
  	  	
  		// 更新播放模式按钮状态
  		playMode = musicPlayer.getCycleMode();
  		// Only the three known modes set an icon; any other mode leaves the layout's default
  		// image.
  		if(playMode == CycleModes.CycleMode.CYCLE_RANDOM){
  			mPlayMode.setImageResource(R.drawable.music_random_mode_selector);
  		}else if(playMode == CycleModes.CycleMode.CYCLE_ORDER){
  			mPlayMode.setImageResource(R.drawable.music_list_mode_selector);
  		}else if(playMode == CycleModes.CycleMode.CYCLE_SINGLE_FIRST){
  			mPlayMode.setImageResource(R.drawable.music_single_mode_selector);
  		}
  		
  		// 如果已经开始播放，则更新播放时间
  		if(musicPlayer.isPlaying()){
  			// Position and duration are read only while playing; otherwise both are 0, and
  			// formatTime(0) shows "00:00" on both labels.
  			currentTime = musicPlayer.getCurrentPosition();
  			totalTime = musicPlayer.getDuration();
  		}else{
  			currentTime = totalTime = 0;
  		}

  		if (totalTime == 0 || ((currentTime * 1000) / totalTime) != 999) {
  		}
  		
  		//更新音乐播放进度时间
 		mMusicPlayedTimeTv.setText(formatTime(currentTime));
 		//更新音乐总时长
 		mMusicTotalTimeTv.setText(formatTime(totalTime));
 		
 		// 认领seekbar事件
 		mPlayProgress.setOnSeekBarChangeListener(seekBarListener);
  		
  		// 设置播放相关按钮的可用状态
  		if(musicItems != null && musicItems.size() > 0 && musicPlayer.getCurrentIndex() >= 0){
  			mMusicShareIcon.setEnabled(false);
  			mDeleteMusicIcon.setEnabled(false);
  			musicFrontIv.setEnabled(false);
  			musicNextIv.setEnabled(false);
  			musicPlayIv.setEnabled(false);
  			mPlayProgress.setEnabled(false);
  		}else{
  			// 分享文件图标显示
  			if (musicItems != null && musicItems.get(musicPlayer.getCurrentIndex()).file.isHome) {
  				mMusicShareIcon.setEnabled(false);
  			}else{
  				mMusicShareIcon.setEnabled(true);
  			}
  			
  			mDeleteMusicIcon.setEnabled(true);
  			musicFrontIv.setEnabled(true);
  			musicNextIv.setEnabled(true);
  			musicPlayIv.setEnabled(true);
  			mPlayProgress.setEnabled(true);	
  		}
 		
  		
  		// 向ListView上添加header（播放控制），以及数据适配器设置
  		musicListView.addHeaderView(playControlContent);
  		
  		// listWorker serves as the row source for DataBaseAdapter and also as the item click
  		// listener. The header added above shifts list positions by getHeaderViewsCount.
  		listWorker = new MusicListWorker(this, musicItems, listWorkerCallback);
  		listAdapter = new DataBaseAdapter(listWorker);
  		musicListView.setAdapter(listAdapter);
  		musicListView.setOnItemClickListener(listWorker);
  		
  		// The empty view is added to the list's parent so it is in the view hierarchy;
  		// setEmptyView only switches visibility between it and the list.
  		View emptyView =  createEmptyView();
  		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  		((LinearLayout)emptyView).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
 		ViewGroup parentView = (ViewGroup) musicListView.getParent();
 		if(parentView != null){
 			parentView.addView(emptyView);
 		}
 		musicListView.setEmptyView(emptyView);
 		musicListView.setOnScrollListener(new ScrollToTopVisibilityListener(this));
  	}
 	
 	
	 /** 初始化网络不可用提示 */
	 private void initNetErrorTip() {
		 // Shows or hides the banner from the current status once at startup, before the change
		 // receiver is registered.
		 netErrorTip = findViewById(R.id.net_error_tip);
		 netErrorTip.setOnClickListener(new NetworkCheckPlayClickListener(this));
	 
	     updateNetInfoTip(NetworkStatus.getInstance().getNetworkStatus());
	 }
	 
	 /** 显示网络不可用提示 */
    private void showNetErrorTip(String text) {
        // Does nothing if initNetErrorTip has not yet found the banner view.
        if (netErrorTip != null) {
            netErrorTip.setVisibility(View.VISIBLE);

            TextView errorTextView = (TextView) netErrorTip.findViewById(R.id.no_net_tip);
            errorTextView.setText(text);
            
            View gotoWifiView = netErrorTip.findViewById(R.id.goto_setting);

            gotoWifiView.setVisibility(View.VISIBLE);
        }
    }

    final void updateNetInfoTip(int status) {
    	// The status is cached in networkStatus first. Wi-Fi and mobile hide the banner, the three
    	// failure states show the same message, and an unknown value is only logged, leaving the
    	// banner as it was.
    	networkStatus = status;
        if (NetworkStatus.NETWORK_WIFI == status) {
            hideNetErrorTip();
        } else if (NetworkStatus.NETWORK_MOBILE == status) {
            hideNetErrorTip();
        } else if (NetworkStatus.NETWORK_UNAVAILABLE == status) {
            showNetErrorTip(getString(R.string.network_exception_tip));
        } else if (NetworkStatus.NETWORK_DISCONNECTED == status) {
            showNetErrorTip(getString(R.string.network_exception_tip));
        } else if (NetworkStatus.NETWORK_ERROR == status) {
            showNetErrorTip(getString(R.string.network_exception_tip));
        } else {
            Logger2.d(getClass().getSimpleName(), "updateNetInfoTip unknown networkStatus: " + status);
        }
    }
    
    private void hideNetErrorTip() {
        if (netErrorTip != null) {
            netErrorTip.setVisibility(View.GONE);
        }
    }
    
    private void  unregisterNetChangeReceiver(){
    	try {
			// Wrapped so a failing unregister is logged instead of breaking onDestroy.
			LocalBroadcastManager.getInstance(MusicPlayActivity2.this).unregisterReceiver(netChangeReceiver);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
    }
    private void  registerNetChangeReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Registered through LocalBroadcastManager, so only broadcasts sent the same way inside
		// this process arrive.
		intentFilter.addAction("action.net.change");
		LocalBroadcastManager.getInstance(MusicPlayActivity2.this).registerReceiver(netChangeReceiver, intentFilter);
    }

    // 启动更新播放进度
    private void startProgressUpdates() {
        // Pending posts are removed first so repeated onResume calls never queue the runnable
        // twice.
        stopProgressUpdates();

        // Nothing is posted when the playlist is null or empty.
        if(musicItems != null && musicItems.size() > 0){
        	mHandler.post(mRunnable);
        }
    }

    
    // 停止播放进度更新
    private void stopProgressUpdates() {
        mHandler.removeCallbacks(mRunnable);
    }


    /**
     * 刷新播放列表
     */
    private void loadPlayList() {
        // If the service or its playlist is missing, musicItems keeps its previous value.
        if (musicPlayer != null && musicPlayer.getPlaylist() != null) {
            musicItems = musicPlayer.getPlaylist().getMusicItems();
        }
        
        // Only switches row animation on; turning it off is left to togglePlayPause and stop.
        if (musicPlayer != null && musicPlayer.isPlaying() && listWorker != null) {
            listWorker.setAnimating(true);
        }
    }
    
    final void refreshListView() {
        // Needs initView to have run, since listWorker and listAdapter are created there.
        listWorker.setSongs(musicItems);
        listAdapter.notifyDataSetChanged();
    }


    /**
     * 更新头部按钮
     */
    private void updateHeaderButtons() {
        // A null or empty playlist disables the more button and shows its pressed image as the
        // disabled look.
        if (musicItems == null || musicItems.isEmpty()) {
            headerBar.rightFrame.setEnabled(false);
            headerBar.mHRightIv.setImageResource(R.drawable.header_more_pressed);
            return;
        }

        headerBar.rightFrame.setEnabled(true);
        headerBar.mHRightIv.setImageResource(R.drawable.header_more_selector);
    }
    
    private boolean initMusicPlayer(){
		// The service registry returns a plain object, which is cast here; a null result makes
		// onCreate show a failure toast.
		musicPlayer = (MusicService) AnalyticsTracker.getService("music");
		if(musicPlayer != null){
			return true;
		}else{
			return false;
		}
    }

    private void  registerMusicStatusReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Every player status action goes to one receiver, which is registered only after the
		// service lookup succeeds.
		intentFilter.addAction("com.cn21.broadcase.updateinfo");
		intentFilter.addAction("com.cn21.broadcase.playerror");
		intentFilter.addAction("com.cn21.broadcase.playstart");
		intentFilter.addAction("com.cn21.broadcase.playcompleted");
		intentFilter.addAction("com.cn21.broadcase.MUSIC.STATUS.STOP");
		intentFilter.addAction("com.cn21.broadcase.MUSIC.STATUS.PAUSE");
		intentFilter.addAction("MUSIC.STATUS.load_url_error");
		intentFilter.addAction("MUSIC.STATUS.load_url_pre");
		intentFilter.addAction("MUSIC.STATUS.load_url_post");
		intentFilter.addAction("MUSIC.STATUS.prepared_after");
		intentFilter.addAction("MUSIC.STATUS.prepared_before");
		LocalBroadcastManager.getInstance(MusicPlayActivity2.this).registerReceiver(musicStatusReceiver, intentFilter);
    }
    
    private void  unregisterMusicStatusReceiver(){
    	try {
			LocalBroadcastManager.getInstance(MusicPlayActivity2.this).unregisterReceiver(musicStatusReceiver);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
    }
    
    /**
     * Field initializers run at construction, so this receiver exists before onCreate registers
     * it.
     */
    private BroadcastReceiver musicStatusReceiver = new MusicPlayStatusReceiver(this);


    /** 
     * 更新播放暂停按钮状态
     */
    final void updatePlayButtonIcon(){
    	// Reflects the service state at the moment of the call, so callers run it after toggling
    	// playback.
    	if(musicPlayer != null && musicPlayer.isPlaying()){
			musicPlayIv.setImageResource(R.drawable.music_pause_selector);
		}else{
			musicPlayIv.setImageResource(R.drawable.music_play_selector);
		}
    }


    Runnable mRunnable = new PlaybackProgressUpdater(this);


	/**
	 * 格式化播放时间
	 */
	final String formatTime(int durationIn) {
        // Total time of the audio
        int totalTimeInSeconds = durationIn / 1000;
        // Worked example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min, 5 s and shows "1:02:05".
        // 65,000 ms shows "01:05". For -1, integer division gives 0 s and the special case returns
        // "00:00".
        int totalSeconds = totalTimeInSeconds % 60;
        int totalMinutes = totalTimeInSeconds / 60 % 60;
        int totalHour = totalTimeInSeconds / 60 / 60;

        // The formatter is closed in finally, which also runs after the early returns.
        Formatter formatter = null;
        try {
            StringBuilder formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
            formatBuilder.setLength(0);

            if (totalHour > 0) {
                return formatter.format("%d:%02d:%02d", totalHour, totalMinutes, totalSeconds).toString();
            } else {
            	if(durationIn == -1){
            		return "00:00";
            	}else{
            		return formatter.format("%02d:%02d", totalMinutes, totalSeconds).toString();
            	}
            }
        } finally {
            if (formatter != null) {
                formatter.close();
            }
        }
    }

    
    /**
     * 播放上一首
     */
    final void playPrevious() {
        // The list is refreshed even when the service is missing, so listWorker must exist.
        if (musicPlayer != null) {
            musicPlayer.playPrevious();
        }

        refreshListView();
    }
    
    /**
     * 播放下一首
     */
    final void playNext() {
        if (musicPlayer != null) {
        	musicPlayer.playNext();
        }

        refreshListView();
    }
    
    /**
     * 播放或暂停
     */
    final void togglePlayPause() {
    	// Row animation follows the state read back after the toggle, not the state before it.
    	if (musicPlayer != null) {
    		musicPlayer.playOrPause();
        	
        	if(musicPlayer.isPlaying()){
        		listWorker.setAnimating(true);
        	}else{
        		listWorker.setAnimating(false);
        	}
        }
    }
    
    /**
     * 显示右上角菜单
     */
    final void showRightMenu() {
        if (rightMenuView == null) {
            // The menu view is built on first use only; its single entry asks to clear the
            // playlist.
            rightMenuView =  new RightMenuView(this).addItem(R.drawable.transfer_removeall_normal, "清空列表", new ClearListClickListener(this));
        }
        
        rightMenuPopup = new PopupWindow(rightMenuView.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup close on an outside touch or the back
        // key.
        rightMenuPopup.setBackgroundDrawable(new ColorDrawable());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window while the popup is open; the dismiss listener set below is created
        // with this activity.
        lp.alpha = AppConfig2.MENU_WINDOW_ALPHA;

        getWindow().setAttributes(lp);

        rightMenuPopup.setOnDismissListener(new WindowAlphaRestoreListener(this));

        // Moves the popup left by the menu width, then right by the corner edge and half the
        // anchor width, so the corner sits over the anchor's centre. For example, width 150, edge
        // 20 and anchor 48 px give -150 + 20 + 24 = -106 px.
        int xOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                + headerBar.rightFrame.getWidth() / 2;
        // A negative y offset pulls the popup up over the anchor.
        int yOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
        rightMenuPopup.showAsDropDown(headerBar.rightFrame, xOff, yOff);
    }

    final void dismissRightMenu() {
        // Has no effect before the first showRightMenu call.
        if (rightMenuPopup != null) {
            rightMenuPopup.dismiss();
        }
    }

    /** 配置空的ListView的视图 */
    private View createEmptyView() {

		// Shown when the list has no rows; its button is relabelled as an add-music entry.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		TextView txEmptyTips = (TextView)emptyView.findViewById(R.id.empty_btn);
		txEmptyTips.setText("添加音乐");
		txEmptyTips.setVisibility(View.VISIBLE);
		txEmptyTips.setOnClickListener(new OpenMusicFolderClick(this));
		
		return  emptyView;
	}
    private Map<String, Object> extractPlayParams(Intent intent){
		// Returns null unless the intent carries both a non-empty "musicListKey" and an
		// "activeMusicIndex" other than -1.
		Map<String, Object> playParams = null;
		String musicListKey = null;
		int activeMusicIndex = -1;
		if(intent != null){
			musicListKey = intent.getStringExtra("musicListKey");
			activeMusicIndex = intent.getIntExtra("activeMusicIndex", -1);
			if(activeMusicIndex != -1 && !TextUtils.isEmpty(musicListKey)){
				playParams = new HashMap<String, Object>();
				ArrayList<File> musicList = null;
				try {
					// The list is taken from the application object by key. If this fails, the map
					// is still built, with a null list that applyPlayParams then ignores.
					musicList = (ArrayList<File>)((ApplicationEx)getApplication()).receiveInternalActivityParam(musicListKey);
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
				
				playParams.put("activeMusicIndex", activeMusicIndex);
				// The map stores the fetched list itself under the "musicListKey" name, which
				// applyPlayParams reads back.
				playParams.put("musicListKey", musicList);
			}
		}
    	return playParams;
	}
    /**
     * Acts only when the list is non-empty and both the service and its playlist exist. It
     * replaces the playlist's files, then maps the chosen file's id to its playlist index and
     * plays that index.
     */
    private void applyPlayParams(Map playParams){

		if(playParams != null){
			int activeMusicIndex = -1;
			ArrayList<File> musicList = null;
			try {
				// A missing or wrongly typed entry is logged, and the defaults of -1 and null then
				// skip playback.
				activeMusicIndex = (Integer)playParams.get("activeMusicIndex");
				musicList = (ArrayList<File>)playParams.get("musicListKey");
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
			
			if(musicList != null && musicList.size() > 0 && musicPlayer != null){
				PlayListManager playList = musicPlayer.getPlaylist();
				if(playList != null){
					playList.setFileList(musicList);
					
					if(activeMusicIndex != -1){
		    			// The index refers to the intent's list, not the playlist. For example,
		    			// activeMusicIndex 2 takes the id of musicList.get(2) and looks up where
		    			// that file sits in the playlist. The index must be within the list's
		    			// range.
		    			int activeIndex = playList.indexOfFile(musicList.get(activeMusicIndex).id);
		    			musicPlayer.play(activeIndex);
					}
				}
			}
		}
    }
    //清空列表确定按钮
	DebouncedClickListener defaultDialogListener = new ClearAllPlaylistClick(this);
    /**
     * Items are loaded first so that setSongs and the header buttons see the new list.
     */
    final void refresh() {
        loadPlayList();
        refreshListView();
        updateHeaderButtons();
    }
    
    /**
     * After stopping, the song, time and progress displays are cleared and the singer line is
     * hidden. The empty song name also blocks sharing in onClick.
     */
    final void stop() {
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		listWorker.setAnimating(false);
		
		mSongNameTv.setText("");
		mSingerNameTv.setVisibility(View.GONE);
		mMusicPlayedTimeTv.setText("");
		mMusicTotalTimeTv.setText("");
    	mPlayProgress.setProgress(0);
	}

    @Override
    public void onBackPressed() {
    	// An open delete dialog takes the back press first. Otherwise
    	// CommonUtils.enterMainPageIfLoggedIn runs before the default back handling.
    	if(deleteDialog != null && deleteDialog.isShowing())
    	{
    		deleteDialog.dismiss();
    		deleteDialog = null;
    	}
    	else
    	{
	    	CommonUtils.enterMainPageIfLoggedIn(this);
	        super.onBackPressed();
    	}
    }
    
	@OnClick({R.id.music_front_btn, R.id.music_play_btn, R.id.music_next_btn, R.id.music_mode_rlyt, R.id.music_play_model, R.id.current_song_llyt, R.id.music_share_icon, R.id.delete_music_icon}) 
    public void onClick(View v){
    	int position = -1;
		switch(v.getId()) {
			case R.id.music_front_btn:
				if(musicItems != null){
					// With NET_CONTROL set, previous and next always go through the network
					// dialog, which is given a listener built with this activity.
					if(AppConfig2.NET_CONTROL){
						NetChangeDialogActivity.showNetChangeDialog(this,new MusicPlayPrevClickListener(this),null);
					}else{
						playPrevious();
					}
				}
				break;
			case R.id.music_play_btn:
				if(musicItems != null){
					// Only starting playback goes through the network dialog; pausing while
					// playing acts at once.
					if(AppConfig2.NET_CONTROL && musicPlayer != null && !musicPlayer.isPlaying()){
						NetChangeDialogActivity.showNetChangeDialog(this,new MusicPlayPauseClickListener(this),null);
					}else{
						togglePlayPause();
						updatePlayButtonIcon();
					}
				}
				// Runs on every play-button tap, including when musicItems is null.
				refreshListView();
				break;
			case R.id.music_next_btn:
				if(musicItems != null){
					if(AppConfig2.NET_CONTROL){
						NetChangeDialogActivity.showNetChangeDialog(this,new MusicPlayNextClickListener(this),null);
					}else{
						playNext();
					}
				}
				break;
			case R.id.music_mode_rlyt:
			case R.id.music_play_model:
				// Taps cycle ORDER to RANDOM to SINGLE_FIRST and back to ORDER, each with a toast
				// and a new icon. Any other mode stays as it is but is still written back to the
				// service.
				if(playMode == CycleModes.CycleMode.CYCLE_ORDER){
					playMode = CycleModes.CycleMode.CYCLE_RANDOM;
					CommonUtils.showToast(MusicPlayActivity2.this, "随机播放");
					mPlayMode.setImageResource(R.drawable.music_random_mode_selector);
				}else if(playMode == CycleModes.CycleMode.CYCLE_SINGLE_FIRST){
					playMode = CycleModes.CycleMode.CYCLE_ORDER;
					CommonUtils.showToast(MusicPlayActivity2.this, "顺序循环");
					mPlayMode.setImageResource(R.drawable.music_list_mode_selector);
				}else if(playMode == CycleModes.CycleMode.CYCLE_RANDOM){
					playMode = CycleModes.CycleMode.CYCLE_SINGLE_FIRST;
					CommonUtils.showToast(MusicPlayActivity2.this, "单曲循环");
					mPlayMode.setImageResource(R.drawable.music_single_mode_selector);
				}
				musicPlayer.setCycleMode(playMode);
				break;
			case R.id.current_song_llyt:
				position = musicPlayer.getCurrentIndex();
				if(position >= 0){
					// Adds the header count to the song index; for example, index 3 with one
					// header scrolls to list position 4.
					musicListView.smoothScrollToPosition(position + musicListView.getHeaderViewsCount());
					refreshListView();
				}
				break;
			case R.id.music_share_icon:
				position = musicPlayer.getCurrentIndex();
				// Sharing needs a valid current index and a non-empty song name label, which stop
				// clears.
				if(position >=  0 && !TextUtils.isEmpty(mSongNameTv.getText().toString())){
					PlayItem item = musicPlayer.getPlaylist().getMusicItem(musicPlayer.getCurrentIndex());
					
					// Files marked isHome are rejected with a toast before any share screen opens.
					if (item.file.isHome) {
						CommonUtils.showToast(this, "家庭共享文件不支持分享");
						return;
					}
					
					FolderOrFile shareFile = new FolderOrFile(null, item.file, true);
					
					Intent intent = new Intent(this, ShareWindowActivity.class);
					intent.putExtra("shareFile", shareFile);
	                intent.putExtra("shareFileId", shareFile.nfile.id);
	                intent.putExtra("shareFileName", shareFile.nfile.name);
	                startActivity(intent);
	                overridePendingTransition(0, 0);
				}
				break;
			case R.id.delete_music_icon:
				// A new dialog is built on each tap and kept in deleteDialog so onBackPressed can
				// dismiss it.
				deleteDialog = new ConfirmDialog2(this, getWindow().getDecorView());  
				deleteDialog.setMessage("确认移除当前播放歌曲？", null);
				deleteDialog.setConfirmButton("确定", deleteConfirmListener);
				deleteDialog.show();
	    		break;
			default:
				break;
		}
    }
    
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	Logger2.d("musciActivity2","oncreate"+getTaskId()+"/"+this.toString());
    	//设置不息屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
        
        // The content view must be set before the title bar and banner look up their views.
        setContentView(R.layout.music_player_layout2);
       
        CommonUtils.trackEvent("open_music", null);
        
        initTitleBar();
        initNetErrorTip();
        registerNetChangeReceiver();
        
        // Extras are read before the service lookup, so the stored list is taken from the
        // application even when initialization then fails.
        Map<String, Object> playParams = extractPlayParams(this.getIntent());
        
        boolean successInit = initMusicPlayer();
        if(successInit){
        	registerMusicStatusReceiver();
        	
        	initView();
        	// Runs after initView so listWorker exists, and refresh then loads the replaced
        	// playlist into the list.
        	applyPlayParams(playParams);
        	refresh();
        }else{
        	Toast.makeText(this, "初始化音乐播放器失败", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onDestroy()
	{
		unregisterMusicStatusReceiver();
		unregisterNetChangeReceiver();
		if (mHandler != null) {
			// Passing null removes every pending post and message on this Handler, not only the
			// progress runnable.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Map<String, Object> playParams = extractPlayParams(intent);
		// A new intent's parameters are applied only when the service was found in onCreate.
		if(musicPlayer != null){
			applyPlayParams(playParams);
			refresh();
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Progress posts stop while the activity is not in the foreground and restart in onResume.
        stopProgressUpdates();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        startProgressUpdates();
    }
}
