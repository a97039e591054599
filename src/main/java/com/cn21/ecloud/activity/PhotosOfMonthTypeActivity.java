/*
 * Lists photo months and loads their cover photos a page at a time. initData groups the dates in
 * PhotoFileCache into monthList, finds the page holding the month passed in the intent and asks
 * the serial cover loader for it. Each loaded page refreshes the adapter with the month groups
 * read back from CoverFileDateCache. When scrolling stops, the pages under the first visible row
 * and the row after the last one are loaded if the cache lacks them. Tapping a date opens the year
 * view, tapping an image posts its date on EventBus and closes, and a posted date scrolls this
 * list to that month.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.MonthViewDateListWorker;
import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.CoverFileDateCache;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.request.CoverLoader;
import com.cn21.ecloud.filemanage.request.PageQuery;
import com.cn21.ecloud.filemanage.cache.SerialCoverLoader;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PhotosOfMonthTypeActivity extends BaseActivity {
    private static final String TAG = PhotosOfMonthTypeActivity.class.getSimpleName();

    private XListView mListView;
    protected DataBaseAdapter adapter;

    /**
     * Replaced with the cache's month groups after each successful load, not merged.
     */
    private HashMap<String, List<CoverFile>> coverMap = new HashMap<String, List<CoverFile>>();
    /**
     * Month keys in list order; page numbers and date ranges are all worked out from positions in
     * this list.
     */
    private List<String> monthList = new ArrayList<String>();

    protected MonthViewDateListWorker dateListWorker;
    private CoverLoader coverLoader;

    private String selectMonth;
    private PageQuery pageQuery;

    /**
     * Turns a page number into a date range from the months at the page's first and last
     * positions, then starts the cover load. With pageSize 10 and pageNum 2, fromIndex is 10 and
     * endIndex 19; if monthList has 15 entries, endIndex is past the end, so the last month, index
     * 14, gives beginDate. monthList must be non-empty and contain fromIndex, or get throws
     * IndexOutOfBoundsException.
     */
    private void loadPage(PageQuery pageQuery) {
        Logger2.v(TAG, "pageNum== " + pageQuery.pageNum);
        int pageIndex = pageQuery.pageNum - 1;
        int fromIndex = pageIndex * pageQuery.pageSize;
        int endIndex = pageQuery.pageNum * pageQuery.pageSize - 1;

        if (endIndex < monthList.size()) {
            // The later position supplies the begin date and the earlier position the end date,
            // each with a fixed day appended.
            pageQuery.beginDate = monthList.get(endIndex) + "-01";
        } else {
            pageQuery.beginDate = monthList.get(monthList.size() - 1) + "-01";
        }
        pageQuery.endDate = monthList.get(fromIndex) + "-31";
        coverLoader.loadCoverFiles(pageQuery, new MonthCoverCallback());
    }

    View.OnClickListener mOnClickListener = new PhotosMonthClickListener(this);

    private void initView() {
        mListView = (XListView) findViewById(R.id.month_photos_list);

        mListView.setPullRefreshEnable(false);

        mListView.setOnScrollListener(new MonthScrollListener());

        findViewById(R.id.back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.close_btn).setOnClickListener(mOnClickListener);

        CommonUtils.recordUserAction("SwitchToMonthPhotosActivity", null);
    }

    private void initData() {
        selectMonth = getIntent().getStringExtra("SelectMonth");

        // If PhotoFileCache holds no dates, monthList comes back empty and the size check below
        // skips the first load.
        List<String> items = PhotoFileCache.getInstance().getPhotoDates();
        monthList = CoverFileDateCache.getInstance().groupByMonth(items);

        int pageNum = 1;
        int pageSize = 10;

        if (selectMonth != null) {
            // The first seven characters of the extra form the month key, and its position divided
            // by pageSize, plus one, is its page. Position 23 gives 23 / 10 + 1 = 3; a key not in
            // the list gives -1 / 10 + 1 = 1, because integer division truncates toward zero.
            pageNum = (monthList.indexOf(selectMonth.substring(0, 7))) / pageSize + 1;
        }

        // Loads run one after another on the serial executor and are tied to this activity's
        // auto-cancel controller.
        coverLoader = new SerialCoverLoader(getSerialExecutor(), getAutoCancelController());
        pageQuery = new PageQuery();
        pageQuery.timeType = 1;
        pageQuery.pageSize = pageSize;
        pageQuery.pageNum = pageNum;

        if(monthList.size() > 0) {
            // A copy is sent so that loadPage's writes to the date fields leave the template in
            // pageQuery unchanged for later page loads.
            loadPage(pageQuery.copy());
        }
    }

    /***
     * 刷新月选片界面
     */
    private void notifyDataSetChanged() {
        // The first call only builds the worker over monthList and wires the adapter and item
        // clicks; later calls hand the worker the current coverMap and redraw the list.
        if(adapter == null) {
            dateListWorker = new MonthViewDateListWorker(this, monthList, new MonthDateSelectListener());
            adapter = new DataBaseAdapter(dateListWorker);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(dateListWorker);
        } else {
            dateListWorker.setCoverFiles(coverMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_of_month_type);
        // Registered before any load starts, so Bundle events reach onMainThread from now until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // Must run before the selection below, because this first call is what creates
        // dateListWorker.
        notifyDataSetChanged();
        if (selectMonth != null) {
            int selectIndex = dateListWorker.getPosition(selectMonth.substring(0, 7));
            // Header views sit before the data rows, so their count is added to the data position.
            mListView.setSelection(selectIndex + mListView.getHeaderViewsCount());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        CoverFileDateCache.releaseInstance();
        super.onDestroy();
    }

    class MonthCoverCallback implements ResultCallback {

        public void onCoverLoaded(PhotoCoverList coverList) {
            if (coverList != null) {
                // The list passed in is only checked for null; the map shown is read again from
                // CoverFileDateCache.
                coverMap = CoverFileDateCache.getInstance().getMonthGroups();
                notifyDataSetChanged();
            }
        }

        public void onCoverUpdate(PhotoCoverList coverList) {
        }

        @Override
        public void onError(Exception error) {
        }

        @Override
        public void onPreExecute() {

        }

        /**
         * The loader hands back plain Objects, cast here to PhotoCoverList; progress updates reach
         * an empty handler and change nothing.
         */
        @Override
        public void onPostExecute(Object t) {
            onCoverLoaded((PhotoCoverList) t);
        }

        @Override
        public void onProgress(Object progress) {
            onCoverUpdate((PhotoCoverList) progress);
        }
    }

    class MonthDateSelectListener implements MonthViewDateListWorker.ItemSelectionListener {

        @Override
        public void onDateSelected(String date) {
            // A date tapped in the month list opens the year view with that date as its SelectYear
            // extra.
            Intent intent = new Intent(PhotosOfMonthTypeActivity.this, PhotosOfYearTypeActivity.class);
            intent.putExtra("SelectYear", date);
            startActivity(intent);
        }

        @Override
        public void onImageSelected(String selectedDate) {
            // Posts the chosen date on EventBus with request code 100 for any registered
            // subscriber, then closes this screen.
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 100);
            bundle.putString("SelectDate", selectedDate);
            EventBus.getDefault().post(bundle);
            finish();
        }
    }

    class MonthScrollListener implements AbsListView.OnScrollListener {
        private int firstVisibleItem;
        private int visibleItemCount;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Work happens only when scrolling stops, using the positions saved by the most recent
            // onScroll.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int firstIndex = this.firstVisibleItem;
                // This is the position just past the last visible row; when it has no date, the
                // last month in monthList is used instead.
                int firstLastIndex = this.firstVisibleItem + this.visibleItemCount;

                String monthStr1;
                String monthStr2;
                if (dateListWorker != null) {
                    monthStr1 = dateListWorker.getDateAt(firstIndex);
                    monthStr2 = dateListWorker.getDateAt(firstLastIndex);
                } else {
                    return;
                }
                if (TextUtils.isEmpty(monthStr2)) {
                    monthStr2 = monthList.get(monthList.size() - 1);
                }
                Logger2.v(TAG, "monthStr1== " + monthStr1 + ", monthStr2== " + monthStr2);

                // With pageSize 10, months at positions 8 and 13 give pages 1 and 2; each page the
                // cache lacks is loaded with its own copy of the template query.
                int pageNum1 = (monthList.indexOf(monthStr1)) / pageQuery.pageSize + 1;
                int pageNum2 = (monthList.indexOf(monthStr2)) / pageQuery.pageSize + 1;

                if(!CoverFileDateCache.getInstance().hasMonthPage(pageNum1, pageQuery.pageSize)) {
                    PageQuery pageQuery1 = pageQuery.copy();
                    pageQuery1.pageNum = pageNum1;
                    loadPage(pageQuery1);
                }

                if(pageNum2 > 0 && !CoverFileDateCache.getInstance().hasMonthPage(pageNum2, pageQuery.pageSize)) {
                    PageQuery pageQuery2 = pageQuery.copy();
                    pageQuery2.pageNum = pageNum2;
                    loadPage(pageQuery2);
                }
            }
        }

    }

    @Subscriber
    public void onMainThread(Bundle bundle) {
        int requestCode = bundle.getInt("RequestCode");
        if (requestCode == 100) {
            String selectedDate = bundle.getString("SelectDate");
            int selectIndex = dateListWorker.getPosition(selectedDate);
            mListView.setSelection(selectIndex + mListView.getHeaderViewsCount());

            int currentPage = monthList.indexOf(selectedDate) / pageQuery.pageSize + 1;
            PageQuery currentQuery = pageQuery.copy();
            currentQuery.pageNum = currentPage;
            loadPage(currentQuery);
        }
    }

}
