/*
 * Shows a two-page swipeable about screen with two dot images that mark the current page. The
 * pages are inflated layouts kept in one list, and that same list is shared with the pager
 * adapter. onCreate sets the content layout before initView, because initView looks up its views
 * by ID in that layout. As the user swipes, the page change listener moves the selected state
 * between the two dots.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于家与家庭云界面
 *
 */
public class AboutFamilyActivity extends BaseActivity {

    private ViewPager viewPager;
    private AboutPagerAdapter pagerAdapter;
    private ImageView dots0, dots1;
    /**
     * Same list instance handed to AboutPagerAdapter, which indexes it by pager position, so list
     * order is page order.
     */
    private List<View> views = new ArrayList<>();

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.about_viewpager);
        viewPager.setOnPageChangeListener(new DotsPageChangeListener());
        // Inflated with no parent; the adapter supplies match-parent layout params when it adds
        // the page to the pager.
        View view1 = getLayoutInflater().inflate(R.layout.about_home_view1, null);
        views.add(view1);
        View view2 = getLayoutInflater().inflate(R.layout.about_home_view2, null);
        views.add(view2);

        pagerAdapter = new AboutPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        dots0 = (ImageView) findViewById(R.id.img_dots0);
        dots1 = (ImageView) findViewById(R.id.img_dots1);
        // The first page appears without an onPageSelected call for position 0, so the first dot
        // is marked here by hand.
        dots0.setSelected(true);

        findViewById(R.id.about_back_tv).setOnClickListener(new AboutFamilyFinishListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_home_cloud);
        initView();
    }

    class AboutPagerAdapter extends PagerAdapter {

        private List<View> viewList = null;

        private LinearLayout.LayoutParams layoutParams;

        public AboutPagerAdapter(List<View> views) {
            viewList = views;
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns that same view as the page key,
            // which is why isViewFromObject can compare by identity.
            container.addView(viewList.get(position), layoutParams);
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public class DotsPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist; any other position leaves both dots unchanged.
            switch (position) {
                case 0:
                    dots0.setSelected(true);
                    dots1.setSelected(false);
                    break;
                case 1:
                    dots1.setSelected(true);
                    dots0.setSelected(false);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
