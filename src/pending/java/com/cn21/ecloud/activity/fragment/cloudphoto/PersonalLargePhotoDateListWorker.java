/*
 * Builds a photo list grouped by date for a ListView. Each date becomes a header line followed by
 * rows of up to three photos. Full rows alternate between a big-cell-first and a big-cell-last
 * layout, and a leftover of two or one photo is shown at half or full screen width. buildItems
 * flattens the date beans into list items and gives each photo a running global index. The
 * selection manager, touch hit testing, click callbacks and computeOffset all use that index to
 * map a position back to a PhotoFile. Renderers picked by line type in createViewWorkers inflate
 * the rows, size the cells from the screen width and load thumbnails through Glide.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.PhotoListWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonalLargePhotoDateListWorker extends PhotoListWorker {
  /**
   * Cell edge lengths in pixels, computed once from the screen width in the static block and used
   * for every image row layout.
   */
  private static final int THIRD_SIZE;
  private static final int TWO_THIRDS_SIZE;
  private static final int HALF_SIZE;

  private Context context;
  /**
   * Source data for every list line; setDateList swaps the reference, so the sections and items
   * reflect a new list only after that call rebuilds them.
   */
  private List<CloudPhotoDateBean> dateBeans;
  /**
   * Passed to the thumbnail URL builder and turned into the space flag for loading stats; a null
   * token counts as flag 0.
   */
  private SpaceToken spaceToken;
  private ListCallback itemClickListener;

  /**
   * Holds the three cells of one image row, injected by ButterKnife from the inflated row layout
   * and stored as the row view's tag, so hit testing can reach the ImageRow last bound to a
   * visible view.
   */
  public class ImgsViewHolder {
    public ImageRow imageRow;

    @InjectView(R.id.loc_show_img1)
    public ImageView showImg1;
    @InjectView(R.id.loc_show_img2)
    public ImageView showImg2;
    @InjectView(R.id.loc_show_img3)
    public ImageView showImg3;

    @InjectView(R.id.backupedImageView1)
    ImageView backUpImg1;
    @InjectView(R.id.backupedImageView2)
    ImageView backUpImg2;
    @InjectView(R.id.backupedImageView3)
    ImageView backUpImg3;

    @InjectView(R.id.liveImageView1)
    ImageView liveImg1;
    @InjectView(R.id.liveImageView2)
    ImageView liveImg2;
    @InjectView(R.id.liveImageView3)
    ImageView liveImg3;

    @InjectView(R.id.rl_loc_imgs1)
    RelativeLayout rlLocImgs1;
    @InjectView(R.id.rl_loc_imgs2)
    RelativeLayout rlLocImgs2;
    @InjectView(R.id.rl_loc_imgs3)
    RelativeLayout rlLocImgs3;

    public ImgsViewHolder(View view) {
      ButterKnife.inject(this, view);
    }

    /**
     * Maps a column 0 to 2 to its view, like the three getters below; any other index gives null,
     * and callers in this class pass only 0 to 2.
     */
    ImageView getShowImage(int index) {
      switch (index) {
        case 0:  return showImg1;
        case 1:  return showImg2;
        case 2:  return showImg3;
      }
      return null;
    }

    ImageView getLiveImage(int index) {
    	switch (index) {
    	case 0:  return liveImg1;
    	case 1:  return liveImg2;
    	case 2:  return liveImg3;
    	}
    	return null;
    }

    RelativeLayout getLocLayout(int index) {
      switch (index) {
        case 0:  return rlLocImgs1;
        case 1:  return rlLocImgs2;
        case 2:  return rlLocImgs3;
      }
      return null;
    }

    ImageView getBackupImage(int index) {
      switch (index) {
        case 0:  return backUpImg1;
        case 1:  return backUpImg2;
        case 2:  return backUpImg3;
      }
      return null;
    }
  }

  /**
   * One rendered row: startIndex is the global index of its first photo across all dates, rowIndex
   * counts rows across the whole list and picks the placeholder colour, and dateIndex is the photo
   * offset within its own date.
   */
  public static class ImageRow {
    public List<PhotoFile> photos = new ArrayList<PhotoFile>();
    public int startIndex;
    public int rowIndex;
    public int dateIndex;

    public ImageRow(List<PhotoFile> photos, int startIndex, int rowIndex, int dateIndex) {
      // Copies the given photos into its own list, which matters because buildItems clears and
      // reuses its buffer right after building each row.
      this.photos.addAll(photos);
      this.startIndex = startIndex;
      this.rowIndex = rowIndex;
      this.dateIndex = dateIndex;
    }
  }

  static {
    // Runs at class load, so AppConstants.screenWidth must already hold the real width; integer
    // division truncates, e.g. widths of 1080 and 1081 both give 360, 720 and 540.
    int galleryRowWidth = AppConstants.screenWidth;
    THIRD_SIZE = galleryRowWidth / 3;
    TWO_THIRDS_SIZE = THIRD_SIZE * 2;
    HALF_SIZE = galleryRowWidth / 2;
  }

  public PersonalLargePhotoDateListWorker(Context context, XListView listView,
    List<CloudPhotoDateBean> dateBeans, SpaceToken spaceToken,
    ListCallback itemClickListener) {
    super(context, listView, itemClickListener);

    this.context = context;
    this.dateBeans = dateBeans;
    this.spaceToken = spaceToken;
    this.itemClickListener = itemClickListener;

    // Items are built and renderers registered before the date sections are added to the selection
    // manager.
    refreshItems();
    initRenderers();

    refreshSectionRanges();
  }
  
  /**
   * Registers one selection section per date, keyed by the date's first global photo index and
   * spanning its photos; e.g. dates of 4 and 2 photos give key 0 with range 0..3 and key 4 with
   * range 4..5. The key matches the running index buildItems passes into each DateGroup.
   */
  private void refreshSectionRanges() {
    if (this.dateBeans == null) {
      return;
    }

    int offset = 0;
    for (CloudPhotoDateBean dateBean : dateBeans) {
      selectionManager.addSection(offset, offset, offset + dateBean.fileList.size() - 1);
      offset += dateBean.fileList.size();
    }
  }
  
  /**
   * Maps a global photo index back to its PhotoFile by walking the dates and subtracting the
   * photos before each; with dates of 4 and 2 photos, index 5 lands in the second date at position
   * 1. A negative or too large index, or no data, gives null.
   */
  private PhotoFile computeOffset(int index) {
    if (this.dateBeans == null) {
      return null;
    }

    int offset = 0;
    for (CloudPhotoDateBean dateBean : dateBeans) {
      if (index >= offset && index < offset + dateBean.fileList.size()) {
        return dateBean.fileList.get(index - offset);
      }
      offset += dateBean.fileList.size();
    }
    
    return null;
  }
  
  @Override
  protected Map<Integer, BaseListWorker.ItemRenderer> createViewWorkers() {
  	// Keys are line type ordinals, matching the type buildItems stores on each ListItem; all four
  	// image line types share ImagesLineWorker, whose createView sizes the cells per type.
  	Map<Integer, BaseListWorker.ItemRenderer> lineTypeWorkers = new HashMap<Integer, BaseListWorker.ItemRenderer>();
   
    lineTypeWorkers.put(PhotoListWorker.LineType.DATE_ITEM.ordinal(), new DateItemWorker());
    lineTypeWorkers.put(PhotoListWorker.LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, this.itemClickListener, 0.7f));
    lineTypeWorkers.put(PhotoListWorker.LineType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context, this.itemClickListener, 0.7f));
    lineTypeWorkers.put(PhotoListWorker.LineType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context, this.itemClickListener, 0.7f));
    lineTypeWorkers.put(PhotoListWorker.LineType.IMAGES_LINE.ordinal(), new ImagesLineWorker(LineType.IMAGES_LINE, this.itemClickListener));
    lineTypeWorkers.put(PhotoListWorker.LineType.IMAGES_LINE1.ordinal(), new ImagesLineWorker(LineType.IMAGES_LINE1, this.itemClickListener));

    lineTypeWorkers.put(PhotoListWorker.LineType.IMAGES_TWO.ordinal(), new ImagesLineWorker(LineType.IMAGES_TWO, this.itemClickListener));
    lineTypeWorkers.put(PhotoListWorker.LineType.IMAGE_ONE.ordinal(), new ImagesLineWorker(LineType.IMAGE_ONE, this.itemClickListener));
    return lineTypeWorkers;
  }

  @Override
  public List<PhotoFile> getPhotoFiles() {
    List<PhotoFile> fileList = new ArrayList<PhotoFile>();

    // Selected indexes are global photo indexes; any that no date covers are dropped by the null
    // check.
    Set<Integer> pans = selectionManager.getSelectedIndexes();
    for (Integer pan : pans) {
      PhotoFile file = computeOffset(pan.intValue());
      if (file != null) {
        fileList.add(file);
      }
    }

    return fileList;
  }

  @Override
  public void setDateList(List<CloudPhotoDateBean> dateLists) {
    // Sections are registered again before the items are rebuilt from the new list.
    this.dateBeans = dateLists;

    refreshSectionRanges();
    refreshItems();
  }
  
  @Override
  public TouchHitTester createAdapter(final ListView listView) {
    return new TouchHitTester() {
      @Override
      public int hitTest(float rawX, float rawY) {
        if (null == listView) {
          return -1;
        }

        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        final int lastVisiblePosition = listView.getLastVisiblePosition();

        // Child i of the ListView shows adapter position firstVisiblePosition + i; only image
        // rows, recognised by their ImgsViewHolder tag, are tested, and the first hit wins.
        for (int i = 0; i < (lastVisiblePosition - firstVisiblePosition + 1); ++i) {
          final View itemView = listView.getChildAt(i);
          if (itemView == null) {
            continue;
          }
          
          Object tag = itemView.getTag();
          if (!(tag instanceof ImgsViewHolder)) {
            continue;
          }

          // A hit yields the global photo index under the touch point, not a list position.
          int pan = hitTestImage((ImgsViewHolder)tag, rawX, rawY);
          if (pan < 0) {
            continue;
          }
          
          return pan;
        }

        return -1;
      }
    };
  }
  
  @Override
  protected List<BaseListWorker.ListItem> buildItems() {
    List<BaseListWorker.ListItem> items = new ArrayList<BaseListWorker.ListItem>();

    // An error line replaces the whole list only when there is no date data to show.
    if (errorLineType != null && 
      (dateBeans == null || dateBeans.isEmpty())) {
      BaseListWorker.ListItem item = new BaseListWorker.ListItem();
      item.type = errorLineType.ordinal();
      items.add(item);
      return items;
    }
    // Date line positions are rebuilt from scratch on every pass.
    if(dateLinePositions.size() > 0){
      dateLinePositions.clear();
    }
    // index counts photos across all dates, dataOfLine counts list lines built so far, and
    // rowIndex counts image rows across all dates; none of the three restarts for a new date.
    int index = 0;
    int dataOfLine = 0;
    int rowIndex = 0;
    for (CloudPhotoDateBean dateBean : dateBeans) {
      BaseListWorker.ListItem dateLine = new BaseListWorker.ListItem();
      dateLine.type = PhotoListWorker.LineType.DATE_ITEM.ordinal();
      // The header carries the date's first global photo index, the same key refreshSectionRanges
      // uses for that date's section.
      dateLine.data = new DateGroup(dateBean.picOpTime,
              index,dateBean.countryList,dateBean.provinceList,
              dateBean.cityList,dateBean.districtList,dateBean.businessList, dateBean.poiNameList);
      items.add(dateLine);
      dataOfLine++;
      List<PhotoFile> imageListOfDate = new ArrayList<PhotoFile>(3);
      int imagesOfInMonth = 0;
      int rowOfDate = 0;

      PhotoFile photoFile = null; 
      for (int i = 0; i < dateBean.fileList.size(); i++) {
        photoFile = dateBean.fileList.get(i);
      	imageListOfDate.add(photoFile);

      	// Full rows alternate within a date: even rows use IMAGES_LINE and odd rows IMAGES_LINE1,
      	// so a date of 7 photos gives IMAGES_LINE, IMAGES_LINE1 and then one IMAGE_ONE row.
      	if (imageListOfDate.size() == 3) {
      		BaseListWorker.ListItem item = new BaseListWorker.ListItem();
      		if(rowOfDate % 2 == 1){
    	  		item.type = PhotoListWorker.LineType.IMAGES_LINE1.ordinal();
      		}else{
      			item.type = PhotoListWorker.LineType.IMAGES_LINE.ordinal();
      		}
      		rowOfDate++;
      		item.data = new ImageRow(imageListOfDate, index, rowIndex,imagesOfInMonth);
      		items.add(item);

      		index += imageListOfDate.size();
      		imagesOfInMonth += imageListOfDate.size();
      		imageListOfDate.clear();
      		dataOfLine++;
      		rowIndex++;
      	}
      	
      	//记录文件所在的行
		fileLinePositions.put(photoFile.phFileId, dataOfLine);
      }
      // Leftover photos form a shorter row: two become IMAGES_TWO and one becomes IMAGE_ONE;
      // imagesOfInMonth is not advanced here because it restarts with the next date.
      if (imageListOfDate.size() == 2) {
    	  BaseListWorker.ListItem item = new BaseListWorker.ListItem();
    	  item.type = PhotoListWorker.LineType.IMAGES_TWO.ordinal();
    	  item.data = new ImageRow(imageListOfDate, index, rowIndex,imagesOfInMonth);
    	  items.add(item);
    	  
    	  index += imageListOfDate.size();
    	  imageListOfDate.clear();
    	  dataOfLine++;
    	  rowIndex++;
      } else if (imageListOfDate.size() == 1) {
    	  BaseListWorker.ListItem item = new BaseListWorker.ListItem();
    	  item.type = PhotoListWorker.LineType.IMAGE_ONE.ordinal();
    	  item.data = new ImageRow(imageListOfDate, index, rowIndex,imagesOfInMonth);
    	  items.add(item);
    	  
    	  index += imageListOfDate.size();
    	  imageListOfDate.clear();
    	  dataOfLine++;
    	  rowIndex++;
      }
      // Stores the line count reached at the end of this date, e.g. 4 for a first date of 7 photos
      // (header plus three rows).
      dateLinePositions.put(dateBean.picOpTime, dataOfLine);
    }
    
    // An empty item list clears the range to -1. Otherwise the selectable range covers global
    // indexes 0 to index - 1, e.g. 0..6 for 7 photos, with invalid files excluded through
    // invalidSet, and with no photos at all it becomes 0..0.
    if (items.isEmpty()) {
      selectionManager.setRange(-1, -1, null);
    } else {
      Set<Integer> invalidSet = findInvalidIndexes(dateBeans);
      selectionManager.setRange(0, index > 0 ? index - 1 : index, invalidSet);
    }

    return items;
  }

  /**
   * Collects global indexes of files whose isValid is false, counting in the same date and file
   * order as buildItems so the indexes line up with the selection range; null input gives null.
   */
  Set<Integer> findInvalidIndexes(List<CloudPhotoDateBean> dateBeans) {
    if (dateBeans == null) {
      return null;
    }

    Set<Integer> invalidSet = new HashSet<Integer>();

    int index = 0;
    for (CloudPhotoDateBean bean : dateBeans) {
      List<PhotoFile> fileList = bean.fileList;
      if (fileList == null) {
        continue;
      }

      for (PhotoFile file : fileList) {
        if (!file.isValid()) {
          invalidSet.add(index);
        }

        index++;
      }
    }

    return invalidSet;
  }

  /**
   * Returns the id of the first photo in the row at position; for a date header it reads the line
   * after it, so a header must not be the last item. Lines without an ImageRow give 0.
   */
  @Override
  public long getItemPhotoId(int position) {
    BaseListWorker.ListItem item = (BaseListWorker.ListItem) itemList.get(position);
    if (item.type == PhotoListWorker.LineType.DATE_ITEM.ordinal()) {
      item = itemList.get(position + 1);
    }

    Object rawData = item.data;
    if (!(rawData instanceof ImageRow)) {
      return 0;
    }

    PhotoFile file = ((ImageRow) rawData).photos.get(0);
    return file != null ? file.phFileId : 0;
  }
  
  /**
   * Compares raw screen coordinates from the touch with each cell's rectangle from
   * getLocationOnScreen; only as many cells as the row has photos are tested, and a hit returns
   * startIndex plus the column.
   */
  private int hitTestImage(ImgsViewHolder vh, float rawX, float rawY) {
    ImageRow row = vh.imageRow;

    for(int i = 0; row != null && i < row.photos.size(); i++) {
      ImageView[] views = new ImageView[] { vh.showImg1, vh.showImg2, vh.showImg3 };

      if (i >= views.length) {
        return -1;
      }

      int[] startPlace = new int[2];
      views[i].getLocationOnScreen(startPlace);
      
      RectF rect = new RectF(startPlace[0], startPlace[1], 
        startPlace[0] + views[i].getWidth(), startPlace[1] + views[i].getHeight());
      
      if (rect.contains(rawX, rawY)) {
        return row.startIndex + i;
      }
    }

    return -1;
  }
  
  @Override
  public void refreshPhotos(int from, boolean asc, ListItemInfo logger) {
    // from is clamped into the list, e.g. 50 with 40 items becomes 39.
    if (from < 0) {
      from = 0;
    }

    if (from >= getCount()) {
      from = getCount() - 1;
    }

    Object rawData = getItem(from);
    if (rawData == null) {
      return;
    }

    // These two fields are set before the line type is checked, so they are marked even when the
    // line is neither an image row nor a header.
    logger.tab = 1;
    logger.viewtype = 1;

    if (rawData instanceof ImageRow) {
      ImageRow row = (ImageRow)rawData;
      if (row != null && row.photos != null) {
        // asc picks the row's first photo, otherwise its last; only the first ten characters of
        // its shootTime are used for both dates, so shootTime must be at least that long.
        PhotoFile file = asc ? row.photos.get(0) : row.photos.get(row.photos.size() - 1);

        int begin = asc ? row.dateIndex : row.dateIndex;
        int end = asc ? row.dateIndex : row.dateIndex + row.photos.size();

        logger.startDate = file.shootTime.substring(0, 10) + "";
        logger.endDate = file.shootTime.substring(0, 10) + "";
      }
    } else if (rawData instanceof DateGroup) {
      // A date header gives its own date as both the start and the end.
      DateGroup group = (DateGroup)rawData;
      if (group != null) {
        logger.startDate = group.date + "";
        logger.endDate = group.date + "";
      }
    }
  }
  
  @Override
  public void loadPhotos(int from, boolean asc, ListItemInfo logger) {
    if (from < 0) {
      from = 0;
    }

    if (from >= getCount()) {
      from = getCount() - 1;
    }
    
    Object rawData = getItem(from);
    if (rawData == null) {
      return;
    }

    // Same date lookup as refreshPhotos, but viewtype is set only for an image row or a date
    // header, and tab is left alone.
    if (rawData instanceof ImageRow) {
      ImageRow row = (ImageRow) rawData;
      if (row != null && row.photos != null) {
        PhotoFile file = asc ? row.photos.get(0) : row.photos.get(row.photos.size() - 1);
        
        logger.startDate = file.shootTime.substring(0, 10) + "";
        logger.endDate = file.shootTime.substring(0, 10) + "";
        logger.viewtype = 1;
      }
    } else if (rawData instanceof DateGroup) {
      DateGroup dateGroup = (DateGroup) rawData;
      logger.startDate = dateGroup.date + "";
      logger.endDate = dateGroup.date + "";
      logger.viewtype = 1;
    }

    return;
  }
  
  /**
   * Renders the date header lines, whose data is a DateGroup.
   */
  class DateItemWorker implements BaseListWorker.ItemRenderer {
    @Override
    public View createView(int lineType, ViewGroup parent) {
      View containerView;
      LayoutInflater inflater = LayoutInflater.from(context); 
      containerView = inflater.inflate(R.layout.pic_album_date_show, null, true);
      DateViewHolder viewHolder = new DateViewHolder(containerView);
      containerView.setTag(viewHolder);
      return containerView;
    }

    @Override
    public void bindView(View view, Object rawData, ViewGroup parent, int index) {
      DateGroup group = (DateGroup)rawData;

      DateViewHolder viewHolder = (DateViewHolder)view.getTag();
      viewHolder.dateGroup = group;

      viewHolder.dateShowTxt.setText(DateUtils.formatDate(group.date));

      // The location line is hidden when the group has no locations, so a recycled header does not
      // keep a previous date's text.
      if (group.locations.isEmpty()) {
        viewHolder.locationShowTxt.setVisibility(View.GONE);
      } else {
        viewHolder.locationShowTxt.setVisibility(View.VISIBLE);
        bindLocations(viewHolder.locationShowTxt, group.locations);
      } 

      // The select-all icon is hidden first and shown only in select mode for a selectable
      // section, with its state read from the section keyed by group.count.
      viewHolder.selAllIv.setVisibility(View.GONE);

      if (selectionManager.isSelectMode() && selectionManager.isSectionSelectable(group.count)) {
        viewHolder.selAllIv.setVisibility(View.VISIBLE);
        boolean selected = selectionManager.isSectionSelected(group.count);
        viewHolder.selAllIv.setSelected(selected);
      }
    }

    @Override
    public void onItemClick(int lineType, View view, ViewGroup parent, Object rawData) {
      DateGroup group = (DateGroup)rawData;

      // Tapping a header hands its count and date to the callback, when one was given.
      if (itemClickListener != null) {
        itemClickListener.onGroupSelect(group.count, group.date);
      }
    }
  }

  /**
   * Renders all four image line types; createView picks the layout from the line type it receives.
   */
  class ImagesLineWorker implements BaseListWorker.ItemRenderer {
    ListCallback listener;

    public ImagesLineWorker(LineType type, ListCallback listener) {
      this.listener = listener;
    }

    @Override
    public View createView(int lineType, ViewGroup parent) {
      // IMAGES_LINE1 inflates its own layout and every other type uses line0; the three cell
      // containers are then sized per type.
      int lineTy = getItemViewType(lineType);
      View containerView;
      LayoutInflater inflater = LayoutInflater.from(context); 
      if (lineTy == PhotoListWorker.LineType.IMAGES_LINE1.ordinal()) {
    	  containerView = inflater.inflate(R.layout.photo_date_big_imgs_line1, null, false);
      } else {
    	  containerView = inflater.inflate(R.layout.photo_date_big_imgs_line0, null, false);
      }
      
      ImgsViewHolder imgsVh = new ImgsViewHolder(containerView);
      if (lineTy == PhotoListWorker.LineType.IMAGES_LINE1.ordinal()) {
    	  // IMAGES_LINE1 puts the large two-thirds square in the last cell, e.g. 360, 360 and 720
    	  // on a 1080-wide screen.
    	  for (int i = 0; i < 3; i++) {
    		  if (i == 2) {
    			  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TWO_THIRDS_SIZE, TWO_THIRDS_SIZE);
    			  RelativeLayout locLayout = imgsVh.getLocLayout(i);
    			  locLayout.setLayoutParams(params);
    		  }else{
    			  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(THIRD_SIZE, THIRD_SIZE);
    			  RelativeLayout locLayout = imgsVh.getLocLayout(i);
    			  locLayout.setLayoutParams(params);
    		  }
    	  }
      }else if(lineTy == PhotoListWorker.LineType.IMAGES_TWO.ordinal()){
    	  // Two leftover photos get half-width squares, and the third cell is removed with GONE.
    	  for (int i = 0; i < 3; i++) {
    		  if (i == 2) {
    			  RelativeLayout locLayout = imgsVh.getLocLayout(i);
        		  locLayout.setVisibility(View.GONE);
        	  } else {
        		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HALF_SIZE, HALF_SIZE);
        		  RelativeLayout locLayout = imgsVh.getLocLayout(i);
        		  locLayout.setLayoutParams(params);
        	  }
    	  }
      }else if(lineTy == PhotoListWorker.LineType.IMAGE_ONE.ordinal()){
    	  // A single photo gets a square as wide as the screen, and the other two cells are
    	  // removed.
    	  for (int i = 0; i < 3; i++) {
        	  if (i == 0) {
        		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConstants.screenWidth, AppConstants.screenWidth);
        		  RelativeLayout locLayout = imgsVh.getLocLayout(0);
        		  locLayout.setLayoutParams(params);
        	  } else {
        		  RelativeLayout locLayout = imgsVh.getLocLayout(i);
        		  locLayout.setVisibility(View.GONE);
        	  }
    	  }
      }else{
    	  // IMAGES_LINE puts the large square first, e.g. 720, 360 and 360 on a 1080-wide screen.
    	  for (int j = 0; j < 3; j++) {
        	  if (j == 0) {
        		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TWO_THIRDS_SIZE, TWO_THIRDS_SIZE);
        		  RelativeLayout locLayout = imgsVh.getLocLayout(0);
        		  locLayout.setLayoutParams(params);
        	  }else{
        		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(THIRD_SIZE, THIRD_SIZE);
        		  RelativeLayout locLayout = imgsVh.getLocLayout(j);
        		  locLayout.setLayoutParams(params);
        	  }
          }
      }
     
    
      // The tag lets bindView reuse the holder and lets the hit tester find the row bound to this
      // view.
      containerView.setTag(imgsVh);
      
      return containerView;
    }

    @Override
    public void bindView(View view, Object rawData, ViewGroup parent, int index) {
      ImageRow row = (ImageRow)rawData;

      ImgsViewHolder imgsVh = (ImgsViewHolder)view.getTag();
      imgsVh.imageRow = row;

      // Views are recycled, so all three cells and their overlays are hidden before this row's
      // photos are shown; cells past the row's photo count stay invisible.
      for (int i = 0; i < 3; i++) {
        imgsVh.getShowImage(i).setVisibility(View.INVISIBLE);
        imgsVh.getBackupImage(i).setVisibility(View.INVISIBLE);
        imgsVh.getLiveImage(i).setVisibility(View.INVISIBLE);
      }

      for (int i = 0; i < row.photos.size(); i++) {
        final PhotoFile photo = row.photos.get(i);
        // Global index used by the selection manager and the click callbacks.
        final int absoluteIndex = row.startIndex + i;

        ImageView showImg = imgsVh.getShowImage(i);
        showImg.setVisibility(View.VISIBLE);

        if(photo != null && photo.phFileId != 0){
          loadThumbnail(showImg, photo, row.rowIndex, i);
        }
        //选中手势操作模式
        if (selectionManager.isSelectMode() && photo != null && photo.isValid()) {
          // In select mode a valid photo shows its check overlay following the item's checked
          // state, and a checked thumbnail is dimmed to AppConstants.selectedAlpha.
          imgsVh.getBackupImage(i).setVisibility(View.VISIBLE);

          imgsVh.getBackupImage(i).setSelected(selectionManager.isItemChecked(absoluteIndex));
          showImg.setAlpha(selectionManager.isItemChecked(absoluteIndex) ? AppConstants.selectedAlpha : 1.0f);
        } else {
          // Alpha is reset because a recycled view may have been dimmed in an earlier bind.
          showImg.setAlpha(1.0f);
        }

        if(photo != null){
        	// Live photos are checked before videos, so a file matching both gets the live badge.
        	if(FileUtils2.isLivePhoto(photo)){
            	imgsVh.getLiveImage(i).setImageResource(R.drawable.icon_livp);
            	imgsVh.getLiveImage(i).setVisibility(View.VISIBLE);
            }else if(FileUtils2.isVideo(photo)){
            	imgsVh.getLiveImage(i).setImageResource(R.drawable.my_video_tag);
            	imgsVh.getLiveImage(i).setVisibility(View.VISIBLE);
            }else{
            	imgsVh.getLiveImage(i).setVisibility(View.INVISIBLE);
            }
        }
         

        // Listeners are set again on every bind so they capture this row's photo and index; in
        // select mode the cell is made neither clickable nor long-clickable.
        if (!selectionManager.isSelectMode()) {
          showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (listener == null) {
                return;
              }

              listener.onPhotoClick(photo, view, absoluteIndex);
            }
          });

          showImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
              // The long click is consumed even without a callback, so no plain click follows it.
              if (listener == null) {
                return true;
              }

              listener.onPhotoLongClick(photo, absoluteIndex);
              return true;
            }
          });
        } else {
          showImg.setClickable(false);
          showImg.setLongClickable(false);
        }
      }
    }

    private void loadThumbnail(ImageView showImg, final PhotoFile photo, int irow, int col) {
      // The placeholder colour depends on the row's global rowIndex and the column.
      Drawable placeHolder = createPlaceholder(irow, col);

      if (photo.phFileId == 0) {
        showImg.setImageBitmap(null);
        showImg.setBackgroundResource(R.color.day_view_bg_1);
        return;
      }
      final long startTime = System.currentTimeMillis();
      // spaceFlag is 1 only when a token exists and is in space mode; it feeds both the sized URL
      // and the stats log.
      final int spaceFlag = spaceToken != null ? (spaceToken.isSpaceMode() ? 1 : 0) : 0;
      String url = ThumbnailUrls.getThumbnailUrl(photo.phFileId, spaceToken);
      url = ToastUtils.buildSizedUrl(url, 2, 1, photo.size, spaceFlag);
      DrawableRequestBuilder<String> builder =
          Glide.with(context).load(url);
      builder.dontAnimate();
      builder.error(R.drawable.album_error_photo);
      // Both callbacks log timing and return false, so Glide still sets the error drawable or the
      // loaded image itself; a successful load also stores the drawable's intrinsic size on the
      // photo.
      builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s,
                Target<GlideDrawable> target, boolean isFirstResource) {
              long endTime = System.currentTimeMillis();
              PhotoStatLogger.log(2, startTime, endTime, 1, 0, photo.size, spaceFlag, 400, "" + e);
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String thumbnailUrl,
                Target<GlideDrawable> target, boolean fromMemoryCache, boolean isFirstResource) {
              photo.thumbnailWidth = resource.getIntrinsicWidth();
              photo.thumbnailHeight = resource.getIntrinsicHeight();

              long endTime = System.currentTimeMillis();
              PhotoStatLogger.log(2, startTime, endTime, 1, 1, photo.size, spaceFlag, 200, "");
              return false;
            }
          });
      builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
      builder.placeholder(placeHolder);
      // Views already laid out larger than a third of the screen get an extra signature, giving
      // their Glide cache entries a key separate from other loads of the same URL; a view not yet
      // measured reports 0 and skips it.
      if (showImg.getWidth() > THIRD_SIZE || showImg.getHeight() > THIRD_SIZE) {
        builder.signature(new StringSignature("PersonalLargePhotoDateListWorker"));
      }
      builder.into(showImg);
    }

    private Drawable createPlaceholder(int irow, int col) {
      // Picks one of four background colours by row parity and column so that neighbouring
      // placeholders differ; e.g. row 3, column 1 reads arrColor[1][1] = 3 and uses day_view_bg_3.
      int[][] arrColor = new int[][] {{3, 2, 1, 4}, {2, 3, 4, 1}};

      int colorGroup = arrColor[irow % 2][col];
      int[] arrBkg = new int[] {
          R.color.day_view_bg_1,
          R.color.day_view_bg_2,
          R.color.day_view_bg_3,
          R.color.day_view_bg_4
      };

      int color = arrBkg[colorGroup - 1];
      return context.getResources().getDrawable(color);
    }

    /**
     * Clicks are handled per cell in bindView, so a click on the row itself does nothing.
     */
    @Override
    public void onItemClick(int lineType, View view, ViewGroup parent, Object data) {
    }
  }

}
