/*
 * Builds the rows of a list of backed-up pictures and videos grouped by date. buildItems walks the
 * sorted groups and emits one date header row per group, followed by rows of up to four files;
 * DateAdapter and ImagesAdapter render these two row kinds. Each file gets a flat index counted
 * across groups in the map's key order. rebuildSelectionRanges, buildItems, getSelectedFiles and
 * the hit tester all count this same way, so the shared selection object can address files and
 * groups by that one index. Taps and long presses reach ItemListener with the file and its flat
 * index, and createTouchHitTester maps a screen point back to that index.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * 备份图片界面
 */
public class WeChatPictureListWorker extends BaseListWorker{
    private Context context;
    /**
     * Key order fixes both display order and flat indexes. Null is treated as no rows by
     * buildItems and rebuildSelectionRanges.
     */
    SortedMap<String, List<WeChatFileData>> groups;
    /**
     * Tiles are square because width and height share one value. It is computed once at class load
     * as screen width minus 48, split over four columns with integer division; for example 1080
     * gives (1080 - 48) / 4 = 258.
     */
    public static final int itemWidth;
    public static final int itemHeight;
    static {
        int temp = AppConstants.screenWidth - 48;
        itemWidth = temp / 4;
        itemHeight = temp / 4;
    }
    /**
     * Holds select mode, the selected flat indexes and the group ranges, and is handed out through
     * getSelection. It starts at range -1..-1, the same value buildItems sets when there are no
     * rows.
     */
    private EmptyLayoutState selection;// 选中状态
    private ItemListener listener;

    /**
     * selection is created before rebuildSelectionRanges and refreshItems run, since both work on
     * it. allWeChatSel is passed to selectAll before any group is registered.
     */
    public WeChatPictureListWorker(Context context, SortedMap<String, List<WeChatFileData>> groups, ItemListener listener,boolean allWeChatSel) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        selection = new EmptyLayoutState(-1, -1, null);
        selection.selectAll(allWeChatSel);
        rebuildSelectionRanges();
        refreshItems();
        initRenderers();
    }

    /**
     * Registers each group as a range of flat indexes, keyed by its first index. For group sizes 3
     * and 5 it calls addGroup(0, 0, 2) and then addGroup(3, 3, 7).
     */
    private void rebuildSelectionRanges() {
        if (groups == null) {
            return;
        }
        int index = 0;
        for (Map.Entry<String, List<WeChatFileData>> entry : groups.entrySet()) {
            List<WeChatFileData> files = entry.getValue();
            int start = index;
            // For an empty group, end is start - 1 and index does not advance, so the next group
            // gets the same start.
            int end = start + files.size() - 1;
            selection.addGroup(start, start, end);
            index += files.size();
        }
    }
    
    /**
     * Walks the groups in the same key order as buildItems and keeps the files whose flat index is
     * selected. Sizes 3 and 5 with index 4 selected return the second file of the second group.
     */
    public List<WeChatFileData> getSelectedFiles(){
    	List<WeChatFileData> selectedFiles = new ArrayList<WeChatFileData>();
    	int index = 0;
    	for (Map.Entry<String, List<WeChatFileData>> entry : groups.entrySet()) {
    		List<WeChatFileData> files = entry.getValue();
    		for (int i = 0; i < files.size(); i++) {
				if(selection.isSelected(index + i)){
					selectedFiles.add(files.get(i));
				}
			}
    		index += files.size();
    	}
    	
    	return selectedFiles;
    }

    /**
     * Returns the same object the adapters read, so changes made through it show at the next bind.
     */
    public ItemSelector getSelection() {
        return selection;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // Keys are ItemType ordinals, which must match the type stored on each ListItem by
        // buildItems.
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        renderers.put(ItemType.DATE.ordinal(), new DateAdapter());
        renderers.put(ItemType.IMAGES.ordinal(), new ImagesAdapter(listener));
        return renderers;
    }

    @Override
    public boolean isPositionSelectable(int type) {
        // Only date header rows report as selectable; image rows return false.
        return type == ItemType.DATE.ordinal();
    }

    public enum ItemType {
        DATE, IMAGES
    }

    /**
     * position is the flat index of the group's first file. It is the key passed to addGroup and
     * later to isGroupSelected.
     */
    public static class DateItem {

        public String date;
        public int position;

        public DateItem(String date, int position) {
            this.date = date;
            this.position = position;
        }
    }
    /**
     * One row of at most four files from a single group.
     */
    public static class ImagesItem {

        public List<WeChatFileData> files = new ArrayList<WeChatFileData>();

        // 该组对应index
        public int startIndex;

        /**
         * Copies the sublist's elements into its own list, so the row holds no view into the
         * group's list.
         */
        public ImagesItem(List<WeChatFileData> fileData, int startIndex) {
            this.files.addAll(fileData);
            this.startIndex = startIndex;
        }
    }
    /**
     * Renders a group's date header and a select-all icon whose state follows the whole group.
     */
    class DateAdapter implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.we_chat_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(convertView);

            convertView.setTag(holder);

            return convertView;
        }

        @Override
        public void bindView(View convertView, Object itemData, ViewGroup parent, int position) {
            DateItem dateItem = (DateItem) itemData;
            String date = dateItem.date;

            DateViewHolder holder = (DateViewHolder) convertView.getTag();
            // The select-all icon shows only in select mode, and its selected state comes from the
            // group keyed by the group's first flat index.
            if(selection.isSelectMode()){
            	holder.selAllIv.setVisibility(View.VISIBLE);
            	boolean isSelItem = selection.isGroupSelected(dateItem.position);
            	if(isSelItem){
            		holder.selAllIv.setSelected(true);
            	}else{
            		holder.selAllIv.setSelected(false);
            	}
            }else{
            	holder.selAllIv.setVisibility(View.GONE);
            }
            // The map key is passed to DateUtils.formatDate for display.
            holder.dateShowTxt.setText(DateUtils.formatDate(date));
        }

        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object object) {

            DateItem item = (DateItem) object;
            // Header taps go only to the listener; selecting the group is left to it.
            if(listener != null){
                listener.onDateHeaderClick(item);
            }

        }
    }
    /**
     * Renders one row of up to four tiles with thumbnail, video mark, upload state and selection
     * state.
     */
    class ImagesAdapter implements ItemRenderer {
        ItemListener listener;
        
        private Animation uploadAnimation;

        public ImagesAdapter(ItemListener listener) {
            this.listener = listener;
            // One rotation instance is shared by every uploading icon this adapter binds. It spins
            // about the view's centre, one turn per 350 ms, linearly and without end.
            uploadAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            uploadAnimation.setFillAfter(true);
            uploadAnimation.setDuration(350);
            uploadAnimation.setRepeatCount(Animation.INFINITE);
            uploadAnimation.setInterpolator(new LinearInterpolator());
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.we_chat_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(convertView);

            // 设置条目图片宽高
            for (int i = 0; i < 4; i++) {
                RelativeLayout item = holder.getImageContainer(i);
                ViewGroup.LayoutParams params = item.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
            }
            convertView.setTag(holder);

            return convertView;
        }

        @Override
        public void bindView(View convertView, Object itemData, ViewGroup parent, final int position) {
            ImagesItem item = (ImagesItem) itemData;

            final List<WeChatFileData> files = item.files;

            ImgsViewHolder holder = (ImgsViewHolder) convertView.getTag();
            // Stored so findImageIndexAt can map a touch on this row back to flat indexes.
            holder.item = item;

            // All four slots are cleared first; slots past files.size() stay INVISIBLE and keep
            // their space. For a group of 6, the second row shows slots 0 and 1 only.
            for (int i = 0; i < 4; i++) {
                // ListView复用的ImgsViewHolder可能带有旧的数据，这里需要重置
                holder.getShowImage(i).setVisibility(View.INVISIBLE);
                holder.getShowImage(i).setImageResource(R.drawable.album_error_photo);
                holder.getSelectIcon(i).setVisibility(View.INVISIBLE);
                holder.getBackupedIcon(i).setVisibility(View.INVISIBLE);
                holder.getUnBackupedText(i).setVisibility(View.INVISIBLE);
                holder.getVideoIcon(i).setVisibility(View.INVISIBLE);
                holder.getSelectLayout(i).setOnClickListener(null);
            }

            // Fills only the slots that have files. index is the file's flat position, e.g.
            // startIndex 4 with i = 1 gives 5.
            for (int i = 0; i < files.size(); i++) {
            	
                final int index = item.startIndex + i;
                ImageView showImage = holder.getShowImage(i);
                holder.getShowImage(i).setVisibility(View.VISIBLE);
                
                final WeChatFileData file = files.get(i);
                int iconResId = FileIconHelper.getInstance().getIconResId(file.path);
                // Loads the thumbnail from the file path, passing FileIconHelper's icon for that
                // path alongside it.
                BitmapUtils.loadImage(context,holder.getShowImage(i),0,file.path,iconResId);
                
                // Any type other than 0 shows the video mark.
                if(file.type == 0){
                	holder.getVideoIcon(i).setVisibility(View.GONE);
                }else{
                	holder.getVideoIcon(i).setVisibility(View.VISIBLE);
                }
                // 设置上传状态
                if(file.uploadState == 2){
                  holder.getBackupedIcon(i).setVisibility(View.VISIBLE);
                  holder.getBackupedIcon(i).setImageResource(R.drawable.backuped_image_icon);
                  holder.getBackupedIcon(i).setAnimation(null);
                  holder.getUnBackupedText(i).setVisibility(View.GONE);
                } else if(file.uploadState == 0){
                  holder.getBackupedIcon(i).setVisibility(View.GONE);
                  holder.getUnBackupedText(i).setVisibility(View.VISIBLE);
                } else if(file.uploadState == 1){
                  holder.getBackupedIcon(i).setVisibility(View.VISIBLE);
                  holder.getBackupedIcon(i).setImageResource(R.drawable.we_chat_file_uploading);
                  holder.getBackupedIcon(i).setAnimation(uploadAnimation);
                  holder.getUnBackupedText(i).setVisibility(View.GONE);
                }

                // 编辑状态显示当前选中状态／非编辑状态去除
                if (selection.isSelectMode()) {
                    boolean isSel = selection.isSelected(index);

                    holder.getSelectIcon(i).setVisibility(View.VISIBLE);
                    holder.getSelectIcon(i).setSelected(isSel);
                    float alpha = isSel ? AppConstants.selectedAlpha : 1.0f;
                    showImage.setAlpha(alpha);

                } else {
                    // 非编辑模式下隐藏选中图标
                    holder.getSelectIcon(i).setVisibility(View.GONE);
                    showImage.setAlpha(1.0f);
                }

                // The select area forwards taps in both modes; selection changes are left to the
                // listener.
                holder.getSelectLayout(i).setOnClickListener(new NoMultiClickListener() {

                    @Override
                    public void onNoMultiClick(View view) {
                        // 回调
                        if (listener != null) {
                            listener.onImageSelectClick(file, index);
                        }
                    }
                });
                // Setting these listeners also makes the image clickable and long-clickable again
                // after a select-mode bind cleared those flags.
                if (!selection.isSelectMode()) {
                    showImage.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(file, index);
                            }
                        }
                    });
                    showImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onImageLongClick(file, index);
                            }
                            return true;
                        }
                    });
                } else {
                    // 多选状态下去掉长按和onClick事件
                    showImage.setClickable(false);
                    showImage.setLongClickable(false);
                }

            }
        }

        /**
         * Whole-row clicks are ignored; each tile handles its own taps.
         */
        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object object) {

        }
    }
    /**
     * Every index passed here is the file's flat index across all groups.
     */
    public interface ItemListener {

        /**
         * 图片点击
         */
        public void onImageClick(WeChatFileData file, int index);

        public void onImageSelectClick(WeChatFileData file, int index);

        /**
         * 日期头部点击
         */
        public void onDateHeaderClick(DateItem dateItem);

        /**
         * 长按图片
         */
        public void onImageLongClick(WeChatFileData file, int index);

    }
    /**
     * The four slots of each kind are numbered 1 to 4 and reached through getters taking 0 to 3.
     */
    public class ImgsViewHolder {
        public ImagesItem item;
        @InjectView(R.id.wechat_show_img1)
        ImageView showImg1;
        @InjectView(R.id.wechat_show_img2)
        ImageView showImg2;
        @InjectView(R.id.wechat_show_img3)
        ImageView showImg3;
        @InjectView(R.id.wechat_show_img4)
        ImageView showImg4;
        @InjectView(R.id.select_icon1)
        ImageView selectIcon1;
        @InjectView(R.id.select_icon2)
        ImageView selectIcon2;
        @InjectView(R.id.select_icon3)
        ImageView selectIcon3;
        @InjectView(R.id.select_icon4)
        ImageView selectIcon4;
        @InjectView(R.id.backuped_icon1)
        ImageView backupedIcon1;
        @InjectView(R.id.backuped_icon2)
        ImageView backupedIcon2;
        @InjectView(R.id.backuped_icon3)
        ImageView backupedIcon3;
        @InjectView(R.id.backuped_icon4)
        ImageView backupedIcon4;
        @InjectView(R.id.rl_wechat_imgs1)
        RelativeLayout rlWechatImgs1;
        @InjectView(R.id.rl_wechat_imgs2)
        RelativeLayout rlWechatImgs2;
        @InjectView(R.id.rl_wechat_imgs3)
        RelativeLayout rlWechatImgs3;
        @InjectView(R.id.rl_wechat_imgs4)
        RelativeLayout rlWechatImgs4;
        @InjectView(R.id.un_backuped_txt1)
        TextView unBackupedTxt1;
        @InjectView(R.id.un_backuped_txt2)
        TextView unBackupedTxt2;
        @InjectView(R.id.un_backuped_txt3)
        TextView unBackupedTxt3;
        @InjectView(R.id.un_backuped_txt4)
        TextView unBackupedTxt4;
        @InjectView(R.id.select_layout1)
        LinearLayout selectLayout1;
        @InjectView(R.id.select_layout2)
        LinearLayout selectLayout2;
        @InjectView(R.id.select_layout3)
        LinearLayout selectLayout3;
        @InjectView(R.id.select_layout4)
        LinearLayout selectLayout4;
        @InjectView(R.id.video_icon1)
        ImageView videoIcon1;
        @InjectView(R.id.video_icon2)
        ImageView videoIcon2;
        @InjectView(R.id.video_icon3)
        ImageView videoIcon3;
        @InjectView(R.id.video_icon4)
        ImageView videoIcon4;
        
        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Returns null for anything outside 0..3; the same holds for every getter below.
         */
        ImageView getShowImage(int i) {
            switch (i) {
                case 0:
                    return showImg1;
                case 1:
                    return showImg2;
                case 2:
                    return showImg3;
                case 3:
                    return showImg4;
                default:
                    return null;
            }
        }
        ImageView getVideoIcon(int i) {
            switch (i) {
                case 0:
                    return videoIcon1;
                case 1:
                    return videoIcon2;
                case 2:
                    return videoIcon3;
                case 3:
                    return videoIcon4;
                default:
                    return null;
            }
        }

        ImageView getBackupedIcon(int i) {
            switch (i) {
                case 0:
                    return backupedIcon1;
                case 1:
                    return backupedIcon2;
                case 2:
                    return backupedIcon3;
                case 3:
                    return backupedIcon4;
                default:
                    return null;
            }
        }
        TextView getUnBackupedText(int i) {
            switch (i) {
                case 0:
                    return unBackupedTxt1;
                case 1:
                    return unBackupedTxt2;
                case 2:
                    return unBackupedTxt3;
                case 3:
                    return unBackupedTxt4;
                default:
                    return null;
            }
        }

        ImageView getSelectIcon(int i) {
            switch (i) {
                case 0:
                    return selectIcon1;
                case 1:
                    return selectIcon2;
                case 2:
                    return selectIcon3;
                case 3:
                    return selectIcon4;
                default:
                    return null;
            }
        }
        RelativeLayout getImageContainer(int i) {
            switch (i) {
                case 0:
                    return rlWechatImgs1;
                case 1:
                    return rlWechatImgs2;
                case 2:
                    return rlWechatImgs3;
                case 3:
                    return rlWechatImgs4;
                default:
                    return null;
            }
        }


        LinearLayout getSelectLayout(int i) {
            switch (i) {
                case 0:
                    return selectLayout1;
                case 1:
                    return selectLayout2;
                case 2:
                    return selectLayout3;
                case 3:
                    return selectLayout4;
                default:
                    return null;
            }
        }




    }
    
    /**
     * Replaces the data, re-registers the selection groups, then calls refreshItems.
     */
    public void setGroups(SortedMap<String, List<WeChatFileData>> groups){
    	this.groups = groups;
    	rebuildSelectionRanges();
    	refreshItems();
    }
    
    /**
     * Only changes the mode on selection; nothing here redraws rows.
     */
    public void setMultiSelectEnabled(boolean allWechatSel){
    	selection.setSelectMode(allWechatSel);
    }

    /**
     * Holder for a date header row, filled by ButterKnife.inject.
     */
    public class DateViewHolder {
        @InjectView(R.id.wechat_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.wechat_date_selall_iv)
        ImageView selAllIv;

        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<ListItem>();
        if (groups == null) {
            return items;
        }
        int index = 0;
        for (Map.Entry<String, List<WeChatFileData>> entry : groups.entrySet()) {
            // 日期
            ListItem dateItem = new ListItem();
            dateItem.type = ItemType.DATE.ordinal();
            DateItem date = new DateItem(entry.getKey(), index);
            dateItem.data = date;
            items.add(dateItem);
            // 图片和视频
            List<WeChatFileData> files = entry.getValue();
            int start = 0;
            int end = 0;
            while (start < files.size()) {
                // The last row of a group takes whatever remains, e.g. 6 files give end 4 and then
                // 6.
                end = start + 4 <= files.size() ? start + 4 : files.size();
                ListItem imgItem = new ListItem();
                imgItem.type = PictureDateListWorker.ItemType.IMAGES.ordinal();
                ImagesItem images = new ImagesItem(files.subList(start, end), index + start);
                imgItem.data = images;
                items.add(imgItem);
                start = end;
            }
            // 索引累加
            index += files.size();
        }
        // The range spans every flat index, e.g. 10 files give 0..9. No rows gives -1..-1, and
        // headers with only empty groups give 0..0.
        if(items.isEmpty()){
            selection.setRange(-1, -1, null);
        } else {
            selection.setRange(0, index > 0 ? index -1 : index, null);
        }

        return items;
    }
    /**
     * x and y are compared against on-screen locations, so they must be screen coordinates.
     * Returns the first flat index hit, or -1 when no image tile is hit or listView is null.
     */
    public TouchHitTester createTouchHitTester(final ListView listView) {
        return new TouchHitTester() {
            @Override
            public int hitTest(float x, float y) {
                if (listView == null) {
                    return -1;
                }
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int lastVisiblePosition = listView.getLastVisiblePosition();
                // getChildAt counts from the first visible row, so i runs from 0 over only the
                // attached rows; date rows are skipped by the tag check.
                for (int i = 0; i < lastVisiblePosition - firstVisiblePosition + 1; i++) {
                    View view = listView.getChildAt(i);
                    if (view == null) {
                        continue;
                    } else {
                        Object tag = view.getTag();
                        if (tag instanceof ImgsViewHolder) {
                            ImgsViewHolder holder = (ImgsViewHolder) tag;
                            int imgIndex = findImageIndexAt(holder, x, y);
                            if (imgIndex >= 0) {
                                return imgIndex;
                            }
                        }
                    }

                }
                return -1;
            }
        };
    }
    /**
     * Checks only the slots holding files, so hidden slots never match. A null item returns -1.
     */
    private int findImageIndexAt(ImgsViewHolder hodler, float x, float y) {
        ImagesItem item = hodler.item;
        for (int i = 0; item!= null && i < item.files.size(); i++) {
            ImageView[] views = new ImageView[]{
                    hodler.showImg1,hodler.showImg2,hodler.showImg3,hodler.showImg4
            };
            if(i >= views.length){
                break;
            }
            ImageView view = views[i];
            //左上角X轴坐标
            int[] location = new int[2];
            view.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
            int startX = location[0];
            int startY = location[1];
            int w = view.getWidth();
            int h = view.getHeight();
            // 矩形区域
            RectF rect = new RectF(startX, startY, startX + w, startY + h);
            // 判断是否落在该区域
            if (rect.contains(x, y)) {
                return item.startIndex + i;
            }
        }
        return -1;
    }
}
