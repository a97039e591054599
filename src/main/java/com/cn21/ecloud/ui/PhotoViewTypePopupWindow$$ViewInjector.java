/*
 * Binds the popup's view fields to the views of its inflated layout, and clears them again, for
 * PhotoViewTypePopupWindow under the ButterKnife injector contract. The popup's onCreate calls
 * ButterKnife.inject(this, view), which reaches inject here with the inflated view as source. Each
 * of the 30 annotated fields is filled by looking up its id and casting the result to the field's
 * declared type. reset undoes the binding by nulling the same 30 fields. The direct assignments
 * need the target fields to be non-private and in this package, so the popup declares them
 * protected.
 */
package com.cn21.ecloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * The bound on T lets one injector serve subclasses of the popup as well, since the fields are
 * reached through the same names.
 */
public class PhotoViewTypePopupWindow$$ViewInjector<T extends PhotoViewTypePopupWindow> implements ButterKnife.Injector<T> {

    /**
     * Runs the lookups in field declaration order. findRequiredView throws, with the quoted field
     * description in its message, when an id is absent from source. A layout that lacks any one of
     * these ids therefore stops the whole binding instead of leaving that field null.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The single local is reused for every lookup and only carries the found view from
        // findRequiredView to castView.
        View view = null;
        view = finder.findRequiredView(source, R.id.menu_rlyt, "field 'mMenuView'");
        // mMenuView is declared as plain View, so it is assigned directly with no castView step.
        target.mMenuView = view;
        view = finder.findRequiredView(source, R.id.selected_layout, "field 'mSelectLayout'");
        // castView casts to the type of the field being assigned, LinearLayout here. A view of
        // another class under this id makes the cast fail, with the same field description in the
        // message.
        target.mSelectLayout = finder.castView(view, R.id.selected_layout, "field 'mSelectLayout'");
        view = finder.findRequiredView(source, R.id.img_selected_normal, "field 'selectedImage'");
        target.selectedImage = finder.castView(view, R.id.img_selected_normal, "field 'selectedImage'");
        view = finder.findRequiredView(source, R.id.tv_selected_normal, "field 'selectedText'");
        target.selectedText = finder.castView(view, R.id.tv_selected_normal, "field 'selectedText'");
        view = finder.findRequiredView(source, R.id.menu_view_type_layout, "field 'viewTypeLayout'");
        target.viewTypeLayout = finder.castView(view, R.id.menu_view_type_layout, "field 'viewTypeLayout'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_small, "field 'smallTypeLayout'");
        target.smallTypeLayout = finder.castView(view, R.id.ll_img_view_type_small, "field 'smallTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_small_normal, "field 'smallImage'");
        target.smallImage = finder.castView(view, R.id.img_view_type_small_normal, "field 'smallImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_small_normal, "field 'smallText'");
        target.smallText = finder.castView(view, R.id.tv_view_type_small_normal, "field 'smallText'");
        view = finder.findRequiredView(source, R.id.img_small_type_check, "field 'smallCheck'");
        target.smallCheck = finder.castView(view, R.id.img_small_type_check, "field 'smallCheck'");
        // The medium fields bind to ids spelled standard, and the large fields below bind to ids
        // spelled big, so renaming either side means keeping the other in step.
        view = finder.findRequiredView(source, R.id.ll_img_view_type_medium, "field 'mediumTypeLayout'");
        target.mediumTypeLayout = finder.castView(view, R.id.ll_img_view_type_medium, "field 'mediumTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_standard_normal, "field 'mediumImage'");
        target.mediumImage = finder.castView(view, R.id.img_view_type_standard_normal, "field 'mediumImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_standard_normal, "field 'mediumText'");
        target.mediumText = finder.castView(view, R.id.tv_view_type_standard_normal, "field 'mediumText'");
        view = finder.findRequiredView(source, R.id.img_standard_type_check, "field 'mediumCheck'");
        target.mediumCheck = finder.castView(view, R.id.img_standard_type_check, "field 'mediumCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_large, "field 'largeTypeLayout'");
        target.largeTypeLayout = finder.castView(view, R.id.ll_img_view_type_large, "field 'largeTypeLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_big_normal, "field 'largeImage'");
        target.largeImage = finder.castView(view, R.id.img_view_type_big_normal, "field 'largeImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_big_normal, "field 'largeText'");
        target.largeText = finder.castView(view, R.id.tv_view_type_big_normal, "field 'largeText'");
        view = finder.findRequiredView(source, R.id.img_big_type_check, "field 'largeCheck'");
        target.largeCheck = finder.castView(view, R.id.img_big_type_check, "field 'largeCheck'");
        // The filter rows that follow (photo, video, live) each bind a row layout, an icon, a
        // label and a check mark. This is the same four-view pattern as the size rows above.
        view = finder.findRequiredView(source, R.id.menu_filter_type_layout, "field 'filterTypeLayout'");
        target.filterTypeLayout = finder.castView(view, R.id.menu_filter_type_layout, "field 'filterTypeLayout'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_photo, "field 'photoImageLayout'");
        target.photoImageLayout = finder.castView(view, R.id.ll_img_view_type_photo, "field 'photoImageLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_photo_normal, "field 'photoImage'");
        target.photoImage = finder.castView(view, R.id.img_view_type_photo_normal, "field 'photoImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_photo_normal, "field 'photoText'");
        target.photoText = finder.castView(view, R.id.tv_view_type_photo_normal, "field 'photoText'");
        view = finder.findRequiredView(source, R.id.img_photo_type_check, "field 'photoCheck'");
        target.photoCheck = finder.castView(view, R.id.img_photo_type_check, "field 'photoCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_video, "field 'videoImageLayout'");
        target.videoImageLayout = finder.castView(view, R.id.ll_img_view_type_video, "field 'videoImageLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_video_normal, "field 'videoImage'");
        target.videoImage = finder.castView(view, R.id.img_view_type_video_normal, "field 'videoImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_video_normal, "field 'videoText'");
        target.videoText = finder.castView(view, R.id.tv_view_type_video_normal, "field 'videoText'");
        view = finder.findRequiredView(source, R.id.img_video_type_check, "field 'videoCheck'");
        target.videoCheck = finder.castView(view, R.id.img_video_type_check, "field 'videoCheck'");
        view = finder.findRequiredView(source, R.id.ll_img_view_type_live_photo, "field 'liveImageLayout'");
        target.liveImageLayout = finder.castView(view, R.id.ll_img_view_type_live_photo, "field 'liveImageLayout'");
        view = finder.findRequiredView(source, R.id.img_view_type_live_photo_normal, "field 'liveImage'");
        target.liveImage = finder.castView(view, R.id.img_view_type_live_photo_normal, "field 'liveImage'");
        view = finder.findRequiredView(source, R.id.tv_view_type_live_photo_normal, "field 'liveText'");
        target.liveText = finder.castView(view, R.id.tv_view_type_live_photo_normal, "field 'liveText'");
        view = finder.findRequiredView(source, R.id.img_live_photo_type_check, "field 'liveCheck'");
        target.liveCheck = finder.castView(view, R.id.img_live_photo_type_check, "field 'liveCheck'");
    }

    /**
     * Nulls every field that inject assigned, all 30 in the same order, so the popup stops holding
     * the views. Any field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.mMenuView = null;
        target.mSelectLayout = null;
        target.selectedImage = null;
        target.selectedText = null;
        target.viewTypeLayout = null;
        target.smallTypeLayout = null;
        target.smallImage = null;
        target.smallText = null;
        target.smallCheck = null;
        target.mediumTypeLayout = null;
        target.mediumImage = null;
        target.mediumText = null;
        target.mediumCheck = null;
        target.largeTypeLayout = null;
        target.largeImage = null;
        target.largeText = null;
        target.largeCheck = null;
        target.filterTypeLayout = null;
        target.photoImageLayout = null;
        target.photoImage = null;
        target.photoText = null;
        target.photoCheck = null;
        target.videoImageLayout = null;
        target.videoImage = null;
        target.videoText = null;
        target.videoCheck = null;
        target.liveImageLayout = null;
        target.liveImage = null;
        target.liveText = null;
        target.liveCheck = null;
    }
}
