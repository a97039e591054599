/*
 * Turns a list of PhotoFile results into the rows of a photo search list. buildItems groups photos
 * by the date text of their shoot time into a date header followed by rows of up to four
 * thumbnails, or emits a single placeholder row when there are no photos. Each photo's position in
 * photoFiles is its absolute index, and ImageRow.startIndex, DateItem.startIndex, the selection
 * range, the per-date groups from updateGroupRanges and the touch hit-tester all use that index.
 * Renderers keyed by ItemType ordinal inflate and bind date headers (date, clickable location
 * names, select-all toggle) and image rows (Glide thumbnails, badges, selection state). Items must
 * be rebuilt before updateGroupRanges runs, which is the order used by setPhotoFiles and both
 * constructors.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchPhotoListWorker extends BaseListWorker {
    /**
     * Square thumbnail edge: screen width less 48 units of spacing, split over four columns. A
     * screenWidth of 1080 gives (1080 - 48) / 4 = 258, and thumbHeight uses the same formula.
     */
    private static final int thumbWidth = (AppConstants.screenWidth - 48) / 4;
    private static final int thumbHeight = (AppConstants.screenWidth - 48) / 4;
    /**
     * Scratch values written only by buildItems: the date text of the photo being placed and of
     * the photo before it. A difference between the two starts a new date section.
     */
    private String currentDateText;
    /**
     * Placeholder row type that buildItems emits on its own when there are no photos. Both
     * constructors reset it to DATA_EMPTY_DEFAULT_LINE.
     */
    private ItemType lineType = ItemType.EMPTY_LINE;
    private String lastDateText;

    private Context context;

    /**
     * When true, fillDateLocations returns at once, so no date header gets location names.
     */
    private boolean skipLocations;
    private List<PhotoFile> photoFiles;
    /**
     * Selection state shared by the renderers, the hit-tester and getSelectedPhotos. Positions in
     * it are absolute photo indices, and its groups are keyed by the absolute index of a date
     * section's first photo.
     */
    private EmptyLayoutState selectionManager;
    private SpaceToken userSession;
    private List<ItemsChangeListener> listeners = new ArrayList();
    /**
     * Maps each section's formatted date to the list position just past that section. It is
     * cleared and refilled on every buildItems.
     */
    private Map<String, Integer> dateIndexMap = new LinkedHashMap();
    private Map<String, Float> dateWeightMap = new LinkedHashMap();
    private static final String TAG = SearchPhotoListWorker.class.getSimpleName();
    private ListCallback itemListener;
    private boolean searchMode;
    /**
     * Registers one selection group per date section, spanning the section's absolute photo
     * indices and keyed by its first index. For 5 photos on one date and 3 on the next, the items
     * are header, row of 4, row of 1, header, row of 3, and the calls are addGroup(0, 0, 4) and
     * addGroup(5, 5, 7). It reads the current items, so it must run after they are rebuilt.
     */
    private void updateGroupRanges() {
		if (items == null)
			return;
		int count = 0;
		int groupStartIndex = 0;
    	int groupId = 0;
    	int lastGroupId = 0;
    	boolean hasGroup = false;
    	ListItem item;
        for (Iterator listForReadOnly = items.iterator(); listForReadOnly.hasNext();) {
        	item = (ListItem) listForReadOnly.next();
        	if (item.type == ItemType.DATE_ITEM.ordinal()) {
        		DateItem dateItem = (DateItem) item.data;
        		// First header: no photos are counted yet, so its start index opens the first
        		// group.
        		if(count == 0) {
            		groupId = dateItem.startIndex;
            		lastGroupId = dateItem.startIndex;
            	} else if(!hasGroup) {
            		groupId = lastGroupId;
            		lastGroupId = dateItem.startIndex;
        			hasGroup = true;
        		}
        	} else if (item.type == ItemType.IMAGES_LINE.ordinal()) {
        		ImageRow imageRow = (ImageRow) item.data;
        		// The first row after a header flushes the previous section, which covers photos
        		// groupStartIndex through count - 1.
        		if(hasGroup) {
            		selectionManager.addGroup(groupId, groupStartIndex, count -1);
            		groupStartIndex = count;
            		hasGroup = false;
            	}
        		count += imageRow.photos.size();
           		// After the last row, the running total equals photoFiles.size(). The final
           		// section is registered here because no later header will close it.
           		if(count == photoFiles.size()) {
           			selectionManager.addGroup(lastGroupId, groupStartIndex, count -1);
            		Logger2.e(TAG, "最后一组：groupId：" + lastGroupId + "。startIndex：" + groupStartIndex + "，endIndex：" + (count -1));
            	}
        	}
        }
    }

    /**
     * Collects the photos for the selection manager's positions, in the order that
     * getSelectedPositions returns them. Indices outside photoFiles give null from getFileByIndex
     * and are skipped.
     */
    public List<PhotoFile> getSelectedPhotos() {
        List<PhotoFile> photoFiles = new ArrayList();
        Iterator it = selectionManager.getSelectedPositions().iterator();
        while (it.hasNext()) {
            int index = ((Integer) it.next()).intValue();
            Logger2.e(TAG, index + "");
            PhotoFile pf = getFileByIndex(index);
            if (pf != null) {
                photoFiles.add(pf);
            }
        }
        return photoFiles;
    }

    public ItemSelector getSelectionManager() {
        return selectionManager;
    }

    /**
     * Only replaces the default placeholder with EMPTY_LINE; any other line type is left as it is.
     * The items are not rebuilt here.
     */
    public void switchToEmptyLine() {
        if (lineType == ItemType.DATA_EMPTY_DEFAULT_LINE) {
            setLineType(ItemType.EMPTY_LINE);
        }
    }

    /**
     * Splits an eight-character text into three dash-joined parts, so "12345678" becomes
     * "1234-56-78". Null or empty input returns an empty text, and a shorter input throws inside
     * the try, is logged, and also returns an empty text.
     */
    private String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "时间转换出错: " + e.getMessage());
            return "";
        }
    }

    /**
     * refreshItems runs first because updateGroupRanges reads the rebuilt items.
     */
    public void setPhotoFiles(List<PhotoFile> photoFiles) {
        this.photoFiles = photoFiles;
        refreshItems();
        updateGroupRanges();
    }

    /**
     * Bounds-checked lookup. It returns photoFiles.get(index) when 0 <= index < size, and null
     * otherwise, including for an empty list.
     */
    private PhotoFile getFileByIndex(int index) {
        Iterator it = photoFiles.iterator();
        while (it.hasNext()) {
            PhotoFile file = (PhotoFile) it.next();
            if (index < 0 || index - 0 >= photoFiles.size() + 0) {
            } else {
                Logger2.e(TAG, "getFileByIndex 选中：" + index + "");
                return photoFiles.get(index - 0);
            }
        }
        return null;
    }

    /**
     * Renderers are keyed by ItemType ordinal, the same value buildItems stores in ListItem.type.
     * searchMode replaces the plain empty layout with one that shows a search-specific icon and a
     * message suggesting another keyword.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> result = new HashMap();
        result.put(Integer.valueOf(ItemType.DATA_EMPTY_DEFAULT_LINE.ordinal()), new DefaultEmptyLayoutWorker(context, itemListener));
        if(searchMode) {
        	result.put(Integer.valueOf(ItemType.EMPTY_LINE.ordinal()), new EmptyLayoutWorker(context, itemListener, 0.8f, false, R.drawable.photo_search_no_result_icon, "没有搜索结果，换个关键词试试"));
        } else {
        	result.put(Integer.valueOf(ItemType.EMPTY_LINE.ordinal()), new EmptyLayoutWorker(context, itemListener, 0.9f));
        }
        result.put(Integer.valueOf(ItemType.SERVICE_ERROR_LINE.ordinal()), new ServiceErrorLayoutWorker(context, itemListener, 0.9f));
        result.put(Integer.valueOf(ItemType.NETWORK_ERROR_LINE.ordinal()), new NetWorkErrorLayoutWorker(context, itemListener, 0.9f));
        result.put(Integer.valueOf(ItemType.DATE_ITEM.ordinal()), new DateItemRenderer());
        result.put(Integer.valueOf(ItemType.IMAGES_LINE.ordinal()), new ImageRowRenderer(itemListener));
        return result;
    }

    /**
     * Builds the flat item list: one DATE_ITEM per run of photos with equal date text, followed by
     * IMAGES_LINE rows of at most four photos. For 5 photos on date A and 3 on date B, the items
     * are A header (start 0), row 0..3, row 4, B header (start 5), row 5..7. dateIndexMap then
     * holds A to 3 and B to 5, and the selection range is 0..7.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> result = new ArrayList();
        // Missing or empty photo list: the result is a single placeholder row of lineType. The
        // selection range and dateIndexMap are left untouched.
        if (lineType != null && (photoFiles == null || photoFiles.isEmpty())) {
            ListItem lineItem = new ListItem();
            lineItem.type = lineType.ordinal();
            result.add(lineItem);
            return result;
        }
        ListItem currentDateItem = null;
        dateIndexMap.clear();
        dateWeightMap.clear();
        int currentRowStartIndex = 0;
        int imageRowGroupCount = 0;
        List<PhotoFile> photoRowGroup = new ArrayList(4);
        int itemCount = 0;
        int photoIndex = 0;
        
        // Location names gathered for the date section being built, one set per level. Each photo
        // adds only its most specific non-empty field, and the sets are emptied when a header
        // takes them.
        Set<String> countries = new HashSet();
        Set<String> provinces = new HashSet();
        Set<String> cities = new HashSet();
        Set<String> districts = new HashSet();
        Set<String> businesses = new HashSet();
        Set<String> pois = new HashSet();
        for (PhotoFile photo : photoFiles) {
        	currentDateText = toLocalDateText(photo.shootTime);
        	// The first photo always opens a date section with start index 0. itemCount counts
        	// items added so far, so it is also the position the next item will take.
        	if (itemCount == 0) {
                lastDateText = currentDateText;
                currentDateItem = new ListItem();
                currentDateItem.type = ItemType.DATE_ITEM.ordinal();
                currentDateItem.data = new DateItem(photo.shootTime, currentRowStartIndex);
                result.add(currentDateItem);
                itemCount++;
            }
        	if(lastDateText.equals(currentDateText)) {
        		photoRowGroup.add(photo);
                // A full row of four is emitted at once. ImageRow copies the buffer, so clearing
                // and reusing it afterwards does not change the emitted row.
                if (photoRowGroup.size() == 4) {
                	ListItem imageRowItem = new ListItem();
                    imageRowItem.type = ItemType.IMAGES_LINE.ordinal();
                    imageRowItem.data = new ImageRow(photoRowGroup, currentRowStartIndex, imageRowGroupCount);
                    result.add(imageRowItem);
                    currentRowStartIndex += photoRowGroup.size();
                    photoRowGroup.clear();
                    itemCount++;
                    imageRowGroupCount++;
                }
        	} else {
        		// The date changed. The closed section's header takes the names gathered so far,
        		// before this photo's own location is added to the sets.
        		if(currentDateItem != null)
    				fillDateLocations((DateItem) currentDateItem.data, countries, provinces, cities, districts, businesses, pois);
    			// Flush the partial last row of the closed section.
    			if (!photoRowGroup.isEmpty()) {
                	ListItem imageRowItem = new ListItem();
                    imageRowItem.type = ItemType.IMAGES_LINE.ordinal();
                    imageRowItem.data = new ImageRow(photoRowGroup, currentRowStartIndex, imageRowGroupCount);
                    result.add(imageRowItem);
                    currentRowStartIndex += photoRowGroup.size();
                    photoRowGroup.clear();
                    itemCount++;
                    imageRowGroupCount++;
                }
    			// The key is the closed section's date. itemCount is the position of the header
    			// about to be added, which is one past the closed section.
    			dateIndexMap.put(formatDate(lastDateText), Integer.valueOf(itemCount));
    			// This photo starts the new section's row buffer. The new header's start index
    			// equals the number of photos already placed in rows.
    			photoRowGroup.add(photo);
                currentDateItem = new ListItem();
                currentDateItem.type = ItemType.DATE_ITEM.ordinal();
                currentDateItem.data = new DateItem(photo.shootTime, currentRowStartIndex);
                result.add(currentDateItem);
                itemCount++;
        	}
        	// Precedence is poi, business, district, city, province, then country. Only the first
        	// non-empty field is collected for a photo.
        	if (!TextUtils.isEmpty(photo.poiName)) {
                pois.add(photo.poiName);
            } else if (!TextUtils.isEmpty(photo.business)) {
                businesses.add(photo.business);
            } else if (!TextUtils.isEmpty(photo.district)) {
                districts.add(photo.district);
            } else if (!TextUtils.isEmpty(photo.city)) {
                cities.add(photo.city);
            } else if (!TextUtils.isEmpty(photo.province)) {
                provinces.add(photo.province);
            } else if (!TextUtils.isEmpty(photo.country)) {
                countries.add(photo.country);
            }
        	lastDateText = currentDateText;
        	// On the last photo, a partial row is flushed and the end of the final section is
        	// recorded. A row of exactly four was already emitted and cleared above, so the size
        	// check skips it.
        	if(photoIndex == photoFiles.size() - 1) { // 最后一个
        		if(!photoRowGroup.isEmpty() && photoRowGroup.size() < 4) {
        			ListItem imageRowItem = new ListItem();
        			imageRowItem.type = ItemType.IMAGES_LINE.ordinal();
                    imageRowItem.data = new ImageRow(photoRowGroup, currentRowStartIndex, imageRowGroupCount);
                    result.add(imageRowItem);
                    currentRowStartIndex += photoRowGroup.size();
                    photoRowGroup.clear();
                    itemCount++;
                    Logger2.d(TAG, "" + lastDateText);
                    dateIndexMap.put(formatDate(lastDateText), Integer.valueOf(itemCount));
                    imageRowGroupCount++;
        		}
        	}
        	photoIndex++;
        }
    	// The final section's header gets its names here, since no date change follows it.
    	if(currentDateItem != null)
    		fillDateLocations((DateItem) currentDateItem.data, countries, provinces, cities, districts, businesses, pois);
        // Runs only when no section end was recorded, for example a single date whose photos fill
        // whole rows of four. That date is then mapped to the total item count.
        if (dateIndexMap.isEmpty()) {
            dateIndexMap.put(formatDate(lastDateText), Integer.valueOf(itemCount));
        }
        if(result.isEmpty()) {
        	selectionManager.setRange(-1, -1, null);
        } else {
        	// currentRowStartIndex now equals the number of photos placed, and one less is the
        	// last valid index. For example, 8 photos give a range of 0..7.
        	if(currentRowStartIndex > 0) {
        		currentRowStartIndex -= 1;
        	}
        	selectionManager.setRange(0, currentRowStartIndex, null);
        }
        // Every registered listener receives the new list before the caller does.
        notifyListeners(result);
        return result;
    }

    private void notifyListeners(List<ListItem> items) {
        if (listeners != null) {
            for (ItemsChangeListener l : listeners) {
                l.onItemsChanged(items);
            }
        }
    }

    /**
     * Variant that sets searchMode. skipLocations stays false, so headers show location names.
     */
    public SearchPhotoListWorker(Context context, SpaceToken userSession, List<PhotoFile> photos, ListCallback itemListener, boolean searchMode) {
    	new SimpleDateFormat("yyyy-MM-dd");
    	this.context = context;
        this.userSession = userSession;
        this.searchMode = searchMode;
        this.photoFiles = photos;
        this.itemListener = itemListener;
        lineType = ItemType.DATA_EMPTY_DEFAULT_LINE;
        // Created before refreshItems and updateGroupRanges, because buildItems calls setRange on
        // it for a non-empty list and updateGroupRanges calls addGroup. The -1, -1 range marks
        // nothing as selectable yet.
        selectionManager = new EmptyLayoutState(-1, -1, null);
        refreshItems();
        initRenderers();
        updateGroupRanges();
    }
    
    /**
     * Variant that sets skipLocations. searchMode stays false, so createRenderers picks the plain
     * empty-result layout.
     */
    public SearchPhotoListWorker(Context context, boolean skipLocations, SpaceToken userSession, List<PhotoFile> photos, ListCallback itemListener) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.context = context;
        this.skipLocations = skipLocations;
        this.userSession = userSession;
        this.photoFiles = photos;
        lineType = ItemType.DATA_EMPTY_DEFAULT_LINE;
        this.itemListener = itemListener;
        selectionManager = new EmptyLayoutState(-1, -1, null);
        refreshItems();
        initRenderers();
        updateGroupRanges();
    }

    /**
     * Copies each non-empty set into a list, passing null for empty sets, and gives them to the
     * header through updateLocations. It then clears the sets so the next section starts empty.
     */
    private void fillDateLocations(DateItem dateItem, Set<String> countries, Set<String> provinces, Set<String> cities, Set<String> districts, Set<String> businesses, Set<String> pois) {
    	// Sums the country, province, district, business and poi set sizes. At 10 or more it
    	// returns early, as it also does when skipLocations is set. In both cases the header gets
    	// no locations and the sets are not cleared, so their names carry into the next section.
    	int size = countries.size() + provinces.size() + districts.size() + businesses.size() + pois.size();
    	if(size >= 10) {
    		return;
    	}
    	if (skipLocations) {
            return;
        }
        List<String> mCountries = countries.size() > 0 ? new ArrayList(countries) : null;
        List<String> mProvinces = provinces.size() > 0 ? new ArrayList(provinces) : null;
        List<String> mCities = cities.size() > 0 ? new ArrayList(cities) : null;
        List<String> mDistricts = districts.size() > 0 ? new ArrayList(districts) : null;
        List<String> mBusinesses = businesses.size() > 0 ? new ArrayList(businesses) : null;
        List<String> mPois = pois.size() > 0 ? new ArrayList(pois) : null;
        // The sets are cleared only together with a header update, so a null dateItem keeps them
        // for the next call.
        if (dateItem != null) {
            dateItem.updateLocations(mCountries, mProvinces, mCities, mDistricts, mBusinesses, mPois);
            countries.clear();
            provinces.clear();
            cities.clear();
            districts.clear();
            businesses.clear();
            pois.clear();
        }
    }

    /**
     * Compares raw screen coordinates with the on-screen bounds of each filled slot, and returns
     * the row's startIndex plus the slot number. A touch on the third slot of a row that starts at
     * 8 gives 10. It returns -1 when no slot contains the point or when the holder has no bound
     * row.
     */
    private int findImageIndexAt(ImgsViewHolder holder, float rawX, float rawY) {
        int i = 0;
        ImageRow group = holder.group;
        while (group != null && i < group.photos.size()) {
            ImageView[] showImgs = new ImageView[]{holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4};
            if (i < showImgs.length) {
                ImageView showImg = showImgs[i];
                int[] location = new int[2];
                showImg.getLocationOnScreen(location);
                RectF hitRect = new RectF((float) location[0], (float) location[1], (float) (location[0] + showImg.getWidth()), (float) (location[1] + showImg.getHeight()));
                if (hitRect.contains(rawX, rawY)) {
                    return i + group.startIndex;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * Hit tester for selection gestures. It maps a raw touch point to an absolute photo index by
     * checking the image rows currently on screen, and returns -1 when nothing is hit.
     */
    public TouchHitTester createImageHitTester(final ListView listView) {
        return new TouchHitTester() {
            @Override
            public int hitTest(float rawX, float rawY) {
                if (listView == null) {
                    return -1;
                }
                int firstPos = listView.getFirstVisiblePosition();
                int lastPos = listView.getLastVisiblePosition();
                // getChildAt counts from the first visible position, so children 0 through count -
                // 1 are the rows on screen.
                int count = (lastPos - firstPos) + 1;
                for (int i = 0; i < count; i++) {
                    View v = listView.getChildAt(i);
                    if (v != null) {
                        Object tag = v.getTag();
                        int index;
                        // Only image rows carry an ImgsViewHolder tag, so date headers and
                        // placeholders are skipped.
                        if (tag instanceof ImgsViewHolder) {
                            index = findImageIndexAt((ImgsViewHolder) tag, rawX, rawY);
                            if (index >= 0) {
                                return index;
                            }
                        }
                    }
                }
                return -1;
            }
        };
    }

    /**
     * Parses shootTime strictly as "yyyy-MM-dd HH:mm:ss"; setLenient(false) rejects out-of-range
     * fields. It then re-formats the time with outFormat, and the result is the key that decides
     * which photos share a date section. Any failure, including null input, is logged and returns
     * an empty text.
     */
    private String toLocalDateText(String shootTime) {
    	try {
    		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inFormat.setLenient(false);
            Date inFormatTime = inFormat.parse(shootTime);
            SimpleDateFormat outFormat = new SimpleDateFormat("");
            return outFormat.format(inFormatTime);
    	} catch(Exception e) {
    		e.printStackTrace();
            Logger2.e(TAG, "时间转换出错: " + e.getMessage());
            return "";
    	}
    }

    /**
     * The new type takes effect only at the next item rebuild. switchToEmptyLine also sets it
     * through this method.
     */
    public void setLineType(ItemType lineType) {
        this.lineType = lineType;
    }

    /**
     * Shows a header's location names as tappable text, with each name forwarding its entity to
     * itemListener.onLocationClick. A null list is logged and ignored.
     */
    public void bindLocations(TextView textView, List<LocationEntity> locationList) {
        if (locationList == null) {
            Logger2.warn(TAG, "地点集合为空，不执行操作");
            return;
        }
        List<LocationEntity> tempList = new ArrayList();
        for (LocationEntity location : locationList) {
            // Null and empty entries are dropped. A comma-separated entry is split into one entity
            // per part, and each part keeps the original type.
            if (location != null && !TextUtils.isEmpty(location.locationStr)) {
                if (location.locationStr.contains(",")) {
                    String[] multiLocations = location.locationStr.split(",");
                    for (int i = 0; i < multiLocations.length; i++) {
                        LocationEntity newLocation = new LocationEntity();
                        newLocation.locationStr = multiLocations[i];
                        newLocation.mLocationType = location.mLocationType;
                        tempList.add(newLocation);
                    }
                } else {
                    tempList.add(location);
                }
            }
        }
        // The caller's list is replaced in place, so later binds of the same header see it already
        // split and find no commas.
        locationList.clear();
        locationList.addAll(tempList);
        StringBuilder f;
        int length;
        int i;
        LocationEntity mCurrLocationEntity;
        // One name: the text is plain and the whole view is the click target.
        if (locationList.size() == 1) {
        	LocationEntity entity = locationList.get(0);
            textView.setText(entity.locationStr);
            textView.setOnClickListener(v -> itemListener.onLocationClick(entity));
        } else if (locationList.size() == 2) {
        	// Two names: the span offsets leave one character between them. The first span covers
        	// 0 to len1 and the second covers len1 + 1 to len1 + len2 + 1. LinkMovementMethod lets
        	// the spans receive taps.
        	LocationEntity locator1 = locationList.get(0);
            LocationEntity locator2 = locationList.get(1);
            String text = locator1.locationStr + "" + locator2.locationStr;
            SpannableStringBuilder location = new SpannableStringBuilder(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ClickableSpan span = new LocationSpan(locator1);
            location.setSpan(span, 0, locator1.locationStr.length(), 33);
            location.setSpan(new LocationSpan(locator2), locator1.locationStr.length() + 1, (locator1.locationStr.length() + locator2.locationStr.length()) + 1, 33);
            textView.setText(location);
        } else {
            // Three or more names: at most the first 10 are appended and made clickable.
            f = new StringBuilder(128);
            f.append(locationList.get(0).locationStr);
            length = 10;
            if (locationList.size() < 10) {
                length = locationList.size();

            }
            for (i = 1; i < length; i++) {
                if (i == locationList.size() - 1) {
                    f.append("");
                    f.append(locationList.get(i).locationStr);
                } else {
                    f.append("");
                    f.append(locationList.get(i).locationStr);
                }
            }
            SpannableStringBuilder clickableLocations = new SpannableStringBuilder(f.toString());
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Each span starts one character after the previous one ends. For names of length 2, 3
            // and 4, the spans are 0..2, 3..6 and 7..11.
            int currentLength = 0;
            for (i = 0; i < length; i++) {
                mCurrLocationEntity = locationList.get(i);
                if (i == 0) {
                    clickableLocations.setSpan(new LocationSpan(mCurrLocationEntity), 0, mCurrLocationEntity.locationStr.length(), 33);
                } else {
                    clickableLocations.setSpan(new LocationSpan(mCurrLocationEntity), currentLength, mCurrLocationEntity.locationStr.length() + currentLength, 33);
                }
                currentLength += mCurrLocationEntity.locationStr.length() + 1;
            }
            textView.setText(clickableLocations);
        }
    }

    /**
     * Ordinals serve both as ListItem.type in buildItems and as renderer keys in createRenderers.
     */
    public enum ItemType {
        DATA_EMPTY_DEFAULT_LINE,
        EMPTY_LINE,
        NETWORK_ERROR_LINE,
        SERVICE_ERROR_LINE,
        DATE_ITEM,
        IMAGES_LINE
    }

    /**
     * Called from buildItems with each newly built item list.
     */
    public interface ItemsChangeListener {
        void onItemsChanged(List<ListItem> list);
    }

    /**
     * A tapped name forwards its entity to onLocationClick. updateDrawState only sets the colour
     * to gray and does not call super, so the default link colour and underline are not applied.
     */
    private class LocationSpan extends ClickableSpan {
        private LocationEntity location;

        LocationSpan(LocationEntity location) {
            this.location = location;
        }

        @Override
        public void onClick(View widget) {
            itemListener.onLocationClick(location);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.GRAY);
        }
    }

    /**
     * One holder per image-row view, stored as the view's tag. It has four slots, each with a
     * thumbnail, a container, a badge and a selection marker. group holds the bound ImageRow,
     * which findImageIndexAt reads for hit-testing.
     */
    public class ImgsViewHolder {
        public ImageRow group;
        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.loc_show_img4)
        public ImageView showImg4;

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        @InjectView(R.id.live_show_img1)
        ImageView liveImg1;
        @InjectView(R.id.live_show_img2)
        ImageView liveImg2;
        @InjectView(R.id.live_show_img3)
        ImageView liveImg3;
        @InjectView(R.id.live_show_img4)
        ImageView liveImg4;

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;

        public ImgsViewHolder(View v) {
            new ArrayList<>();
            ButterKnife.inject(this, v);
        }

        /**
         * Maps slots 0-3 to their views; any other value gives null. The other three getters
         * follow the same mapping.
         */
        ImageView getShowImg(int index) {
            switch (index) {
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

        ImageView getLiveImg(int index) {
            switch (index) {
                case 0:
                    return liveImg1;
                case 1:
                    return liveImg2;
                case 2:
                    return liveImg3;
                case 3:
                    return liveImg4;
                default:
                    return null;
            }
        }

        RelativeLayout getLocLayout(int index) {
            switch (index) {
                case 0:
                    return rlLocImgs1;
                case 1:
                    return rlLocImgs2;
                case 2:
                    return rlLocImgs3;
                case 3:
                    return rlLocImgs4;
                default:
                    return null;
            }
        }

        ImageView getBackUpImg(int index) {
            switch (index) {
                case 0:
                    return backUpImg1;
                case 1:
                    return backUpImg2;
                case 2:
                    return backUpImg3;
                case 3:
                    return backUpImg4;
                default:
                    return null;
            }
        }
    }

    /**
     * One list row of at most four photos. photos is a copy of the given list, so buildItems can
     * clear and reuse its buffer. startIndex is the absolute index of the row's first photo, and
     * groupIndex is the row's ordinal among all rows, which alternates the placeholder colours.
     */
    public static class ImageRow {
        public List<PhotoFile> photos = new ArrayList();
        public int startIndex;
        public int groupIndex;

        public ImageRow(List<PhotoFile> group, int startIndex, int groupIndex) {
            this.photos.addAll(group);
            this.startIndex = startIndex;
            this.groupIndex = groupIndex;
        }
    }

    /**
     * Views of a date header. The date text is drawn with fake bold.
     */
    public class DateViewHolder {
        @InjectView(R.id.pic_location_txt)
        public TextView locationShowTxt;
        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;

        public DateViewHolder(View v) {
            ButterKnife.inject(this, v);
            dateShowTxt.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * date holds the raw shootTime of the section's first photo. startIndex is that photo's
     * absolute index and serves as the section's selection group id.
     */
    private class DateItem {
        public List<LocationEntity> locations;
        public String date;
        public int startIndex;

        public DateItem(String dateText, int startIndex) {
            this.date = dateText;
            this.startIndex = startIndex;
        }

        /**
         * locations stays null until fillDateLocations calls this method. While it is null or
         * empty, the header hides its location line.
         */
        public void updateLocations(List<String> countries, List<String> provinces, List<String> cities, List<String> districts, List<String> businesses, List<String> pois) {
            locations = ToastUtils.buildLocations(countries, provinces, cities, districts, businesses, pois);
        }
    }

    class DateItemRenderer implements ItemRenderer {
        DateItemRenderer() {
        }

        @Override
        public View createView(int index, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(v);
            v.setTag(holder);
            return v;
        }

        /**
         * Tapping a header in select mode toggles that section's group, keyed by its start index.
         * Outside select mode the tap does nothing.
         */
        @Override
        public void onItemClick(int index, View convertView, ViewGroup parent, Object data) {
            DateItem item = (DateItem) data;
            if (selectionManager.isSelectMode() && itemListener != null) {
                itemListener.onGroupSelect(item.startIndex, item.date);
            }
        }

        /**
         * Binds the date text and location names. The select-all toggle is shown only in select
         * mode and only for sections registered as groups.
         */
        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            DateItem item = (DateItem) data;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            holder.dateShowTxt.setText(DateUtils.formatDate(item.date));
            if (item.locations == null || item.locations.isEmpty()) {
                holder.locationShowTxt.setVisibility(View.GONE);
            } else {
                holder.locationShowTxt.setVisibility(View.VISIBLE);
                bindLocations(holder.locationShowTxt, item.locations);
            }
            // Hidden first because header views are recycled. It is shown again only when both
            // conditions below hold.
            holder.selAllIv.setVisibility(View.GONE);
            if (selectionManager.isSelectMode() && selectionManager.hasGroup(item.startIndex)) {
                holder.selAllIv.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so that it captures this header's item and
                // not the item of an earlier recycled use.
                holder.selAllIv.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        if (itemListener != null) {
                            itemListener.onGroupSelect(item.startIndex, item.date);
                        }
                    }
                });
                // The toggle's selected state mirrors whether every photo of the group is
                // selected, as reported by the manager.
                boolean selectall = selectionManager.isGroupSelected(item.startIndex);
                holder.selAllIv.setSelected(selectall);
            }
        }
    }

    /**
     * Renders IMAGES_LINE items as four fixed-size slots. It holds its own listener reference,
     * which it uses for taps.
     */
    class ImageRowRenderer implements ItemRenderer {
        ListCallback itemListener;

        public ImageRowRenderer(ListCallback listCallback) {
            this.itemListener = listCallback;
            // Casting context requires the worker to be built with a BaseActivity; any other
            // Context throws ClassCastException here.
            new ThumbnailLoader(((BaseActivity) context).getPicExcutor(), ((BaseActivity) context).getAutoCancelController());
        }

        /**
         * Inflates a row and sizes each of its four slot containers to thumbWidth by thumbHeight
         * before the view is tagged with its holder.
         */
        @Override
        public View createView(int index, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.search_photo_list_item, (ViewGroup) null, false);
            ImgsViewHolder holder = new ImgsViewHolder(v);
            for (int i = 0; i < 4; i++) {
            	android.view.ViewGroup.LayoutParams params = holder.getLocLayout(i).getLayoutParams();
            	params.width = thumbWidth;
            	params.height = thumbHeight;
            	holder.getLocLayout(i).setLayoutParams(params);
            }
            v.setTag(holder);
            return v;
        }

        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object data) { }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            ImageRow group = (ImageRow) data;
            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
            holder.group = group;
            // All four slots are reset because a recycled view may still show a longer row. For
            // example, a view that held four photos may now be bound to a row of one.
            for (int j = 0; j < 4; j++) {
                holder.getShowImg(j).setVisibility(View.GONE);
                holder.getBackUpImg(j).setVisibility(View.GONE);
                holder.getLiveImg(j).setVisibility(View.GONE);
            }
            int count = 0;
            while (count < group.photos.size()) {
                PhotoFile photo = group.photos.get(count);
                // Absolute photo index, the same number used by the selection manager, the
                // hit-tester and the callbacks.
                int imageIndex = group.startIndex + count;
                ImageView showImg = holder.getShowImg(count);
                showImg.setVisibility(View.VISIBLE);
                // Builds the base thumbnail URL from the file id and session. loadThumbnail then
                // rewrites it with size and share parameters.
                photo.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photo.phFileId, userSession);
                loadThumbnail(showImg, photo, group.groupIndex, count);
                // In select mode the marker shows the photo's selection state, and selected
                // thumbnails are dimmed to AppConstants.selectedAlpha.
                if (selectionManager.isSelectMode()) {
                    holder.getBackUpImg(count).setVisibility(View.VISIBLE);
                    holder.getBackUpImg(count).setSelected(selectionManager.isSelected(imageIndex));
                    showImg.setAlpha(selectionManager.isSelected(imageIndex) ? AppConstants.selectedAlpha : 1.0f);
                } else {
                    showImg.setAlpha(1.0f);
                }
                // The live-photo badge takes precedence over the video badge. Photos with neither
                // keep their badge hidden.
                if (FileUtils2.isLivePhoto(photo)) {
                    holder.getLiveImg(count).setImageResource(R.drawable.icon_livp);
                    holder.getLiveImg(count).setVisibility(View.VISIBLE);
                } else if (FileUtils2.isVideo(photo)) {
                    holder.getLiveImg(count).setImageResource(R.drawable.my_video_tag);
                    holder.getLiveImg(count).setVisibility(View.VISIBLE);
                }else{
                    holder.getLiveImg(count).setVisibility(View.GONE);
                }
                // Tap and long-press callbacks are attached only outside select mode. In select
                // mode the thumbnail is made non-clickable so it does not consume the touch.
                if (!selectionManager.isSelectMode()) {
                    showImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onPhotoClick(photo, v, imageIndex);
                            }
                        }
                    });
                    showImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (itemListener == null) {
                                return false;
                            }
                            itemListener.onPhotoLongClick(photo, imageIndex);
                            return true;
                        }
                    });
                } else {
                    showImg.setClickable(false);
                    showImg.setLongClickable(false);
                }
                count++;
            }
        }

        /**
         * Starts a Glide load into the slot with a coloured placeholder, and reports load time and
         * outcome to PhotoStatLogger in both listener paths.
         */
        private void loadThumbnail(ImageView imageView, final PhotoFile photo, int groupIndex, int imageIndex) {
            Drawable drawableBackground = getBackgroundDrawable(groupIndex, imageIndex);
            final long startTime = System.currentTimeMillis();
            // share is true only when a session exists and is a family space. The same flag goes
            // into the URL and both stat reports.
            final boolean share = userSession != null && userSession.isFamilySpace();
            photo.thumbnailUrl = ToastUtils.buildThumbnailUrl(photo.thumbnailUrl, 13, 1, photo.size, share ? 1 : 0);
            DrawableTypeRequest<String> control = Glide.with(context).load(photo.thumbnailUrl);
            control.dontAnimate();
            // The image is decoded to a square of thumbWidth on each side.
            control.override(thumbWidth, thumbWidth);
            control.error(R.drawable.album_error_photo);
            // DiskCacheStrategy.SOURCE keeps the downloaded original data in Glide's disk cache
            // rather than the resized result.
            control.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            control.placeholder(drawableBackground);
            control.listener(new RequestListener<String, GlideDrawable>() {
                // Reports the failure with its timing. It returns true only for a
                // SocketTimeoutException, which tells Glide the target was handled, so the error
                // drawable is not set and the placeholder stays.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    boolean handled = false;
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(13, startTime, endTime, 1, 0, photo.size, share ? 1 : 0, 400, "" + e);
                    if (e != null && (e instanceof SocketTimeoutException)) {
                        handled = true;
                    }
                    return handled;
                }

                // Stores the decoded size on the PhotoFile and reports success. Returning false
                // lets Glide put the image into the view.
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    photo.thumbnailWidth = resource.getIntrinsicWidth();
                    photo.thumbnailHeight = resource.getIntrinsicHeight();
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(13, startTime, endTime, 1, 1, photo.size, share ? 1 : 0, 200, "");
                    return false;
                }
            });
            control.into(imageView);
        }

        /**
         * groupIndex % 2 picks one of two orderings, so neighbouring rows use the four colours in
         * different orders. Each entry is a 1-based position in drawableIds; for example,
         * groupIndex 3 and slot 0 give row 1, entry 2, which is day_view_bg_2. index must be 0-3.
         */
        private Drawable getBackgroundDrawable(int groupIndex, int index) {
            int[][] drawableRule = new int[][]{{3, 2, 1, 4}, {2, 3, 4, 1}};
            int drawableIndex = drawableRule[groupIndex % 2][index];
            int[] drawableIds = new int[]{R.color.day_view_bg_1, R.color.day_view_bg_2, R.color.day_view_bg_3, R.color.day_view_bg_4};
            return context.getResources().getDrawable(drawableIds[drawableIndex - 1]);
        }
    }
}
