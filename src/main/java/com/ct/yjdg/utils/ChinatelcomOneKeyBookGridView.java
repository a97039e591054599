/*
 * Makes a GridView report the full height of all its rows when measured, instead of a scrolling
 * window, by swapping in its own height spec.
 */
package com.ct.yjdg.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ChinatelcomOneKeyBookGridView extends GridView
{
    public ChinatelcomOneKeyBookGridView(Context context)
    {
        super(context);
    }
    
    public ChinatelcomOneKeyBookGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ChinatelcomOneKeyBookGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 展开全部高度，以便嵌在滚动视图中显示所有条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
