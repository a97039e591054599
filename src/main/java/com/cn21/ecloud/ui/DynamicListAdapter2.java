/*
 * Builds each row of a group activity feed. getView splits an entry's items into a thumbnail grid
 * (mediaType 1) and a list of other files, fills in the creator, time and path header, and
 * attaches click listeners that call back into openFile and openFolder. Thumbnails come from a
 * shared bitmap cache or from background jobs that the row's holder tracks, so a recycled row can
 * cancel them. shownFileCounts keeps how many file rows each position shows across rebinds.
 * ExpandClickListener raises that count in batches of defaultExpandCount, and notifyDataSetChanged
 * resets it while shouldClearOnNotify is true.
 */
package com.cn21.ecloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.GroupFileActivity;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.DynamicV2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileDynamicV2;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListAdapter2 extends BaseAdapter {
	/**
	 * Width left for row content is the screen width minus both content paddings and 9 dp of gaps.
	 * For example, 1080 px minus 30 + 30 px padding and a 27 px margin gives 993 px.
	 */
	final int contentWidth;
	/**
	 * Side of each square thumbnail, a quarter of contentWidth (993 / 4 = 248 px with integer
	 * division), so four fit on one row as addPicItems lays them out.
	 */
	final int picSize;

	private BaseActivity mContext;
    /**
     * getView and loadImage go through this weak reference and do nothing once the activity is
     * gone, while mContext is still used directly by openFolder, the type 0/4 open path and the
     * no-more toast.
     */
    private WeakReference<BaseActivity> activityRef;
	private List<DynamicV2> dynamicList;//全部动态列表
	private long groupSpaceId;//群空间id
	private String groupNumber;//群号
	private String mGroupName;//群名称
	private int creatorIconWidth;
	
	/**
	 * Batch size for file rows: the first bind shows at most this many, and each expand click adds
	 * up to this many more.
	 */
	private final int defaultExpandCount = 5;
	
	/**
	 * Bitmaps keyed by image URL; loadImage checks it before starting any background job.
	 */
	BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;
	
	/**
	 * Overwritten on every getView with that entry's non-picture items, so ExpandClickListener can
	 * slice the next batch by position.
	 */
	private Map<Integer, List<FileDynamicV2>> fileItemsByPosition = new HashMap<Integer, List<FileDynamicV2>>();//每条动态中可显示的文件列表	
	/**
	 * Per position, the number of file rows currently shown. It outlives recycled views so a
	 * rebound row keeps its expansion, and notifyDataSetChanged clears it when shouldClearOnNotify
	 * is set.
	 */
	private Map<Integer, Integer> shownFileCounts = new HashMap<Integer, Integer>();//每条动态中展示的文件个数
	
	public DynamicListAdapter2(BaseActivity context, List<DynamicV2> dynamicList, long groupSpaceId, String groupNumber, String groupName) {
		int padLeft = context.getResources().getDimensionPixelSize(R.dimen.group_dynamic_content_paddingLeft);
		int padRight = context.getResources().getDimensionPixelSize(R.dimen.group_dynamic_content_paddingRight);
		int margin = CommonUtils.dip2px(context, 3 * 3);
		contentWidth = AppConfig2.screenWidth - padLeft - padRight - margin;
		picSize = contentWidth / 4;
		
		this.dynamicList = dynamicList;
		this.mContext = context;
        this.activityRef = new WeakReference(context);
		this.groupSpaceId = groupSpaceId;	
		this.groupNumber = groupNumber;
		mGroupName = groupName;
		creatorIconWidth = (int) context.getResources().getDimension(R.dimen.dynamic_creator_icon_w);

        mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
	}
	
	/**
	 * Per-row view references. The row, item and line fields are reassigned for each inflated
	 * picture or file row, so after binding they point at the last one added.
	 */
	class ViewHolder {
		private LinearLayout contentLayout;//所有动态内容
		private ImageView creatorIconView;//创建者头像
		private TextView creatorNameView;//创建者名字
		private ImageView vipIconView;//VIP图标
	    private TextView createDateView;//创建日期
        private TextView createTimeView;//创建时间
        private TextView fileNumView;//添加的文件数量
        
        private View picRowView;//图片行容器布局
        private LinearLayout picRowLayout;//图片行容器布局
        private View picItemView;//图片布局
        private ImageView picIconView;//图片
        private View picLineView;//图片分割线
        
        private View fileRowView;//文件行布局
        private LinearLayout fileRowLayout;//文件行布局
        private ImageView fileIconView;//文件图标
        private TextView fileNameView;//文件名称
        private View fileLineView;//文件分割线
        
        private View pathRowView;//路径行布局
        private RelativeLayout pathLayout;//路径行布局
        private TextView pathTextView1;//路径
        private TextView pathTextView2;//路径
        private TextView expandView;//展开
        /**
         * Weak references to the thumbnail jobs started for this row. getView cancels them when
         * this row comes back as convertView, then sets the list to null.
         */
        List<WeakReference<RequestCallback>> loadTasks = new ArrayList<WeakReference<RequestCallback>>();
	}
	
	@Override
	public int getCount() {
		return dynamicList.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null instead of a view when the activity has been collected or there is no data.
		BaseActivity activity = activityRef.get();
		if (activity == null) {
			return null;
		}
		if (dynamicList == null || dynamicList.size() <= 0) {
			return null;
		}
		//取消旧视图上未完成的加载任务
		if (convertView != null) {
			// The recycled view is used only to reach its holder. Each cancelled job is also
			// removed from the activity's auto-cancel set, and a fresh item view is inflated below
			// in every case.
			ViewHolder oldHolder = (ViewHolder) convertView.getTag();
			if (oldHolder.loadTasks != null) {
				for (int i = 0; i < oldHolder.loadTasks.size(); i++) {
					WeakReference<RequestCallback> ref = oldHolder.loadTasks.get(i);
					if (ref.get() != null) {
						ref.get().cancel();
						activity.removeAutoCancel(ref.get());
					}
				}
				oldHolder.loadTasks.clear();
				oldHolder.loadTasks = null;
			}
		}
		
		// A new holder and item view are built on every call, so no child view from convertView is
		// reused.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = activity.getLayoutInflater();
		View itemView = inflater.inflate(R.layout.group_dynamic_list_item_content, null);
		holder.contentLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_content_lly);
		holder.pathLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_path_rlyt);
		holder.pathLayout.setVisibility(View.GONE);
		holder.createDateView = (TextView) itemView.findViewById(R.id.dynamic_create_date);
		holder.createTimeView = (TextView) itemView.findViewById(R.id.dynamic_create_time);
		holder.creatorNameView = (TextView) itemView.findViewById(R.id.dynamic_create_name);
		holder.vipIconView = (ImageView) itemView.findViewById(R.id.dynamic_create_vip_icon);
		holder.creatorIconView = (ImageView) itemView.findViewById(R.id.dynamic_create_icon);
		holder.creatorIconView.setTag(position);
		holder.fileNumView = (TextView) itemView.findViewById(R.id.dynamic_file_num);
		
		DynamicV2 dynamic = dynamicList.get(position);
		//分出图片和其他文件
		List<FileDynamicV2> picList = new ArrayList<FileDynamicV2>();
		List<FileDynamicV2> fileList = new ArrayList<FileDynamicV2>();
		// Items with mediaType 1 go to the thumbnail grid and everything else goes to the file
		// rows, each keeping the source order.
		for (int i = 0; i < dynamic.filedynamicList.size(); i++) {
			if (dynamic.filedynamicList.get(i).mediaType == 1) {
				picList.add(dynamic.filedynamicList.get(i));
			} else {
				fileList.add(dynamic.filedynamicList.get(i));
			}
		}
		fileItemsByPosition.put(position, fileList);
		setDateText(holder.createDateView, holder.createTimeView, dynamic.lastOpTime);
		
		//创建者名字和头像
		String userName = "";
		if (dynamic.user != null) {
			String name;
			boolean needFormat;
			// userName is shown as it is; otherwise the nickname, then the userAccount, is passed
			// through normalizeName and toDisplayName.
			if (!TextUtils.isEmpty(dynamic.user.userName)) {
				name = dynamic.user.userName;
				needFormat = false;
			} else if (!TextUtils.isEmpty(dynamic.user.nickname)) {
				name = dynamic.user.nickname;
				needFormat = true;
			} else {
				name = dynamic.user.userAccount;
				needFormat = true;
			}
			userName = needFormat ? CommonUtils.toDisplayName(CommonUtils.normalizeName(name)) : name;
			// The avatar loads as a circular small image at creatorIconWidth. With no user the
			// name stays empty and no avatar is requested.
			loadImage(holder.creatorIconView, position, dynamic.user.userId, dynamic.user.headPortraitUrl, holder, true, true, creatorIconWidth);
		}
		holder.creatorNameView.setText(userName);
		if (dynamic.user != null && dynamic.user.isVipUser()) {
			holder.vipIconView.setVisibility(View.VISIBLE);
		} else {
			holder.vipIconView.setVisibility(View.GONE);
		}
		
		if (dynamic.dynamicType == 1) {
			// The count covers every item in the entry, pictures included, not just the file rows
			// below.
			holder.fileNumView.setText("添加了" + dynamic.filedynamicList.size() + "个文件");
		} else {
			holder.fileNumView.setText("加入了群空间");
		}
		
		addPicItems(activity, holder, position, picList);
		
		//按已展示个数添加文件，首次最多展示默认个数
		if (shownFileCounts.get(position) != null) {
			int shownCount = shownFileCounts.get(position);
			if (fileList.size() > shownCount) {
				addFileItems(activity, holder, position, fileList.subList(0, shownCount));
			} else {
				addFileItems(activity, holder, position, fileList);
			}
		} else if (fileList.size() > defaultExpandCount) {
			addFileItems(activity, holder, position, fileList.subList(0, defaultExpandCount));
			shownFileCounts.put(position, defaultExpandCount);
		} else {
			addFileItems(activity, holder, position, fileList);
			shownFileCounts.put(position, fileList.size());
		}
		
		//路径和展开
		if (dynamic.filedynamicList.size() > 0) {
			// The path row exists only when the entry has items. Expand becomes visible only when
			// there are more than defaultExpandCount file rows and not all are shown: 12 files
			// with 5 shown qualify, while 4 files or 12 shown out of 12 do not.
			holder.pathRowView = inflater.inflate(R.layout.group_dynamic_list_item_path, null);
			holder.pathTextView1 = (TextView) holder.pathRowView.findViewById(R.id.group_path_tv1);
			holder.pathTextView2 = (TextView) holder.pathRowView.findViewById(R.id.group_path_tv2);
			bindPathViews(holder.pathTextView1, holder.pathTextView2, dynamic.filedynamicList);
			holder.expandView = (TextView) holder.pathRowView.findViewById(R.id.expand_tv);
			holder.expandView.setVisibility(View.GONE);
			int fileCount = fileItemsByPosition.get(position).size();
			int shownCount = shownFileCounts.get(position) != null ? shownFileCounts.get(position) : 0;
			if (fileCount > defaultExpandCount && fileCount > shownCount) {
				holder.expandView.setVisibility(View.VISIBLE);
				// The listener keeps this itemView and position so it can append rows to this
				// exact view later.
				holder.expandView.setOnClickListener(new ExpandClickListener(activity, itemView, position));
			}
			holder.pathLayout.addView(holder.pathRowView);
			holder.pathLayout.setVisibility(View.VISIBLE);
		}
		// The holder is stored last; ExpandClickListener and the next getView read it back from
		// the tag.
		itemView.setTag(holder);
		return itemView;
	}
	
	//获取文件在fileList中的下标
	final int indexOfFile(List<File> fileList, FileDynamicV2 fileV2) {
		// Builds a File field for field the same way toFileList does, because List.indexOf finds
		// it through File's equality, so the two mappings must stay in step. indexOf gives -1 when
		// no element is equal.
		File file = new File();
        file.id = fileV2.fileId;
        file.name = fileV2.fileName;
        file.createDate =fileV2.lastOpTime;
        file.type = fileV2.mediaType;
        file.smallUrl = fileV2.smallUrl;
        file.mediumUrl = fileV2.smallUrl;
        file.largeUrl = fileV2.largeUrl;
        file.sixHundredMax = fileV2.largeUrl;
        return fileList.indexOf(file);
	}	
	
	/*
	 * 加载照片
	 * */
	private void loadImage(ImageView iconView, int position, long userId, String url, ViewHolder holder, boolean isCicle, boolean isLittleFile, int iconWidth) {
        BaseActivity activity = activityRef.get();
		if(activity == null){
            return;
        }

        // With no URL the view keeps its layout image and no job is tracked.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        // A cache hit is applied synchronously and starts no job.
        Bitmap bm = mLinearVisibleObjectCache.get(url);
        if (bm != null){
            iconView.setImageBitmap(bm);
            return;
        }

        // Otherwise a ThumbnailLoadTask runs on the activity's picture executor. The weak
        // reference lets getView cancel the task when the row is recycled, without the holder
        // keeping the job alive.
        AsyncJob aj = new ThumbnailLoadTask(this, activity).execute(activityRef.get().getPicExcutor(), iconView, position, userId, url, isCicle, isLittleFile, iconWidth);
        WeakReference<RequestCallback> r = new WeakReference(aj);
        holder.loadTasks.add(r);
	}
	
    /*
     * 设置创建日期和时间
     * */
    private void setDateText(TextView dateView,TextView timeView, String opTime)
    {
    	// opTime is read by fixed offsets: year at 0-3, month at 5-6, day at 8-9 and hour:minute
    	// at 11-15, so it must have at least 16 characters in that layout. An empty value leaves
    	// both views unchanged.
    	if(!TextUtils.isEmpty(opTime)){
            String year = opTime.substring(0, 4);
            String month = opTime.substring(5, 7);
            String date = opTime.substring(8, 10);
            String time = opTime.substring(11, 16);
            int creMonth = Integer.valueOf(opTime.substring(5, 7));
            Calendar cal = Calendar.getInstance();
            int nowDate = cal.get(Calendar.DATE);
            int nowYear = cal.get(Calendar.YEAR);
            int nowMonth = cal.get(Calendar.MONTH)+1;
            
            // The same calendar day shows a blank date and only the time. The yesterday case
            // compares day numbers within the same month and year, and anything else shows month
            // and day.
            if((nowDate == Integer.valueOf(date)) && (nowMonth==creMonth) && (nowYear==Integer.valueOf(year)))
            {
            	dateView.setText(" ");
            }else if(((nowDate-1) == Integer.valueOf(date))&&(nowMonth==creMonth) && (nowYear==Integer.valueOf(year)))
            {
            	dateView.setText("昨天");
            }else{
            	dateView.setText(month + "月" + date + "日");
            }
            //时间
            timeView.setText(time);
    	}
    }
    
    /*
     * 设置文件路径
     * */
    private void bindPathViews(TextView pathView1, TextView pathView2, List<FileDynamicV2> fileDynamicV2List)
    {
    	//文件文件夹id
    	long parentFolderId1 = fileDynamicV2List.get(0).parentFolderId;

    	//第一条的父文件夹名称
    	String parentName1 = fileDynamicV2List.get(0).parentName;
    	//第一条的父文件路径
    	String parentPath1 = fileDynamicV2List.get(0).groupFilePath;
    	
    	//其他条目存在，
    	if(fileDynamicV2List.size()>1)
    	{
    		//最后一条
    		int pos = fileDynamicV2List.size()-1;
    		//文件文件夹id
    		long parentFolderId2 = fileDynamicV2List.get(pos).parentFolderId;
    		//最后一条的父文件夹名称
    		String parentName2 = fileDynamicV2List.get(pos).parentName;
    		//最后一条的父文件路径
    		String parentPath2 = fileDynamicV2List.get(pos).groupFilePath;
    		
    		//第一个路径为空 
    		if(parentPath1 == null)
    		{
    			// Reached with several items whose first has a null path. View 2 alone shows the
    			// last item's path, or is hidden too when that path is empty.
    			pathView1.setVisibility(View.GONE);
    			
    			if(TextUtils.isEmpty(parentPath2))
    			{
    				pathView2.setVisibility(View.GONE);
    			}else{
    				pathView2.setText(parentPath2);
    				pathView2.setOnClickListener(new ItemClickListener(this, parentFolderId2, parentName2));
    			}
    		}
    		else if(parentPath1!=null && parentPath1.equals(parentPath2))//两文件路径相同
    		{
    			// First and last items share a path, so it is shown once.
    			pathView1.setText(parentPath1);
    			pathView2.setVisibility(View.GONE);
    			
    		}else{//其他条件
    			// The paths differ, so both are shown, each opening its own folder. An empty last
    			// path hides view 2.
    			pathView1.setText(parentPath1);
    			
    			if(TextUtils.isEmpty(parentPath2))
    			{
    				pathView2.setVisibility(View.GONE);
    			}else{
    				pathView2.setText(parentPath2);
    				pathView2.setOnClickListener(new ItemClickListener2(this, parentFolderId2, parentName2));
    			}
    		}
    	}else //只有一条
    	{
    		// Single item: only its path is shown. The list must not be empty, since get(0) runs
    		// first; getView calls this only when there are items.
    		pathView1.setText(parentPath1);
			pathView2.setVisibility(View.GONE);
    	}
    	// View 1 always opens the first item's folder, even when it was hidden above.
    	pathView1.setOnClickListener(new ItemClickListener3(this, parentFolderId1, parentName1));
    }

    /*
     * 图片
     * */
    private void addPicItems(BaseActivity activity, ViewHolder holder, int position, List<FileDynamicV2> picList) {
        int lineTotalNum = 4;//一行总共个数
        int lineNum = 2;//最多两行        
        
        // The row count is the ceiling of count / 4, capped at two. 5 pictures give 2 rows (4 +
        // 1), and 10 pictures give 3 capped to 2, so at most 8 thumbnails appear.
        int rowCount = picList.size() % lineTotalNum == 0 ? picList.size() / lineTotalNum : picList.size() / lineTotalNum + 1;
        rowCount = Math.min(rowCount, lineNum);
        for (int i = 0; i < rowCount; i++) {
        	LayoutInflater inflate = activity.getLayoutInflater();
        	holder.picRowView = inflate.inflate(R.layout.group_dynamic_list_item_pic_lly, null);
        	holder.picRowLayout = (LinearLayout) holder.picRowView.findViewById(R.id.dynamic_pic_lly);
        	holder.picLineView = holder.picRowView.findViewById(R.id.dynamic_pic_line);
        	// Only the last row shows its divider line.
        	if((rowCount-1)==i)//最后一行显示分割线
        	{
        		holder.picLineView.setVisibility(View.VISIBLE);
        	}
            for (int m = 0; m < lineTotalNum; m++) {
            	int pos = i*lineTotalNum + m;
                // Stops at the end of the list or after the eighth slot.
                if (pos >= picList.size() || pos>=lineNum * lineTotalNum) {
                    break;
                }
               
                holder.picItemView = inflate.inflate(R.layout.group_dynamic_list_item_pic, null);
               
                holder.picIconView = (ImageView) holder.picItemView.findViewById(R.id.dynamic_pic_icon);
                LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(picSize, picSize);
                holder.picIconView.setLayoutParams(picParams);
                holder.picIconView.setTag(position);
                holder.picRowLayout.addView(holder.picItemView);
                
                FileDynamicV2 fileV2 = picList.get(i*4+m);

                // The thumbnail loads from smallUrl, which is also its cache key, with no fixed
                // icon width.
                String bigPicUrl = fileV2.smallUrl;  
                loadImage(holder.picIconView, position, fileV2.fileId, bigPicUrl, holder, false, false, 0);
    			
    			// Deleted items stay visible but dimmed; View.setAlpha is applied only from API
    			// level 14.
    			if(fileV2.isDelete==1)
				{
					if(Build.VERSION.SDK_INT >= 14){ 
						holder.picIconView.setAlpha(0.3f);
					}
				}
    			
    			//图片集合
    			ArrayList<File> fileArray = toFileList(picList);
    			
      			// The listener gets all non-deleted pictures of the entry, including any beyond
      			// the eight shown, as the list to open within.
      			PicClickListener2 listener = new PicClickListener2(this, fileV2, activity, fileArray);
      			holder.picIconView.setOnClickListener(listener);
            }
            holder.contentLayout.addView(holder.picRowView);
        }
    }

    /**
     * Opens a clicked item within the File list it belongs to. Every File in that list is first
     * marked with download type 2 and this group's space id, then the item's type picks how it
     * opens. Other types do nothing, and a null or finishing activity only shows an error toast.
     */
    void openFile(BaseActivity activity, ArrayList<File> fileList, File file, String playUrl) {
        File openFile = file;
        if (activity != null && !activity.isFinishing()) {
            for (File child:fileList ) {
                child.downloadType = 2;
                child.groupSpaceId = groupSpaceId;
            }
            switch (openFile.type) {
            case 0:
            case 4: {
                // Types 0 and 4 go through OpenFileProcess with a menu that shows delete but not
                // open.
                OpenFileProcess.OpenMenuParam menuparam = new OpenFileProcess.OpenMenuParam();
                menuparam.showDeleteItem = true;
                menuparam.showOpenItem = false;
                OpenFileProcess.getInstance().openFile(mContext, openFile, menuparam);
                break;
            }
            case 1: {
                // Type 1: the whole list goes to DisplayMyPic through the application object under
                // the viewer's class name. The intent carries only that key as imageListKey plus
                // the clicked index. If the start throws, the parameter is retrieved again with
                // the same key.
                ApplicationEx application = (ApplicationEx) activity.getApplication();
                String key = DisplayMyPic.class.getName();
                application.setInternalActivityParam(key, fileList);
                Intent intent = new Intent();
                intent.putExtra("isBottomMenuDisable", true);
                intent.putExtra("activeImageIndex", fileList.indexOf(openFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.setClass(activity, DisplayMyPic.class);
                try {
                    activity.startActivityForResult(intent, 1529);
                } catch (Exception ex) {
                    application.receiveInternalActivityParam(key);
                }
                break;
            }
            case 2: {
                ApplicationEx application = (ApplicationEx) activity.getApplication();
                OpenFileProcess.getInstance().openMusicWithNetCheck(activity, application, fileList, openFile);
                break;
            }
            case 3: {
                VideoBean videoBean = new VideoBean();
                videoBean.playFile = openFile;
                videoBean.playType = 1;
                // Type 3: only type 3 Files are passed on, so the start index is looked up in that
                // filtered list rather than in fileList.
                ArrayList<File> videoList = CommonUtils.filterFilesByType(fileList, 3);
                ApplicationEx application = (ApplicationEx) activity.getApplication();
                application.setInternalActivityParam(TransparentActivity.class.getName(), videoList);
                Intent videoIntent = new Intent();
                videoIntent.putExtra("index", videoList.indexOf(openFile));
                videoIntent.putExtra("videoListKey", TransparentActivity.class.getName());
                videoIntent.putExtra("VideoBean", videoBean);
                videoIntent.setClass(activity, TransparentActivity.class);
                try {
                    activity.startActivity(videoIntent);
                } catch (Exception ex) {
                    application.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
                break;
            }
            default:
                break;
            }
        } else {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
        }
    
    }	
    
    /*
     * 文档
     * */
    private void addFileItems(BaseActivity activity, ViewHolder holder, int position, List<FileDynamicV2> fileList) {
        // Appends one inflated row per element of the given list, which is a slice of the entry's
        // files when expanding.
        for (int i = 0; i < fileList.size(); i++) {
        	LayoutInflater inflate = activity.getLayoutInflater();
        	holder.fileRowView = inflate.inflate(R.layout.group_dynamic_list_item_file, null);
        	holder.fileRowLayout = (LinearLayout) holder.fileRowView.findViewById(R.id.dynamic_file_lly);
        	holder.fileIconView = (ImageView)  holder.fileRowView.findViewById(R.id.dynamic_file_icon);
        	holder.fileNameView = (TextView)  holder.fileRowView.findViewById(R.id.dynamic_file_name);
            holder.fileLineView = holder.fileRowView.findViewById(R.id.dynamic_file_line);
            
            FileDynamicV2 fileV2 = fileList.get(i);
            //设置文件名称
            String fileName = fileV2.fileName;
            holder.fileNameView.setText(fileName);
            
            int fileIconId = FileIconResolver.getInstance().getIconId(fileName);
            
            holder.fileIconView.setImageResource(fileIconId);
            
			// Deleted files stay listed but the whole row is dimmed from API level 14.
			if(fileV2.isDelete==1)
			{
				if(Build.VERSION.SDK_INT >= 14){ 
					holder.fileRowLayout.setAlpha(.3f);
				}
			}

			//文档集合
			ArrayList<File> fileArray = toFileList(fileList);
      			
			// Each row's listener gets only the non-deleted Files of this call's list. After an
			// expand, a row's open list therefore covers its own batch rather than every file of
			// the entry.
			FileClickListener2 listener = new FileClickListener2(this, fileV2, activity, fileArray);
			holder.fileRowView.findViewById(R.id.dynamic_file_lly).setOnClickListener(listener);
			holder.contentLayout.addView(holder.fileRowView);
        }
    }


    /**
     * Converts entries to File objects and skips deleted ones, so indexes differ from the source
     * list when something is deleted; a null list gives null. mediumUrl reuses smallUrl and
     * sixHundredMax reuses largeUrl.
     */
    private ArrayList<File> toFileList(List<FileDynamicV2> fileList) {

        ArrayList fileArray = null;
        if(fileList == null)
        {
            fileArray = null;
        }else{  
            fileArray = new ArrayList<File>();
            for (FileDynamicV2 file:fileList)
            {
                //过滤已删除文件
                if(file.isDelete==1)
                {
                    continue;
                }
                File ufile = new File();
                ufile.id = file.fileId;
                ufile.name = file.fileName;
                ufile.createDate =file.lastOpTime;
                ufile.type = file.mediaType;
                ufile.smallUrl = file.smallUrl;
                ufile.mediumUrl = file.smallUrl;
                ufile.largeUrl = file.largeUrl;
                ufile.sixHundredMax = file.largeUrl;
                fileArray.add(ufile);
            }
        }
        return fileArray;
    }

    /*
     * 打开文件夹
     * */
    final void openFolder(long parentFolderId2,String parentName2)
    {
        // Opens GroupFileActivity on the given folder of this group with IsTopFileShow set to
        // false. It starts the activity from mContext, not from the weak reference.
        Intent intent = new Intent(mContext,GroupFileActivity.class);
        intent.putExtra("GroupSpaceId", groupSpaceId);
        intent.putExtra("GroupNumber", groupNumber);
        intent.putExtra("GroupName", mGroupName);
        intent.putExtra("FolderId", parentFolderId2);
        intent.putExtra("FolderName", parentName2);
        intent.putExtra("IsTopFileShow", false);
        mContext.startActivity(intent);
    }	
    
    /*
     * 展开点击事件
     * */
	class ExpandClickListener implements View.OnClickListener {
		private BaseActivity activity;
		private View itemView;
		private int position;

        public ExpandClickListener(BaseActivity activity, View itemView, int position) {
            this.activity = activity;
            this.itemView = itemView;
            this.position = position;
        }

        @Override
		public void onClick(View v) {
            //当前已经显示的个数
        	int nowShownCount = shownFileCounts.get(position);
        	//该条动态下的可展示的所有文件
            List<FileDynamicV2> filesInDynamic = fileItemsByPosition.get(position);
            //如果没有更多
            if(nowShownCount==filesInDynamic.size())
            {
                // Reached when every file row of this entry is already on screen.
                CommonUtils.showToast(mContext, "没有更多数据");
            }else{
            	//已显示个数加上默认展开个数，若小于总个数则再展开一批，否则把剩下的全部加入
                int ExpandCount = nowShownCount + defaultExpandCount;
                if(ExpandCount < filesInDynamic.size())
                {
                    ViewHolder holder = (ViewHolder) itemView.getTag();
                	addFileItems(activity, holder, position, filesInDynamic.subList(nowShownCount, ExpandCount));
                	// New rows go straight into the existing view, and the stored count makes
                	// later rebinds show the same rows.
                	itemView.invalidate();
                	shownFileCounts.put(position, ExpandCount);
                }else{
                    ViewHolder holder = (ViewHolder) itemView.getTag();
                	addFileItems(activity, holder, position, filesInDynamic.subList(nowShownCount, filesInDynamic.size()));
                	itemView.invalidate();
                	shownFileCounts.put(position, filesInDynamic.size());
                    holder.expandView.setVisibility(View.GONE);
                }
            }
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// When the flag is set, every notify drops all expansion counts, so each row falls back to
		// at most defaultExpandCount files on its next bind.
		if (shouldClearOnNotify) {
			shownFileCounts.clear();
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Public switch read by notifyDataSetChanged; setting it to false keeps expanded rows expanded
	 * across data refreshes.
	 */
	public boolean shouldClearOnNotify = true;
}
