/*
 * Shows the screen after a family is created. onCreate reads a serialized Family from the
 * launching intent, and initView wires the title bar and four tappable views to one shared click
 * listener and shows the family's remark name. The listener calls back into the package-private
 * open methods, which start the intro web page, the add-member screen, the family home or the name
 * editor. The editor is started for result with request code 100, and onActivityResult puts the
 * returned name into the label.
 */
package com.cn21.ecloud.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.family.netapi.bean.Family;

public class CreateFamilySuccessActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView familyNameTxt;
    private Family family;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_family_success);
        // Must run before initView, which reads family to fill the name label.
        loadFamilyFromIntent();
        initView();
    }

    private void loadFamilyFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // If the "Family" key is missing, family stays null and the label keeps its layout
            // text.
            family = (Family) extras.getSerializable("Family");
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_right_extra.setVisibility(View.GONE);
        titleBar.h_right_more.setVisibility(View.GONE);
        titleBar.h_title.setText("家庭云");
        titleBar.h_left.setOnClickListener(mOnClickListener);

        familyNameTxt = (TextView) findViewById(R.id.family_name_txt);
        familyNameTxt.setOnClickListener(mOnClickListener);
        findViewById(R.id.introduce_tv).setOnClickListener(mOnClickListener);
        findViewById(R.id.add_member_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.enter_family_btn).setOnClickListener(mOnClickListener);

        if (family != null) {
            familyNameTxt.setText(family.remarkName);
        }
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when initView
     * attaches it.
     */
    View.OnClickListener mOnClickListener = new CreateFamilyClickListener(this);

    final void openIntro() {
        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", "https://family.portal.example/intro.html");
        startActivity(intent);
    }

    final void openAddMember() {
        Intent intent = new Intent(this, AddFamilyMemberActivity.class);
        startActivity(intent);
    }

    final void openFamilyMain() {
        Intent intent = new Intent(this, FamilyMainActivity.class);
        startActivity(intent);
        // finish() drops this screen, so back from the family home does not return here.
        finish();
    }

    final void openEdit() {
        Intent intent = new Intent(this, FamilyInfoEditActivity.class);
        intent.putExtra("familyId", family.id);
        intent.putExtra("editHint", family.remarkName);
        // editType 2 selects name mode in FamilyInfoEditActivity, with the 11-character limit and
        // the counter shown.
        intent.putExtra("editType", 2);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 100, the one openEdit uses, is handled; a missing "familyName"
            // extra leaves the label unchanged.
            if (requestCode == 100) {
                String name = data.getStringExtra("familyName");
                if (name != null) {
                    familyNameTxt.setText(name);
                }
            }
        }
    }
}
