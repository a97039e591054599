/*
 * Skin attribute that sets the image of a SkinImageView from the active skin. A drawable value is
 * loaded as is, and a color value is wrapped in a ColorDrawable so the image becomes a solid fill.
 * Other view types and other value kinds are ignored.
 */
package com.cn21.ecloud.domain.skin.custom;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cn21.ecloud.common.keep.IKeepAll;
import com.cn21.ecloud.ui.widget.SkinImageView;

import skin.loader.core.attr.base.BaseSkinAttr;
import skin.loader.core.utils.SkinResUtils;

public class SkinImageViewAttr extends BaseSkinAttr implements IKeepAll {

    @Override
    protected void applySkin(View view) {
        if (view instanceof SkinImageView) {
            SkinImageView im = (SkinImageView) view;
            if (isDrawable()) {
                im.setImageDrawable(SkinResUtils.getDrawable(attrValueRefId));
            } else if (isColor()) {
                im.setImageDrawable(new ColorDrawable(SkinResUtils.getColor(attrValueRefId)));
            }
        }
    }
}
