/*
 * Shows a modal notice that offers either an upgrade page or an information web page. Its wording
 * depends on whether the user created the album and on the album type. The constructor inflates
 * and binds the layout, then fills the tip text and button label from isCreator and albumType.
 * show positions the close icon against the tips area before displaying, and both buttons close
 * the dialog, with only the open button then navigating.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.utils.ToastUtils;

public class MemoryAlbumDialog extends Dialog implements View.OnClickListener {
    @InjectView(R.id.memory_album_error_tips_layout)
    LinearLayout mErrorTipsLayout;
    @InjectView(R.id.memory_album_error_tips_iv)
    ImageView mErrorTipsIv;
    @InjectView(R.id.memory_album_error_tips_tv)
    TextView mErrorTipsTv;
    @InjectView(R.id.memory_album_open_btn)
    Button mOpenBtn;
    @InjectView(R.id.memory_album_close_icon)
    ImageView mCancelIv;

    private Context context;
    
    private boolean isCreator;
    
    private int albumType;

    /**
     * Touches outside the dialog leave it open. initView must run before updateErrorTips, which
     * writes to the injected views.
     */
    public MemoryAlbumDialog(Context context, boolean isCreator, int albumType) {
        super(context, R.style.indicator_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.isCreator = isCreator;
        this.albumType = albumType;
        initView();
        updateErrorTips();
    }
    
    // album type 1: baby album, 2: travel album, otherwise ordinary album
    private void updateErrorTips() {
        // For example, isCreator true with albumType 2 fills album_num_error_tips_creator_not_vip
        // with the travel_album string and labels the button immediately_opened. isCreator false
        // with albumType 5 uses the not_creator tips with ordinary_album and labels the button
        // learn_more.
        if(isCreator) {
            if(1 == albumType) {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_creator_not_vip, context.getString(R.string.baby_album)));
            } else if(2 == albumType) {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_creator_not_vip, context.getString(R.string.travel_album)));
            } else {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_creator_not_vip, context.getString(R.string.ordinary_album)));
            }
            mOpenBtn.setText(R.string.immediately_opened);
        } else {
            if(1 == albumType) {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_not_creator, context.getString(R.string.baby_album)));
            } else if(2 == albumType) {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_not_creator, context.getString(R.string.travel_album)));
            } else {
                mErrorTipsTv.setText(context.getString(R.string.album_num_error_tips_not_creator, context.getString(R.string.ordinary_album)));
            }
            mOpenBtn.setText(R.string.learn_more);
        }
    }

    private void initView() {
        LayoutInflater lif = LayoutInflater.from(context);
        View views = lif.inflate(R.layout.memory_album_dialog, null);
        ButterKnife.inject(this, views);

        setContentView(views);
        
        mOpenBtn.setOnClickListener(this);
        mCancelIv.setOnClickListener(this);
    }

    /**
     * The two checks are separate ifs, but a view has one id, so at most one branch runs per
     * click.
     */
    @Override
    public void onClick(View v) {
        if(R.id.memory_album_close_icon == v.getId()) {
            dismiss();
        }
        
        if(R.id.memory_album_open_btn == v.getId()) {
            
            // The dialog is dismissed before navigating, in both the creator and non-creator
            // cases.
            dismiss();
            
            if(isCreator) {
                ToastUtils.startVipPage(context);
            } else {
                
                // Non-creators get a web page. The learn_more_url resource, passed through
                // UrlHelper.buildUrl, goes in the loadUrl extra and the huodong string goes in the
                // title extra.
                String url = UrlHelper.buildUrl(context.getString(R.string.learn_more_url));
                Intent in = new Intent(context, WebViewYunYouActivity.class);
                in.putExtra("loadUrl", url);
                in.putExtra("title", context.getString(R.string.huodong));
                context.startActivity(in);
            }
        }
    }
    
    @Override
    public void show() {
        // ToastUtils.positionCloseIcon is given the tips area and the close icon on every show,
        // before the window is displayed.
        ToastUtils.positionCloseIcon(mErrorTipsLayout, mCancelIv);
        super.show();
    }

}
