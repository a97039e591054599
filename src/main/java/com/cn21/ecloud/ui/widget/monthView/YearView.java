/*
 * Shows the twelve months of one year as a grid of square cells, four per row and three rows, with
 * views supplied by an adapter. setYear stores the year and requests layout. Each layout pass
 * detaches the previous pass's views, then layoutChildren walks a shared Calendar from January,
 * one month per cell, lets the adapter bind each view to its month, and keeps the views in
 * cachedViews for reuse. Taps are turned back into a month of the set year and sent to the
 * month-click listener.
 */
package com.cn21.ecloud.ui.widget.monthView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class YearView extends ViewGroup {

	protected YearViewAdapter adapter;

	protected int viewWidth;

	/**
	 * Gap in pixels between cells: three gaps between the four columns, two between the three
	 * rows.
	 */
	protected final int spacing = 5;
	protected int cellWidth;
	protected int cellHeight;

	protected final int monthsPerRow = 4;
	protected final int rowCount = 3;

	/**
	 * Inset used only when getMonthAt maps a tap.
	 */
	protected int horizontalMargin = 0;

	private int year;

	/**
	 * Static, so setYear and layoutChildren of every YearView instance move this same Calendar.
	 */
	private static final Calendar calendar = Calendar.getInstance(Locale
			.getDefault());

	private OnMonthClickListener monthClickListener;

	/**
	 * Children of the last pass in cell order; addCell takes them from the front, so cell n gets
	 * back the view it had.
	 */
	protected List<View> cachedViews = new ArrayList<View>();

	public YearView(Context context) {
		super(context);
		setup(context);
	}

	public YearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public YearView(Context context, AttributeSet attrs, int defStyle) {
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
		// Square cells fill the width after padding and three gaps: 720px with no padding gives
		// (720 - 15) / 4 = 176, so the view is 719 wide and, unless the height spec is exact, at
		// least 176 * 3 + 10 = 538 high.
		cellWidth = (width - getPaddingLeft() - getPaddingRight() - spacing * 3)
				/ monthsPerRow;
		cellHeight = cellWidth;
		setMeasuredDimension(getPaddingLeft() + getPaddingRight() + cellWidth
				* monthsPerRow + spacing * 3,
				heightMode == MeasureSpec.UNSPECIFIED
						|| heightMode == MeasureSpec.AT_MOST ? Math.max(height,
						getPaddingBottom() + getPaddingTop() + spacing
								* (rowCount - 1) + cellHeight * rowCount)
						: height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Detaching first lets layoutChildren attach the same views again at their indices.
		if (!cachedViews.isEmpty()) {
			detachAllViewsFromParent();
		}
		layoutChildren();
	}

	protected void layoutChildren() {
		int offsetTop = getPaddingTop();
		
		// Rewinding to January means cell n is bound while the Calendar is on month n, from 0 for
		// January to 11 for December.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		int index = 0;
		for (int i = 0; i < rowCount; ++i) {
			int offsetLeft = getPaddingLeft();
			for (int j = 0; j < monthsPerRow; ++j, ++index) {
				addCell(offsetLeft, offsetTop, i, index);
				offsetLeft = offsetLeft + spacing + cellWidth;
				calendar.add(Calendar.MONTH, 1);
			}
			offsetTop += spacing + cellHeight;
		}
		cacheChildren();
		postInvalidate();
	}

	protected void addCell(int left, int top,int row, int cell) {
		// The first pass needs an adapter; later passes reuse the twelve cached views in order, so
		// colors set at creation still match each cell.
		boolean recycled = !cachedViews.isEmpty();
		View view = recycled ? cachedViews.remove(0) : adapter.createView(this,
				cell);
		if (!recycled)
			setCellBackground(view, row, cell);
		// bindView gets the 0-based month index as cell, along with the Calendar already on that
		// month.
		adapter.bindView(this, view, cell, calendar);

		/** LayoutParams 相关 **/
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(cellWidth, cellHeight);
		}
		// Detached views are re-attached at their index; addViewInLayout with true adds new ones
		// without requesting another layout.
		if (recycled) {
			attachViewToParent(view, cell, lp);
		} else {
			addViewInLayout(view, cell, lp, true);
		}

		/** 布局相关 **/
		boolean needToMeasure = !recycled || view.isLayoutRequested();
		if (needToMeasure) {
			// MATCH_PARENT becomes exactly the cell, WRAP_CONTENT at most the cell, and a fixed
			// size stays as given.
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
		// Only finger-up is handled; returning true keeps the rest of the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Calendar calendar = getMonthAt(event.getX(), event.getY());
			if (calendar != null) {
				dispatchMonthClick(calendar);
			}
		}
		return true;
	}

	public Calendar getMonthAt(float x, float y) {
		Calendar c = null;
		// Taps beyond either side or below the third row give null.
		if (x < horizontalMargin || x > viewWidth - horizontalMargin
				|| (int) y / (cellHeight) >= rowCount) {
			c = null;
		} else {
			int row = (int) y / (cellHeight);
			int column = (int) ((x - horizontalMargin) * monthsPerRow / (viewWidth - horizontalMargin * 2));
			// Months run left to right, top to bottom: row 1, column 2 gives 1 * 4 + 2 = 6, which
			// is July in Calendar's 0-based months.
			int month = row * monthsPerRow + column;
			// A new Calendar leaves the static one unmoved: it is set to day 1 of the chosen month
			// of the set year, with the current time of day.
			c = Calendar.getInstance(Locale.getDefault());
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
		}
		return c;
	}

	public void setOnMonthClickListener(OnMonthClickListener l) {
		monthClickListener = l;
	}

	private void dispatchMonthClick(Calendar calendar) {
		if (monthClickListener != null) {
			monthClickListener.onMonthClick(this, calendar);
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
	
	private void setCellBackground(View view, int row,int cell) {
		// cell counts across the grid, so cell % 4 is the column; each row maps its four columns
		// onto three color resources.
		int column = cell % 4;
		if (row == 0) {
			if (column == 0 || column == 2) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_1));
			} else if (column == 1) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_2));
			} else if (column == 3) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_3));
			}
		} else if (row == 1) {
			if (column == 0 || column == 2) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_2));
			} else if (column == 1 || column == 3) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_1));
			}
		} else if (row == 2) {
			if (column == 0 || column == 2) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_1));
			} else if (column == 1) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_3));
			} else if (column == 3) {
				view.setBackgroundColor(this.getResources().getColor(
						R.color.year_view_bg_2));
			}
		}

	}

	public YearViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(YearViewAdapter adapter) {
		this.adapter = adapter;
	}

	public void setYear(int year) {
		this.year = year;
		// requestLayout leads to onLayout, which rebinds the cached cells to the new year.
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		requestLayout();
	}

}
