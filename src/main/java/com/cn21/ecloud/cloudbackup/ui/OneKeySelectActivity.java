/*
 * Lets the user pick a phone name from a list fetched in the background, stores the choice with
 * Settings.changePhoneName and finishes with RESULT_OK. onCreate creates a LoadingDialog, shows it
 * and starts a PhoneNameTask. The task waits one second, calls Settings.getPhoneStype2 off the UI
 * thread and passes the result to a TaskCallback on the UI thread. The callback shows the error
 * panel when the Settings error flag is set, otherwise the choice list, otherwise the empty-result
 * text. The retry button hides the error panel, shows the loading dialog again and runs a new
 * task. mIndictor is shared by all these paths and is null-checked on each.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.task.TaskCallback;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

import java.util.List;

public class OneKeySelectActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Holds one inflated button row per returned name, filled by addView.
   */
  LinearLayout contentLayout;
  RelativeLayout mCloudbackupErrorState;
  TextView mCloudbackupNull;
  private Button mCloudbackupRetry;
  LoadingDialog mIndictor;
  String mPhoneName;
  LinearLayout mProgressEmptyResultLayout;
  /**
   * Index of the row tapped last, read by its click listener.
   */
  int position;

  // A single phone name is chosen directly; otherwise one button per name is listed
  final void addView(final List<String> list)
  {
    // With ["A"], A is stored and the activity finishes without drawing anything. With three
    // names, three button rows are added. An empty list adds no rows, yet the callback still makes
    // the content layout visible.
    if (list.size() == 1)
    {
      this.mPhoneName = list.get(0);
      Settings.changePhoneName(this.mPhoneName);
      // RESULT_OK tells the caller that a phone name was stored.
      setResult(RESULT_OK);
      finish();
    }
    else
    {
      for (int i = 0; i < list.size(); i++)
      {
        // A final copy of i so that each anonymous listener keeps its own index: a tap on the
        // third button sets position to 2 and stores list.get(2).
        final int tempPosition = i;
        View.OnClickListener itemClickListener = new View.OnClickListener()
        {
          public void onClick(View view)
          {
            OneKeySelectActivity.this.position = tempPosition;
            OneKeySelectActivity.this.mPhoneName = list.get(OneKeySelectActivity.this.position);
            Settings.changePhoneName(OneKeySelectActivity.this.mPhoneName);
            OneKeySelectActivity.this.setResult(RESULT_OK);
            OneKeySelectActivity.this.finish();
          }
        };
        View itemView = LayoutInflater.from(this).inflate(R.layout.cloudbackup_item_singalcheck, null);
        Button button = (Button)itemView.findViewById(R.id.cloudbackup_single_check);
        // String concatenation turns any element into text, and a null element becomes "null".
        button.setText(""+list.get(i));
        button.setOnClickListener(itemClickListener);
        this.contentLayout.addView(itemView);
      }
    }
  }

  /**
   * Builds a new task on each call, since an AsyncTask instance can run only once. Retry depends
   * on this.
   */
  private void execute()
  {
    PhoneNameTask task = new PhoneNameTask(this);
    task.setCallback(new TaskCallback()
    {
      public void callback(Object result)
      {
        // The error flag is checked before the result, so a non-null result is ignored while the
        // flag is set.
        if (Settings.getErrorStateSetting())
        {
          if (OneKeySelectActivity.this.mIndictor != null)
            OneKeySelectActivity.this.mIndictor.dismiss();
          OneKeySelectActivity.this.mCloudbackupErrorState.setVisibility(View.VISIBLE);
        }
        else if ((List)result != null)
        {
          // addView can finish the activity when there is only one name. The lines after it still
          // run on the finishing activity.
          OneKeySelectActivity.this.addView((List)result);
          OneKeySelectActivity.this.contentLayout.setVisibility(View.VISIBLE);
          if (OneKeySelectActivity.this.mIndictor != null)
            OneKeySelectActivity.this.mIndictor.dismiss();
          OneKeySelectActivity.this.mProgressEmptyResultLayout.setVisibility(View.GONE);
        }
        else
        {
          if (OneKeySelectActivity.this.mIndictor != null)
            OneKeySelectActivity.this.mIndictor.dismiss();
          OneKeySelectActivity.this.mCloudbackupNull.setVisibility(View.VISIBLE);
        }
      }
    });
    // doInBackground runs on a worker thread, and onPostExecute, which calls the callback, runs on
    // the UI thread.
    task.execute(new Void[0]);
  }

  private void findView()
  {
    this.contentLayout = ((LinearLayout)findViewById(R.id.cloudbackup_content_layout));
    this.mCloudbackupErrorState = ((RelativeLayout)findViewById(R.id.cloudbackup_error_state));
    this.mCloudbackupNull = ((TextView)findViewById(R.id.cloudbackup_null));
    this.mCloudbackupRetry = ((Button)findViewById(R.id.cloudbackup_retry));
    this.mCloudbackupRetry.setOnClickListener(this);
    this.mProgressEmptyResultLayout = ((LinearLayout)findViewById(R.id.cloudbackup_progress_emptyResult_layout));
    // The loading dialog is shown before execute() starts the first query.
    if (this.mIndictor != null)
      this.mIndictor.show();
  }

  public void onClick(View view)
  {
    // The retry button is the only view registered with this listener.
    if (view.getId() == R.id.cloudbackup_retry)
    {
      this.mCloudbackupErrorState.setVisibility(View.GONE);
      if (this.mIndictor != null)
        this.mIndictor.show();
      execute();
    }
  }

  public void onCreate(Bundle bundle)
  {
    setContentView(R.layout.cloudbackup_activity_selectphone);
    // Created before findView, because findView shows it when it is non-null.
    this.mIndictor = new LoadingDialog(this);
    findView();
    execute();
    super.onCreate(bundle);
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (this.mIndictor != null)
      this.mIndictor = null;
  }

  private class PhoneNameTask extends AsyncTask<Void, Void, Object>
    implements DialogInterface.OnCancelListener
  {
    private TaskCallback callback;
    private ProgressDialog dialog;
    /**
     * Always true, so onPreExecute builds the progress dialog whenever none exists yet.
     */
    private final boolean flag;
    private final Context mContext;
    private final String message = "正在查询云端数据...";

    public PhoneNameTask(Context context)
    {
      this.mContext = context;
      this.flag = true;
    }

    protected Object doInBackground(Void[] params)
    {
      // A fixed 1000 ms pause before the Settings query.
      SystemClock.sleep(1000L);
      return Settings.getPhoneStype2("换机");
    }

    /**
     * A task is cancelled only while it is running. A cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so the callback does not fire.
     */
    public void onCancel(DialogInterface dialogInterface)
    {
      if (getStatus() == AsyncTask.Status.RUNNING)
        cancel(true);
    }

    protected void onPostExecute(Object result)
    {
      // With no callback set, the result is dropped.
      if (this.callback != null)
        this.callback.callback(result);
      super.onPostExecute(result);
    }

    protected void onPreExecute()
    {
      if ((this.dialog == null) && (this.flag))
      {
        this.dialog = new ProgressDialog(this.mContext);
        this.dialog.setMessage("正在查询云端数据...");
        this.dialog.setCancelable(true);
        this.dialog.setOnCancelListener(this);
        this.dialog.setCanceledOnTouchOutside(false);
      }
      super.onPreExecute();
    }

    public void setCallback(TaskCallback callback)
    {
      this.callback = callback;
    }
  }
}
