/*
 * Reads the video to play and its list from the intent and starts a task that loads the playback
 * info. Once a bean with a file name is ready, it opens the player and closes itself. The list is
 * fetched from the application by a key and kept through instance-state saves. loadTask holds the
 * current load, so a new load cancels the old one. Both dialogs are dismissed on destroy.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.common.core.WorkTask;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.stats.StatsSession;
import com.cn21.ecloud.stats.StatsUtil;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 透明activity，用于加载视频的播放信息，加载完成后跳转到播放页面
 */

public class TransparentActivity extends BaseActivity {

  private List<File> videoList = new ArrayList<File>();
  private int startIndex;


  // 启动时间，传给播放页面
  private long startTime;

  // 获取在线播放地址线程
  LoadingDialog loadingDialog = null;
  private WorkTask loadTask;

  // 播放视频对象
  VideoBean videoBean;

  ConfirmDialog confirmDialog;

  boolean isHomeSpace = false;

  StatsSession playHelper = StatsUtil.getSession(3);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.transparent);
    startTime = System.currentTimeMillis();

    // 读取传递的值
    readIntent(savedInstanceState);

    // 开始加载播放地址
    if (videoBean != null) {
      // Nothing loads when the intent carries no video bean.
      loadVideoUrl(videoBean.playType, videoBean.playFile._id);
    }

  }

  private void readIntent(Bundle savedInstanceState) {
    Intent intent = getIntent();

    videoBean = (VideoBean) intent.getSerializableExtra("VideoBean");
    String key = intent.getStringExtra("videoListKey");
    startIndex = intent.getIntExtra("index", 0);
    isHomeSpace = intent.getBooleanExtra("isHomeSpace", false);
    // The list is looked up in the application by the key from the intent. When that gives null
    // and a saved state exists, the copy stored by onSaveInstanceState is used instead.
    videoList = (List<File>) ((ApplicationEx) getApplication()).receiveInternalActivityParam(key);

    if (videoList == null && savedInstanceState != null) {
      videoList = savedInstanceState.getParcelableArrayList("savedVideoList");
    }
  }

  final void loadVideoUrl(int playType, long fileId) {
    // Only one load is tracked: an earlier task is unregistered and cancelled before the new one
    // replaces it.
    if (loadTask != null) {  // 取消一个task
      unregisterTask(loadTask);
      loadTask.cancel();
    }
      loadTask =
      new VideoLoadTask(this, this, playType).executeOnExecutor(getMainExecutor(),fileId);
    registerTask(loadTask);
  }

  final void goToPlay(VideoBean videoBean) {
    // Playback needs a bean whose file has a non-empty name; otherwise only a log line is written
    // and this screen stays open.
    if(videoBean!=null&&!TextUtils.isEmpty(videoBean.playFile._name)) {
      Intent videoPlayerIntent = new Intent(this, VideoPlayer2Activity.class);
      videoPlayerIntent.putExtra("startTime", startTime);
      videoPlayerIntent.putExtra("VideoBean", videoBean);
      videoPlayerIntent.putExtra("isHomeSpace", isHomeSpace);
      startActivity(videoPlayerIntent);
      // Finishing removes this screen from the back stack, so going back from the player does not
      // return here.
      finish();
    } else {
      Logger.i("TransparentActivity", "goToPlay -- fileName is null");
    }
  }


  /**
   * Maps the bean to a play mode for the report. A local file gives 4. playType 3 gives 6 when
   * onLineFlags is 1, else 5. playType 2 gives 1. Any other type gives 3 or 2 by the same flag.
   * Example: a non-local bean with playType 3 and onLineFlags 0 reports 5. result and errorCode
   * are always 0 and 6.
   */
  final void reportPlayVideo() {
    Map<String,Object> playVideoData = new HashMap<String,Object>();
    if(videoBean.isLoaclFile) {
      playVideoData.put("videoMode",4);
    } else if(videoBean.playType==3) {
      if(videoBean.onLineFlags==1) {
        playVideoData.put("videoMode",6);
      } else {
        playVideoData.put("videoMode",5);
      }
    } else if(videoBean.playType==2) {
      playVideoData.put("videoMode",1);
    } else {
      if(videoBean.onLineFlags==1) {
        playVideoData.put("videoMode",3);
      } else {
        playVideoData.put("videoMode",2);
      }
    }

    playVideoData.put("result", 0);
    playVideoData.put("errorCode", 6);
    CommonUtils.reportEventData("playVideo", playVideoData);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Sign to others where we were.
    getIntent().putExtra("index", startIndex);

    // Stored so readIntent can restore the list when the application returns nothing for the key.
    outState.putParcelableArrayList("savedVideoList",
        (ArrayList<? extends Parcelable>) videoList);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (confirmDialog != null) {
      confirmDialog.dismiss();
      confirmDialog = null;
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }
}
