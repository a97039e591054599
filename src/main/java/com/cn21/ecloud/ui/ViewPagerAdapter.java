/*
 * Pager adapter over a fixed list of prebuilt page views. Each position adds its own view to the
 * pager and uses that view as the page key; pages that leave are removed again. No state is saved
 * or restored.
 */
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

    private List<View> views;

    public ViewPagerAdapter(List<View> views)
    {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        // Removal errors, such as a position outside the list, are logged rather than thrown.
        try
        {
            ((ViewPager) container)
                    .removeView(views.get(position));
        }
        catch (Exception e)
        {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public int getCount()
    {
        // The list is held by reference, so the page count follows its size.
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager) container).addView(views.get(position));
        // The returned view is the key later passed to isViewFromObject and destroyItem; since a
        // view can have only one parent, the list must not repeat a view.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because the key is the page view itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View container)
    {
    }

}
