package com.cn21.ecloud.smartalbum;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.smartphotosdk.bean.PicFile;

import java.util.List;

/**
 * "Not this person / place / class" in the selection footer asks to confirm taking the selected
 * photos out of the class; with none selected it asks to select some first.
 */
class PickOutClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment.MultiSelectViewProvider provider;

    PickOutClickListener(ConcreteTagPhotoListFragment.MultiSelectViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        ConcreteTagPhotoListFragment fragment = provider.fragment();
        List<PicFile> selected = fragment.photoListWorker.getSelectedFiles();
        if (selected != null && !selected.isEmpty()) {
            fragment.showRemoveTagDialog(selected);
        } else {
            CommonUtils.showToast(fragment.getActivity(), "请先选择照片");
        }
    }
}
