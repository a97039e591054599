/*
 * Shows and hides an edit area of the activity layout that holds a one-page pager, whose only page
 * is an inflated file-choosing view with a confirm button. setConfirmListener inflates that page
 * and wires its button, and showEditPanel adds the page to the pager on the first show. The
 * listener must therefore be set before the panel is first shown. hideEditPanel hides the area and
 * drops its reference, so isEditPanelShown reports false until the next show.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图片编辑页面
 */
public class ChooseFilePanel {

    protected View editLayout;

    private TextView confirmButton;

    public ViewPager viewPager;

    private View.OnClickListener confirmListener;

    private View chooseFilePage;

    private List<View> pages = null;

    private Activity mActivity;

    public ChooseFilePanel(Activity mActivity) {
        this.mActivity = mActivity;
        pages = new ArrayList<View>(1);
    }

    /**
     * 图片编辑页面
     */
    public void showEditPanel() {
        // The area is looked up again on every show because hideEditPanel clears editLayout.
        editLayout = mActivity.findViewById(R.id.edit_layout);
        editLayout.setVisibility(View.VISIBLE);
        // The pager and its adapter are built only once. Later shows only reveal the area again,
        // so a page inflated by a later setConfirmListener call never reaches the pager.
        if (viewPager == null) {
            viewPager = (ViewPager) editLayout.findViewById(R.id.edit_page);

            pages.add(chooseFilePage);

            ViewPagerAdapter pager = new ViewPagerAdapter(pages);

            viewPager.setAdapter(pager);
        }
    }

    public void hideEditPanel() {
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);

            editLayout = null;
        }
    }

    public boolean isEditPanelShown() {
        if (editLayout != null)
            return editLayout.isShown();
        return false;
    }

    public void setConfirmListener(View.OnClickListener confirmListener, boolean isMusic) {

        this.confirmListener = confirmListener;

        // Each call inflates a fresh page, and the listener is attached to that page's button
        // only.
        chooseFilePage = View.inflate(mActivity, R.layout.choosefile_page, null);

        confirmButton = (TextView) chooseFilePage.findViewById(R.id.pic_choose_confirm);

        confirmButton.setOnClickListener(this.confirmListener);
    }

}
