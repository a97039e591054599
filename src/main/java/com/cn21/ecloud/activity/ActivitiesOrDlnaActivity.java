/*
 * Hosts one full-screen fragment for sharing a file, chosen by the launching intent. onCreate sets
 * the layout, reads the extras, builds the title bar and then attaches the fragment, in that
 * order. The order matters because both the title text and the fragment choice branch on
 * isToShareAction, which loadIntentExtras sets. When isToShareAction is true a
 * ShareActivitiesFragment is shown; otherwise a DlnaDevicesFragment, which also receives
 * isHomeSpace.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class ActivitiesOrDlnaActivity extends BaseActivity {

    private File shareFile;
    private String imageUrl;
    private boolean isHomeSpace;
    private boolean isToShareAction;

    /**
     * Builds the fragment-manager tag from the class name and an int id, for example
     * "ActivitiesOrDlnaActivity_tabContent_" followed by the numeric value of R.id.content.
     */
    private String createFragmentTagName(int tabNameRes) {
        return getClass().getSimpleName() + "_tabContent_" + tabNameRes;
    }

    /**
     * With no extras at all, every field keeps its default: null file and url, and both flags
     * false, so the DLNA branch is taken.
     */
    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareFile = bundle.getParcelable("shareFile");
            imageUrl = bundle.getString("imageUrl");
            isHomeSpace = bundle.getBoolean("isHomeSpace", false);
            isToShareAction = bundle.getBoolean("isToShareAction", false);
        }
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both branches use the same tag, because only one fragment ever occupies R.id.content.
        String fragmentTag = createFragmentTagName(R.id.content);
        if (isToShareAction) {
            ShareActivitiesFragment fragment = (ShareActivitiesFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
            // After the activity is recreated, the fragment manager restores the fragment under
            // this tag, so it is reused with its saved arguments instead of a second copy being
            // added.
            if (fragment == null) {
                fragment = new ShareActivitiesFragment();
                Bundle args = new Bundle();
                args.putSerializable("shareFile", shareFile);
                args.putString("imageUrl", imageUrl);
                fragment.setArguments(args);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.content, fragment, fragmentTag);
            }
            // commitAllowingStateLoss lets the commit go through even after state has been saved;
            // the transaction may then be dropped on restore.
            ft.commitAllowingStateLoss();
        } else {
            DlnaDevicesFragment fragment = (DlnaDevicesFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = new DlnaDevicesFragment();
                Bundle args = new Bundle();
                args.putSerializable("shareFile", shareFile);
                args.putString("imageUrl", imageUrl);
                args.putBoolean("isHomeSpace", isHomeSpace);
                fragment.setArguments(args);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.content, fragment, fragmentTag);
            }
            ft.commitAllowingStateLoss();
        }

    }

    private TitleBar titleBar;

    /**
     * The title bar shows only the left back area, whose clicks go to mOnClickListener.
     */
    private void initView(){
        titleBar = new TitleBar(ActivitiesOrDlnaActivity.this);
        titleBar.mHRightSecondIcon.setVisibility(View.GONE);
        titleBar.mHRightIcon.setVisibility(View.GONE);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        if(isToShareAction){
            titleBar.mHTitle.setText(getResources().getString(R.string.activity_txt));
        }else {
            titleBar.mHTitle.setText(getResources().getString(R.string.dlna_devices_title));
        }
    }

    /**
     * Initialised during construction, so it already exists when initView runs inside onCreate.
     */
    private View.OnClickListener mOnClickListener = new BackClickListener2(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlna_devices);
        loadIntentExtras();
        initView();
        initFragment();
    }
}
