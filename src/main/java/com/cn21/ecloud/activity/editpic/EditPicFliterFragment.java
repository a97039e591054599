/*
 * Adjusts the SDK filter screen once its base view has loaded: the image view gets a white
 * background and online filters are disabled.
 */
package com.cn21.ecloud.activity.editpic;

import android.graphics.Color;
import android.view.ViewGroup;

import org.lasque.tusdk.core.seles.tusdk.FilterImageViewInterface;
import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

public class EditPicFliterFragment extends TuEditFilterFragment {
    /**
     * 加载界面
     *
     * @param view ViewGroup  根布局View
     */
    @Override
    protected void loadView(ViewGroup view) {
        // The image view is cast to FilterImageViewInterface after this call, so it must implement
        // that interface.
        super.loadView(view);
        ((FilterImageViewInterface)getImageView()).setImageBackgroundColor(Color.WHITE);
        this.setEnableOnlineFilter(false);
    }
}
