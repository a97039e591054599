/*
 * Binds the views of the album view-type dialog's layout to the dialog's fields and clears them
 * again. inject looks up each layout id in source through the Finder, casts the match to the
 * field's declared type and stores it on target; reset sets the same fields back to null. The
 * dialog calls inject from onCreate with its freshly inflated content view, so the view fields it
 * reads in initViews and in later click handling are filled here before first use.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Typed on the dialog class or a subclass, so the fields it writes must be reachable from this
 * package; they are declared protected in the dialog, which lives in the same package.
 */
public class AlbumViewTypeWindow$$ViewInjector<T extends AlbumViewTypeWindow> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, and each field is written right after
        // its own lookup, so a failure partway leaves earlier fields set and later ones untouched.
        View view;
        // findRequiredView throws with the quoted description when source holds no view with this
        // id, so the layout must contain every id listed here; castView likewise names the field
        // when the found view is not of the field's type, for example a TextView where a
        // LinearLayout is expected.
        view = finder.findRequiredView(source, R.id.selected_layout, "field 'selectedLayout'");
        target.selectedLayout = finder.castView(view, R.id.selected_layout, "field 'selectedLayout'");
        view = finder.findRequiredView(source, R.id.img_selected_normal, "field 'selectedImage'");
        target.selectedImage = finder.castView(view, R.id.img_selected_normal, "field 'selectedImage'");
        view = finder.findRequiredView(source, R.id.tv_selected_normal, "field 'selectedText'");
        target.selectedText = finder.castView(view, R.id.tv_selected_normal, "field 'selectedText'");
        view = finder.findRequiredView(source, R.id.menu_rlyt, "field 'mMenuView'");
        // mMenuView, mSortLayout and mViewLayout are declared as plain View, so the found view is
        // assigned directly without a castView step.
        target.mMenuView = view;
        view = finder.findRequiredView(source, R.id.menu_sort_type_layout, "field 'mSortLayout'");
        target.mSortLayout = view;
        view = finder.findRequiredView(source, R.id.menu_view_type_layout, "field 'mViewLayout'");
        target.mViewLayout = view;
        view = finder.findRequiredView(source, R.id.ll_img_sort_type_name, "field 'sortNameTypeLayout'");
        // The sort options are bound as three groups of four views each (row, icon, label, check
        // mark); showSortType in the dialog repaints all four of every group, so none of them may
        // be missing from the layout.
        target.sortNameTypeLayout = finder.castView(view, R.id.ll_img_sort_type_name, "field 'sortNameTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_sort_type_name_normal, "field 'sortNameImage'");
        target.sortNameImage = finder.castView(view, R.id.img_sort_type_name_normal, "field 'sortNameImage'");
        view = finder.findRequiredView(source, R.id.tv_sort_type_name_normal, "field 'sortNameText'");
        target.sortNameText = finder.castView(view, R.id.tv_sort_type_name_normal, "field 'sortNameText'");
        view = finder.findRequiredView(source, R.id.img_name_sort_type_check, "field 'sortNameCheck'");
        target.sortNameCheck = finder.castView(view, R.id.img_name_sort_type_check, "field 'sortNameCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_sort_type_time, "field 'sortTimeTypeLayout'");
        target.sortTimeTypeLayout = finder.castView(view, R.id.ll_img_sort_type_time, "field 'sortTimeTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_sort_type_time_normal, "field 'sortTimeImage'");
        target.sortTimeImage = finder.castView(view, R.id.img_sort_type_time_normal, "field 'sortTimeImage'");
        view = finder.findRequiredView(source, R.id.tv_sort_type_time_normal, "field 'sortTimeText'");
        target.sortTimeText = finder.castView(view, R.id.tv_sort_type_time_normal, "field 'sortTimeText'");
        view = finder.findRequiredView(source, R.id.img_time_sort_type_check, "field 'sortTimeCheck'");
        target.sortTimeCheck = finder.castView(view, R.id.img_time_sort_type_check, "field 'sortTimeCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_sort_type_create_time, "field 'sortCTtimeTypeLayout'");
        target.sortCTtimeTypeLayout = finder.castView(view, R.id.ll_img_sort_type_create_time, "field 'sortCTtimeTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_sort_type_create_time_normal, "field 'sortCTimeImage'");
        target.sortCTimeImage = finder.castView(view, R.id.img_sort_type_create_time_normal, "field 'sortCTimeImage'");
        view = finder.findRequiredView(source, R.id.tv_sort_type_create_time_normal, "field 'sortCTimeText'");
        target.sortCTimeText = finder.castView(view, R.id.tv_sort_type_create_time_normal, "field 'sortCTimeText'");
        view = finder.findRequiredView(source, R.id.img_create_time_sort_type_check, "field 'sortCTimeCheck'");
        target.sortCTimeCheck = finder.castView(view, R.id.img_create_time_sort_type_check, "field 'sortCTimeCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_thumbnail, "field 'thumbnailTypeLayout'");
        // The two view-type options follow the same four-view pattern and are repainted together
        // by showViewType.
        target.thumbnailTypeLayout = finder.castView(view, R.id.ll_img_view_type_thumbnail, "field 'thumbnailTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_thumbnail_normal, "field 'thumbnailImage'");
        target.thumbnailImage = finder.castView(view, R.id.img_view_type_thumbnail_normal, "field 'thumbnailImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_thumbnail_normal, "field 'thumbnailText'");
        target.thumbnailText = finder.castView(view, R.id.tv_view_type_thumbnail_normal, "field 'thumbnailText'");
        view = finder.findRequiredView(source, R.id.img_thumbnail_type_check, "field 'thumbnailCheck'");
        target.thumbnailCheck = finder.castView(view, R.id.img_thumbnail_type_check, "field 'thumbnailCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_list, "field 'listTypeLayout'");
        target.listTypeLayout = finder.castView(view, R.id.ll_img_view_type_list, "field 'listTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_list_normal, "field 'listImage'");
        target.listImage = finder.castView(view, R.id.img_view_type_list_normal, "field 'listImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_list_normal, "field 'listText'");
        target.listText = finder.castView(view, R.id.tv_view_type_list_normal, "field 'listText'");
        view = finder.findRequiredView(source, R.id.img_list_type_check, "field 'listCheck'");
        target.listCheck = finder.castView(view, R.id.img_list_type_check, "field 'listCheck'");
    }

    @Override
    public void reset(T target) {
        target.selectedLayout = null;
        target.selectedImage = null;
        target.selectedText = null;
        target.mMenuView = null;
        target.mSortLayout = null;
        target.mViewLayout = null;
        target.sortNameTypeLayout = null;
        target.sortNameImage = null;
        target.sortNameText = null;
        target.sortNameCheck = null;
        target.sortTimeTypeLayout = null;
        target.sortTimeImage = null;
        target.sortTimeText = null;
        target.sortTimeCheck = null;
        target.sortCTtimeTypeLayout = null;
        target.sortCTimeImage = null;
        target.sortCTimeText = null;
        target.sortCTimeCheck = null;
        target.thumbnailTypeLayout = null;
        target.thumbnailImage = null;
        target.thumbnailText = null;
        target.thumbnailCheck = null;
        target.listTypeLayout = null;
        target.listImage = null;
        target.listText = null;
        target.listCheck = null;
    }
}
