/*
 * Full-screen pager over the similar-photo groups passed from the list screen, where the user can
 * toggle the selection of the photo on the current page. start packs the index, list, selector and
 * optional family into the intent and starts this screen for a result with code 257. initData
 * reads them back, feeds the pager adapter and jumps to the index. Page changes and toggles keep
 * the select button in step with the selector, and finishing after at least one toggle returns the
 * selector as the result extra.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.SimilarPhotoList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.ui.adapter.PhotoPagerAdapter;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.io.Serializable;
import java.util.List;

public class CleanSimilarPhotoSelectActivity extends BaseActivity {

    private int currentIndex;

    private ImageView backButton;
    private ImageView selectButton;
    private ViewPager pager;

    private Family family;
    private EmptyLayoutState selector;
    private List<SimilarPhotoList> dataList;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Set by the first toggle, and only then does finish return a result. Leaving without toggling
     * keeps the caller's selection unchanged.
     */
    private boolean selectionChanged = false;

    /**
     * Any failure here, such as a missing bundle or a failed cast, throws, and initData then shows
     * a toast and finishes. family is left null when the extra was not put.
     */
    private void readIntentExtras() throws Exception {
        Bundle bundle = getIntent().getExtras();
        currentIndex = bundle.getInt("currentIndex");
        dataList = (List<SimilarPhotoList>) bundle.getSerializable("dataList");
        selector = (EmptyLayoutState) bundle.getSerializable("selector");
        family = (Family) bundle.getSerializable("family");
    }

    /**
     * The new state is the inverse of the button's current state, stored for the pager's current
     * item, and updateSelectState then reads it back.
     */
    private void toggleCurrentSelect() {
        selectionChanged = true;
        selector.setSelected(pager.getCurrentItem(), !selectButton.isSelected());
        updateSelectState();
    }

    private void updateSelectState() {
        boolean selected = selector.isSelected(pager.getCurrentItem());
        selectButton.setSelected(selected);
    }

    private void initData() {
        try {
            readIntentExtras();
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "数据异常，请稍后重试！");
            finish();
            return;
        }

        pager.setAdapter(pagerAdapter = new PhotoPagerAdapter(mContext));
        // Keeps three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        pagerAdapter.setData(family, dataList);
        // Jumps without animation, after the adapter has data, so the index refers to a loaded
        // page.
        pager.setCurrentItem(currentIndex, false);

        updateSelectState();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSelectState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        selectButton = (ImageView) findViewById(R.id.iv_select);
        pager = (ViewPager) findViewById(R.id.vp_photo);

        backButton.setOnClickListener(clickListener);
        selectButton.setOnClickListener(clickListener);
    }

    /**
     * The result is set before super.finish so that it is delivered. The back button also ends
     * here through onBackPressed.
     */
    @Override
    public void finish() {
        if(selectionChanged) {
            Intent data = new Intent();
            data.putExtra("selector", (Serializable) selector);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_similar_photo_select);

        initView();

        initData();
    }

    /**
     * The family extra is put only for a family album, so the picker reads null for the personal
     * album. Code 257 is what the caller's onActivityResult matches.
     */
    public static void start(Activity activity, int currentIndex, List<SimilarPhotoList> dataList
            , ItemSelector selector, Family family) {
        Intent intent = new Intent();
        intent.putExtra("currentIndex", currentIndex);
        intent.putExtra("dataList", (Serializable) dataList);
        intent.putExtra("selector", (Serializable) selector);
        if(family != null) {
            intent.putExtra("family", (Serializable) family);
        }

        intent.setClass(activity, CleanSimilarPhotoSelectActivity.class);
        activity.startActivityForResult(intent, 257);
    }

    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_select:
                    toggleCurrentSelect();
                    break;
            }
        }
    };
}
