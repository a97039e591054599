/*
 * Shows one on/off switch row per privilege parsed from a string, and keeps every privilege's
 * value in switchStates, keyed by privilege number. Beside it, switchViews maps each shown
 * privilege to its switch image. buildPrivilegeItems (or setPrivileges) must run first, because it
 * creates both maps; updateSwitch, setPrivilegeStatus, getPrivilegeStr and the click listener all
 * read them. A click flips the stored value, swaps the image and reports the new value to the
 * optional listener. getPrivilegeStr passes the whole state map to
 * PrivilegeUtils.formatPrivileges.
 */
package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.PrivilegeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 权限开关
 */
public class PrivilegeSelectorView extends LinearLayout {
    /**
     * Kept from initView so buildPrivilegeItems can inflate rows with the same context later.
     */
    private Context context;

    /**
     * Holds a value for every parsed privilege, including ones that get no row, such as privilege
     * 1. This map, not the rows, is what getPrivilegeStr formats.
     */
    private Map<Integer, Boolean> switchStates;
    /**
     * Holds only privileges that got a row, so its keys are a subset of switchStates.
     */
    private Map<Integer, ImageView> switchViews;
    private PrivilegeChangeListener changeListener;

    /**
     * Called only after a user click, with the privilege number and its new value; updateSwitch
     * and setPrivilegeStatus change values without calling it.
     */
    public interface PrivilegeChangeListener{
        void onPrivilegeChanged(int privilege,boolean enable);
    }


    public PrivilegeSelectorView(Context context) {
        super(context);
        initView(context);
    }

    public PrivilegeSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Attaches the selector layout to this view; privilege rows are appended later by
        // buildPrivilegeItems.
        LayoutInflater.from(this.context).inflate(R.layout.yj_camera_share_privilege_selector, this, true);
    }

    /**
     * Stores the value even for a privilege without a row, so a hidden privilege still changes
     * what getPrivilegeStr returns. The image changes only when a row exists, and the listener is
     * not told.
     */
    public void updateSwitch( final int privilege, boolean b){
        switchStates.put(privilege, b);
        final int imgHint;
        if(switchViews.containsKey(privilege)){
            if(b){
                imgHint = R.drawable.yj_setting_switch_open;
            }else{
                imgHint = R.drawable.yj_setting_switch_close;
            }
            switchViews.get(privilege).setImageResource(imgHint);
        }
    }

    /**
     * all 中的权限全部开启
     * @param all 全部权限
     */
    public void setPrivileges(String all){
        // A null selected takes the all-on branch of buildPrivilegeItems.
        buildPrivilegeItems(all, null);
    }

    /**
     * selected 为空时全部开启，否则只开启 selected 中的权限
     * @param all 全部权限
     * @param selected 开启的权限
     */
    public void buildPrivilegeItems(String all, String selected){
        setOrientation(LinearLayout.VERTICAL);

        // The rows of an earlier call go, so a reload shows each privilege once.
        if(switchViews != null){
            for(ImageView old : switchViews.values()){
                removeView((View) old.getParent());
            }
        }
        switchStates = new HashMap<>();
        switchViews = new HashMap<>();

        Set<Integer> allPrivileges = PrivilegeUtils.parsePrivileges(all);
        // With nothing parsed, both maps stay empty and no rows are added.
        if(allPrivileges.isEmpty()){
            return;
        }

        if(TextUtils.isEmpty(selected)){
            for(int privilege : allPrivileges){
                switchStates.put(privilege, true);
            }
        }else{
            // Example: if all parses to {1,2,3} and selected to {3}, the states become {1:false,
            // 2:false, 3:true}, and rows are built for 2 and 3 only.
            for(int privilege : allPrivileges){
                switchStates.put(privilege, false);
            }
            // Selected privileges that are not in all are still stored as on, so they reach
            // getPrivilegeStr even though they get no row.
            Set<Integer> selectedPrivileges = PrivilegeUtils.parsePrivileges(selected);
            for(int privilege : selectedPrivileges){
                switchStates.put(privilege, true);
            }
        }

        int imgHint;
        LayoutInflater inflater = LayoutInflater.from(context);
        for(int privilege : allPrivileges){
            // 权限 1 不显示开关
            if(privilege == 1){
                continue;
            }
            // Inflated with attachToRoot false so the row gets this layout's params, then added
            // explicitly by addView below.
            View v = inflater.inflate(R.layout.yj_camera_share_privilege_item, this, false);
            TextView nameView = (TextView)v.findViewById(R.id.privilege_item_name);
            nameView.setText(PrivilegeUtils.getPrivilegeName(privilege));

            ImageView imageView = (ImageView)v.findViewById(R.id.privilege_item_switch);
            // Every privilege in allPrivileges was given a state above, so unboxing here never
            // meets null.
            if(switchStates.get(privilege)){
                imgHint = R.drawable.yj_setting_switch_open;
            }else{
                imgHint = R.drawable.yj_setting_switch_close;
            }
            imageView.setImageResource(imgHint);
            // The tag carries the privilege number back to switchClickListener.
            imageView.setTag(privilege);
            imageView.setOnClickListener(switchClickListener);
            switchViews.put(privilege, imageView);

            addView(v);

        }
    }

    public String getPrivilegeStr(){
        // Needs buildPrivilegeItems to have run first, since switchStates is null until then.
        return PrivilegeUtils.formatPrivileges(switchStates);
    }

    private OnClickListener switchClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tag is always the Integer set in buildPrivilegeItems.
            int privilege = (Integer)v.getTag();
            boolean state = switchStates.get(privilege);
            final int imgHint;
            if(state){
                //shut down
                switchStates.put(privilege, false);
                imgHint = R.drawable.yj_setting_switch_close;
                switchViews.get(privilege).setImageResource(imgHint);
            }else{
                //switch it on
                switchStates.put(privilege, true);
                imgHint = R.drawable.yj_setting_switch_open;
                switchViews.get(privilege).setImageResource(imgHint);
            }
            if(changeListener != null){
                // !state is the value just stored above.
                changeListener.onPrivilegeChanged(privilege, !state);
            }
        }
    };

    public void setPrivilegeChangeLisnener(PrivilegeChangeListener changeLisnener){
        this.changeListener = changeLisnener;
    }

    /**
     * Turns every known privilege off, then turns on those parsed from ps, then redraws only the
     * privileges that have a row. The listener is not called.
     */
    public void setPrivilegeStatus(String ps){
        //全部设为不通过
        for(Map.Entry<Integer,Boolean> entry : switchStates.entrySet()){
            switchStates.put(entry.getKey(), false);
        }
        //设置ps中的权限通过
        Set<Integer> selectedPrivileges = PrivilegeUtils.parsePrivileges(ps);
        for(int privilege : selectedPrivileges){
            switchStates.put(privilege, true);
        }

        //更新视图
        for(Map.Entry<Integer,Boolean> entry : switchStates.entrySet()){
            if(switchViews.containsKey(entry.getKey())){
                final int imgHint;
                if(entry.getValue()){
                    imgHint = R.drawable.yj_setting_switch_open;
                }else{
                    imgHint = R.drawable.yj_setting_switch_close;
                }
                switchViews.get(entry.getKey()).setImageResource(imgHint);
            }
        }
    }

}
