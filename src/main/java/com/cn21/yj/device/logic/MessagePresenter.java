package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.device.model.MessageInfo;
import com.cn21.yj.device.model.MessageListRes;

import java.util.List;

/**
 * Loads a camera's alarm messages of one day ("yyyyMMdd").
 */
public class MessagePresenter {

    static final String PATH_MESSAGES = "/api/device/getMessageList";

    public interface MessageView {
        void showMessages(String date, List<MessageInfo> messages);

        void showEmpty(String message);

        void showError(String message);
    }

    private final Context context;

    public MessagePresenter(Context context) {
        this.context = context;
    }

    public void queryMessages(final MessageView view, String deviceCode, final String date) {
        YjRequests.post(context, PATH_MESSAGES, YjRequests.params("deviceCode", deviceCode, "date", date),
                MessageListRes.class, new YjRequests.Answer<MessageListRes>() {
                    @Override
                    public void onSuccess(MessageListRes entity) {
                        if (entity.data == null || entity.data.isEmpty()) {
                            view.showEmpty(entity.msg);
                        } else {
                            view.showMessages(date, entity.data);
                        }
                    }

                    @Override
                    public void onFailure(String message, MessageListRes entity) {
                        view.showError(message);
                    }
                });
    }
}
