package org.lasque.tusdk.impl.components.filter;

import android.content.Context;
import android.view.View;

import org.lasque.tusdk.core.seles.tusdk.FilterImageViewInterface;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The filter editor screen: its image view and whether online filters are offered.
 */
public class TuEditFilterFragment extends TuFragment {
    private View imageView;
    private boolean enableOnlineFilter = true;

    static class FilterImageView extends View implements FilterImageViewInterface {
        FilterImageView(Context context) {
            super(context);
        }

        @Override
        public void setImageBackgroundColor(int color) {
            setBackgroundColor(color);
        }
    }

    public View getImageView() {
        if (imageView == null) {
            imageView = new FilterImageView(getActivity());
        }
        return imageView;
    }

    public void setEnableOnlineFilter(boolean enable) {
        this.enableOnlineFilter = enable;
    }
}
