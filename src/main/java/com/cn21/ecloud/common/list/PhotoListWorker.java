/*
 * Supplies the scroll geometry and date-header binding that photo-list workers share, and leaves
 * loading, ids, adapters and date lists to subclasses. The item heights measured by getTotalHeight
 * are kept in itemHeights, and the last entry is taken as the total height. computeOffset,
 * findPositionByOffset and getHeightOfPosition all read that list, so heights must be measured and
 * setViewHeight called before offsets mean anything. getDateOffsetMap maps each date's header
 * position to an offset along a track viewHeight pixels long, and findPositionByOffset maps a
 * distance moved along that track back to a position.
 */
package com.cn21.ecloud.common.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PhotoListWorker extends BaseListWorker {
    public static final String TAG = PhotoListWorker.class.getSimpleName();

    /**
     * Maps each date key to the list position of its header; LinkedHashMap keeps insertion order,
     * and getDateOffsetMap keeps that order in its result.
     */
    protected Map<String, Integer> dateIndex = new LinkedHashMap();
    private Map<String, Float> dateOffsetMap = new LinkedHashMap();
    private XListView listView;
    private ListCallback listener;

    private int viewHeight;
    /**
     * Cached from the last entry of itemHeights; zero means not yet measured, which makes
     * getTotalHeight measure.
     */
    private int totalHeight;

    protected List<Integer> itemHeights = new ArrayList<>();

    // key id，value 在列表显示的位置
    protected LongSparseArray<Integer> idPositionMap = new LongSparseArray<>();
    /**
     * While true, every getTotalHeight call measures again; nothing in this class sets it back to
     * false.
     */
    private boolean needReload;

    protected LineType lineType = LineType.EMPTY_LINE;
    protected EmptyLayoutState emptyItem;

    public PhotoListWorker(Context context, XListView listView, ListCallback callback) {
        this.listView = listView;

        this.listener = callback;
        emptyItem = new EmptyLayoutState(-1, -1, null);
    }

    /**
     * Example: with totalHeight 400 and viewHeight 800, a 300-pixel move maps to 150 pixels of
     * list content.
     */
    private float scaleToPixels(float movedDistance) {
        // distancePixels / movedDistance = totalHeight / viewHeight
        return movedDistance * totalHeight / viewHeight;
    }

    /**
     * Maps a list position to an offset scaled to the view height.
     *
     * @param position the position of current array
     * @return offset within the view height
     */
    private float computeOffset(int position) {
        // A position more than one past the end has no offset; a position equal to the size is
        // allowed and uses the last entry below.
        if (itemHeights != null && position > itemHeights.size()) {
            return 0f;
        }

        if (itemHeights != null && !itemHeights.isEmpty()) {
            totalHeight = itemHeights.get(itemHeights.size() - 1);
        }

        float scrollOffset = 0f;
        if (totalHeight != 0) {
            if (itemHeights != null) {
                if (position < itemHeights.size()) {
                    // Example: itemHeights [100, 250, 400] and viewHeight 800 give position 1 an
                    // offset of 250 / 400 * 800 = 500.
                    scrollOffset = Float.valueOf(itemHeights.get(position)) / Float.valueOf(totalHeight) * viewHeight;
                } else {
                    scrollOffset = Float.valueOf(itemHeights.get(position - 1)) / Float.valueOf(totalHeight) * viewHeight;
                }
            }
        } else {
            Logger2.warn(TAG, "get total height of listview failed");
        }

        return scrollOffset;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Returns the first index whose itemHeights entry is at least the scaled distance. With [100,
     * 250, 400], totalHeight 400 and viewHeight 800, a move of 300 scales to 150, skips index 0
     * and returns 1; an empty itemHeights returns -1.
     */
    public int findPositionByOffset(float movedDistance) {
        float distancePixels = scaleToPixels(movedDistance);

        int position = 0;
        for (int i = 0; i < itemHeights.size(); i++) {
            if (distancePixels > itemHeights.get(i)) {
                position++;
            } else {
                Logger2.debug(TAG, "getPosition=" + position);
                return position;
            }

        }
        // Past every total, this returns the last position index.
        return itemHeights.size() - 1;
    }

    public abstract long getIdByPosition(int position);

    public abstract TouchHitTester createAdapter(ListView listView);

    public abstract void loadPhotos(int rootId, boolean hasBottomRow, ListItemInfo baseItemInfo);

    public abstract void refreshPhotos(int rootId, boolean hasBottomRow, ListItemInfo baseItemInfo);

    public Map<String, Integer> getDateIndex() {
        return dateIndex;
    }

    /**
     * Rebuilds and returns the same map instance on each call, so a map obtained earlier changes
     * too; every offset is 0 while viewHeight is 0.
     */
    public Map<String, Float> getDateOffsetMap() {
        if (dateOffsetMap.size() > 0) {
            dateOffsetMap.clear();
        }
        for (Map.Entry<String, Integer> entry : dateIndex.entrySet()) {
            dateOffsetMap.put(entry.getKey(), computeOffset(entry.getValue()));
        }
        return dateOffsetMap;
    }

    public int getTotalHeight() {
        if (totalHeight == 0 || needReload) {
            itemHeights = ToastUtils.getItemHeights(listView, true);
            totalHeight = itemHeights.get(itemHeights.size() - 1);
        }
        return totalHeight;
    }

    public abstract List<PhotoFile> getPhotoFiles();

    public ItemSelector getEmptyItem() {
        return emptyItem;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Ids absent from idPositionMap give position 0, the same value as the first row.
     */
    public int getPositionById(long id) {
        return idPositionMap.get(id) != null ? idPositionMap.get(id) : 0;
    }

    /**
     * Returns the height above a position, that is the entry for the previous index. With [100,
     * 250, 400], position 0 gives 0, 1 gives 100, 2 gives 250, and any position from 3 up is
     * clamped to 400.
     */
    public int getHeightOfPosition(int position) {
        if (position <= 0) {
            return 0;
        }

        if (position >= itemHeights.size() && !itemHeights.isEmpty()) {
            return itemHeights.get(itemHeights.size() - 1);
        }
        if (!itemHeights.isEmpty()) {
            return itemHeights.get(position - 1);
        }
        return 0;

    }

    public abstract void setDateList(List<CloudPhotoDateBean> dateList);

    /**
     * One name is clickable as a whole, two names get one span each, and more names are capped at
     * ten with a span per name. locations must hold at least one entry, because an empty list
     * falls through to the last branch and reads index 0.
     */
    public void bindLocations(final TextView tv, final List<LocationEntity> locations) {
        // parse locations
        if (locations.size() == 1) {
            final LocationEntity location = locations.get(0);
            tv.setText(location.locationStr);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLocationClick(location);
                }
            });
        } else if (locations.size() == 2) {
            // prepare append text
            final LocationEntity location1 = locations.get(0);
            LocationEntity location2 = locations.get(1);

            String displayText = location1.locationStr + "和" + location2.locationStr;
            SpannableStringBuilder spanString = new SpannableStringBuilder(displayText);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            spanString.setSpan(new LocationSpan(location1),
                    0, location1.locationStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The second span starts at the first name's length plus 1, which skips the one
            // separator character; names of lengths 2 and 3 give spans 0–2 and 3–6.
            spanString.setSpan(new LocationSpan(location2),
                    location1.locationStr.length() + 1, location1.locationStr.length() + location2.locationStr.length() + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spanString);
        } else {
            // creating display text
            // Build the location show text
            StringBuilder sb = new StringBuilder(128);

            // only append at most 10 locations when more than ten
            sb.append(locations.get(0).locationStr);
            // At most ten names are shown. When there are more than ten, the joining character
            // before the final name is never appended, because that name is never reached.
            int j = locations.size() >= 10 ? 10 : locations.size();
            for (int i = 1; i < j; i++) {
                if (i == locations.size() - 1) {
                    sb.append("和");
                    sb.append(locations.get(i).locationStr);
                } else {
                    sb.append("、");
                    sb.append(locations.get(i).locationStr);
                }
            }

            SpannableStringBuilder spanString = new SpannableStringBuilder(sb.toString());
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            int start = 0;

            for (int i = 0; i < j; i++) {
                LocationEntity location = locations.get(i);
                if (i == 0) {
                    spanString.setSpan(new LocationSpan(location),
                            0, location.locationStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spanString.setSpan(new LocationSpan(location),
                            start, location.locationStr.length() + start,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Each separator is one character, so each name begins one past the end of the
                // previous name; names of lengths 2, 3 and 4 give spans 0–2, 3–6 and 7–11.
                start += location.locationStr.length() + 1;
            }
            tv.setText(spanString);
        }
    }

    /**
     * Click target for one location name; it reports that location to the ListCallback.
     */
    private class LocationSpan extends ClickableSpan {
        private LocationEntity location;

        LocationSpan(LocationEntity location) {
            this.location = location;
        }

        @Override
        public void onClick(View widget) {
            listener.onLocationClick(location);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.GRAY);
        }
    }

    /**
     * Holds the views of a date header row, injected from frameView through ButterKnife, plus the
     * DateGroup shown in it.
     */
    public class DateViewHolder {
        public DateViewHolder(View frameView) {
            ButterKnife.inject(this, frameView);
        }

        @InjectView(R.id.pic_frag_date_show_txt)
        public TextView dateShowTxt;
        @InjectView(R.id.pic_location_txt)
        public TextView locationShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        public ImageView selAllIv;
        public DateGroup dateGroup;
    }

    public class DateGroup {
        public String date;
        public int count;//当日照片数量
        public List<LocationEntity> locations;

        public DateGroup(String date, int count, List<String> bs, List<String> blngs,List<String> cs, List<String> clngs, List<String> ds, List<String> dlngs) {
            this.date = date;
            this.count = count;
            this.locations = ToastUtils.parseLocations(bs,blngs,cs,clngs,ds,dlngs);
        }
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public enum LineType {
        EMPTY_LINE, NETWORK_ERROR_LINE, SERVICE_ERROR_LINE,
        DATE_ITEM, IMAGES_LINE, IMAGES_LINE1, IMAGES_TWO, IMAGE_ONE
    }
}
