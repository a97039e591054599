/*
 * Handles a tap on a group space row, with repeated taps filtered out by
 * DebouncedItemClickListener. A frozen group only shows a notice. Any other group is recorded as
 * the fragment's current group and opened in GroupFileAndDynamicActivity for a result. In both
 * cases a row marked new is then marked seen and the list is redrawn.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.activity.GroupFileAndDynamicActivity;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.api.FrozenNoticeHelper;
import com.cn21.ecloud.ui.widget.DebouncedItemClickListener;

/**
 * 群空间列表项的点击监听，打开GroupFileAndDynamicActivity
 */
class GroupItemClickListener extends DebouncedItemClickListener {
    final GroupSpaceListFragmentV2 fragment;

    GroupItemClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position counts header rows, so the header count is subtracted to index
        // groupSpaceList; with 2 headers, position 2 maps to item 0.
        GroupSpaceV2 gs = fragment.groupSpaceList.get(position - fragment.mListView.getHeaderViewsCount());
        // Status 3 is the frozen case: the notice is shown and no screen is opened.
        if(gs.groupStatus == 3){
            FrozenNoticeHelper.showFrozenDialog(fragment.getContext(), "该群因被举报，已暂被冻结");
        }else{
            fragment.currentGroupId = gs.groupSpaceId;
            Intent gsFileActList = new Intent(fragment.mContext, GroupFileAndDynamicActivity.class);
            Bundle bl = new Bundle();
            bl.putParcelable("groupspace", gs);
            gsFileActList.putExtras(bl);
            // Request code 1007 tags this launch so the fragment can tell its result apart from
            // others.
            fragment.startActivityForResult(gsFileActList, 1007);
        }
        // This runs for frozen groups too; a hasNew of 1 becomes 2 and notifyDataSetChanged
        // redraws the row without its new marker.
        if(gs.hasNew == 1) {
            gs.hasNew = 2L;
            fragment.notifyDataSetChanged();
        }
    }
}
