/*
 * Abstract base for album photo list workers: it holds the current LineType, an empty-state item
 * selector and a ListCallback, and leaves loading, paging, refreshing, adapter creation and date
 * display to subclasses. Its one concrete piece of work is bindLocations, which writes a list of
 * LocationEntity into a TextView and sends taps on a place back to the callback's onLocationClick.
 * It does this with a plain click listener for one place and a LocationSpan per name for more.
 * DateViewHolder fills its views through ButterKnife.inject from a row view.
 */
package com.cn21.ecloud.common.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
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
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AlbumPhotoListWorker extends BaseListWorker {
    protected LineType lineType;
    /**
     * Insertion-ordered map and long-keyed sparse array shared with subclasses; nothing in this
     * class reads or writes them.
     */
    protected Map<String, Integer> indexMap = new LinkedHashMap();
    protected LongSparseArray<Integer> dateIndex = new LongSparseArray();
    protected EmptyLayoutState layoutWorker;
    private ListCallback listener;

    /**
     * The context argument is not stored; lineType starts as EMPTY_LINE and layoutWorker as an
     * EmptyLayoutState built from -1, -1 and null.
     */
    public AlbumPhotoListWorker(Context context, XListView lv, ListCallback listener) {
        new LinkedHashMap<>();
        new ArrayList<>();
        this.lineType = LineType.EMPTY_LINE;
        this.listener = listener;
        this.layoutWorker = new EmptyLayoutState(-1, -1, null);
    }

    public LineType getLineType() {
        return this.lineType;
    }

    public ItemSelector getLayoutWorker() {
        return this.layoutWorker;
    }

    /**
     * Precondition: locations is non-empty. Every branch reads element 0, and an empty list falls
     * to the last branch, where get(0) throws. One place gets a click listener on the whole
     * TextView; two or more get a ClickableSpan over each name.
     */
    public void bindLocations(TextView locationTV, List<LocationEntity> locations) {
        if (locations.size() == 1) {
            LocationEntity current = locations.get(0);
            locationTV.setText(current.locationStr);
            locationTV.setOnClickListener((v) -> {
                this.listener.onLocationClick(current);
            });
        } else if (locations.size() == 2) {
            LocationEntity location1 = locations.get(0);
            LocationEntity location2 = locations.get(1);
            SpannableStringBuilder temp = new SpannableStringBuilder(location1.locationStr + "和" + location2.locationStr);
            // LinkMovementMethod is what passes touches on the TextView to its ClickableSpans;
            // without it the spans are drawn but never fire.
            locationTV.setMovementMethod(LinkMovementMethod.getInstance());
            temp.setSpan(new AlbumPhotoListWorker.LocationSpan(location1), 0, location1.locationStr.length(), 33);
            // The second span starts one past the first name to skip the one-character "和" joiner:
            // for names "ab" and "cde" the text is "ab和cde" and the spans cover [0,2) and [3,6).
            temp.setSpan(new AlbumPhotoListWorker.LocationSpan(location2), location1.locationStr.length() + 1, location1.locationStr.length() + location2.locationStr.length() + 1, 33);
            locationTV.setText(temp);
        } else {
            StringBuilder textBuilder = new StringBuilder(128);
            textBuilder.append(locations.get(0).locationStr);
            // at most 10 locations are shown
            int end = locations.size() < 10 ? locations.size() : 10;

            // Names are joined with "、", except that the list's last element gets "和". With more
            // than ten places, the tenth one shown is not the last element, so every joiner is
            // "、".
            for (int i = 1; i < end; ++i) {
                if (i == locations.size() - 1) {
                    textBuilder.append("和").append(locations.get(i).locationStr);
                } else {
                    textBuilder.append("、").append(locations.get(i).locationStr);
                }
            }

            int index = 0;
            SpannableStringBuilder temp1 = new SpannableStringBuilder(textBuilder.toString());
            locationTV.setMovementMethod(LinkMovementMethod.getInstance());

            // Span offsets are rebuilt from the same name lengths used to build the text. For
            // "ab", "cde" and "f" the text is "ab、cde和f", index runs 0, 3, 7 and the spans are
            // [0,2), [3,6) and [7,8).
            for (int i = 0; i < end; ++i) {
                LocationEntity current = locations.get(i);
                if (i == 0) {
                    temp1.setSpan(new AlbumPhotoListWorker.LocationSpan(current), 0, current.locationStr.length(), 33);
                } else {
                    temp1.setSpan(new AlbumPhotoListWorker.LocationSpan(current), index, index + current.locationStr.length(), 33);
                }

                // each separator is a single character
                index += current.locationStr.length() + 1;
            }

            locationTV.setText(temp1);
        }

    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public abstract void loadData(int page, boolean refresh, ListItemInfo callback);

    public abstract void loadMoreData(int page, boolean refresh, ListItemInfo callback);

    public abstract void refresh();

    public abstract TouchHitTester createListAdapter(ListView listView);

    public abstract void showDates(List<CloudPhotoDateBean> dates);

    public abstract List<PhotoFile> getPhotoFiles();

    public abstract List<SpecialDateBean> getSpecialDates();

    /**
     * Empty hook that receives a selection count; subclasses may override it.
     */
    public void onSelectionChanged(int count) {
    }

    /**
     * ClickableSpan tied to one LocationEntity; a tap reports that entity to the enclosing
     * worker's listener.
     */
    private class LocationSpan extends ClickableSpan {
        private LocationEntity location;

        LocationSpan(LocationEntity locationEntity) {
            this.location = locationEntity;
        }

        @Override
        public void onClick(View view) {
            AlbumPhotoListWorker.this.listener.onLocationClick(this.location);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so the default link color and underline are not
            // applied and the name is drawn in this fixed color.
            ds.setColor(-7829368);
        }
    }

    /**
     * Holder for a date header row: the constructor fills the three annotated views through
     * ButterKnife.inject, and dateGroup is left for callers to set.
     */
    public class DateViewHolder {
        @InjectView(R.id.pic_frag_date_show_txt)
        public TextView dateShowTxt;
        @InjectView(R.id.pic_location_txt)
        public TextView locationShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        public ImageView selAllIv;
        public DateGroup dateGroup;

        public DateViewHolder(View container) {
            ButterKnife.inject(this, container);
        }
    }

    /**
     * Date heading data: the six parallel address-part lists go to ToastUtils.toLocations, which
     * yields the List<LocationEntity> form that bindLocations accepts.
     */
    public class DateGroup {
        public String date;
        public int count;
        public List<LocationEntity> locations;

        public DateGroup(String date, int count, List<String> province, List<String> city, List<String> region, List<String> Road, List<String> household, List<String> placeName) {
            this.date = date;
            this.count = count;
            this.locations = ToastUtils.toLocations(province, city, region, Road, household, placeName);
        }
    }

    /**
     * Kinds of list line; a worker starts at EMPTY_LINE and callers change it through setLineType.
     */
    public enum LineType {
        DATA_EMPTY_DEFAULT_LINE,
        EMPTY_LINE,
        NETWORK_ERROR_LINE,
        SERVICE_ERROR_LINE,
        DATE_ITEM,
        IMAGES_LINE,
        BABY_DATE_ITEM,
        BABY_DATE_LINE_ITEM,
        TRAVEL_DATE_ITEM,
        TRAVEL_DATE_LINE_ITEM,
        IMAGES_LINE1,
        IMAGES_TWO,
        IMAGE_ONE,
        DATA_PREVIOUS_YEARS
    }
}
