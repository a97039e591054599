/*
 * Skin attribute that, when a skin is applied to a ProgressBar, replaces its progress drawable
 * with the drawable the skin resolves for attrValueRefId. Views of other types and values that are
 * not drawables are left untouched.
 */
package com.cn21.ecloud.domain.skin.custom;

import android.view.View;
import android.widget.ProgressBar;

import com.cn21.ecloud.common.keep.IKeepAll;

import skin.loader.core.attr.base.BaseSkinAttr;
import skin.loader.core.utils.SkinResUtils;

public class ProgressBarAttr extends BaseSkinAttr implements IKeepAll {

    @Override
    protected void applySkin(View view) {
        if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            if (isDrawable()) {
                bar.setProgressDrawable(SkinResUtils.getDrawable(attrValueRefId));
            }
        }
    }
}
