/*
 * Lists photo years and loads their covers five years per page, with the same paging scheme as the
 * month list. Years come from grouping the dates in CoverFileDateCache, and the page holding the
 * year from the intent is loaded first before the list scrolls to it. When scrolling stops, the
 * pages under the first visible row and the row after the last one are loaded if the cache lacks
 * them. Choosing a year posts it on EventBus with request code 100 and closes this screen.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.YearViewDateListWorker;
import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.CoverFileDateCache;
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

public class PhotosOfYearTypeActivity extends BaseActivity {
	private static final String TAG = PhotosOfYearTypeActivity.class.getSimpleName();

	private XListView mListView;
	protected DataBaseAdapter adapter;

	private HashMap<String, List<CoverFile>> coverMap = new HashMap<String, List<CoverFile>>();
	private List<String> yearList = new ArrayList<String>();

	protected YearViewDateListWorker dateListWorker;
	private CoverLoader coverLoader;

	private String selectYear;
	private PageQuery pageQuery;

	/**
	 * Maps a page to a year range. With pageSize 5 and pageNum 1, fromIndex is 0 and endIndex 4;
	 * if yearList has 3 entries, the last year, index 2, gives beginDate. The year at the later
	 * position opens the range on its first day and the one at fromIndex closes it on its last
	 * day. yearList must contain fromIndex, or get throws.
	 */
	private void loadPage(PageQuery pageQuery) {
		Logger2.v(TAG, "pageNum== " + pageQuery.pageNum);
		int pageIndex = pageQuery.pageNum - 1;
		int fromIndex = pageIndex * pageQuery.pageSize;
		int endIndex = pageQuery.pageNum * pageQuery.pageSize - 1;

		if(endIndex < yearList.size()) {
			pageQuery.beginDate = yearList.get(endIndex) + "-01-01";
		} else {
			pageQuery.beginDate = yearList.get(yearList.size() - 1) + "-01-01";
		}
		pageQuery.endDate = yearList.get(fromIndex) + "-12-31";
		coverLoader.loadCoverFiles(pageQuery, new YearCoverCallback());
	}

	View.OnClickListener mOnClickListener = new PhotosYearClickListener(this);

	private void initView() {
		mListView = (XListView) findViewById(R.id.month_photos_list);

		mListView.setPullRefreshEnable(false);

		mListView.setOnScrollListener(new YearScrollListener());

		findViewById(R.id.back_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.close_btn).setOnClickListener(mOnClickListener);

		CommonUtils.recordUserAction("SwitchToYearPhotosActivity", null);
	}

	private void initData() {
		selectYear = getIntent().getStringExtra("SelectYear");

		// Years are grouped from the cover dates CoverFileDateCache already holds; an empty result
		// leaves yearList empty and the first load is skipped.
		List<String> items = CoverFileDateCache.getInstance().getCoverDates();
		yearList = CoverFileDateCache.getInstance().groupByYear(items);
		int pageNum = 1;
		int pageSize = 5;

		// When the extra is absent or not in yearList, indexOf returns -1, and -1 / 5 + 1 is 1
		// because integer division truncates, so the first page loads. A year at position 7 gives
		// 7 / 5 + 1 = 2.
		pageNum = (yearList.indexOf(selectYear)) / pageSize + 1;

		coverLoader = new SerialCoverLoader(getSerialExecutor(), getAutoCancelController());
		pageQuery = new PageQuery();
		pageQuery.timeType = 2;
		pageQuery.pageSize = pageSize;
		pageQuery.pageNum = pageNum;

		if(yearList.size() > 0) {
			// A copy keeps the date fields that loadPage writes off the template in pageQuery.
			loadPage(pageQuery.copy());
		}
	}

	/***
	 * 刷新年选片界面
	 */
	private void notifyDataSetChanged() {
		// The first call creates the worker and adapter over yearList; later calls push the latest
		// coverMap and redraw.
		if(adapter == null) {
			dateListWorker = new YearViewDateListWorker(this, yearList, new YearDateSelectListener());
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
		// Uses the month screen's layout, so this list and its buttons share their ids with
		// PhotosOfMonthTypeActivity.
		setContentView(R.layout.photos_of_month_type);
		initView();
		initData();
		// This first call creates dateListWorker, which the selection below needs.
		notifyDataSetChanged();

		int selectIndex = dateListWorker.getPositionByDate(selectYear);
		// Adding the header view count turns the data position into the list's row index.
		mListView.setSelection(selectIndex + mListView.getHeaderViewsCount());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CoverFileDateCache.getInstance().clearCache();
	}

	class YearCoverCallback implements ResultCallback {

		public void onCoverLoaded(PhotoCoverList coverList) {
			if (coverList != null) {
				// Only a null result is filtered out; the year groups shown are read again from
				// CoverFileDateCache.
				coverMap = CoverFileDateCache.getInstance().getYearGroups();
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

		@Override
		public void onPostExecute(Object t) {
			// Loader results arrive as Object and are cast to PhotoCoverList; progress goes to an
			// empty handler.
			onCoverLoaded((PhotoCoverList) t);
		}

		@Override
		public void onProgress(Object progress) {
			onCoverUpdate((PhotoCoverList) progress);
		}
	}

	class YearDateSelectListener implements YearViewDateListWorker.OnDateClickListener {

		@Override
		public void onDateSelected(String selectedDate) {
			// The bundle has the shape that the month screen's onMainThread handles for request
			// code 100, where it scrolls to the date and loads its page.
			Bundle bundle = new Bundle();
			bundle.putInt("RequestCode", 100);
			bundle.putString("SelectDate", selectedDate);
			EventBus.getDefault().post(bundle);
			finish();
		}
	}

	class YearScrollListener implements AbsListView.OnScrollListener {
		private int firstVisibleItem;
		private int visibleItemCount;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs only once scrolling stops; the positions come from the most recent onScroll
			// call.
			if (scrollState == SCROLL_STATE_IDLE) {
				int firstIndex = this.firstVisibleItem;
				int firstLastIndex = this.firstVisibleItem + this.visibleItemCount;

				String yearStr1;
				String yearStr2;
				if (dateListWorker != null) {
					yearStr1 = dateListWorker.getDateAt(firstIndex);
					yearStr2 = dateListWorker.getDateAt(firstLastIndex);
				}else{
					return;
				}
				// The position after the last visible row may have no date, so the last year in
				// the list is used instead.
				if (TextUtils.isEmpty(yearStr2)) {
					yearStr2 = yearList.get(yearList.size() - 1);
				}
				Logger2.v(TAG, "yearStr1== " + yearStr1 + ", yearStr2== " + yearStr2);

				// With pageSize 5, years at positions 3 and 6 give pages 1 and 2; each page the
				// cache lacks is loaded with its own copy of the template.
				int pageNum1 = (yearList.indexOf(yearStr1)) / pageQuery.pageSize + 1;
				int pageNum2 = (yearList.indexOf(yearStr2)) / pageQuery.pageSize + 1;

				if(!CoverFileDateCache.getInstance().hasYearPage(pageNum1, pageQuery.pageSize)) {
					PageQuery pageQuery1 = pageQuery.copy();
					pageQuery1.pageNum = pageNum1;
					loadPage(pageQuery1);
				}

				if(pageNum2 > 0 && !CoverFileDateCache.getInstance().hasYearPage(pageNum2, pageQuery.pageSize)) {
					PageQuery pageQuery2 = pageQuery.copy();
					pageQuery2.pageNum = pageNum2;
					loadPage(pageQuery2);
				}
			}
		}

	}

}
