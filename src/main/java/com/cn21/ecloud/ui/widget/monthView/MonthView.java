/*
 * Lays out one month as a grid of square day cells, seven per row starting on Monday, with views
 * supplied by an adapter for the month's days and for the neighbouring months' days that fill the
 * first and last rows. setTime works out the month's length, the offset of the 1st, the row count
 * and the date of the top-left cell, then layoutChildren walks a shared Calendar from that date,
 * one day per cell, and hands each cell's date to the adapter. After each pass every child is kept
 * in cachedViews, and the next pass detaches those same views and re-attaches them in order
 * instead of creating new ones. Taps are mapped back from coordinates to a date and reported to
 * the day-click listener.
 */
package com.cn21.ecloud.ui.widget.monthView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthView extends ViewGroup {

	protected MonthViewAdapter adapter;

	/**
	 * Gap in pixels between neighbouring cells: six gaps separate the seven columns, and weekCount
	 * - 1 gaps separate the rows.
	 */
	protected final int spacing = 5;
	protected int cellWidth;
	protected int cellHeight;

	protected final int daysPerWeek = 7;
	/**
	 * Row count; it stays 6 until setTime recomputes it for the month shown.
	 */
	protected int weekCount = 6;

	/**
	 * Left and right inset used only by the tap mapping in getDateAt; layout does not apply it.
	 */
	protected int horizontalMargin = 0;

	private int firstDayOfWeek = Calendar.MONDAY;

	private int daysInWeek = 7;

	private int year;
	private int month;

	/**
	 * Calendar.DAY_OF_WEEK of the 1st, from 1 for Sunday to 7 for Saturday.
	 */
	private int weekdayOfFirst = 0;
	/**
	 * One less than the number of leading cells before the 1st: -1 when the month starts on
	 * Monday, 5 when it starts on Sunday.
	 */
	private int firstDayOffset;
	private int daysInMonth;

	/**
	 * Static, so setTime and layoutChildren of every MonthView instance move this same Calendar.
	 */
	private static final Calendar calendar = Calendar.getInstance(Locale
			.getDefault());

	/**
	 * Time of the top-left grid cell, set by setTime; layoutChildren starts its day walk here.
	 */
	private long mTime;

	private OnDayClickListener dayClickListener;

	protected int viewWidth;

	/**
	 * Children from the last layout pass, in cell order; addCell takes them from the front, so
	 * cell n reuses the view that held cell n before.
	 */
	public List<View> cachedViews = new ArrayList<View>();

	public MonthView(Context context) {
		super(context);
		setup(context);
	}

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public MonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	private void setup(Context context) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Square cells fill the width left after padding and six gaps: 720px with no padding gives
		// (720 - 30) / 7 = 98, so the measured width is 98 * 7 + 30 = 716.
		cellWidth = (width - getPaddingLeft() - getPaddingRight() - spacing * 6)
				/ daysPerWeek;
		cellHeight = cellWidth;
		// An exact height spec is obeyed; otherwise the grid's own height is used when it is
		// larger, e.g. 6 rows of 98 plus 5 gaps needs 613px plus padding.
		setMeasuredDimension(getPaddingLeft() + getPaddingRight() + cellWidth
				* daysPerWeek + spacing * 6,
				heightMode == MeasureSpec.UNSPECIFIED
						|| heightMode == MeasureSpec.AT_MOST ? Math.max(height,
						getPaddingBottom() + getPaddingTop() + spacing
								* (weekCount - 1) + cellHeight * weekCount)
						: height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.v("MonthView", "isLayoutRequested== " + isLayoutRequested());
		// Detaching first lets layoutChildren re-attach the cached views at their indices; on the
		// first pass nothing is cached and fresh views are created.
		if (!cachedViews.isEmpty()) {
			detachAllViewsFromParent();
		}
		layoutChildren();
	}

	protected void layoutChildren() {
		Log.v("MonthView", "layoutChildren");

		int offsetTop = getPaddingTop();

		// Each cell advances the Calendar by one day, so the Calendar passed to bindView always
		// holds that cell's own date, including days of the neighbouring months.
		calendar.setTimeInMillis(mTime);
		int day = 0;
		int index = 0;
		for (int i = 0; i < weekCount; ++i) {
			int offsetLeft = getPaddingLeft();
			for (int j = 0; j < daysPerWeek; ++j, ++index) {
				// Out-of-month cells are the first firstDayOffset + 1 cells of row 0 and every
				// cell once day reaches daysInMonth; they receive day 0 or daysInMonth, while
				// in-month cells receive their 0-based day index.
				if ((i == 0 && j <= firstDayOffset) || day > daysInMonth - 1) {
					addCell(offsetLeft, offsetTop, i, index, day, false);
				} else {
					addCell(offsetLeft, offsetTop, i, index, day, true);
					day++;
				}
				offsetLeft = offsetLeft + spacing + cellWidth;
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			offsetTop += spacing + cellHeight;
		}
		cacheChildren();
		postInvalidate();
	}

	protected void addCell(int left, int top, int row, int cell, int day,
			boolean isCurrntMonth) {
		// The first pass needs an adapter already set; later passes take the cached views in
		// creation order, so a recycled view lands at the index it had and its color still
		// matches.
		boolean recycled = !cachedViews.isEmpty();

		Log.v("MonthView", "makeAndAddCellView　recycled＝" + recycled);
		View view = recycled ? cachedViews.remove(0) : adapter.createView(this,
				cell);
		// only freshly created cells are colored; every cell is bound
		if (!recycled) {
			setCellBackground(view, row, cell);
		}
		adapter.bindView(this, view, day, isCurrntMonth, calendar);

		/** LayoutParams 相关 **/
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Views without their own params get a fixed cell-sized box.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(cellWidth, cellHeight);
		}
		// Recycled views were detached in onLayout or setTime and return at their index; new views
		// go in through addViewInLayout, whose true flag avoids requesting another layout from
		// inside this one.
		if (recycled) {
			attachViewToParent(view, cell, lp);
		} else {
			addViewInLayout(view, cell, lp, true);
		}

		/** 布局相关 **/
		boolean needToMeasure = !recycled || view.isLayoutRequested();
		Log.v("MonthView", "makeAndAddCellView　needToMeasure＝" + needToMeasure);

		// A recycled view that has not asked for layout keeps its old measurement:
		// cleanupLayoutState clears its pending layout flag, and the view is only shifted to its
		// new corner.
		if (needToMeasure) {
			// Against an exact cell-sized spec with no padding, MATCH_PARENT gives exactly the
			// cell, WRAP_CONTENT at most the cell, and a fixed size keeps that size.
			int widthSpec = ViewGroup.getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(cellWidth,
							MeasureSpec.EXACTLY), 0, lp.width);
			int heightSpec = ViewGroup.getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(cellHeight,
							MeasureSpec.EXACTLY), 0, lp.height);
			view.measure(widthSpec, heightSpec);
		} else {
			cleanupLayoutState(view);
		}

		if (needToMeasure) {
			view.layout(left, top, left + cellWidth, top + cellHeight);
		} else {
			view.offsetLeftAndRight(left - view.getLeft());
			view.offsetTopAndBottom(top - view.getTop());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-up position is used; returning true for every event keeps the rest of
		// the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Calendar calendar = getDateAt(event.getX(), event.getY());
			if (calendar != null) {
				dispatchDayClick(calendar);
			}
		}
		return true;
	}

	public Calendar getDateAt(float x, float y) {
		if (x < horizontalMargin || x > viewWidth - horizontalMargin) {
			return null;
		}
		// Row and column come from plain division of the coordinates by the cell height and by the
		// width split into seven, without padding or spacing.
		int row = (int) y / (cellHeight);
		int column = (int) ((x - horizontalMargin) * daysPerWeek / (viewWidth - horizontalMargin * 2));
		// Subtracting the offset gives the 1-based day: for a month starting on Wednesday (offset
		// 1), row 0 column 2 gives 0 + 2 - 1 = 1.
		int day = row * daysPerWeek + column - firstDayOffset;

		if (day <= 0 || day > daysInMonth) {
			return null;
		}

		// A new Calendar leaves the static one unmoved; its time of day is the current one.
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);

		return c;
	}

	public void setOnDayClickListener(OnDayClickListener l) {
		dayClickListener = l;
	}

	private void dispatchDayClick(Calendar date) {
		if (dayClickListener != null) {
			dayClickListener.onDayClick(this, date);
		}
	}

	private void cacheChildren() {
		cachedViews.clear();
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			cachedViews.add(child);
		}
	}

	public MonthViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MonthViewAdapter adapter) {
		this.adapter = adapter;
	}

	public void setTime(long time) {
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.DATE, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		// WEEK_OF_MONTH follows the locale's week settings, so the two checks below fit the row
		// count to the Monday-based grid.
		weekCount = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
		daysInMonth = calendar.getActualMaximum(Calendar.DATE);
		weekdayOfFirst = calendar.get(Calendar.DAY_OF_WEEK);
		firstDayOffset = computeFirstDayOffset();

		// A row is added when the cells up to the last day do not fit and removed when a whole row
		// would stay empty: 31 days from a Sunday (offset 5) gives 36 >= 5 * 7, so 5 rows become
		// 6.
		if ((daysInMonth + firstDayOffset) >= (weekCount * daysInWeek)) {
			weekCount++;
		}
		if ((daysInMonth + firstDayOffset) < ((weekCount - 1) * daysInWeek)) {
			weekCount--;
		}
		// start of the grid: the leading days of the previous month
		calendar.set(Calendar.DATE, -firstDayOffset);
		// With lenient fields, DATE 0 is the previous month's last day and -k is k days earlier,
		// so a Wednesday start (offset 1) lands on the Monday two days before the 1st, the
		// top-left cell.
		mTime = calendar.getTimeInMillis();

		// The current children are dropped here so the pass below re-attaches them with the new
		// month's dates.
		if (!cachedViews.isEmpty()) {
			detachAllViewsFromParent();
		}
		layoutChildren();
	}

	private int computeFirstDayOffset() {
		// Position of the 1st in a week starting at firstDayOfWeek, minus one; weekdays before
		// Monday wrap by adding 7, so a Sunday (1) gives 8 - 2 - 1 = 5 and a Monday gives -1.
		int dayOffset = (weekdayOfFirst < firstDayOfWeek ? weekdayOfFirst
				+ daysInWeek : weekdayOfFirst)
				- firstDayOfWeek - 1;
		return dayOffset;
	}

	private void setCellBackground(View view, int row, int cell) {

		Log.v("MonthView", "row-->" + row);

		// cell counts across the whole grid, so cell % 7 is the column. Each row maps its columns
		// onto four color resources, and columns not listed for a row, like rows past 5, keep the
		// background the adapter gave the view.
		int column = cell % 7;
		if (row == 0) {
			if (column == 2 || column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 1 || column == 3 || column == 6) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 5) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			} else if (column == 0) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_4));
			}
		} else if (row == 1) {
			if (column == 0 || column == 3 || column == 3) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 1) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			} else if (column == 2 || column == 5) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_4));
			}
		} else if (row == 2) {
			if (column == 1 || column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 0 || column == 2 || column == 5) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 3) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			} else if (column == 6) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_4));
			}
		} else if (row == 3) {
			if (column == 0 || column == 3 || column == 5) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 2 || column == 6) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			} else if (column == 1) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_4));
			}
		} else if (row == 4) {
			if (column == 1 || column == 3 || column == 5) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 2 || column == 6) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			} else if (column == 0) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_4));
			}
		} else if (row == 5) {
			if (column == 2 || column == 4) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_1));
			} else if (column == 1 || column == 3 || column == 6) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_2));
			} else if (column == 0) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.month_view_bg_3));
			}
		}

	}

}
