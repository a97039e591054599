/*
 * A list adapter that shows call-log entries, each row with a date, a duration and hidden controls
 * to play or delete its recording. Tapping a row hides the controls of the row expanded before and
 * shows its own, with focus and focusedView tracking the expanded row. Play uses a local copy of
 * the recording, fetching it first in a background task when absent, while a polling thread moves
 * the seek bar and time labels. Remove deletes the file on the cloud side and then drops the
 * focused entry from the list. Play and remove clicks and both tasks send an empty message 0 to
 * the handler passed in, so the owner can refresh.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.enums.CallLog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.PlatformService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class SeeOneCallLogAdapter extends BaseAdapter {
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger();
	
	/**
	 * The caller's list is used as given and RemoveCallRecordTask removes from it; a null list
	 * makes getCount return 0 and getItem return null.
	 */
	private List<CallLog> callLogInfo=null;
	LayoutInflater infater=null;
	/**
	 * Index of the expanded row, or -1 when none is expanded; after a successful delete the entry
	 * at this index is the one removed.
	 */
	int focus=-1;
	final Context mContext;
	/**
	 * Holder of the expanded row, so the next tap on another row can hide its controls without
	 * searching the list.
	 */
	ViewHolderOne focusedView=null;
	
	/**
	 * Receives message 0 after each play or remove click and after each download or delete
	 * finishes.
	 */
	final Handler mRefreshHandler;
	
	public SeeOneCallLogAdapter(Context context,List<CallLog> callInfoLog,Handler handler) {
		super();
		this.infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callLogInfo=callInfoLog;
		mContext = context;
		this.mRefreshHandler = handler;
	}
	
	/**
	 * Appends the name directly to the import path with no separator added, so the constant alone
	 * decides whether the result sits inside that folder.
	 */
	private String getFileAbsPath(String fileName) {
		return ApiConstants.RECORD_IMPORT_PATH +  fileName;
	}
	
	
	@Override
	public int getCount() {
		return callLogInfo==null?0:callLogInfo.size();
	}

	@Override
	public Object getItem(int position) {
		
		return callLogInfo==null?null:callLogInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if(position>=callLogInfo.size())
		{
			return null;
		}
		CallLog cloudRecordDetail=callLogInfo.get(position);
		// A new row is inflated on every call and convertView is ignored, so each call builds a
		// fresh holder with no player and no progress thread.
		convertView=infater.inflate(R.layout.cloudbackup_item_onerecord, null);
		final ViewHolderOne viewHolder=new ViewHolderOne(convertView,cloudRecordDetail);
		convertView.setTag(viewHolder);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap on the row that is already expanded changes nothing, so rows only collapse
				// when another row is tapped.
				if(focus!=position)
				{
					if(focus>=0)
					{
						if(focusedView != null) {
							focusedView.mCloudbackupRelLayout.setVisibility(View.GONE);
							focusedView.mCloudbackupLinLayout.setVisibility(View.GONE);
						}
					}
					viewHolder.mCloudbackupRelLayout.setVisibility(View.VISIBLE);
					viewHolder.mCloudbackupLinLayout.setVisibility(View.VISIBLE);
					focus=position;
					focusedView=viewHolder;
				}
			
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds one row's views and its own MediaPlayer, and handles clicks on that row's play and
	 * remove controls.
	 */
	public class ViewHolderOne implements View.OnClickListener {
		
		public TextView mCloudbackupRecordContactname;
		public TextView mCloudbackupRecordDate;
		public RelativeLayout mCloudbackupRelLayout;
		public LinearLayout mCloudbackupLinLayout;
		public TextView mCloudbackupRemoveCalllog;
		
		/**
		 * Null means nothing has been started or playback was stopped; onClick uses this to choose
		 * between starting and pausing or resuming.
		 */
		public  MediaPlayer mp=null;
		private final long fileId;
		public final String filename;
		/**
		 * Created with the holder in getView, so label updates posted from ProgressBarThread run
		 * on that thread.
		 */
		private Handler myHandler = new Handler();
		
		public Button  mCloudbackupRecordPlay;
		public TextView  mCloudbackupNowprogress;
		public TextView  mCloudbackupAllprogress;
		public TextView  mCloudbackupLoadingText;
		public SeekBar  mCloudbackupBackup;
		
		public ViewHolderOne(View convertView,CallLog cloudRecordDetail)
		{
			mCloudbackupRecordContactname=(TextView)convertView.findViewById(R.id.cloudbckup_contactname);
			mCloudbackupRecordDate=(TextView)convertView.findViewById(R.id.cloudbackup_date);
			mCloudbackupRelLayout=(RelativeLayout)convertView.findViewById(R.id.cloudbackup_rel_layout);
			mCloudbackupLinLayout=(LinearLayout)convertView.findViewById(R.id.cloudbackup_lin_layout);
			mCloudbackupRemoveCalllog=(TextView)convertView.findViewById(R.id.cloudbackup_remove_calllog);
			mCloudbackupRemoveCalllog.setOnClickListener(this);
			
			mCloudbackupRecordPlay=(Button)convertView.findViewById(R.id.cloudbackup_record_play);
			mCloudbackupRecordPlay.setOnClickListener(this);
			mCloudbackupNowprogress=(TextView)convertView.findViewById(R.id.cloudbackup_nowprogress);
			mCloudbackupAllprogress=(TextView)convertView.findViewById(R.id.cloudbackup_allprogress);
			mCloudbackupLoadingText=(TextView)convertView.findViewById(R.id.cloudbackup_loading_text);
			mCloudbackupBackup=(SeekBar)convertView.findViewById(R.id.cloudbackup_backup);
			this.filename=cloudRecordDetail.fileName;
			this.fileId = cloudRecordDetail.id;
			
			
			mCloudbackupRecordContactname.setText(cloudRecordDetail.name);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			mCloudbackupRecordDate.setText(sdf.format(new Date(cloudRecordDetail.date)));
			
			// duration formatted as HH:MM:SS
					int record=cloudRecordDetail.duration;
					// Builds H:MM:SS from seconds; for example 3725 gives hour 1 with a leading
					// "0" for "01:", minute 2 gets its "0" for "01:02:", and second 5 is padded,
					// giving "01:02:05". Hours of ten or more get no padding, so 36000 gives
					// "10:00:00".
					String time="";
					int hour=0;
					int middle=0;
					if(record/3600 < 10)
					{
					     hour=0;
					     time=time+hour+"";
					}
					hour=record/3600;
	
					time=time+hour+":";
					middle=record/60%60;
					if(record/60%60 < 10)
					{
					    middle=0;
					    time=time+middle;
					}
					middle=record/60%60;
					time=time+middle+":";
					if(record%60 < 10)
					{
					    time=time+ "0"+(record%60);
					}
					else 
					{
					    time=time+ (record%60);
					}
					mCloudbackupAllprogress.setText(time);
			
		}
		


		@Override
		public void onClick(View v) {
			//播放暂停
			if(v.getId()==R.id.cloudbackup_record_play)
			{
				if(mp==null){
					playerStart();
				}else{
					if(mp!=null&&mp.isPlaying()){
						playerPause();
					}else if(mCloudbackupLoadingText.getVisibility()!=View.VISIBLE){
						playerResume();
					}
				}
				
			}
			else if(v.getId()==R.id.cloudbackup_remove_calllog){
				//删除云端数据
				this.playerPause();
				// Playback is paused before the delete, but the player is not released.
				new RemoveCallRecordTask().execute();
			}
			
			mRefreshHandler.sendEmptyMessage(0);
		}
		
		// 暂停播放
		void playerPause()
		{
			if( mp!=null ) {
				mp.pause();
			}
			mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_play);
		}
		
		// 继续播放
		void playerResume()
		{
			if(mp!=null){
				mp.start();
			}
			mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_pause);
			// A new polling thread is needed on each resume because the previous one leaves its
			// loop as soon as playback pauses.
			ProgressBarThread progressBarThread = new ProgressBarThread();
			progressBarThread.start();
		}

		/**
		 * 播放组件开始播放 包括下载未下载的文件以及未打开过的文件
		 */
		void playerStart() {
			mp=new MediaPlayer();
			mp.setOnCompletionListener(new MyOnCompletionListener());
			// Plays directly when a local copy exists; otherwise the download task calls
			// playerStart again once the file is written.
			if (new File(getFileAbsPath(filename)).isFile()) {
				try {
					mp.setDataSource(getFileAbsPath(filename));
					mp.prepare();
					mp.start();
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			} else {
				new DownloadCallRecordTask(filename, fileId, mContext).execute();
			}
			mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_pause);
			// When a download was only just started nothing is playing yet, so this thread's loop
			// does not run; the second playerStart call starts another.
			ProgressBarThread progressBarThread = new ProgressBarThread();
			progressBarThread.start();
		}
		
		// 停止播放
		public void playerStop()
		{
			if( mp!=null ) {
				mp.stop();
				mp.release();
				mp = null;
			}
			mCloudbackupNowprogress.setText("00:00:00");
			mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_play);
		}
		
		// 读取语音文件的任务
		class DownloadCallRecordTask extends AsyncTask<Void, Void, Object> implements DialogInterface.OnCancelListener{
			private final long fileId;
			private final String fileName;
			
			public DownloadCallRecordTask(String fileName,long fileId, Context context)
			{
				this.fileId = fileId;
				this.fileName = fileName;
			}
			
			@Override
			protected Object doInBackground(Void... params) {
				File file = null;
				Long fileLen3 = null;
				PlatformService cloudService = ApiEnvironment.getCloudCoreService();
				DownloadService cloudDownload = ApiEnvironment.getCloudDownloadService();
				try {
					String downloadUrl = cloudService.getFileDownloadUrl(fileId);
					
					File dir = new File(ApiConstants.RECORD_IMPORT_PATH);
					if( ! dir.exists()){
						try{
							dir.mkdirs();
						} catch (Exception e) {}
					}
					
					file = new File(getFileAbsPath(fileName));
					FileOutputStream fos = new FileOutputStream(file);
					fileLen3 = cloudDownload.download(downloadUrl, 0L, 0L, fos, null);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					LOGGER.error(e);
					if (file != null) {
						// A partly written file is deleted so a later play click does not find it
						// with isFile and try to play it.
						file.delete();
					}
				}
				return fileLen3;
			}
			
			@Override
			protected void onPreExecute() {
				mCloudbackupLoadingText.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (this.getStatus() == Status.RUNNING) {
					this.cancel(true);
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// On success the file now exists locally, so playerStart takes the direct playback
				// path.
				if(result !=null) {
					mCloudbackupLoadingText.setVisibility(View.GONE);
					mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_pause);
					playerStart();
				} else {
					Toast.makeText(mContext, "网络异常,文件下载失败", Toast.LENGTH_SHORT).show();
					mCloudbackupLoadingText.setVisibility(View.GONE);
					// On failure the player is released and cleared so the next play click starts
					// over with a new download.
					if (mp != null) {
						mp.release();
						mp = null;
					}
				}
				
				mRefreshHandler.sendEmptyMessage(0);
				
				super.onPostExecute(result);
			}
		}
		
		// 播放完成事件触发执行该方法
		class MyOnCompletionListener implements MediaPlayer.OnCompletionListener{
			@Override
			public void onCompletion(MediaPlayer player) {
				// Ends playback through playerStop, which leaves mp null, so the next play click
				// opens the file from the start.
				if (mp != null) {
					mp.reset();
					playerStop();
				}
				mCloudbackupRecordPlay.setBackgroundResource(R.drawable.cloudbackup_record_play);
			}
		}
		
		// 播放时 刷新进度条
		class ProgressBarThread extends Thread
		{
			@Override
			public void run() {
				if(mp!=null)
				{
					// Progress is kept in tenths of a second, with the maximum in the same unit,
					// while allProgress below is in whole seconds. For example, a position of
					// 65400 ms gives 654, and 654/10 is 65 seconds, shown as "00:01:05".
					int nowProgress=mp.getCurrentPosition()/100;
					mCloudbackupBackup.setProgress(nowProgress);
					mCloudbackupBackup.setMax(mp.getDuration()/100);
					try {
						while(mp!=null&&mp.isPlaying())
						{
							nowProgress=mp.getCurrentPosition()/100;
							int allProgress=mp.getDuration()/1000;
							
							mCloudbackupBackup.setProgress(nowProgress);
							String nowtime="";
							int Nowhour=0;
							int Nowmiddle=0;
							if(nowProgress/10/3600 < 10)
							{
							   Nowhour=0;
							   nowtime=nowtime+Nowhour+"";
							}
							Nowhour=nowProgress/10/3600;
							nowtime=nowtime+Nowhour+":";
							Nowmiddle=nowProgress/10/60%60;
							if(nowProgress/10/60%60 < 10)
							{
							   Nowmiddle=0;
							   nowtime=nowtime+Nowmiddle;
							}
							Nowmiddle=nowProgress/10/60%60;
							nowtime=nowtime+Nowmiddle+":";
							if(nowProgress/10%60 < 10)
							{
							   nowtime=nowtime+ "0"+(nowProgress/10%60);
							}
							else 
							{
							   nowtime=nowtime+ (nowProgress/10%60);
							}
							final String nowtimeM=nowtime;
							
							String alltime="";
							int Allhour=0;
							int Allmiddle=0;
							if(allProgress/3600 < 10)
							{
								Allhour=0;
								alltime=alltime+Allhour+"";
							}
							Allhour=allProgress/3600;
							alltime=alltime+Allhour+":";
							Allmiddle=allProgress/60%60;
							if(allProgress/60%60 < 10)
							{
								Allmiddle=0;
								alltime=alltime+Allmiddle;
							}
							 Allmiddle=allProgress/60%60;
							 alltime=alltime+Allmiddle+":";
							if(allProgress%60 < 10)
							{
							    alltime=alltime+ "0"+(allProgress%60);
							}
							else 
							{
							    alltime=alltime+ (allProgress%60);
							}
							final String alltimeM=alltime;
							
							// The labels are set through myHandler instead of directly from this
							// background thread.
							myHandler.post(new Runnable() {
								
								@Override
								public void run() {
									mCloudbackupNowprogress.setText(nowtimeM);
									mCloudbackupAllprogress.setText(alltimeM);
								}
							});
							// Polls every 100 ms; the loop ends when playback pauses, completes or
							// the player is cleared.
							SystemClock.sleep(100);
						}
					} catch (Exception e) {
						LOGGER.error(e);
					}
				}
			}
		}
		
		class RemoveCallRecordTask extends AsyncTask<Void, Void, Boolean> implements DialogInterface.OnCancelListener{
			/**
			 * Created once in onPreExecute and dismissed in onPostExecute; cancelling it cancels
			 * the task while it runs.
			 */
			private ProgressDialog dialog;
			private final String message = "正在删除云端文件...";
			
			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays true unless deleteFile throws, which onPostExecute treats as failure.
				Boolean ret = true;
				PlatformService cloudService = ApiEnvironment.getCloudCoreService();
				try {
					cloudService.deleteFile(fileId);
				} catch (Exception e) {
					ret = false;
				}
				
				return ret;
			}
			
			@Override
			protected void onPreExecute() {
				if(this.dialog == null) {
					this.dialog = new ProgressDialog(mContext);
					this.dialog.setMessage(message);
					this.dialog.setCancelable(true);
					this.dialog.setOnCancelListener(this);
					this.dialog.setCanceledOnTouchOutside(false);
					this.dialog.show();
				}
				super.onPreExecute();
			}
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(this.getStatus() == Status.RUNNING) {
					this.cancel(true);
				}
			}
			
			@Override
			protected void onPostExecute(Boolean ret) {
				dialog.dismiss();
				if (!ret) {
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					super.onPostExecute(ret);
					return;
				}
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				// Removes the entry at focus, not at this holder's own position, so it relies on
				// the clicked row being the expanded one.
				callLogInfo.remove(focus);
				// Focus and the stored holder are cleared because removing an entry shifts the
				// indices of the rows after it.
				focus = -1;
				focusedView = null;
				notifyDataSetChanged();
				mRefreshHandler.sendEmptyMessage(0);
				
				super.onPostExecute(ret);
			}
		}
	}
}
