package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

/**
 * Opens the tapped group's files and dynamics. List positions count the header views, which are
 * taken off to index spaceList.
 */
class GroupSpaceItemClickListener implements AdapterView.OnItemClickListener {

    final HotGroupSpaceActivity activity;

    GroupSpaceItemClickListener(HotGroupSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.mListView.getHeaderViewsCount();
        if (index < 0 || index >= activity.spaceList.size()) {
            return;
        }
        GroupSpaceV2 groupSpace = activity.spaceList.get(index);
        Intent intent = new Intent(activity, GroupFileAndDynamicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupspace", groupSpace);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
