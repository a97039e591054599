/*
 * Routes clicks from the empty, error and network-error views of the family picture screen by view
 * id. Depending on the id it reloads the sorted folder, refreshes the family, opens feedback, or
 * clears the current family; unknown ids are ignored.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class EmptyStateClickListener extends DebouncedClickListener {
    final FamilyPictureFragment fragment;

    EmptyStateClickListener(FamilyPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.empty_btn:
                // Without a current family, the family is refreshed instead of reloading the
                // folder.
                if (FamilyService2.getInstance().getCurrentFamily() == null) {
                    fragment.refreshFamily();
                } else {
                    fragment.reloadSortedFolder(); // 刷新数据
                }
                break;
            case R.id.refresh_btn:
            case R.id.network_refresh_btn:
                fragment.reloadSortedFolder();
                break;
            case R.id.feeding_back:
                CommonUtils.openFeedback(fragment.mContext);
                break;
            case R.id.family_error_switch:
                // Clearing the current family first makes refreshFamily start from no selection.
                FamilyService2.getInstance().setCurrentFamily(null);
                fragment.refreshFamily();
                break;
            default:
                break;
        }
    }
}
