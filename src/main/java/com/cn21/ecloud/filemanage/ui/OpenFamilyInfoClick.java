/*
 * On click, starts FamilyInfoActivity with an explicit intent built from the fragment's activity,
 * launching it through the fragment's own startActivity.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.home.activity.FamilyInfoActivity;

class OpenFamilyInfoClick implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    OpenFamilyInfoClick(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), FamilyInfoActivity.class);
        fragment.startActivity(intent);
    }
}
