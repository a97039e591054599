/*
 * Full-screen intro of three images shown before login. A page listener moves the dot indicator;
 * on the third page it hides the dots and shows the close button. Clicking that button opens the
 * entry page with the "type" extra and finishes.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.login.NavigationHelper;

public class InstructionBeforeLoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	private LinearLayout dotsLayout;
	private ImageView dot2;
	private ImageView dot3;
	private Button closeButton;
	private ImageView dots0;
	private ImageView dots1;
	private String type;

	/**
	 * Three drawables give a count of 3, matching positions 0 to 2 in onPageSelected.
	 */
	private int[] guideImages = new int[] { R.drawable.instruction_01,
			R.drawable.instruction_02, R.drawable.instruction_03
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction_before_login);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		// The "type" extra is only read at finishGuide time, so reading it after initView is
		// enough.
		Bundle bundle = getIntent().getExtras();  
		if(bundle != null){
			type = bundle.getString("type");
		}
		
	}

	private void initView() {
		findViewById(R.id.instruction_close_btn).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.instruction_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
		dots0 = (ImageView) findViewById(R.id.instruction_dots0);
		dots1 = (ImageView) findViewById(R.id.instruction_dots1);
		dot2 = (ImageView) findViewById(R.id.instruction_dots2);
		dot3 = (ImageView) findViewById(R.id.instruction_dots3);
		closeButton = (Button) findViewById(R.id.instruction_close_btn);
		adapter = new ImagePagerAdapter(this, guideImages);
		viewPager.setAdapter(adapter);
		// The first page is marked here because ViewPager does not call onPageSelected for the
		// initial page.
		dots0.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instruction_close_btn:
			finishGuide();
			break;
		}

	}
	
	private void finishGuide() {
		NavigationHelper.openEntryPage(this,type);
		finish();
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every selection first hides the close button and shows the dots, and only position 2
			// reverses this. Swiping back from the last page therefore hides the button again.
			closeButton.setVisibility(View.GONE);
			dotsLayout.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				dots0.setSelected(true);
				dots1.setSelected(false);
				break;
			case 1:
				dots1.setSelected(true);
				dots0.setSelected(false);
				dot2.setSelected(false);
				break;
			case 2:
				dotsLayout.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				break;
			}

		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		private int[] images;
		private BaseActivity activity;
		private LinearLayout.LayoutParams layoutParams;

		public ImagePagerAdapter(BaseActivity activity, int[] images) {
			this.activity = activity;
			this.images = images;
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images != null ? images.length : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page is a new ImageView that fills the pager and is center-cropped; destroyItem
			// removes it when the pager discards the page.
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(images[position]);
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
