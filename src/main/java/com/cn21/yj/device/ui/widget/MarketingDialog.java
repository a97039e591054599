package com.cn21.yj.device.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.device.model.MarketingInfo;
import com.cn21.yj.device.ui.activity.YjWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * One promotion: its picture, title and text, a button and a close mark. For a cloud service
 * promotion the button claims the offered package (the claimed bill is reported); for a link it
 * opens the page.
 */
public class MarketingDialog extends Dialog {

    static final String PATH_RECEIVE = "/api/activity/receivePackage";

    public interface MarketingClickListener {
        void onReceived(CloudServiceBill bill);

        void onClose();
    }

    static class ReceiveRes extends BaseEntity {
        CloudServiceBill data;
    }

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button button;
    private final TextView closeView;

    public MarketingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        closeView = new TextView(context);
        closeView.setText("关闭");
        imageView = new ImageView(context);
        titleView = new TextView(context);
        contentView = new TextView(context);
        button = new Button(context);
        root.addView(closeView);
        root.addView(imageView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(button);
        setContentView(root);
    }

    public void setMarketing(final MarketingInfo info, final MarketingClickListener listener) {
        titleView.setText(info.title);
        contentView.setText(info.content);
        button.setText(TextUtils.isEmpty(info.button) ? "立即领取" : info.button);
        if (!TextUtils.isEmpty(info.image)) {
            ImageLoader.loadImage(getContext(), info.image, imageView);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.id == MarketingInfo.ID_CLOUD) {
                    receive(info, listener);
                } else if (!TextUtils.isEmpty(info.url)) {
                    YjWebViewActivity.start(getContext(), info.title, info.url);
                    listener.onClose();
                }
            }
        });
    }

    private void receive(MarketingInfo info, final MarketingClickListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(info.id));
        button.setEnabled(false);
        YjHttp.post(getContext(), PATH_RECEIVE, params, ReceiveRes.class, new Callback<ReceiveRes>() {
            @Override
            public void onResponse(int code, ReceiveRes entity) {
                button.setEnabled(true);
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    listener.onReceived(entity.data);
                } else {
                    ToastUtils.show(getContext(), entity != null
                            ? ErrorMessageUtils.getErrorMessage(entity.msg, entity.code)
                            : ErrorMessageUtils.getErrorMessage(getContext(), code == Status.OK ? Status.NO_DATA : code));
                }
            }

            @Override
            public void onFailed(Exception e) {
                button.setEnabled(true);
                ToastUtils.show(getContext(), ErrorMessageUtils.getErrorMessage(getContext(), Status.getErrorCode(e)));
            }
        });
    }
}
