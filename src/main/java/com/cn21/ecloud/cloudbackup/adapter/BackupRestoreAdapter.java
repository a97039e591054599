/*
 * Drives the list of backup job rows. setStatus stores the caller's JobStatus list and asks the
 * list to redraw, and getView then builds one row per position or reuses its cached row. While a
 * SyncService is set and the current mission is not paused or pausing (or is auto-paused), getView
 * restyles the row for the job's result: waiting, running, success, failure or pause. Two static
 * maps, filled once when the class loads, turn a job name into a display title and that title into
 * an icon. The pause CheckBox in each row calls the service directly, so setService must run
 * before a row can be touched.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.JobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 备份项的适配器，包括图标、名字、描述、暂停按钮。
 * @see ViewHolder:
 * @see jobTitleMap:备份项的名称
 * @see titleIconMap:备份项的图标名称
 * @see setStatus:设置值
 * @see setService:设置服务实现类
 * @see getView:获取view
 * @see displayWarnMsg:获取提醒类，主要是一些辅助提醒信息
 */
public class BackupRestoreAdapter extends BaseAdapter {
	
	/**
	 * Maps the fixed job-name keys used by SyncJobStatus.getJobName() (such as "图片" or "短信") to
	 * localized titles; titleIconMap is keyed by those titles, so both maps must be kept in step.
	 */
	public static final HashMap<String,String> jobTitleMap= new HashMap<String, String>();
	// 放置UI相关的集合
	public static final HashMap<String,Integer> titleIconMap = new HashMap<String, Integer>();
	
	//上下文引用
	Context mContext;
	
	//放置备份值的集合
	ArrayList<JobStatus> jobStatus;
	
	//放置view的集合
	SparseArray<View> views = new SparseArray<View>();
	//放置服务引用
	SyncService service ;
	
	//动画部分
	AnimationDrawable rocketAnimation;
	
	int touched;
	
	/**
	 * Only stores the context used to inflate rows and resolve colors and strings; the status list
	 * and service stay null, so getCount returns 0 until setStatus is called.
	 */
	public BackupRestoreAdapter(Context c){
		super();
		this.touched = 0;
		this.mContext = c;
	}
	/** 
	 * 
	 * 
	 * 设置备份项的状态，备份值
	 * @param s ArrayList<JobStatus> 包含备份项的值
	 * @return void 无返回值
	 */
	public void setStatus(ArrayList<JobStatus> s){
		// Keeps the caller's list reference rather than a snapshot, and notifyDataSetChanged makes
		// the list call getView again for the visible positions.
		this.jobStatus = s;
		this.notifyDataSetChanged();
	}
	/** 
	 * 
	 * 设置服务
	 * @param service SyncService 服务的实现类
	 * @return void 无返回值
	 */
	public void setService(SyncService service){
		// No null check is done here; getView skips row styling while the service is null, but the
		// touch listener calls it without a check.
		this.service = service ;
	}
	
	/** 
	 * 
	 * 获取备份项的总数
	 * @return int 备份数
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows before setStatus.
		return jobStatus != null ? this.jobStatus.size():0;
	}
	
	/** 
	 * 
	 * 获取某一个备份项
	 * @param position int 备份索引
	 * @return Object 获取
	 */
	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end; a negative position still
		// reaches ArrayList.get and throws IndexOutOfBoundsException.
		return this.jobStatus!= null && position < this.jobStatus.size()  ? this.jobStatus.get(position):null;
	}
	/** 
	 * 
	 * 获取备份的ID
	 * @return long id值
	 */
	@Override
	public long getItemId(int position) {
		
		// Uses the position itself as the id, and any position outside the current count maps to
		// 0.
		return position < getCount() ? position : 0 ;
	}
	
	/**
	 * Turns the code from checkBackupEnvironment(true) into the warning button's state: 0 and 3
	 * hide it, while 1, 2 and 4 show it with their own text. Any other code leaves the button's
	 * text and visibility as they were.
	 */
	private void displayWarnMsg(ViewHolder viewHolder){
		
		int backupEvirInt = PhoneStateHelper.checkBackupEnvironment(true);
		
		if(backupEvirInt == 0){
		    viewHolder.btn_error.setVisibility(View.GONE);
		}else if(backupEvirInt == 1){
		    viewHolder.btn_error.setText("使用3G流量");
		    viewHolder.btn_error.setVisibility(View.VISIBLE);
		}else if(backupEvirInt == 3){
		    viewHolder.btn_error.setVisibility(View.GONE);
		}else if(backupEvirInt == 2){
		    viewHolder.btn_error.setText("当前不是在Wifi环境下");
		    viewHolder.btn_error.setVisibility(View.VISIBLE);
		}else if(backupEvirInt == 4){
		    viewHolder.btn_error.setText("网络异常，请检查网络设置");
		    viewHolder.btn_error.setVisibility(View.VISIBLE);
		}
	    
	}
	/** 
	 * 
	 * 
	 * 获取备份view
	 * 
	 * @param position int 备份项的下标索引 
	 * @param convertView View 备份项view
	 * @param parent ViewGroup 备份项的父类引用
	 * @return View 备份项的view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Builds the row in two stages: it gets a cached or new view with its holder, then
		// restyles it only when the service condition below holds. The convertView argument is
		// ignored, because rows are cached by position instead.
		View currentView = null ;
		final ViewHolder holder ;
		// Returns no view when setStatus has not supplied a list; getCount is 0 in that case.
		if(this.jobStatus == null){
		    return null;
		}else{
			//view的复用，减少加载view的次数；
			if(views.get(position) == null){
				// Each position is inflated once and kept in views for the adapter's lifetime;
				// setStatus does not clear this cache, so a position keeps its old view even after
				// the list changes.
				currentView = LayoutInflater.from(mContext).inflate(R.layout.cloudbackup_item_backuprestore, null);
				holder = new ViewHolder();
				holder.button = (CheckBox)currentView.findViewById(R.id.cloudbackup_suspend);
				// The CheckBox must not toggle itself on a click, because the touch listener below
				// sets its checked state together with the service call.
				holder.button.setClickable(false);
				holder.icon = (ImageView)currentView.findViewById(R.id.cloudbackup_img);
				holder.title = (TextView)currentView.findViewById(R.id.cloudbackup_title);
				holder.count_text = (TextView)currentView.findViewById(R.id.cloudbackup_count);
				holder.cloudbackup_state_layout = (RelativeLayout)currentView.findViewById(R.id.cloudbackup_state_layout);
				holder.cloudbackup_state_image = (ImageView)currentView.findViewById(R.id.cloudbackup_state_image);
				holder.cloudbackup_state_text = (TextView)currentView.findViewById(R.id.cloudbackup_state_text);
				holder.btn_error = (Button)currentView.findViewById(R.id.cloudbackup_btn_error);
				holder.cloudbackup_layout1 = (LinearLayout)currentView.findViewById(R.id.cloudbackup_layout1);
				holder.button.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
						// Acts on ACTION_DOWN only. A checked box means paused, so it resumes and
						// unchecks; an unchecked box pauses and checks. Returning false leaves the
						// event unconsumed.
						if(paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN){
							if(holder.button.isChecked()){
								holder.paused = false ;						
								service.resumeCurrentMission();
								holder.button.setChecked(false);
							}
							else{
								holder.paused = true;
								service.pauseCurrentMission();
								holder.button.setChecked(true);
							}
						}
						return false;
					}
				});
				// The holder is stored as the tag so that a cached row can get its child views
				// back without calling findViewById again.
				currentView.setTag(holder);
				views.put(position, currentView);
			}else{
				currentView = views.get(position);
				holder = (ViewHolder)currentView.getTag();
			}
			// List elements must be SyncJobStatus or this cast throws ClassCastException; it also
			// shadows the jobStatus field inside this method.
			SyncJobStatus jobStatus = (SyncJobStatus)getItem(position);
		
			// Styling runs only when the service is set and either the mission is neither paused
			// nor pausing, or isAutoPause() is true. For example, a manual pause (paused true,
			// auto pause false) skips this block and returns the row exactly as it was last drawn.
			if(jobStatus != null && service!=null && (!(service.isCurrentMissionPaused() || service.isCurrentMissionPausing()) || service.isAutoPause())){
				// The job name must be one of the seven keys from the static block; otherwise
				// jobName is null, titleIconMap.get returns null, and unboxing it for
				// setBackgroundResource throws NullPointerException.
				String jobName = jobTitleMap.get(jobStatus.getJobName());
				holder.icon.setBackgroundResource(titleIconMap.get(jobName));	
				holder.title.setText(jobName);
				
				// These default colors are applied first, and each result branch below overrides
				// the ones it needs.
				currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_processing_content));
				holder.title.setTextColor(Color.BLACK);
				holder.cloudbackup_state_text.setTextColor(Color.DKGRAY);
				int result = jobStatus.getResult();
				// Margins are changed on the existing LayoutParams object in place, with no
				// setLayoutParams call, so they take effect on the next layout pass: 12 for
				// compact rows, 40 for the running and paused rows.
				if(result == JobStatus.RESULT_UNKNOW){     //等待备份时
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.cloudbackup_layout1.getLayoutParams();
					linearLayoutParams.topMargin = 12;
					linearLayoutParams.bottomMargin = 12;
					
					holder.cloudbackup_state_layout.setVisibility(View.VISIBLE);
					holder.button.setVisibility(View.GONE);
					holder.count_text.setVisibility(View.GONE);
					holder.cloudbackup_state_text.setText(mContext.getResources().getString(R.string.cloudbackup_waiting));
					currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_waiting_content));
					holder.cloudbackup_state_text.setTextColor(Color.rgb(167, 167, 167));
					holder.cloudbackup_state_image.setBackgroundResource(R.drawable.cloudbackup_image_wait);
					holder.title.setTextSize(16);
				}else if(result == JobStatus.RESULT_RUNNING){    //正在备份时
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.cloudbackup_layout1.getLayoutParams();
					linearLayoutParams.topMargin = 40;
					linearLayoutParams.bottomMargin = 40;
					
					// Resets the toggle to unpaused so that the next touch pauses, matching the
					// running state reported by the job.
					holder.button.setChecked(false);
					holder.paused = false;
					String status = jobStatus.getMessage();
					holder.button.setVisibility(View.VISIBLE);
					holder.cloudbackup_state_layout.setVisibility(View.GONE);
					holder.count_text.setVisibility(View.VISIBLE);
					holder.count_text.setText(status);
					currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_processing_content));
				    // The color is chosen by comparing the displayed title with the localized
				    // titles of five job types; calendar and music match none of them and keep the
				    // black set above.
				    if(holder.title.getText().equals(jobTitleMap.get("图片"))){
				    	holder.title.setTextColor(Color.rgb(255, 156, 0));
				    }else if(holder.title.getText().equals(jobTitleMap.get("通讯录"))){
				    	holder.title.setTextColor(Color.rgb(248, 114, 104));
				    }else if(holder.title.getText().equals(jobTitleMap.get("应用程序"))){
				    	holder.title.setTextColor(Color.rgb(78, 145, 206));
				    }else if(holder.title.getText().equals(jobTitleMap.get("短信"))){
				    	holder.title.setTextColor(Color.rgb(60, 195, 82));
				    }else if(holder.title.getText().equals(jobTitleMap.get("通话记录"))){
				    	holder.title.setTextColor(Color.rgb(34, 199, 209));
				    }
					holder.title.setTextSize(26);
					// The running row aligns its title to the top, while the success, failure and
					// paused rows center it.
					holder.title.setGravity(Gravity.TOP);
					
					//如果是正在备份中的状态，就提示各种问题
					displayWarnMsg(holder);
					
					// invalidate redraws on the calling thread, and postInvalidate queues a redraw
					// through the view's message queue.
					currentView.invalidate();
					currentView.postInvalidate();
				}else if (result == JobStatus.RESULT_SUCCESS){    //备份完成
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.cloudbackup_layout1.getLayoutParams();
					linearLayoutParams.topMargin = 12;
					linearLayoutParams.bottomMargin = 12;
					
					int remoteCount = jobStatus.getRemoteCount();
					int localCount = jobStatus.getLocalCount();
					// Shows the remote count first, then the local one; for example, remote 120
					// and local 118 give "云端：120  本地：118".
					String statueInfo = String.format("云端：%d  本地：%d", remoteCount,localCount);
					
					holder.button.setVisibility(View.GONE);
					holder.count_text.setVisibility(View.GONE);
					holder.btn_error.setVisibility(View.GONE);
					
					holder.cloudbackup_state_layout.setVisibility(View.VISIBLE);
					holder.cloudbackup_state_text.setText(statueInfo);
					holder.cloudbackup_state_text.setTextColor(Color.rgb(167, 167, 167));
					holder.title.setTextSize(16);
					holder.title.setGravity(Gravity.CENTER);
					currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_waiting_content));
					holder.cloudbackup_state_image.setBackgroundResource(R.drawable.cloudbackup_image_success);
					currentView.invalidate();
					currentView.postInvalidate();
				}else if (result == JobStatus.RESULT_FAILURE){
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.cloudbackup_layout1.getLayoutParams();
					linearLayoutParams.topMargin = 12;
					linearLayoutParams.bottomMargin = 12;
					holder.button.setVisibility(View.GONE);
					holder.count_text.setVisibility(View.GONE);
					holder.btn_error.setVisibility(View.GONE);
					holder.cloudbackup_state_layout.setVisibility(View.VISIBLE);
					holder.cloudbackup_state_text.setText("出错");
					holder.cloudbackup_state_text.setTextColor(Color.rgb(167, 167, 167));
					holder.title.setTextSize(16);
					holder.title.setGravity(Gravity.CENTER);
					holder.cloudbackup_state_image.setBackgroundResource(R.drawable.cloudbackup_image_error );
					currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_waiting_content));
				}else if (result == JobStatus.RESULT_PAUSE){
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)holder.cloudbackup_layout1.getLayoutParams();
					linearLayoutParams.topMargin = 40;
					linearLayoutParams.bottomMargin = 40;
					// Marks the toggle as checked so that the next touch resumes. The count text
					// keeps whatever message the running branch last set.
					holder.button.setChecked(true);
					holder.paused = true;
					holder.button.setVisibility(View.VISIBLE);
					holder.cloudbackup_state_layout.setVisibility(View.GONE);
					holder.count_text.setVisibility(View.VISIBLE);
					currentView.setBackgroundColor(mContext.getResources().getColor(R.color.cloudbackup_processing_content));
					// Blue is the fallback title color; the five title checks below override it
					// for their job types.
					holder.title.setTextColor(Color.rgb(66, 139, 207));
					holder.title.setTextSize(26);
					holder.title.setGravity(Gravity.CENTER);
					if(holder.title.getText().equals(jobTitleMap.get("图片"))){
				    	holder.title.setTextColor(Color.rgb(255, 156, 0));
				    }else if(holder.title.getText().equals(jobTitleMap.get("通讯录"))){
				    	holder.title.setTextColor(Color.rgb(248, 114, 104));
				    }else if(holder.title.getText().equals(jobTitleMap.get("应用程序"))){
				    	holder.title.setTextColor(Color.rgb(78, 145, 206));
				    }else if(holder.title.getText().equals(jobTitleMap.get("短信"))){
				    	holder.title.setTextColor(Color.rgb(60, 195, 82));
				    }else if(holder.title.getText().equals(jobTitleMap.get("通话记录"))){
				    	holder.title.setTextColor(Color.rgb(34, 199, 209));
				    }
					
					displayWarnMsg(holder);
					currentView.invalidate();
					currentView.postInvalidate();
				}
				return currentView;
			}
		}
		
		return currentView ;
	}
	
	static{
		// Runs once at class load, so ApiEnvironment.getAppContext() must already be set by then;
		// titles are resolved in the locale active at that moment. The "日历" key maps to the dates
		// title.
		jobTitleMap.put("应用程序", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_apps));
		jobTitleMap.put("日历", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_dates));
		jobTitleMap.put("通话记录", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_calls));
		jobTitleMap.put("通讯录", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_concacts));
		jobTitleMap.put("音乐", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_music));
		jobTitleMap.put("图片", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_images));
		jobTitleMap.put("短信", ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_sms));
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_images), R.drawable.cloudbackup_image_3);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_sms), R.drawable.cloudbackup_sms_3);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_concacts), R.drawable.cloudbackup_contact_3);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_apps), R.drawable.cloudbackup_app_3);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_calls), R.drawable.cloudbackup_calllog_3);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_dates), R.drawable.cloudbackup_calendar_01);
		titleIconMap.put(ApiEnvironment.getAppContext().getResources().getString(R.string.cloudbackup_music), R.drawable.cloudbackup_music_3);
	}
	/**
	 * 封装备份项的视图信息，包括了备份项的左右显示界面
	 * 
	 * */
	public class ViewHolder{
		public  Button btn_error;
		public RelativeLayout cloudbackup_state_layout;
		public ImageView cloudbackup_state_image;
		/**
		 * CheckBox used as the pause toggle; checked means the current mission is paused.
		 */
		public CheckBox button;
		public ImageView icon;
		public TextView title;
		/**
		 * Set alongside the checkbox state by the touch listener and by the running and pause
		 * branches.
		 */
		public boolean paused = false ;
		public TextView count_text;
		public TextView cloudbackup_state_text;
		public LinearLayout cloudbackup_layout1;
		
	}
}
