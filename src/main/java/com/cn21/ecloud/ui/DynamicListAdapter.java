/*
 * Builds each row of a list of Dynamic entries: a date header, then a grid of picture thumbnails
 * or a column of file rows, then a clickable folder path. getView inflates a fresh row each time,
 * after cancelling image loads still recorded on the recycled view's holder. Thumbnails come from
 * imageCache or, on a miss, from an ImageLoadTask on the activity's picture executor, which fills
 * the cache when it finishes. Click listeners call back into openFile and openFolder with a File
 * list built from the entry's non-deleted FileDynamic items.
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

import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.Dynamic;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileDynamic;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter {

    /**
     * Used as passed in, not copied, so the caller's later changes to the list show here after
     * notifyDataSetChanged.
     */
    private List<Dynamic> dynamics;
    /**
     * Held weakly so a closed activity can be collected; getView and loadImage return early when
     * get() is null.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * The thumbnail grid spans 90% of the screen width with four square cells per row: a
     * 1080-pixel screen gives 972 and a cell size of 243.
     */
    final int pictureAreaWidth = AppConfig2.screenWidth * 9 / 10;
    final int pictureSize = pictureAreaWidth / 4;

    /**
     * Bitmaps keyed by thumbnail URL, read by loadImage and filled by ImageLoadTask.onPostExecute.
     */
    BitmapLruCache<String, Bitmap> imageCache;

    public DynamicListAdapter(BaseActivity context, List<Dynamic> list) {
        dynamics = list;
        this.activityRef = new WeakReference<BaseActivity>(context);
        this.imageCache = new BitmapLruCache<String, Bitmap>(50, 20);
    }


    /**
     * Rebuilds a File with exactly the field mapping of toFileList and calls indexOf, so the match
     * rests on File's equality; indexOf gives -1 when no element is equal.
     */
    final int indexOfFile(List<File> files, FileDynamic fileDynamic) {
        File fObj = new File();
        fObj.id = fileDynamic.fileId;
        fObj.name = fileDynamic.name;
        fObj.size = fileDynamic.size;
        fObj.createDate = fileDynamic.lastOpTime;
        fObj.type = fileDynamic.mediaType;
        fObj.smallUrl = fileDynamic.smallUrl;
        fObj.mediumUrl = fileDynamic.mediumUrl;
        fObj.largeUrl = fileDynamic.largeUrl;
        fObj.sixHundredMax = fileDynamic.max600;
        return files.indexOf(fObj);
    }

    /**
     * On a cache hit the bitmap is set at once. On a miss an ImageLoadTask starts with its
     * arguments in the order doInBackground reads them (view, position, fileId, url, flag), and
     * the job is kept weakly on the holder so getView can cancel it once the row is replaced.
     */
    private void loadImage(ImageView imageView, int position, long fileId, String
            picUrl, ViewHolder holder, boolean original) {
        BaseActivity context = activityRef.get();
        if ( null == context ) {
            return;
        }

        Bitmap bmp = imageCache.get(picUrl);
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            AsyncJob task = new ImageLoadTask(DynamicListAdapter.this, context).executeOnExecutor(activityRef.get().getPicExcutor(), imageView, position, fileId, picUrl, original);
            @SuppressWarnings("rawtypes")
            WeakReference callback = new WeakReference<AsyncJob>(task);
            holder.loadTasks.add(callback);
        }
    }

    /**
     * Reads fixed offsets of a yyyy-MM-dd HH:mm layout, so the string needs at least 16
     * characters. Today's date hides the date view, a date one day earlier in the same month and
     * year shows a fixed yesterday label, and any other date shows month and day. The time view
     * gets HH:mm. A null or empty date leaves both views unchanged.
     */
    private void bindDate(TextView createDate, TextView createTime, String date) {
        if (!TextUtils.isEmpty(date)) {
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            String time = date.substring(11, 16);
            int createMonth = Integer.valueOf(date.substring(5, 7));
            Calendar c = Calendar.getInstance();
            int today = c.get(Calendar.DAY_OF_MONTH);
            int year_now = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1 before comparing with the month in the
            // string.
            int month_now = c.get(Calendar.MONTH) + 1;

            // Integer.valueOf drops leading zeros, so a day field of 07 compares equal to 7 from
            // Calendar.
            if (today == Integer.valueOf(day)
                    && month_now == createMonth
                    && year_now == Integer.valueOf(year)) {
                createDate.setVisibility(View.GONE);
            } else if (today - 1 == Integer.valueOf(day)
                    && month_now == createMonth
                    && year_now == Integer.valueOf(year)) {
                createDate.setText("昨天");
            } else {
                createDate.setText(month + "月" + day + "日");
            }

            createTime.setText(time);
        }
    }

    /**
     * Row count is size/4 rounded up and then capped at 2: 5 files give 2 rows with one cell in
     * the second, and 12 files give 3, cut to 2. At most eight thumbnails show for an entry.
     */
    private void addPicItems(BaseActivity context, ViewHolder holder, int position, List<FileDynamic> files) {
        int row;
        if (files.size() % 4 == 0)
            row = files.size() / 4;
        else
            row = files.size() / 4 + 1;
        row = Math.min(row, 2);
        for (int i = 0; i < row; i++) {
            LayoutInflater layoutInflater = context.getLayoutInflater();

            holder.picRowView = layoutInflater.inflate(R.layout.dynamic_list_item_pic_lly, null);
            holder.picRowContainer = (LinearLayout) holder.picRowView.findViewById(R.id.dynamic_pic_lly);
            for (int j = 0; j < 4; j++) {
                // Stops at the end of the list, which leaves the last row partly empty, and at
                // index 8, which matches the two-row cap.
                if ((i * 4 + j) < files.size() && (i * 4 + j) < 8) {
                    holder.picItemView = layoutInflater.inflate(R.layout.dynamic_list_item_pic, null);
                    holder.picIconView = (ImageView) holder.picItemView.findViewById(R.id.dynamic_pic_icon);
                    holder.picPrivateView = (ImageView) holder.picItemView.findViewById(R.id.dynamic_private_icon);
                    holder.picIconView.setImageResource(R.drawable.album_bg);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pictureSize, pictureSize);
                    holder.picIconView.setLayoutParams(lp);
                    // ImageLoadTask.onPostExecute only sets its bitmap while this tag still equals
                    // the position it loaded for.
                    holder.picIconView.setTag(position);
                    holder.picRowContainer.addView(holder.picItemView);
                    FileDynamic file = files.get(i * 4 + j);

                    // Deleted items are dimmed only on SDK 14 and up, and private ones also show
                    // the private marker; other items keep what the inflated layout sets.
                    if (file.isDelete == 1 && Build.VERSION.SDK_INT >= 14) {
                        if (file.isPrivate == 1) {
                            holder.picPrivateView.setVisibility(View.VISIBLE);
                            holder.picIconView.setAlpha(0.1f);
                        } else {
                            holder.picPrivateView.setVisibility(View.GONE);
                            holder.picIconView.setAlpha(0.1f);
                        }
                    }

                    String picUrl = file.smallUrl;
                    loadImage(holder.picIconView, position, file.fileId, picUrl, holder, false);
                    ArrayList<com.cn21.ecloud.analysis.bean.File> allFiles = toFileList(files);
                    PicClickListener listener = new PicClickListener(this, file, context, allFiles);
                    holder.picIconView.setOnClickListener(listener);
                }
            }
            holder.contentLayout.addView(holder.picRowView);
        }
    }

    /**
     * Dispatches on activeFile.type. Type 3 launches TransparentActivity on the type-3 subset of
     * mediaList, 2 calls OpenFileProcess's music path with a network check, 1 opens DisplayMyPic
     * on the whole list, and 0 and 4 use OpenFileProcess.openFile with the delete item shown. Any
     * other type does nothing, and a null or finishing activity only gets an error toast.
     */
    void openFile(BaseActivity context, final ArrayList<File> mediaList, File activeFile) {

        if (context == null || context.isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Changes the passed list in place, before any branch hands it on.
        for (com.cn21.ecloud.analysis.bean.File file : mediaList) {
            file.downloadType = 3;
        }
        switch (activeFile.type) {
            case 3: {
                VideoBean videoBean = new VideoBean();
                videoBean.playFile = activeFile;
                videoBean.playType = 1;
                ArrayList<File> videoList = CommonUtils.filterFilesByType(
                        mediaList, 3);
                ApplicationEx app = ((ApplicationEx) context.getApplication());
                // The list reaches the new activity through the application object under the
                // activity's class name. The Intent carries only that key and the index within
                // videoList.
                app.setInternalActivityParam(TransparentActivity.class.getName(), videoList);

                Intent intent = new Intent();
                intent.putExtra("index", videoList.indexOf(activeFile));
                intent.putExtra("videoListKey", TransparentActivity.class.getName());
                intent.putExtra("VideoBean", videoBean);
                intent.setClass(context, TransparentActivity.class);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // After a failed launch, the same key is passed to
                    // receiveInternalActivityParam to claim the parked list.
                    app.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
            }
            break;
            case 2: {
                ApplicationEx app = ((ApplicationEx) context.getApplication());
                OpenFileProcess.getInstance().openMusicWithNetCheck(context, app, mediaList, activeFile);
            }
            break;
            case 1: {
                ApplicationEx app = ((ApplicationEx) context.getApplication());
                // Same hand-off as the video case but with the whole mediaList, so
                // activeImageIndex is the position in the unfiltered list.
                app.setInternalActivityParam(DisplayMyPic.class.getName(), mediaList);

                Intent intent = new Intent();
                intent.putExtra("isBottomMenuDisable", true);
                intent.putExtra("activeImageIndex", mediaList.indexOf(activeFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.setClass(context, DisplayMyPic.class);
                try {
                    context.startActivityForResult(intent, 1529);
                } catch (Exception e) {
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
            }
            break;
            case 0:
            case 4:
                OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
                param.showDeleteItem = true;
                OpenFileProcess.getInstance().openFile(context, activeFile, param);
                break;
        }

    }

    /**
     * Opens CloudFileActivity on a Folder that has only id and name set. Its FileListParams takes
     * the folder name as keyword and reads two fields from AppPreferences; the rest are fixed
     * values.
     */
    final void openFolder(BaseActivity context, long folderId, String folderName) {
        Folder folder = new Folder();
        folder.id = folderId;
        folder.name = folderName;

        Intent intent = new Intent(context, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        FileListParams request_param = new FileListParams();
        request_param.folderId = folder.id;
        request_param.keyword = folder.name;
        request_param.pageNum = 15;
        request_param.orderBy = AppPreferences.getFileSortField(context);
        request_param.includeFiles = AppPreferences.isSortOrderDescending(context);
        request_param.viewType = 1;
        request_param.sortType = 30;
        intent.putExtra("request_param", request_param);
        context.startActivity(intent);
    }

    /**
     * Adds one row per file with no cap, unlike the picture grid. Each row gets an icon chosen
     * from the file name, the name itself and a click listener on its container. Deleted files dim
     * that container to 0.3 alpha on SDK 14 and up, with the private marker for private ones.
     */
    private void addFileItems(BaseActivity context, ViewHolder holder, int position, List<FileDynamic> files) {
        for (int i = 0; i < files.size(); i++) {
            LayoutInflater inflater = context.getLayoutInflater();
            holder.fileItemView = inflater.inflate(R.layout.dynamic_list_item_file, null);
            holder.fileIconView = (ImageView) holder.fileItemView.findViewById(R.id.dynamic_file_icon);
            holder.filePrivateView = (ImageView) holder.fileItemView.findViewById(R.id.dynamic_private_icon);
            holder.fileNameView = (TextView) holder.fileItemView.findViewById(R.id.dynamic_file_name);
            FileDynamic file = files.get(i);
            String fileName = file.name;
            holder.fileIconView.setImageResource(FileIconResolver.getInstance().getIconId(fileName));
            holder.fileNameView.setText(fileName);

            if (file.isDelete == 1 && Build.VERSION.SDK_INT >= 14) {
                if (file.isPrivate == 1) {
                    holder.fileItemView.findViewById(R.id.dynamic_file_lly).setAlpha(0.3f);
                    holder.filePrivateView.setVisibility(View.VISIBLE);
                } else {
                    holder.fileItemView.findViewById(R.id.dynamic_file_lly).setAlpha(0.3f);
                    holder.filePrivateView.setVisibility(View.GONE);
                }
            }


            ArrayList<File> allFiles = toFileList(files);
            FileClickListener listener = new FileClickListener(this, file, context, allFiles);
            holder.fileItemView.findViewById(R.id.dynamic_file_lly).setOnClickListener(listener);

            holder.contentLayout.addView(holder.fileItemView);
        }
    }

    /**
     * Maps FileDynamic to File with the same fields as indexOfFile and skips deleted items. A null
     * input gives null, and an input where every item is deleted gives an empty list.
     */
    private ArrayList<File> toFileList(List<FileDynamic> fileDynamics) {
        ArrayList<File> files = null;
        if (fileDynamics == null) {
        } else {
            files = new ArrayList<File>();
            for (FileDynamic fileDynamic : fileDynamics) {
                // Deleted files are left out of the openable list
                if (fileDynamic.isDelete == 1L) {
                    continue;
                }
                File fObj = new File();
                fObj.id = fileDynamic.fileId;
                fObj.name = fileDynamic.name;
                fObj.size = fileDynamic.size;
                fObj.createDate = fileDynamic.lastOpTime;
                fObj.type = fileDynamic.mediaType;
                fObj.smallUrl = fileDynamic.smallUrl;
                fObj.mediumUrl = fileDynamic.mediumUrl;
                fObj.largeUrl = fileDynamic.largeUrl;
                fObj.sixHundredMax = fileDynamic.max600;
                files.add(fObj);
            }
        }
        return files;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseActivity context = activityRef.get();
        if ( null == context ) {
            return null;
        }

        if (dynamics != null && dynamics.size() > 0) {
            if (convertView != null) {
                // Every view this method returns has a ViewHolder tag set below, so the cast holds
                // for recycled views.
                ViewHolder oldHolder = (ViewHolder) convertView.getTag();
                if (oldHolder.loadTasks != null) {
                    for (int i = 0; i < oldHolder.loadTasks.size(); i++) {
                        WeakReference<RequestCallback> weakRef = oldHolder.loadTasks.get(i);
                        if (null != weakRef.get() ) {
                            // Stops the load for a row that has scrolled away and takes it out of
                            // the activity's auto-cancel tracking; jobs already collected are
                            // skipped.
                            weakRef.get().cancel();
                            context.removeAutoCancel(weakRef.get());
                        }
                    }
                    oldHolder.loadTasks.clear();
                    oldHolder.loadTasks = null;
                }
            }
            Dynamic dynamic = dynamics.get(position);
            LayoutInflater layoutInflater = context.getLayoutInflater();
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.dynamic_list_item_content, null);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_content_lly);
            holder.createDateView = (TextView) convertView.findViewById(R.id.dynamic_create_date);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.dynamic_create_time);
            bindDate(holder.createDateView, holder.createTimeView, dynamic.lastOpTime);
            if (dynamic.mediaType == 1) {
                addPicItems(context, holder, position, dynamic.filedynamicList);
            } else {
                addFileItems(context, holder, position, dynamic.filedynamicList);
            }

            holder.pathItemView = layoutInflater.inflate(R.layout.dynamic_list_item_path, null);
            holder.pathView = (TextView) holder.pathItemView.findViewById(R.id.file_path);
            holder.pathView.setText(dynamic.folderPath);
            FolderClickListener listener = new FolderClickListener(this, context, dynamic);
            holder.pathView.setOnClickListener(listener);
            holder.contentLayout.addView(holder.pathItemView);

            convertView.setTag(holder);
        } else {
            return null;
        }
        return convertView;

    }

    /**
     * The item fields are overwritten in the add loops, so after binding they point at the last
     * item added. loadTasks gathers every image job started for the row.
     */
    class ViewHolder {
        private LinearLayout contentLayout;
        private TextView createDateView;
        private TextView createTimeView;
        private View picItemView;
        private View picRowView;
        private ImageView picIconView;
        private ImageView picPrivateView;
        private LinearLayout picRowContainer;
        private View fileItemView;
        private ImageView fileIconView;
        private ImageView filePrivateView;
        private TextView fileNameView;
        private View pathItemView;
        private TextView pathView;
        List<WeakReference<RequestCallback>> loadTasks = new ArrayList<WeakReference<RequestCallback>>();
    }
}
