/*
 * Starts one of three contact-picker activities from a LaunchParams bundle and a callback. launch
 * may first drop the shared ContactDataProvider instance, then picks the activity from
 * maxSelectCount and the useNewActivity flag. It copies the same six params into intent extras and
 * hands the intent and callback to CallBackActivity.startForResult. The callback is the only way a
 * result comes back: ContactSelectActivity, for one, passes it the chosen phone numbers, or null
 * when back is pressed.
 */
package com.cn21.ecloud.common.contactselect;

import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.activity.ShareToContactActivity;
import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;
import com.cn21.ecloud.common.contactselect.impl.ContactSelectActivity;
import com.cn21.ecloud.common.contactselect.impl.SingleContactSelectActivity;

import java.util.List;

/**
 * 通讯录选择器Launcher
 * <p>
 *     使用ContactSelectLauncher可以在运行时选择不同的通讯录实现activity。
 * </p>
 */
public class ContactSelectLauncher {

    /**
     * Receives the picked phone numbers. ContactSelectActivity calls it with one entry per
     * selected contact, in selection order, or with null when the back key is pressed.
     */
    public static interface ContactSelectCallback {
        void onResult(List<String> phoneNumbers);
    }

    /**
     * 启动参数
     * <p>context:这个字段指定了当前的启动context，为空会导致异常。</p>
     */
    public static class LaunchParams {
        /**
         * 标题，不填为空。
         */
        public String title;
        /**
         * 确认按钮文字
         */
        public String buttonText;

        /**
         * 最大选择联系人数，为1时启动单选界面
         */
        public int maxSelectCount;
        /**
         * true:读本地到通讯录，false:手动输入手机号
         */
        public boolean isReadLocal;
        /**
         * 上下文引用
         */
        public Context context;

        /**
         * 启动前先释放ContactDataProvider的共享实例
         */
        public boolean clearCacheFirst = false;

        /**
         * 初始勾选的联系人id
         */
        public long firstSelectId;

        /**
         * 是否为手机号
         */
        public boolean isPhoneNumber;
    }

    /**
     * useNewActivity only matters when maxSelectCount is not 1. For example, maxSelectCount 5 with
     * useNewActivity true opens ShareToContactActivity and with false opens ContactSelectActivity,
     * while maxSelectCount 1 always opens SingleContactSelectActivity. A null params throws before
     * anything is started.
     */
    public static void launch(boolean useNewActivity, LaunchParams params, ContactSelectCallback callback) {
        // Done first, so any release of the shared ContactDataProvider happens before the chosen
        // activity is created and asks for it.
        if (params.clearCacheFirst) {
            ContactDataProvider.releaseInstance();
        }

        // Any value other than 1, including 0 or a negative count, falls through to the
        // multi-select branch.
        if (params.maxSelectCount == 1) {
            //单选情况
            Intent intent = new Intent(params.context, SingleContactSelectActivity.class);
            intent.putExtra(ShareToContactActivity.EXTRA_BUTTON_TEXT, params.buttonText);
            intent.putExtra(ShareToContactActivity.PARAM_TITLE, params.title);
            intent.putExtra(ShareToContactActivity.EXTRA_IS_PHONE_NUMBER, params.isPhoneNumber);
            intent.putExtra(ShareToContactActivity.EXTRA_IS_READ_LOCAL, params.isReadLocal);
            intent.putExtra(ShareToContactActivity.EXTRA_FIRST_SELECT_ID, params.firstSelectId);
            intent.putExtra(ShareToContactActivity.EXTRA_MAX_SELECT_COUNT, params.maxSelectCount);
            CallBackActivity.startForResult(params.context, intent, callback);
        } else {
            //多选情况
            if (useNewActivity) {
                // Extras here use ShareToContactActivity's key constants, as the single-select
                // branch does; only the ContactSelectActivity branch uses that class's own keys.
                Intent intent = new Intent(params.context, ShareToContactActivity.class);
                intent.putExtra(ShareToContactActivity.EXTRA_BUTTON_TEXT, params.buttonText);
                intent.putExtra(ShareToContactActivity.PARAM_TITLE, params.title);
                intent.putExtra(ShareToContactActivity.EXTRA_IS_PHONE_NUMBER, params.isPhoneNumber);
                intent.putExtra(ShareToContactActivity.EXTRA_IS_READ_LOCAL, params.isReadLocal);
                intent.putExtra(ShareToContactActivity.EXTRA_FIRST_SELECT_ID, params.firstSelectId);
                intent.putExtra(ShareToContactActivity.EXTRA_MAX_SELECT_COUNT, params.maxSelectCount);
                CallBackActivity.startForResult(params.context, intent, callback);
            } else {
                Intent intent = new Intent(params.context, ContactSelectActivity.class);
                intent.putExtra(ContactSelectActivity.EXTRA_BUTTON_TEXT, params.buttonText);
                intent.putExtra(ContactSelectActivity.PARAM_TITLE, params.title);
                intent.putExtra(ContactSelectActivity.EXTRA_IS_PHONE_NUMBER, params.isPhoneNumber);
                intent.putExtra(ContactSelectActivity.EXTRA_IS_READ_LOCAL, params.isReadLocal);
                intent.putExtra(ContactSelectActivity.EXTRA_FIRST_SELECT_ID, params.firstSelectId);
                intent.putExtra(ContactSelectActivity.EXTRA_MAX_SELECT_COUNT, params.maxSelectCount);
                CallBackActivity.startForResult(params.context, intent, callback);
            }
        }
    }
}
