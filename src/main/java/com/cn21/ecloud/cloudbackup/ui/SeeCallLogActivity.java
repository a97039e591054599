/*
 * Shows call recordings stored in this device's cloud backup folder, grouped into today, yesterday
 * and earlier lists. onCreate starts CallRecordTask, which shows a cancelable progress dialog,
 * lists the folder off the UI thread, and on completion hands the files to formatRecord.
 * formatRecord turns each file into a CallLog and buckets it by date and by name. It fills one
 * ListView per non-empty bucket, each sized by setListViewHeightBasedOnChildren. Tapping a row
 * opens PlayRecordActivity with that row's files and closes this screen; onDestroy cancels the
 * task and dismisses its dialog.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.SeeCallLogAdaper;
import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.enums.CallLog;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class SeeCallLogActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private static final Logger    LOGGER                 = LoggerFactory.getLogger();
    /**
     * 86,400,000 ms, used to step from today's midnight back to yesterday's.
     */
    private static final long   ONE_DAY_MIL_SEC      = 24 * 60 * 60 * 1000;   

	private TextView               mCloudbackupBefore;
	private TextView               mCloudbackupYesterday;
	private TextView               mCloudbackupToday;
	private SeeCallLogAdaper       mSeeCallLogToday;
	/**
	 * Adapter for the yesterday list.
	 */
	private SeeCallLogAdaper       mSeeCallLogAdaper;
	private SeeCallLogAdaper       mSeeCallLogBefore;

	private ListView               mCloudbackupListToday;
	private ListView               mCloudbackupListYesterday;
	private ListView               mCloudbackupListBefore;
	private Intent 				   intent;
	private TextView               mCloudbackupRecordNull;
	private LinearLayout           mCloudbackupLayoutRecordList;
	
	List<String> arrayList1 = new ArrayList<String>();
	List<String> arrayList2 = new ArrayList<String>();
	List<String> arrayList3 = new ArrayList<String>();

	private CallRecordTask         mCallRecordTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cloudbackup_activity_seecalllog);
		init();

		// The task is kept in a field so onDestroy can cancel it and close its dialog; init has
		// already bound the views that formatRecord later uses.
		CallRecordTask task = new CallRecordTask(this);
		mCallRecordTask = task;
		task.execute();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog must be
		// dismissed here because the task will no longer do it.
		if (mCallRecordTask != null) {
			mCallRecordTask.cancel(true);
			if (mCallRecordTask.dialog != null && mCallRecordTask.dialog.isShowing()) {
				mCallRecordTask.dialog.dismiss();
			}
			mCallRecordTask = null;
		}
		super.onDestroy();
	}

	private class CallRecordTask extends AsyncTask<Void, Void, Object>
			implements DialogInterface.OnCancelListener {

		private static final String LOG_TAG = "SeeCallLogActivity";
		private final Context       mContext;
		/**
		 * Always true, so onPreExecute shows the dialog whenever none exists yet.
		 */
		private final boolean       flag;
		private final String message = "正在查询云端数据...";
		private  ProgressDialog dialog;

		public CallRecordTask(Context context) {
			this.mContext = context;
			this.flag = true;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Keeps the progress dialog up for at least one second before the network call starts.
			SystemClock.sleep(1000);
			return this.listCaLLRecordFolder();
		}

		/**
		 * Returns a new list that is left empty if any step throws, so an error and an empty
		 * folder look the same to onPostExecute. Only the page returned by a single listFiles call
		 * is read, with 500 as its last argument.
		 */
		public List<File> listCaLLRecordFolder() {

			List<File> filelist = new ArrayList<File>();
			try {
				PlatformService service = ApiEnvironment
						.getCloudCoreService();
				LOGGER.debug(service.toString());
				LOGGER.debug(String.valueOf(-16L));
				
				// Looks up the recordings folder under a path built from the device name in
				// Settings; a null folder makes folder.id throw, and the catch turns that into an
				// empty result.
				Folder folder = CloudFolderCache.getInstance()
						.getFolderInfo(-16L,
								"手机备份/备份/" + Settings.getCustomedDeviceNameSetting() + "/",
								"通话录音");

				LOGGER.debug(LOG_TAG, "====手机备份/备份/"
						+ Settings.getCustomedDeviceNameSetting()
						+ "/通话记录");
				
				ListFiles lf = service.listFiles(folder.id, 1, 0, 0, 0, "lastOpTime", true, 1, 500);
				if (lf.fileList.fileList.size() !=0 ) {
					final Iterator<File> iter = lf.fileList.fileList.iterator();
					while (iter.hasNext()) {
						File file = iter.next();
						filelist.add(file);
					}
				}
			} catch (Exception e) {
				LOGGER.error(e);
			}
			return filelist;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// 对话框被取消时中止查询
			if (AsyncTask.Status.RUNNING == this.getStatus()) {
				this.cancel(true);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null or empty result swaps the list layout for the no-records view; otherwise
			// formatRecord builds the lists here on the UI thread.
			dialog.dismiss();
			List<File> flist = (List<File>) result;
			if (flist == null || flist.size() == 0) {

				mCloudbackupLayoutRecordList.setVisibility(View.GONE);
				mCloudbackupRecordNull.setVisibility(View.VISIBLE);
			} else {
				formatRecord(flist);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			if ((this.dialog == null) && flag) {
				this.dialog = new ProgressDialog(mContext);
				this.dialog.setMessage(message);
				this.dialog.setCancelable(true);
				this.dialog.setOnCancelListener(this);
				this.dialog.setCanceledOnTouchOutside(false);
				this.dialog.show();
			}
			super.onPreExecute();
		}
	}

	/**
	 * Bucket bounds: todayStart is today at 00:00:00 and before is exactly one day earlier.
	 * Example: with now at 10:15 on day D, a record at 09:00 on D goes to today, 23:30 on D-1 to
	 * yellowday, and 23:30 on D-2 to beforeday.
	 */
	private void formatRecord(List<File> flist) {

		Calendar startCal = Calendar.getInstance();
		Calendar.getInstance().add(Calendar.DATE, -1);
		Date todayStart = startCal.getTime();
		todayStart.setHours(0);
		todayStart.setMinutes(0);
		todayStart.setSeconds(0);

		Date before = new Date(todayStart.getTime() - ONE_DAY_MIL_SEC);

		HashMap<String, List<CallLog>> today = new HashMap<String, List<CallLog>>();
		HashMap<String, List<CallLog>> yellowday = new HashMap<String, List<CallLog>>();
		HashMap<String, List<CallLog>> beforeday = new HashMap<String, List<CallLog>>();

		for (File file : flist) {

			// Files for which buildCallLog returns null are skipped. The rest are grouped within
			// their bucket by CallLog.name, so one map entry holds all records for that name, in
			// listing order.
			CallLog calllog = CallLog.buildCallLog(file);
			if (calllog != null) {
				HashMap<String, List<CallLog>> tmp = null;
				if (calllog.date >= todayStart.getTime()) {
					tmp = today;
				} else if (calllog.date >= before.getTime()) {
					tmp = yellowday;
				} else {
					tmp = beforeday;
				}
				List<CallLog> lists = tmp.get(calllog.name);
				if (lists == null) {
					lists = new ArrayList<CallLog>();
					tmp.put(calllog.name, lists);
				}
				lists.add(calllog);
			}
		}

		// Only non-empty buckets reveal their header and list; empty ones keep the visibility the
		// layout gives them.
		if (today.size() > 0) {
			mCloudbackupToday.setVisibility(View.VISIBLE);
			mCloudbackupToday
					.setBackgroundResource(R.color.cloudbackup_logintext_color);
			mSeeCallLogToday = new SeeCallLogAdaper(this, today);
			mCloudbackupListToday = (ListView) findViewById(R.id.cloudbackup_list_today);
			mCloudbackupListToday.setAdapter(mSeeCallLogToday);
			mCloudbackupListToday.setOnItemClickListener(this);
			setListViewHeightBasedOnChildren(mCloudbackupListToday);
		}
		if (yellowday.size() > 0) {
			mCloudbackupYesterday.setVisibility(View.VISIBLE);
			mCloudbackupYesterday
					.setBackgroundResource(R.color.cloudbackup_logintext_color);
			mSeeCallLogAdaper = new SeeCallLogAdaper(this, yellowday);
			mCloudbackupListYesterday = (ListView) findViewById(R.id.cloudbackup_list_yesterday);
			mCloudbackupListYesterday.setOnItemClickListener(this);
			mCloudbackupListYesterday.setAdapter(mSeeCallLogAdaper);
			setListViewHeightBasedOnChildren(mCloudbackupListYesterday);
		}
		if (beforeday.size() > 0) {
			mCloudbackupBefore.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The earlier header shows yesterday's date, the lower bound of the yellowday bucket,
			// followed by a suffix.
			mCloudbackupBefore.setText(sdf.format(before) + " 之前");

			mCloudbackupBefore.setBackgroundResource(R.color.cloudbackup_logintext_color);
			mSeeCallLogBefore = new SeeCallLogAdaper(this, beforeday);
			mCloudbackupListBefore = (ListView) findViewById(R.id.cloudbackup_list_before);
			mCloudbackupListBefore.setAdapter(mSeeCallLogBefore);
			mCloudbackupListBefore.setOnItemClickListener(this);
			setListViewHeightBasedOnChildren(mCloudbackupListBefore);
		}
	}

	public void init() {
		mCloudbackupBefore = (TextView) findViewById(R.id.cloudbackup_before);
		mCloudbackupYesterday = (TextView) findViewById(R.id.cloudbackup_yesterday);
		mCloudbackupToday = (TextView) findViewById(R.id.cloudbackup_today);
		mCloudbackupRecordNull = (TextView) this
				.findViewById(R.id.cloudbackup_record_null);
		mCloudbackupLayoutRecordList = (LinearLayout) this
				.findViewById(R.id.cloudbackup_layout_record_list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The row view's tag must hold the List<File> for the tapped group, or this cast fails. It
		// is sent as a Serializable extra, and this screen closes once playback is launched.
		List<File> loglist = (List<File>) view.getTag();
		intent = new Intent( this, PlayRecordActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("cloudrecord", (Serializable) loglist);
		intent.putExtras(data);
		startActivity(intent);
		this.finish(); 
	}

	/**
	 * Sizes the list to show every row at once, ignoring real row heights: 4 name groups give 740
	 * px. Returns early when no adapter is set.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// 每个数据项按固定高度 185 计算
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			totalHeight += 185;
		}

		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
