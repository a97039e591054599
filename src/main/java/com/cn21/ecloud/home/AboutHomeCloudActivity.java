/*
 * Two-page about screen for the home cloud. A ViewPager shows two inflated layouts through an
 * adapter, with two dot images beneath it and a back control; the page-change and back listeners
 * are both given this activity.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutHomeCloudActivity extends BaseActivity {

	private ViewPager viewPager;
	private AboutPagerAdapter pagerAdapter;
	/**
	 * List order is page order: the first layout added is page 0 and pairs with dot0.
	 */
	private List<View> pageViews = new ArrayList<View>();
	ImageView dot0, dot1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_home_cloud);

		initView();
	}

	private void initView() {
		viewPager = (ViewPager) this.findViewById(R.id.about_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		View defaultBaseView = getLayoutInflater().inflate(R.layout.about_home_view1, null);
		View editBaseView = getLayoutInflater().inflate(R.layout.about_home_view2, null);
		pageViews.add(defaultBaseView);
		pageViews.add(editBaseView);

		pagerAdapter = new AboutPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		dot0 = (ImageView) this.findViewById(R.id.img_dots0);
		dot1 = (ImageView) this.findViewById(R.id.img_dots1);

		// Only the first dot starts selected, matching page 0, which is shown on open.
		dot0.setSelected(true);

		View backBtn = findViewById(R.id.about_back_tv);
		backBtn.setOnClickListener(new BackClickListener(this));
	}


}
