/*
 * Stand-in for skin.loader.core.attr.base.BaseSkinAttr of the Android skin loader library, which
 * no registry serves. Own code, with only what the app's skin attributes use: one skinnable
 * attribute of a view, the resource it points at (attrValueRefId, of type attrValueTypeName:
 * "drawable", "mipmap" or "color"), and applySkin, which a subclass fills in for its view type.
 */
package skin.loader.core.attr.base;

import android.view.View;

public abstract class BaseSkinAttr {

    /** The attribute's name in the layout, such as "src" or "progressDrawable". */
    public String attrName;
    /** The id of the resource the attribute points at. */
    public int attrValueRefId;
    /** The resource's entry name. */
    public String attrValueRefName;
    /** The resource's type name: "drawable", "mipmap" or "color". */
    public String attrValueTypeName;

    /** Sets the attribute on the view again from the current skin's resources. */
    protected abstract void applySkin(View view);

    public void apply(View view) {
        applySkin(view);
    }

    protected boolean isDrawable() {
        return "drawable".equals(attrValueTypeName) || "mipmap".equals(attrValueTypeName);
    }

    protected boolean isColor() {
        return "color".equals(attrValueTypeName);
    }
}
