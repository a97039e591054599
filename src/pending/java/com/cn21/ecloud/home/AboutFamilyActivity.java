/*
 * Shows a two-page introduction in a ViewPager with two dot indicators. initView inflates both
 * page layouts once, hands that list to GuidePagerAdapter and registers DotsPageChangeListener,
 * which moves the selected dot as the page changes. The first dot starts selected to match page 0.
 */
package com.cn21.ecloud.home;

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
 * 关于家庭云
 */
public class AboutFamilyActivity extends BaseActivity {
	
	private ViewPager viewPager;
	/**
	 * Holds the inflated page views; the adapter keeps this same list and reuses these instances
	 * instead of inflating per position.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private GuidePagerAdapter pagerAdapter;
	
	private ImageView dots0;
	private ImageView dots1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_home_cloud);
		initView();
	}
	
	private void initView(){
		
		viewPager = (ViewPager) findViewById(R.id.about_viewpager);
		viewPager.setOnPageChangeListener(new DotsPageChangeListener());
		
		View view1 = getLayoutInflater().inflate(R.layout.about_home_view1, null);
		pageViews.add(view1);
		
		View view2 = getLayoutInflater().inflate(R.layout.about_home_view2, null);
		pageViews.add(view2);
		
		pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		dots0 = (ImageView) findViewById(R.id.img_dots0);
		dots1 = (ImageView) findViewById(R.id.img_dots1);
		dots0.setSelected(true);
		
		findViewById(R.id.about_back_tv).setOnClickListener(new AboutFamilyBackClickListener(this));
		
	}
	
	//指示器的导航变换
	public class DotsPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// Handles only positions 0 and 1, matching the two pages added in initView; any other
			// position leaves the dots unchanged.
			switch (position) {
			case 0:
				dots0.setSelected(true);
				dots1.setSelected(false);
				break;
			case 1:
				dots1.setSelected(true);
				dots0.setSelected(false);
				break;
			}
			
		}

	}
		
	class GuidePagerAdapter extends PagerAdapter {
		
		private List<View> pageList = null;
		private LinearLayout.LayoutParams layoutParams = null;

		public GuidePagerAdapter(List<View> pageList) {
			this.pageList = pageList;
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}

		public int getCount() {
			return pageList.size();
		}

		/**
		 * Adds the prebuilt view for the position and returns that same view as the page key,
		 * which is why isViewFromObject can compare by identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) {

             container.addView(pageList.get(position), layoutParams);
             return pageList.get(position);
		}

		/**
		 * Removes the same instance that instantiateItem added, so the page can be attached again
		 * when the user swipes back to it.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageList.get(position));
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
	
	
}
