/*
 * Routes debounced taps on the photo container's header to actions by the tapped view's id, and
 * ids not listed do nothing. It opens the message center or the transfer screen, starts an upload
 * through the fragment, toggles the album status popup, or switches the view mode to the personal
 * tab.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MsgCenter2Activity;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ContainerHeadClickListener extends DebouncedClickListener {
    final CloudPhotosFragment fragment;

    ContainerHeadClickListener(CloudPhotosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        switch(paramView.getId()) {
            case R.id.head_left:
                fragment.mContext.startActivity(new Intent(fragment.mContext, MsgCenter2Activity.class));
                break;
            case R.id.photo_upload_btn:
                fragment.onUploadClick();
                break;
            case R.id.head_title:
            case R.id.head_title_arrow:
                // While no popup exists, taps on the title or its arrow do nothing.
                if (fragment.albumStatusPopup != null) {
                    if (fragment.albumStatusPopup.isShowing()) {
                        fragment.albumStatusPopup.hide();
                    } else {
                        // The popup is given the position of the current PhotoType within its
                        // enum, so reordering PhotoType changes the value passed here.
                        fragment.albumStatusPopup.show(fragment.photoType.ordinal());
                    }
                }
                break;
            case R.id.head_transfer_rlyt:
            case R.id.enter_transfer_rlyt:
                // An open popup is closed before the transfer screen opens.
                if (fragment.albumStatusPopup != null && fragment.albumStatusPopup.isShowing()) {
                    fragment.albumStatusPopup.hide();
                }
                Intent intent = new Intent(fragment.mContext, TransportActivityV2.class);
                // A PlatformSpaceToken for the current family id is attached only for family
                // photos; in the personal case the screen starts with no extra.
                if (fragment.photoType == CloudPhotosFragment.PhotoType.FAMILY_PHOTOS) {
                    intent.putExtra("platformSpaceToken", new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId()));
                }
                fragment.startActivity(intent);
                break;
            case R.id.head_right:
                fragment.applyViewMode(CloudPhotoFragment.Tab.PERSONAL);
                break;
        }
    }
}
