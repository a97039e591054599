/*
 * Shows a menu anchored to the bottom edge and spanning the screen width, whose rows come from a
 * JSON array, and reports the user's choice to a MenuActionListener. The caller builds the dialog
 * with an activity, passes the rows through setMenuData and a listener through setListener.
 * onCreate then inflates the layout, binds the views with ButterKnife and attaches the list
 * adapter. Tapping a row hands its JSON object to onItemSelected, tapping the cancel area calls
 * onCancel, and both close the dialog.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5AppBottomDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;
    @InjectView(R.id.content_layout)
    protected View mContentView;
    @InjectView(R.id.menu_layout)
    protected View mMenuView;
    @InjectView(R.id.listview)
    protected ListView mListView;
    @InjectView(R.id.cancel_layout)
    protected LinearLayout cancelLayout;
    @InjectView(R.id.cancel_tv)
    protected TextView cancelText;
    private BottomMenuAdapter adapter;
    /**
     * Null until setMenuData runs, and the adapter reports zero rows while it is null. Each
     * element is read as a JSON object whose "text" value labels its row.
     */
    private JSONArray menuData = null;
    

    public H5AppBottomDialog(BaseActivity mActivity) {
        // The activity is kept for inflating layouts and for reading the screen width.
        super(mActivity, R.style.showDialogStyle);
        this.activity = mActivity;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel area registers this dialog as its click listener, so other ids never
        // reach this method.
        if (v.getId() == R.id.cancel_layout) {
            this.listener.onCancel();

            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected from the inflated tree before setContentView and initView, because
        // initView uses cancelLayout and mListView.
        View view = View.inflate(activity, R.layout.cloud_print_bottom_menu_layout, null);
        ButterKnife.inject(this, view);
        setContentView(view);
        initView();

        // 设置显示位置
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // With the width set to the full screen width in pixels, x and y at 0 and bottom
            // gravity, the menu spans the bottom edge.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            view.measure(0, 0);
            lp.alpha = 1f;
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView() {
        Animation blankAnimation = AnimationUtils.loadAnimation(activity, R.anim.blank_llyt_in);
        blankAnimation.setFillAfter(true);
      
        cancelLayout.setOnClickListener(this);

        // The adapter reads menuData on every getCount and getView call, so the list shows
        // whatever array setMenuData last stored the next time it lays out.
        adapter = new BottomMenuAdapter();
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    

    /**
     * Stores the row array by reference and reapplies the same bottom, full-width window layout as
     * onCreate. The placement therefore holds whether this is called before or after the dialog is
     * created.
     */
    public void setMenuData(JSONArray menu) {
        menuData = menu;

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            lp.alpha = 1f;
            dialogWindow.setAttributes(lp);
        }
    }

    private MenuActionListener listener;

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    /**
     * Item clicks are dropped when no listener has been set.
     */
    private void dispatchItemClick(JSONObject item) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }


    public interface MenuActionListener {
        void onCancel();

        void onItemSelected(JSONObject item);
    }

    private class BottomMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, an array of three objects gives three rows.
            return menuData != null ? menuData.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = convertView;
            // A recycled row is reused; only a null convertView inflates a new item layout.
            if (view == null) {
                view = inflater.inflate(R.layout.h5app_botoom_list_item, null, false);
            }

            ViewHolder vh = getViewHolder(view);
            // A position whose element is not a JSON object throws here. The exception is printed,
            // and the row is returned without a new label or click handler.
            try {
                final JSONObject item = menuData.getJSONObject(position);

                // The handler captures this position's item, so a recycled row is rebound to the
                // entry it now shows. After dispatching the item, it closes the dialog.
                vh.layout.setOnClickListener(new NoMultiClickListener() {

                    @Override
                    public void onNoMultiClick(View v) {
                        dispatchItemClick(item);

                        dismiss();
                    }
                });

                vh.text.setText(item.optString("text"));

            } catch(Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    ViewHolder getViewHolder(View view) {
        // The holder is cached in the view's tag, so the two findViewById lookups run once per
        // inflated row.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = new ViewHolder(view);
            view.setTag(vh);
        }

        return vh;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView text;
        

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.bottom_item_layout);
            text = (TextView) view.findViewById(R.id.bottom_item_text);   
        }
    }
}
