/*
 * Full-screen guide shown before login, with three image pages and a row of dot indicators. The
 * page listener moves the selected dot on the first two pages. On the third page it hides the dots
 * and shows the close button, and selecting any other page hides the button again. Pressing close
 * opens the entry page through NavigationHelper with the "type" extra and finishes this screen.
 */
package com.cn21.ecloud.activity.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.login.NavigationHelper;

/**
 *使用说明 
 * 
 */
public class InstructionBeforeLoginActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	private int[] pageImages;
	private LinearLayout dotsLayout;//圆点布局
	/**
	 * Dot indicators; onPageSelected toggles the selected state of the first two.
	 */
	private ImageView dots0,dots1,dot2,dot3;
	private Button closeButton;//关闭按钮
	private String type;
		
	class ImagePagerAdapter extends PagerAdapter {
		private int[] pageImages;
		private BaseActivity activity;
		/**
		 * Shared by every page so that each ImageView fills the pager.
		 */
		private LinearLayout.LayoutParams pageLayoutParams;
		
		public ImagePagerAdapter(BaseActivity baseActivity,int[] pageImages) {
			activity = baseActivity;
			this.pageImages = pageImages;
			pageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			return pageImages != null ? pageImages.length : 0;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(pageLayoutParams);
			// Center crop fills the whole page and trims the overflow instead of leaving borders.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(pageImages[position]);
			((ViewPager) view).addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void startUpdate(View view) {
			
		}
	}
	
	
	/** 初始化资源* */
	private void initView() {
		// The same view is also kept as closeButton further down.
		findViewById(R.id.instruction_close_btn).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.instruction_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
		dots0 = (ImageView) findViewById(R.id.instruction_dots0);
		dots1 = (ImageView) findViewById(R.id.instruction_dots1);
		dot2 = (ImageView) findViewById(R.id.instruction_dots2);
		dot3 = (ImageView) findViewById(R.id.instruction_dots3);
		closeButton = (Button) findViewById(R.id.instruction_close_btn);
		//设置图片集合
		pageImages = new int[3];
		pageImages[0] = R.drawable.instruction_01;
		pageImages[1] = R.drawable.instruction_02;
		pageImages[2] = R.drawable.instruction_03;
		
		adapter = new ImagePagerAdapter(this, pageImages);
		viewPager.setAdapter(adapter);
		
		// Marks the first dot for the initial page 0, because ViewPager does not call
		// onPageSelected for the starting page.
		dots0.setSelected(true);
		// Only a one-page guide hides the dots and shows the close button straight away.
		if(pageImages.length <=1){//如果只有一页图片，不显示圆点
			dotsLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭指引
	 */
	private void finishWithType(){
		// type is null when the launching intent had no extras.
		NavigationHelper.openEntryPage(InstructionBeforeLoginActivity.this,type);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instruction_close_btn:
			finishWithType();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction_before_login);
		// Fullscreen hides the status bar while the guide is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {//传入的类型
			type = extras.getString("type");
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			//完成按钮不显示
			closeButton.setVisibility(View.GONE);
			//圆点显示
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
			// Position 2 is the last of the three pages.
			case 2:
				//圆点不显示
				dotsLayout.setVisibility(View.GONE);
				//完成按钮显示
				closeButton.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	}
}
