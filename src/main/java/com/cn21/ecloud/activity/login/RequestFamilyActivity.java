/*
 * Shows a waiting animation while the family list loads, then picks a family and opens the main
 * page. onCreate starts the loader with FamilyPickerListener and posts a timeout runnable six
 * seconds later. cancelTimeout removes that runnable, and onStop calls it so the runnable cannot
 * fire once the screen is hidden. A result for request code 100 chooses the current family, else
 * the first cached family, else none.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyListLoader;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class RequestFamilyActivity extends BaseActivity {
    private Handler mHandler;
    private Runnable timeoutRunnable = new ShowLoadingTipRunnable(this);

    private FamilyListLoader.FamilySelectCallback familyListener
            = new FamilyPickerListener(this);

    /**
     * Stores the family, which may be null, as the current one before opening the main page, then
     * finishes this screen.
     */
    final void goToMainWithFamily(Family family, boolean silent) {
        FamilyService2.getInstance().setCurrentFamily(family);

        if (family != null) {
            Logger2.i("RequestFamilyActivity", "Go Main With Family: " + family.remarkName);
        } else {
            Logger2.i("RequestFamilyActivity", "Go Main With Family: NONE");
        }
        NavigationHelper.openMainPage(this, silent);
        finish();
    }

    private void initView() {

        ImageView imageView = (ImageView) findViewById(R.id.cloud_album_waiting);
        Glide.with(this)
                .load(R.drawable.cloud_album_waiting_gif)
                .into(imageView);
    }

    /**
     * The null check covers calls made before onCreate creates the handler.
     */
    final void cancelTimeout() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Family family;
            if (FamilyService2.getInstance().getCurrentFamily() != null) {
                family = FamilyService2.getInstance().getCurrentFamily();
                Logger2.d("RequestFamilyActivity", "onActivityResult, current Family is: " + family.remarkName);
            } else {
                // The fallback order is the current family, then the first entry of the cached
                // AppConfig2.familyList, then null when that list is empty or absent.
                List<Family> familyList = AppConfig2.familyList;
                if (familyList != null && familyList.size() > 0) {
                    family = familyList.get(0);
                    Logger2.d("RequestFamilyActivity", "onActivityResult, Select NONE, use First.");
                } else {
                    Logger2.d("RequestFamilyActivity", "onActivityResult, Select NONE and familyList is empty. use NULL.");
                    family = null;
                }
            }
            // silent is true only when a family was found; for example, an empty list passes null
            // and false.
            goToMainWithFamily(family, (family != null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_family_layout);
        initView();

        FamilyListLoader loader = new FamilyListLoader(this, familyListener);
        loader.loadFamilies();

        // The handler is created after the loader starts, and the runnable runs on the main thread
        // six seconds later unless cancelTimeout runs first.
        mHandler = new Handler();
        mHandler.postDelayed(timeoutRunnable, 6 * 1000L);
    }

    @Override
    protected void onStop() {
        cancelTimeout();
        super.onStop();
    }
}
