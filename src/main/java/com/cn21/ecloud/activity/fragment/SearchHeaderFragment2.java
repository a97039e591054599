/*
 * Adds a search header row on top of DynamicFragment's list. The header is inflated and given its
 * click listener in onCreateView before the superclass view is created. onInitExtraViews attaches
 * it to mListView, and onDestroyView removes it. Clicking the header hides it and opens search,
 * and any activity result makes it visible again.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;

public class SearchHeaderFragment2 extends DynamicFragment {
    /**
     * 子fragment可以自己设置一个view,用于实现类似listview添加headerview的功能
     */
    View headerView;
    /**
     * Created with the field initializer, so it exists before onCreateView assigns it to the
     * header container.
     */
    View.OnClickListener mOnClickListener = new SearchHeaderClickListener2(
            this);

    /**
     * Adds the header only if onCreateView has already inflated it, then makes it visible.
     */
    protected void onInitExtraViews() {
        super.onInitExtraViews();
        if (headerView != null) {
            mListView.addHeaderView(headerView);
            showHeader();
        }
    }

    /**
     * 显示header,其实只是把标志header view的visibility设为visible而已
     */
    public void showHeader() {
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the header from the list entirely rather than only hiding it.
     */
    public void hideHeader() {
        mListView.removeHeaderView(headerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从子activity回来的时候，显示headerview
        showHeader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Assigned before super.onCreateView so headerView is already set when the superclass
        // builds the list.
        headerView = inflater.inflate(R.layout.head_search, null);
        headerView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        RelativeLayout container2 = (RelativeLayout) headerView
                .findViewById(R.id.View_container);
        container2.setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the header from the list after the superclass view teardown.
        hideHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
