/*
 * Lists call log records handed in through the "cloudrecord" extra, using SeeOneCallLogAdapter,
 * which is given refreshHandler so it can ask for redraws. Item clicks and handler messages do
 * nothing but invalidate the list. Leaving through the back button or key finishes this screen and
 * opens SeeCallLogActivity. onDestroy stops the players of the rows on screen and deletes the
 * files in ApiConstants.RECORD_IMPORT_PATH.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.SeeOneCallLogAdapter;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.enums.CallLog;

import java.io.File;
import java.util.List;

public class PlayRecordActivity extends Activity
  implements Handler.Callback, AdapterView.OnItemClickListener
{
  AudioManager audio;
  String contactname;
  String date;
  String filename;
  SeeOneCallLogAdapter.ViewHolderOne holder;
  private Button mCloudbackupBack;
  ListView mCloudbackupListOne;
  int mCurrentfile;
  StringBuffer mDurationText;
  boolean mDownloadFlag;
  int mFileDuration;
  boolean mOnclickFlag;
  boolean mOnclickStopflag;
  MediaPlayer mMediaPlayer;
  String name;
  String nowtime;
  private List<CallLog> cloudrecord = null;
  private SeeOneCallLogAdapter seeOneCall;
  int t = 0;
  boolean flag = false;
  /**
   * Routes every message, whatever its what value, to this activity's handleMessage.
   */
  final Handler refreshHandler = new Handler(this);
  String time;
  int position;
  int i;

  public PlayRecordActivity()
  {
    this.mMediaPlayer = null;
    this.mDownloadFlag = true;
    this.mOnclickFlag = false;
    this.mOnclickStopflag = false;
    this.mCurrentfile = 0;
    this.i = 0;
    this.position = 0;
    this.mFileDuration = 0;
    this.mDurationText = new StringBuffer();
  }

  /**
   * Invalidates the list directly and also through postInvalidate. Returning false lets the
   * Handler run its own handleMessage, which does nothing on a plain Handler.
   */
  public boolean handleMessage(Message message)
  {
    this.mCloudbackupListOne.invalidate();
    this.mCloudbackupListOne.postInvalidate();
    return false;
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.cloudbackup_activity_record_play);
    Bundle extras = getIntent().getExtras();
    // With no extras, cloudrecord stays null and is passed to the adapter as null.
    if (extras != null)
      this.cloudrecord = ((List)extras.getSerializable("cloudrecord"));
    this.seeOneCall = new SeeOneCallLogAdapter(this, this.cloudrecord, this.refreshHandler);
    this.mCloudbackupListOne = ((ListView)findViewById(R.id.cloudbackup_list_one));
    this.mCloudbackupListOne.setAdapter(this.seeOneCall);
    this.mCloudbackupListOne.setOnItemClickListener(this);
    this.mCloudbackupBack = ((Button)findViewById(R.id.cloudbackup_back));
    this.mCloudbackupBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        PlayRecordActivity.this.finish();
        Intent intent = new Intent(PlayRecordActivity.this, SeeCallLogActivity.class);
        PlayRecordActivity.this.startActivity(intent);
      }
    });
  }

  // Stops all playing records and deletes the downloaded record files
  protected void onDestroy()
  {
    // Only children attached to the ListView, which are the rows on screen, are visited. Each
    // row's holder is taken from its tag, and rows without one are skipped.
    for (int i = 0; i < this.mCloudbackupListOne.getChildCount(); i++)
    {
      SeeOneCallLogAdapter.ViewHolderOne viewHolder = (SeeOneCallLogAdapter.ViewHolderOne)this.mCloudbackupListOne.getChildAt(i).getTag();
      if (viewHolder != null)
        viewHolder.playerStop();
    }
    // Deletes only plain files directly inside the import directory and leaves subdirectories
    // alone. listFiles returns null on an I/O error, and the null check covers that.
    File recordDir = new File(ApiConstants.RECORD_IMPORT_PATH);
    if (recordDir.isDirectory())
    {
      File[] files = recordDir.listFiles();
      if (files != null)
      {
        int j = files.length;
        for (int k = 0; k < j; k++)
        {
          File file = files[k];
          if (file.isFile())
            file.delete();
        }
      }
    }
    // super.onDestroy runs only after the players are stopped and the files are deleted.
    super.onDestroy();
  }

  public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id)
  {
    // Sends what = 0, though handleMessage ignores the value and always invalidates.
    this.refreshHandler.sendEmptyMessage(0);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // For key code 4 it clears flag, finishes and opens SeeCallLogActivity. For every key,
    // including this one, super.onKeyDown is still called and its result returned.
    if (keyCode == 4)
    {
      this.flag = false;
      finish();
      startActivity(new Intent(this, SeeCallLogActivity.class));
    }
    return super.onKeyDown(keyCode, event);
  }
}
