/*
 * Shows a menu of backup and restore categories and sends each tap to the matching screen.
 * onCreate binds the rows, hides the calendar row when SystemUtils reports no calendar support,
 * and makes this activity the one click listener for every row, which onClick then tells apart by
 * view id. The call log, SMS, music, calendar and app rows all open
 * BackupOrRestoreOtherEnterActivity with an int extra under "backup_restore_flag" that names the
 * category. The contacts row opens its own activity after a tracking event, and the device-name
 * row opens ChangePhoneNameActivity. onResume reads the device name from Settings again, so a
 * rename made on that screen is shown on return.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

public class BackupOrRestoreOtherActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Values sent under BACKUP_RESTORE_FLAG: call log 0, SMS 1, music 2, calendar 3, app 4.
   * BACKUP_RESTORE_CONTACT (5) is never sent from this class, because the contacts row launches
   * another activity without an extra.
   */
  public static final int BACKUP_RESTORE_APP = 4;
  public static final int BACKUP_RESTORE_CALENDAR = 3;
  public static final int BACKUP_RESTORE_CALLLOG = 0;
  /**
   * onClick writes the same text as a literal key, so changing this constant does not change the
   * key that is sent.
   */
  public static final String BACKUP_RESTORE_FLAG = "backup_restore_flag";
  public static final int BACKUP_RESTORE_MUSIC = 2;
  public static final int BACKUP_RESTORE_SMS = 1;
  public static final int BACKUP_RESTORE_CONTACT = 5;
  private ImageView cloudbackupBackIv;
  private RelativeLayout cloudbackupLayoutApp;
  private RelativeLayout cloudbackupLayoutCalendar;
  private RelativeLayout cloudbackupLayoutCallLog;
  private RelativeLayout cloudbackupLayoutContact;
  private RelativeLayout cloudbackupLayoutMsg;
  private RelativeLayout cloudbackupLayoutMusic;
  private LinearLayout mMobileBackupLayout;
  private TextView mMobileNameTv;

  /**
   * An id that matches no branch falls through the chain and is ignored.
   */
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.cloudbackup_back_iv)
    {
      finish();
    }
    else if (id == R.id.mobile_backup)
    {
      startActivity(new Intent(this, ChangePhoneNameActivity.class));
    }
    else if (id == R.id.cloudbackup_layout_calllog)
    {
      Intent intent = new Intent(this, BackupOrRestoreOtherEnterActivity.class);
      // For example, a tap on the call log row starts the entry screen with backup_restore_flag =
      // 0.
      intent.putExtra("backup_restore_flag", BACKUP_RESTORE_CALLLOG);
      startActivity(intent);
    }
    else if (id == R.id.cloudbackup_layout_msg)
    {
      Intent intent = new Intent(this, BackupOrRestoreOtherEnterActivity.class);
      intent.putExtra("backup_restore_flag", BACKUP_RESTORE_SMS);
      startActivity(intent);
    }
    else if (id == R.id.cloudbackup_layout_contact)
    {
      // Only the contacts path records a tracking event, and it is recorded before the activity
      // starts.
      CommonUtils.trackEvent("backup_contact_page", null);
      Intent intent = new Intent(this, BackupOrRestoreContactsActivity.class);
      startActivity(intent);
    }
    else if (id == R.id.cloudbackup_layout_music)
    {
      Intent intent = new Intent(this, BackupOrRestoreOtherEnterActivity.class);
      intent.putExtra("backup_restore_flag", BACKUP_RESTORE_MUSIC);
      startActivity(intent);
    }
    else if (id == R.id.cloudbackup_layout_calendar)
    {
      Intent intent = new Intent(this, BackupOrRestoreOtherEnterActivity.class);
      intent.putExtra("backup_restore_flag", BACKUP_RESTORE_CALENDAR);
      startActivity(intent);
    }
    else if (id == R.id.cloudbackup_layout_app)
    {
      Intent intent = new Intent(this, BackupOrRestoreOtherEnterActivity.class);
      intent.putExtra("backup_restore_flag", BACKUP_RESTORE_APP);
      startActivity(intent);
    }
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The layout must be set before findViewById, which would otherwise return null and break the
    // casts and the listener setup below.
    setContentView(R.layout.cloudbackup_activity_other);
    this.mMobileBackupLayout = ((LinearLayout)findViewById(R.id.mobile_backup));
    this.mMobileNameTv = ((TextView)findViewById(R.id.mobile_name_tv));
    this.cloudbackupLayoutContact = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_contact));
    this.cloudbackupLayoutMusic = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_music));
    this.cloudbackupBackIv = ((ImageView)findViewById(R.id.cloudbackup_back_iv));
    this.cloudbackupLayoutCallLog = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_calllog));
    this.cloudbackupLayoutMsg = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_msg));
    this.cloudbackupLayoutCalendar = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_calendar));
    this.cloudbackupLayoutApp = ((RelativeLayout)findViewById(R.id.cloudbackup_layout_app));
    // Hide the calendar entry on devices without calendar support
    if (!SystemUtils.isCalendarEnable())
    {
      this.cloudbackupLayoutCalendar.setVisibility(View.GONE);
    }
    // The calendar row gets a listener even when hidden, but a GONE view receives no taps.
    this.mMobileBackupLayout.setOnClickListener(this);
    this.cloudbackupLayoutContact.setOnClickListener(this);
    this.cloudbackupLayoutMusic.setOnClickListener(this);
    this.cloudbackupLayoutCalendar.setOnClickListener(this);
    this.cloudbackupLayoutApp.setOnClickListener(this);
    this.cloudbackupLayoutMsg.setOnClickListener(this);
    this.cloudbackupLayoutCallLog.setOnClickListener(this);
    this.cloudbackupBackIv.setOnClickListener(this);
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * The back key finishes at once and returns true, so super is skipped. Every other key is passed
   * to super and its result is returned.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      finish();
      handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  protected void onResume()
  {
    super.onResume();
    // Runs on every resume rather than only at creation, so the label always shows the current
    // stored name after a fixed prefix.
    this.mMobileNameTv.setText("本机名称：" + Settings.getCustomedDeviceNameSetting());
  }
}
