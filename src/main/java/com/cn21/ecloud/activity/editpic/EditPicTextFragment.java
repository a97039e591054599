/*
 * Adjusts the SDK text editor after its view loads: the color selector bar is set to 31 dp tall,
 * converted to pixels, and the region view's mask is white.
 */
package com.cn21.ecloud.activity.editpic;

import android.graphics.Color;
import android.view.ViewGroup;

import com.cn21.ecloud.utils.ToastUtils;

import org.lasque.tusdk.impl.components.sticker.TuEditTextFragment;

public class EditPicTextFragment extends TuEditTextFragment {
    /**
     * 加载界面
     *
     * @param view ViewGroup  根布局View
     */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        getColorSelectorBar().setColorBarHeight(ToastUtils.dip2px(getActivity(), 31.0F));
        getCutRegionView().setEdgeMaskColor(Color.WHITE);
    }
}
