/*
 * Shows the group link passed in the "groupLink" extra as a QR code image. onCreate reads the
 * link, sets up the title bar and binds the image view, then encodes the link and sets the
 * resulting bitmap on that view. An empty link or an encoding failure leaves the image view
 * without a bitmap, and a failure is only logged.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.zxing.encoding.QrCodeEncoder;
import com.google.zxing.WriterException;

public class GroupQrcodeActivity extends BaseActivity {
    private TitleBar titleBar;
    private String groupLink;

    @InjectView(R.id.qrcode_iv)
    ImageView mQrCodeIv;

    private void initView() {
        // Binding looks views up in the content view, so it must follow setContentView in
        // onCreate.
        ButterKnife.inject(this);
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("群二维码");
        titleBar.mHLeftRlyt.setOnClickListener(backClickListener);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.transferIcon.setVisibility(View.GONE);
    }

    View.OnClickListener backClickListener = new GroupQrcodeClickListener(this);

    private void readGroupLink() {
        groupLink = getIntent().getStringExtra("groupLink");
    }

    /**
     * 绘制二维码
     */
    private void showQrCode() {

        // A null or empty link skips encoding, and the image view keeps its layout default.
        if (!TextUtils.isEmpty(groupLink)) {
            try {
                Bitmap qrBitmap = QrCodeEncoder.encode(groupLink, 600);
                mQrCodeIv.setImageBitmap(qrBitmap);
            } catch (WriterException e) {
                // An encoding failure is logged and the screen stays up without a QR code.
                CommonUtils.logException(e);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_qrcode);
        readGroupLink();
        initView();
        showQrCode();
    }
}
