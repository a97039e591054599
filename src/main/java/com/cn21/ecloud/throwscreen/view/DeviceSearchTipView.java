/*
 * A tip panel that inflates a fixed layout into itself and caches references to its numbered
 * groups of titles, sub-titles, texts and images. It also makes the download-link text copy itself
 * to the clipboard when tapped. Every constructor runs initViews, so the cached views exist before
 * any caller can reach applyTextStyles, which afterwards restyles those same views with fixed
 * colors, sizes and image resources.
 */
package com.cn21.ecloud.throwscreen.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class DeviceSearchTipView extends LinearLayout {

    /**
     * Views of the first group; the numeric suffixes on later fields follow the ids of the
     * matching layout sections, and not every group has the same kinds of view.
     */
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private ImageView imageView;

    private TextView subTitle2View;
    private TextView content2View;
    private ImageView image2View;

    private TextView subTitle3View;
    private TextView content3View;
    private ImageView image3View;

    private TextView title4View;
    private TextView subTitle4View;
    private TextView content4View;

    private TextView subTitle5View;
    private TextView content5View;
    private TextView linkContent5View;

    private TextView title6View;
    private TextView content6View;

    private TextView content7View;

    public DeviceSearchTipView(Context context) {
        super(context);
        initViews(context);
    }

    public DeviceSearchTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DeviceSearchTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * The four-argument LinearLayout constructor exists only from API 21; the annotation silences
     * the lint warning but does not guard older devices, so callers must not use this constructor
     * below Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeviceSearchTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout's contents as children of this
        // LinearLayout, and the returned view is this same object, so the lookups below search its
        // subtree. Every id looked up must exist in the layout, or a later call on the missing
        // view throws NullPointerException.
        View view = View.inflate(context, R.layout.view_throw_screen_search_device_footview, this);
        titleView = (TextView) view.findViewById(R.id.title);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        contentView = (TextView) view.findViewById(R.id.content);
        imageView = (ImageView) view.findViewById(R.id.img_content);

        subTitle2View = (TextView) view.findViewById(R.id.sub_title2);
        content2View = (TextView) view.findViewById(R.id.content2);
        image2View = (ImageView) view.findViewById(R.id.img_content2);

        subTitle3View = (TextView) view.findViewById(R.id.sub_title3);
        content3View = (TextView) view.findViewById(R.id.content3);
        image3View = (ImageView) view.findViewById(R.id.img_content3);

        title4View = (TextView) view.findViewById(R.id.title4);
        subTitle4View = (TextView) view.findViewById(R.id.sub_title4);
        content4View = (TextView) view.findViewById(R.id.content4);

        subTitle5View = (TextView) view.findViewById(R.id.sub_title5);
        content5View = (TextView) view.findViewById(R.id.content5);
        linkContent5View = (TextView) view.findViewById(R.id.link_content5);
        // Tapping copies whatever text the link view currently shows, not a fixed string, so
        // changing the layout text changes what is copied.
        linkContent5View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            ClipboardManager cmb = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable the tap does nothing and no toast is
                // shown.
                if (cmb == null) {
                    return;
                }
                cmb.setText(linkContent5View.getText());
                ToastUtils.showToast(context, "下载地址已复制，请在电脑端打开", Toast.LENGTH_LONG);
            }
        });

        title6View = (TextView) view.findViewById(R.id.title6);
        content6View = (TextView) view.findViewById(R.id.content6);

        content7View = (TextView) view.findViewById(R.id.content7);
    }

    /**
     * One-way restyle: titles become white at 18 dip, sub-titles and body texts #EFEFF4 at 12 dip,
     * the link #1F95FF, and the three images switch to their _l drawables; nothing in this class
     * restores the layout's original look.
     */
    public void applyTextStyles() {
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        subTitleView.setTextColor(Color.parseColor("#EFEFF4"));
        contentView.setTextColor(Color.parseColor("#EFEFF4"));
        imageView.setImageResource(R.drawable.throw_screen_tip_1_l);
        // COMPLEX_UNIT_DIP scales with screen density only, so these sizes ignore the user's
        // system font-size setting, unlike sp units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        subTitle2View.setTextColor(Color.parseColor("#EFEFF4"));
        content2View.setTextColor(Color.parseColor("#EFEFF4"));
        image2View.setImageResource(R.drawable.throw_screen_tip_2_l);
        subTitle2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        subTitle3View.setTextColor(Color.parseColor("#EFEFF4"));
        content3View.setTextColor(Color.parseColor("#EFEFF4"));
        image3View.setImageResource(R.drawable.throw_screen_tip_3_l);
        subTitle3View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        content3View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        title4View.setTextColor(Color.parseColor("#FFFFFF"));
        subTitle4View.setTextColor(Color.parseColor("#EFEFF4"));
        content4View.setTextColor(Color.parseColor("#EFEFF4"));
        title4View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        subTitle4View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        content4View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        subTitle5View.setTextColor(Color.parseColor("#EFEFF4"));
        content5View.setTextColor(Color.parseColor("#EFEFF4"));
        linkContent5View.setTextColor(Color.parseColor("#1F95FF"));
        // Removing the background leaves the link as plain colored text, dropping whatever
        // drawable the layout gave it.
        linkContent5View.setBackground(null);
        subTitle5View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        content5View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        linkContent5View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        title6View.setTextColor(Color.parseColor("#FFFFFF"));
        content6View.setTextColor(Color.parseColor("#EFEFF4"));
        title6View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        content6View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        content7View.setTextColor(Color.parseColor("#EFEFF4"));
        content7View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

}
