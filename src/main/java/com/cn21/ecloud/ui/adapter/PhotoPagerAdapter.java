package com.cn21.ecloud.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.analysis.bean.SimilarPhotoList;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of big pictures for the similar-photo groups: one page per group, showing the group's top
 * file. The family is the space the files are in (null: the personal cloud).
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private Family family;
    private List<SimilarPhotoList> groups = new ArrayList<SimilarPhotoList>();

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(Family family, List<SimilarPhotoList> groups) {
        this.family = family;
        this.groups = groups != null ? groups : new ArrayList<SimilarPhotoList>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String topFileId = groups.get(position).getTopFileId();
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            Glide.with(context).load(CommonUtils.buildImagePreviewUrl(Long.parseLong(topFileId), width, height))
                    .into(imageView);
        } catch (NumberFormatException e) {
            CommonUtils.logException(e);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
