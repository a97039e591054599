package com.cn21.ecloud.action;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.dialog.H5AppBottomDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The action sheet of one folder on a home gateway, handed to the listener. The only action of a
 * gateway folder is deleting it, which goes to the gateway over its local address, so it is
 * offered only when requestUrl is known; without it the sheet holds just its cancel row.
 */
public class FolderActionHelper {

    /** The actions of a gateway folder. */
    public interface ActionListener {
        void onDelete();
    }

    private static final String ACTION_DELETE = "delete";

    private final BaseActivity activity;
    private final ActionListener listener;
    private final String requestUrl;

    public FolderActionHelper(BaseActivity activity, ActionListener listener, String requestUrl) {
        this.activity = activity;
        this.listener = listener;
        this.requestUrl = requestUrl;
    }

    /** Shows the sheet for folder, one of the listed items. */
    public void showActions(Folder folder, List<FolderOrFile> items) {
        JSONArray menu = new JSONArray();
        if (!TextUtils.isEmpty(requestUrl)) {
            menu.put(FileActionHelper.menuItem("删除", ACTION_DELETE));
        }
        H5AppBottomDialog dialog = new H5AppBottomDialog(activity);
        dialog.setMenuData(menu);
        dialog.setListener(new H5AppBottomDialog.MenuActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onItemSelected(JSONObject item) {
                if (ACTION_DELETE.equals(item.optString(FileActionHelper.KEY_ACTION))) {
                    listener.onDelete();
                }
            }
        });
        dialog.show();
    }
}
