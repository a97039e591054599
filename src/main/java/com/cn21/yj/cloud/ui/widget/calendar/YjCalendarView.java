/*
 * A calendar widget that joins a title, previous and next month buttons and a CalendarViewPager
 * around one CalendarDelegate. setDelegate must come before show or refresh. show sets up the
 * pager once, sets the title and moves to the last page, while refresh redoes the setup each time.
 * Pager callbacks come back here: page changes rewrite the title, and date picks go to the
 * delegate's date listener. Arrow moves on a month page update the delegate's shown year and
 * month, enable or disable the buttons and notify the delegate's month switch listener.
 */
package com.cn21.yj.cloud.ui.widget.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

/**
 * 日历页面
 */

public class YjCalendarView extends RelativeLayout {

    /**
     * Guards show, so its setup and jump to the last month run only once.
     */
    private boolean initialized = false;
    private CalendarDelegate controller;
    private TextView titleView;

    private CalendarViewPager viewPager; // 日历表格切换viewPager
    private View prevButton;    // 上个月切换按钮
    private View nextButton;    // 下个月切换按钮


    public YjCalendarView(@NonNull Context context) {
        super(context);
        initView();
    }

    public YjCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // With this view as the root, inflate attaches the layout here and returns this view, so
        // the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yj_calendar_layout, this);

        // An empty click listener makes the whole view clickable, so taps on blank areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleView = (TextView) view.findViewById(R.id.tvCurrentDay);
        prevButton = view.findViewById(R.id.iv_left);
        nextButton = view.findViewById(R.id.iv_right);
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    int currentPosition = viewPager.getCurrentItem();
                    // Stops at page 0; passing true animates the move.
                    if (currentPosition > 0) {
                        viewPager.setCurrentItem(currentPosition - 1, true);
                    }
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    int currentPosition = viewPager.getCurrentItem();
                    if (currentPosition < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(currentPosition + 1, true);
                    }
                }
            }
        });
        viewPager = (CalendarViewPager) view.findViewById(R.id.calendar_vp);

        // The forwarded year is the delegate's shown year rather than the page's own; month and
        // day pass through unchanged.
        viewPager.dayListener = new CalendarDelegate.OnDateSelectedListener() {
            @Override
            public void onDateSelected(CalendarDate prvDate, int preYear, int preMonth, int preDay) {
                if (controller != null && controller.getOnDateSelectedListener() != null) {
                    controller.getOnDateSelectedListener().onDateSelected(prvDate, controller.getShownYear(), preMonth, preDay);
                }
            }
        };
        viewPager.pageListener = new MonthView.OnPageArrowListener() {
            @Override
            public void onNext(int month) {
                refreshButtons();
                // When the month passed in is 12 and the shown month is not the current month, the
                // shown year advances and the month becomes 1 before being stored.
                if (!isCurrentMonth() && 12 == month) {
                    // 空一月切换下一年
                    controller.setShownYear(controller.getShownYear() + 1);
                    month = 1;
                }
                controller.setShownMonth(month);
                if (controller != null && controller.getOnMonthSwitchListener() != null) {
                    // The listener gets the year after any wrap together with the possibly
                    // rewritten month.
                    controller.getOnMonthSwitchListener().onNextMonth(controller.getShownYear(), month);
                }
            }

            @Override
            public void onPrevious(int month) {
                refreshButtons();
                // Mirror of the next case: at month 1, unless on the current month, the shown year
                // drops by one and the month becomes 12.
                if (!isCurrentMonth() && 1 == month) {
                    // 空一月切换到前一年
                    month = 12;
                    controller.setShownYear(controller.getShownYear() - 1);
                }
                controller.setShownMonth(month);
                if (controller != null && controller.getOnMonthSwitchListener() != null) {
                    controller.getOnMonthSwitchListener().onPreviousMonth(controller.getShownYear(), month);
                }
            }
        };
        viewPager.monthListener = new CalendarViewPager.OnMonthChangeListener() {
            @Override
            public void onMonthChanged(int preYear, int preMonth) {
                // The title follows every page change, whether from a swipe, a button or an arrow.
                updateTitle(preYear, preMonth);
            }
        };

    }


    /**
     * 刷新按钮状态
     */
    private void refreshButtons() {
        updatePrevButton();
        updateNextButton();
    }

    /**
     * 判断是不是当前月份
     */
    private boolean isCurrentMonth() {
        // Compares against the current month, the last one the pager offers.
        return controller.getShownYear() == controller.getCurrentYear() &&
                controller.getShownMonth() == controller.getCurrentMonth();
    }

    /**
     * 判断日历是否显示的是开始月份
     */
    private boolean isStartMonth() {
        // True when the shown month equals the delegate's start month, which computePosition maps
        // to page 0.
        return controller.getShownYear() == controller.getStartYear() &&
                controller.getShownMonth() == controller.getStartMonth();
    }

    /**
     * 更新上月按钮状态
     */
    private void updatePrevButton() {
        // Previous is disabled only on the start month and enabled on every other.
        if (isStartMonth()) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
    }

    /**
     * 更新下月按钮状态
     */
    private void updateNextButton() {
        // Next is disabled only while the shown month is the current month.
        if (isCurrentMonth()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }


    /**
     * 刷新视图
     */
    public void refresh() {
        // Unlike show, the title is set before setUp and no jump to the last page follows, so the
        // pager stays on the page setUp selects.
        updateTitle(controller.getShownYear(), controller.getShownMonth());
        viewPager.setUp(controller);
    }

    void updateTitle(int preYear, int preMonth) {
        // The title is the year, the character 年, the month and the character 月, with no padding.
        titleView.setText(preYear + "年" + preMonth + "月");
    }

    public void show() {
        if (initialized) {
            return;
        }
        initialized = true;
        viewPager.setUp(controller);
        updateTitle(controller.getShownYear(), controller.getShownMonth());
        // setUp has already selected the current month's page; this then moves to index monthCount
        // - 1.
        viewPager.goToLast();
        invalidate();
    }

    public void setDelegate(CalendarDelegate controller) {
        // Only stored; nothing is rebuilt until show or refresh runs.
        this.controller = controller;
    }
}
