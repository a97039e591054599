/*
 * Binds the activity's view fields to layout views by id and clears them again. inject looks up
 * each id in source through the Finder and, for typed fields, casts the found view to the field's
 * type. reset sets every field bound here back to null. Both methods cover the same seventeen
 * fields, so a field added to one must be added to the other.
 */
package com.cn21.ecloud.home.activity;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * T is bounded to FamilyInfoActivity so the fields written below, which are package-private there,
 * can be assigned from this class in the same package.
 */
public class FamilyInfoActivity$$ViewInjector<T extends com.cn21.ecloud.home.activity.FamilyInfoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source. mContentView, mFamilyErrorLayout and FamilyMemberLayout are plain View fields,
        // so they need no castView.
        target.mContentView = finder.findRequiredView(source, R.id.family_info_content_layout, "field 'mContentView'");
        target.mFamilyErrorLayout = finder.findRequiredView(source, R.id.family_error_layout, "field 'mFamilyErrorLayout'");
        // castView converts the found view to the field's declared type, here TextView. A layout
        // whose view at this id has another type fails here rather than later when the field is
        // used.
        target.mFamilyErrorTip = finder.castView(finder.findRequiredView(source, R.id.family_error_tip, "field 'mFamilyErrorTip'"), R.id.family_error_tip, "field 'mFamilyErrorTip'");
        target.mFamilyErrorRefreshBtn = finder.castView(finder.findRequiredView(source, R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'"), R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'");
        target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyTipsText = finder.castView(finder.findRequiredView(source, R.id.empty_txt, "field 'mEmptyTipsText'"), R.id.empty_txt, "field 'mEmptyTipsText'");
        target.mEmptyRefreshBtn = finder.castView(finder.findRequiredView(source, R.id.empty_btn, "field 'mEmptyRefreshBtn'"), R.id.empty_btn, "field 'mEmptyRefreshBtn'");
        target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
        target.mLogoutBtn = finder.castView(finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'"), R.id.logout_btn, "field 'mLogoutBtn'");
        target.mMemberLlyt = finder.castView(finder.findRequiredView(source, R.id.family_member_item, "field 'mMemberLlyt'"), R.id.family_member_item, "field 'mMemberLlyt'");
        target.mFamilyNameRlyt = finder.castView(finder.findRequiredView(source, R.id.family_name_rlyt, "field 'mFamilyNameRlyt'"), R.id.family_name_rlyt, "field 'mFamilyNameRlyt'");
        target.mFamilyNameTv = finder.castView(finder.findRequiredView(source, R.id.family_name_tv, "field 'mFamilyNameTv'"), R.id.family_name_tv, "field 'mFamilyNameTv'");
        target.mFamilySizeTv = finder.castView(finder.findRequiredView(source, R.id.family_size_tv, "field 'mFamilySizeTv'"), R.id.family_size_tv, "field 'mFamilySizeTv'");
        target.broadbandNumberLayout = finder.castView(finder.findRequiredView(source, R.id.broadband_number_layout, "field 'broadbandNumberLayout'"), R.id.broadband_number_layout, "field 'broadbandNumberLayout'");
        target.broadbandNumberTv = finder.castView(finder.findRequiredView(source, R.id.broadband_number_tv, "field 'broadbandNumberTv'"), R.id.broadband_number_tv, "field 'broadbandNumberTv'");
        target.broadbandTipTv = finder.castView(finder.findRequiredView(source, R.id.broadband_tip, "field 'broadbandTipTv'"), R.id.broadband_tip, "field 'broadbandTipTv'");
        target.FamilyMemberLayout = finder.findRequiredView(source, R.id.family_member_layout, "field 'FamilyMemberLayout'");
    }

    @Override
    public void reset( T target) {
        // Run after inject is no longer needed; nulling each reference lets the views be collected
        // while the target object lives on.
        target.mContentView = null;
        target.mFamilyErrorLayout = null;
        target.mFamilyErrorTip = null;
        target.mFamilyErrorRefreshBtn = null;
        target.mEmptyLayout = null;
        target.mEmptyTipsText = null;
        target.mEmptyRefreshBtn = null;
        target.mGridView = null;
        target.mLogoutBtn = null;
        target.mMemberLlyt = null;
        target.mFamilyNameRlyt = null;
        target.mFamilyNameTv = null;
        target.mFamilySizeTv = null;
        target.broadbandNumberLayout = null;
        target.broadbandNumberTv = null;
        target.broadbandTipTv = null;
        target.FamilyMemberLayout = null;
    }
}
