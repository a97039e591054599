/*
 * Shows a list of casting devices through a DeviceListFragment, with a back arrow and a refresh
 * button. start passes the video and a screen-throw flag in the intent. initView reads them and
 * forwards both in the fragment's arguments. Refresh asks the fragment to rescan only when
 * NetworkUtils reports the active network available.
 */
package com.cn21.ecloud.throwscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.dlna.bean.VideoInfo2;
import com.cn21.ecloud.throwscreen.view.DeviceListFragment;
import com.cn21.ecloud.utils.NetworkUtils;

public class DeviceSearchActivity extends BaseActivity {

    private boolean fromScreenThrow = false;

    //影片信息
    private VideoInfo2 videoInfo;

    private ImageView backArrow;

    private ImageView refreshButton;


    private DeviceListFragment deviceListFragment;


    /**
     *
     * @param context
     * @param videoInfo 影片信息
     * @param fromScreenThrow 是否前往或来自投屏界面
     */
    public static void start(Context context, VideoInfo2 videoInfo,boolean fromScreenThrow) {
        Intent intent = new Intent(context, DeviceSearchActivity.class);
        intent.putExtra("goToOrComeFromScreenThrow",fromScreenThrow);
        intent.putExtra("videoInfo",videoInfo);
        context.startActivity(intent);

    }


    private void initView(){
        if(getIntent()!=null){
            // These keys must match those written by start. A launch without them falls back to
            // false and a null video.
            fromScreenThrow = getIntent().getBooleanExtra("goToOrComeFromScreenThrow",false);
            videoInfo = (VideoInfo2) getIntent().getSerializableExtra("videoInfo");
        }
        backArrow = findViewById(R.id.left_arrow);
        backArrow.setOnClickListener((view)->{
            finish();
        });
        refreshButton = findViewById(R.id.device_refresh);
        // deviceListFragment is assigned further down in initView, before any click can run this.
        refreshButton.setOnClickListener((view)->{
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no ConnectivityManager or no usable network, the tap does nothing.
            if ( null != connectivityManager ) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if ( NetworkUtils.isAvailable(networkInfo)) {
                    deviceListFragment.refreshDevices();
                }
            }
        });



        deviceListFragment = new DeviceListFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("goToOrComeFromScreenThrow",fromScreenThrow);
        // isVertical is fixed to true here, while ScreenThrowActivity passes its own value.
        bundle.putBoolean("isVertical",true);
        bundle.putSerializable("videoInfo",videoInfo);
        deviceListFragment.setArguments(bundle);
        // Each onCreate, including a recreation, commits a new fragment that replaces whatever the
        // container holds.
        fragmentTransaction.replace(R.id.throw_screen_device_search,deviceListFragment);
        fragmentTransaction.commit();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need it.
        setContentView(R.layout.activity_throw_screen_device_search);
        initView();
    }
}
