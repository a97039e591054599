/*
 * Shows the details of one share. onCreate inflates the layout, binds the views through
 * ButterKnife, sets up the title bar and starts a ShareDetailTask for the fileId taken from the
 * intent. showDetails fills the receiver grid or the link area, the status, type, access code and
 * counters from a ShareFileDetails, and keeps the link, access code and type code in fields.
 * copyShareLink later reads those fields when copy_url is tapped, and the head_right_tv_layout
 * click closes the screen.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ShareFileDetails;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ShareDetailAdapter;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class ShareDetailActivity extends BaseActivity
{

    @InjectView(R.id.receiver_info)
    MyGridView mGradView;

    /**
     * Created on the first showReceivers call and kept for the life of the activity.
     */
    private ShareDetailAdapter adapter;

    private TitleBar titleBar;

    /**
     * 分享链接
     */
    private String shareLink = null;

    /**
     * 访问码
     */
    private String accessPassword = null;

    /**
     * 分享类型，1-链接分享，2-公开分享，3-社交分享
     */
    private long shareTypeCode;

    @InjectView(R.id.receiver_llyt)
    LinearLayout receiverLlyt;

    @InjectView(R.id.url_llyt)
    LinearLayout urlLlyt;

    @InjectView(R.id.share_url)
    TextView shareUrl;

    @InjectView(R.id.copy_url)
    TextView copyUrlBt;

    @InjectView(R.id.share_status)
    TextView mShareStatusTv;

    /**
     * 分享类型，链接、公开、社交
     */
    @InjectView(R.id.share_type)
    TextView shareType;

    /**
     * 访问密码
     */
    @InjectView(R.id.access_code)
    TextView accessCode;

    /**
     * 浏览次数
     */
    @InjectView(R.id.view_count)
    TextView viewCount;

    /**
     * 下载次数
     */
    @InjectView(R.id.download_count)
    TextView downloadCount;

    /**
     * 转存次数
     */
    @InjectView(R.id.dump_count)
    TextView dumpCount;

    private void loadDetails(long fileId)
    {
        ShareDetailTask getShareDetailsTask = new ShareDetailTask(this, this);
        getShareDetailsTask.executeOnExecutor(getSerialExecutor(), fileId);
    }

    /**
     * Package-private and final so classes in this package can hand in the loaded details. A null
     * result leaves the screen as initView left it, with both the receivers and the link area
     * hidden.
     */
    final void showDetails(ShareFileDetails details)
    {
        if (null == details)
        {
            return;
        }

        accessPassword = details.accessCode;
        shareLink = details.shareUrl;

        shareTypeCode = details.shareType;

        // 设置分享对象
        if (details.receivers != null && details.receivers.size() > 0)
        {
            receiverLlyt.setVisibility(View.VISIBLE);

            showReceivers(details.receivers);

            // 分享对象优先，隐藏分享链接
            urlLlyt.setVisibility(View.GONE);

            // When there are receivers the access code row is hidden as well, although its text is
            // still set further down.
            accessCode.setVisibility(View.GONE);

        }
        else
        {
            receiverLlyt.setVisibility(View.GONE);

            urlLlyt.setVisibility(View.VISIBLE);

            copyUrlBt.setEnabled(true);
        }

        if (!TextUtils.isEmpty(details.shareUrl))
        {
            shareUrl.setText(details.shareUrl);
        }
        else
        {
            // This runs after the receiver branch, so it can only hide the link area, never show
            // it. The link is therefore visible only when there are no receivers and the URL is
            // non-empty.
            urlLlyt.setVisibility(View.GONE);
        }

        // A link share (type 1) that has an access code gets the longer button label, matching
        // what copyShareLink puts on the clipboard in the same case.
        if (details.shareType == 1L
                && !TextUtils.isEmpty(accessPassword))
        {
            copyUrlBt.setText("复制链接和访问码");
        }
        else
        {
            copyUrlBt.setText("复制链接");
        }

        // Visibility and text are decided separately. Status 0 with reviewStatus -1 hides the row,
        // yet the text below is still set; in that case it gets the invalid label, because
        // reviewStatus is neither 0 nor 2 and status is not 1.
        if (details.status == 0 && details.reviewStatus == -1)
        {
            mShareStatusTv.setVisibility(View.GONE);
        }
        else
        {
            mShareStatusTv.setVisibility(View.VISIBLE);
        }

        // reviewStatus 0 (under review) and 2 (rejected) are checked first. Otherwise status 1
        // means approved and any other status means invalid.
        if (details.reviewStatus == 0)
        {
            mShareStatusTv.setText("分享状态：    审核中");
        }
        else if (details.reviewStatus == 2)
        {
            mShareStatusTv.setText("分享状态：    审核不通过");
        }
        else
        {
            if (details.status == 1)
            {
                mShareStatusTv.setText("分享状态：    审核通过");
            }
            else
            {
                mShareStatusTv.setText("分享状态：    失效");
            }
        }

        if (details.shareType == 1)
        {
            shareType.setText("分享方式：    链接分享");
        }
        else if (details.shareType == 2)
        {
            shareType.setText("分享方式：    公开分享");
        }
        else if (details.shareType == 3)
        {
            shareType.setText("分享方式：    社交分享");
        }
        else
        {
            shareType.setText("分享方式：    未知类型");
        }

        // 社交分享置为“-”隐藏密码，密码为空置为“无”
        if (shareTypeCode == 3L)
        {
            accessCode.setText("密       码：     -");
        }
        else if (!TextUtils.isEmpty(details.accessCode))
        {
            accessCode.setText("密       码：    " + details.accessCode);
        }
        else
        {
            accessCode.setText("密       码：    无");
        }

        viewCount.setText("浏览次数：    " + details.viewCount);

        downloadCount.setText("下载次数：    " + details.downCount);

        dumpCount.setText("转存次数：    " + details.dumpCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_detail);
        // Must come after setContentView so the injector can find the views, and before initView,
        // which uses receiverLlyt and urlLlyt.
        ButterKnife.inject(this);

        initView();

        // If the fileId extra is missing this yields 0, and 0 is still passed to the task.
        long fildId = this.getIntent().getLongExtra("fileId", 0);
        loadDetails(fildId);
    }

    private void initView()
    {
        titleBar = new TitleBar(this);
        titleBar.leftText.setVisibility(View.GONE);
        titleBar.rightTextLayout.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("关闭");
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.mHRightIv.setVisibility(View.GONE);
        titleBar.mHTitle.setText("分享详情");
        receiverLlyt.setVisibility(View.GONE);
        urlLlyt.setVisibility(View.GONE);
    }

    private void copyShareLink()
    {
        // Reads fields that only showDetails sets, so before the details arrive they still hold
        // null. For a type-1 share with access code ab12, the clip is the link followed by "
        // (访问码：ab12)".
        ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制链接
        if (shareTypeCode == 1L && !TextUtils.isEmpty(accessPassword))
            clip.setText(shareLink + " (访问码：" + accessPassword + ")");
        else
            clip.setText(shareLink);
        CommonUtils.showLoadingDialog(this, "复制成功", Toast.LENGTH_LONG);
    }

    /**
     * 方法描述：显示分享好友列表
     */
    private void showReceivers(List<ShareFileDetails.Receiver> receivers)
    {
        // Only the first call creates the adapter from the given list. Later calls do not use the
        // receivers argument and only tell the existing adapter to refresh.
        if (adapter == null)
        {
            adapter = new ShareDetailAdapter(this, receivers);
            mGradView.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.head_right_tv_layout,R.id.copy_url})
    public void onClick(View v)
    {
        // The @OnClick ids are the two views the injector wires up; any other id falls to the
        // default and does nothing.
        switch (v.getId())
        {
            case R.id.head_right_tv_layout:
                finish();
                break;
            case R.id.copy_url:
                copyShareLink();
                break;
            default:
                break;
        }
    }

}
