/*
 * Customizes the SDK's crop screen: it builds each aspect-ratio button with its icon and a width
 * that splits the display among the buttons, and after the base view loads it restyles the crop
 * region's edge and mask. Both methods are overrides, so the base fragment decides when they run.
 */
package com.cn21.ecloud.activity.editpic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;

public class EditPicCutterFragment extends TuEditCuterFragment {
    /**
     * 创建比例按钮
     *
     * @param ratioType 比例类型
     */
    @Override
    protected TuSdkTextButton buildRatioActionButton(int ratioType, int outputRatios) {
        // Each supported ratio type maps to one SDK drawable name. Any other value returns null
        // before a view is built, so no button is made for it.
        String imageName = null;
        switch (ratioType) {
            case 1:
                imageName = "lsq_style_default_ratio_orgin";
                break;
            case 2:
                imageName = "lsq_style_default_ratio_1_1";
                break;
            case 4:
                imageName = "lsq_style_default_ratio_2_3";
                break;
            case 32:
                imageName = "lsq_style_default_ratio_3_2";
                break;
            case 8:
                imageName = "lsq_style_default_ratio_3_4";
                break;
            case 16:
                imageName = "lsq_style_default_ratio_9_16";
                break;
            case 64:
                imageName = "lsq_style_default_ratio_4_3";
                break;
            case 128:
                imageName = "lsq_style_default_ratio_16_9";
                break;
            default:
                return null;
        }

        TuSdkContext.getColor("lsq_color_orange");

        TuSdkSize displaySize = TuSdkContext.getDisplaySize();
        float btnCount;

        // With five or fewer ratios, each button gets an equal share of the width. With more, the
        // divisor stays 4.5, so four and a half button widths span the display. For example, a
        // 1080-px display with 3 ratios gives 360 px each, and with 7 ratios gives floor(1080 /
        // 4.5) = 240 px.
        if (outputRatios <= 5) btnCount = (float) outputRatios;
        else btnCount = (float) 4.5;

        // 计算按钮宽度
        int width = (int) Math.floor(displaySize.width / btnCount);
        TuSdkTextButton ratioBtn = new TuSdkTextButton(getActivity());

        // 设定按钮尺寸
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        ratioBtn.setLayoutParams(layoutParams);
        ratioBtn.setGravity(Gravity.CENTER);
        ratioBtn.setPadding(0, TuSdkContext.dip2px(18.0F), 0, TuSdkContext.dip2px(10.0F));//按钮内的图标和文字的间距

        ratioBtn.setBackground(getResources().getDrawable(R.drawable.tusdk_cutter_bg_selector));
        // The icon goes in the top compound slot, above the button text.
        ratioBtn.setCompoundDrawables(null, TuSdkContext.getDrawable(imageName), null, null);
        return ratioBtn;
    }

    /**
     * 加载界面
     *
     * @param view ViewGroup  根布局View
     */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        // This runs after super.loadView. The edge is set to an opaque blue (R 59, G 143, B 229)
        // and 3 dp wide, converted to pixels, with a white mask.
        getCutRegionView().setEdgeSideColor(Color.argb(255, 59, 143, 229));
        getCutRegionView().setEdgeSideWidth(ToastUtils.dip2px(getActivity(), 3.0F));
        getCutRegionView().setEdgeMaskColor(Color.WHITE);
    }
}
