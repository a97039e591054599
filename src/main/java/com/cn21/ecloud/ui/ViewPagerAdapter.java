package com.cn21.ecloud.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * 类名: ViewPagerAdapter.java
 * 类的用途: 滑动的时候销去不需要展示出来的界面
 */
public class ViewPagerAdapter extends PagerAdapter
{

    /**
     * The pages are these views themselves. Position N always maps to views.get(N), and getCount
     * reads the live list size.
     */
    private List<View> views;

    public ViewPagerAdapter(List<View> views)
    {
        this.views = views;
    }

    /**
     * Exceptions while removing a page are logged and swallowed, so paging goes on.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2)
    {
        try
        {
            ((ViewPager) arg0)
                    .removeView(views.get(arg1));
        }
        catch (Exception e)
        {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void finishUpdate(View arg0)
    {
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1)
    {
        ((ViewPager) arg0).addView(views.get(arg1));
        return views.get(arg1);
    }

    /**
     * This works because instantiateItem returns the page view itself as its key.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
    }

    /**
     * No state is kept. restoreState ignores whatever it gets.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
    }

}
