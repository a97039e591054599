package com.cn21.ecloud.action;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.dialog.H5AppBottomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The action sheet of one file on a home gateway: a bottom list of what the gateway file page can
 * do with it, each choice handed to the listener. Casting the file to a screen is always offered;
 * deleting goes to the gateway over its local address, so it is offered only when requestUrl is
 * known (the gateway was found on the local network).
 */
public class FileActionHelper {

    /** The actions of a gateway file. */
    public interface ActionListener {
        /** Shows the file on a screen of the home network (DLNA). */
        void onShare();

        void onDelete();
    }

    static final String KEY_TEXT = "text";
    static final String KEY_ACTION = "action";
    private static final String ACTION_SHARE = "share";
    private static final String ACTION_DELETE = "delete";

    private final BaseActivity activity;
    private final ActionListener listener;
    private final String requestUrl;

    public FileActionHelper(BaseActivity activity, ActionListener listener, String requestUrl) {
        this.activity = activity;
        this.listener = listener;
        this.requestUrl = requestUrl;
    }

    /** Shows the sheet for file, one of the listed items. */
    public void showActions(File file, List<FolderOrFile> items) {
        JSONArray menu = new JSONArray();
        menu.put(menuItem("投屏", ACTION_SHARE));
        if (!TextUtils.isEmpty(requestUrl)) {
            menu.put(menuItem("删除", ACTION_DELETE));
        }
        H5AppBottomDialog dialog = new H5AppBottomDialog(activity);
        dialog.setMenuData(menu);
        dialog.setListener(new H5AppBottomDialog.MenuActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemSelected(JSONObject item) {
                String action = item.optString(KEY_ACTION);
                if (ACTION_SHARE.equals(action)) {
                    listener.onShare();
                } else if (ACTION_DELETE.equals(action)) {
                    listener.onDelete();
                }
            }
        });
        dialog.show();
    }

    /** One row of the sheet: its text and the action it stands for. */
    static JSONObject menuItem(String text, String action) {
        JSONObject item = new JSONObject();
        try {
            item.put(KEY_TEXT, text);
            item.put(KEY_ACTION, action);
        } catch (JSONException e) {
            // put only fails on a null name or a non-finite number
        }
        return item;
    }
}
