/*
 * Runs the screen for editing the hot-service list. Channels read through HotServiceDao are split
 * into three groups: the first four are fixed and shown read-only, the rest of the selected ones
 * form an editable group of up to four in a DragGrid, and the "other" channels form a pool in a
 * plain grid. Tapping a cell in either grid snapshots it into a full-window overlay and slides the
 * copy to the other grid while neighbouring cells shift; 300 ms later the move is committed in
 * both adapters. Saving writes the database on a background executor, then a main-thread message
 * sets result 10, posts the "updateHotservice" EventBus event and finishes.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.data.db.dao.HotServiceDao;
import com.cn21.ecloud.ui.adapter.OtherGridAdapter;
import com.cn21.ecloud.ui.adapter.UnEditableGridAdapter;
import com.cn21.ecloud.ui.adapter.UserGridAdapter;
import com.cn21.ecloud.ui.view.DragGrid;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ExecutorFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.simple.eventbus.EventBus;

public class HotServiceEditerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    String tag = "HotServiceEditerActivity";
    /**
     * Every selected channel as loaded in initData. Nothing here changes it afterwards, so
     * reportSave reports this loaded list, not the edited one.
     */
    ArrayList<ChannelItem> allChannels = new ArrayList();
    ArrayList<ChannelItem> otherChannels = new ArrayList();
    /**
     * Starts as the first four selected channels, the fixed ones. saveAndExit appends the editable
     * items behind them before writing.
     */
    ArrayList<ChannelItem> userChannels = new ArrayList();
    UnEditableGridAdapter unEditableAdapter;;
    UserGridAdapter userAdapter;
    OtherGridAdapter otherAdapter;
    GridView unEditableGridView;
    TextView finishButton;
    TextView cancelButton;
    private GridView otherGridView;
    private DragGrid userGridView;
    RelativeLayout lineLayout;
    RelativeLayout emptyLayout;
    CustomDialog dialog;
    ExecutorService executor;
    /**
     * True from the start to the end of the flying-item animation. Both item listeners and
     * onItemClick return early while it is set, so only one move runs at a time.
     */
    boolean animating = false;
    /**
     * Stays 0 until the first save task has written the database. Later save tasks skip the writes
     * but still send their message.
     */
    int saveDone =0;
    /**
     * Built while the activity is constructed, so messages are handled on the main thread after
     * the background write. msg.what is the code given to saveAndExit: 1 from the finish button, 2
     * from the dialog's save button.
     */
    Handler handler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                AccountUtils.setHotServiceChanged(HotServiceEditerActivity.this, true);
                Intent backIntent1 = new Intent(getApplicationContext(), AllServicePage.class);
                setResult(10, backIntent1);
                HotServiceEditerActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                ToastUtils.onEvent("hotservice_edit_save");//保存
                reportSave();
                 EventBus.getDefault().post(true, "updateHotservice");
                finish();
                break;
            // Same steps as case 1, but this save came from the dialog, so the dialog is dismissed
            // before finishing.
            case 2:
                Intent backIntent = new Intent(getApplicationContext(), AllServicePage.class);
                setResult(10, backIntent);
                AccountUtils.setHotServiceChanged(HotServiceEditerActivity.this, true);
                HotServiceEditerActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                ToastUtils.onEvent("hotservice_edit_save");//保存
                reportSave();
                EventBus.getDefault().post(true, "updateHotservice");
                dialog.dismiss();
                finish();
                break;
            default:
                break;
          }
            return false;
        }});
    
  
    /**
     * finish_edit saves and exits. cancle_edit leaves at once when userAdapter reports no change;
     * otherwise it shows the save-or-discard dialog.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener(){


        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
            case (R.id.finish_edit):
                // A second tap within 1500 ms is ignored, so the save is not queued twice.
                if (ClickGuard.isFastClick(1500L))
                    return;
                saveAndExit(1);
                break;
            case (R.id.cancle_edit):
                if (userAdapter.isChanged()) {
                    Logger2.debug(tag,""+userAdapter.isChanged());
                    dialog.show();


                } else {
                    Logger2.debug(tag,""+userAdapter.isChanged());
                    finish();
                }
                break;

            }
        }

    };

    /**
     * Adds a new full-size LinearLayout on top of the window's decor view and returns it. The
     * flying snapshot is placed in this layer so it can cross between the two grids above all
     * content. Each call adds another layer.
     */
    private ViewGroup addOverlayLayout() {
        ViewGroup decorview= (ViewGroup) getWindow().getDecorView();
        LinearLayout linearLayout= new LinearLayout(this);
        ViewGroup.LayoutParams params= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        decorview.addView(linearLayout);
        return  linearLayout;
    }

    /**
     * The dialog's save button saves with code 2, and its cancel button leaves without writing.
     * setCancelable(false) keeps the back key from dismissing it, so one of the two buttons must
     * be chosen.
     */
    private void initDialog() {
        dialog = new CustomDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.hotserviceedit_dialog, null);
        dialog.setContentView(view);
        view.findViewById(R.id.hotservice_finish).setOnClickListener(new NoMultiClickListener(){

            @Override
            public void onNoMultiClick(View v) {
                if (ClickGuard.isFastClick(1500L))
                    return;
                saveAndExit(2);
              
            }});
        // Writes nothing, but still sets result 10 like the save paths before finishing.
        view.findViewById(R.id.hotservice_cancle).setOnClickListener(new NoMultiClickListener(){
            @Override
            public void onNoMultiClick(View v) {
                Intent backIntent1 = new Intent(getApplicationContext(), AllServicePage.class);
                setResult(10, backIntent1);
                ToastUtils.onEvent("hotservice_edit_not_save");
                dialog.dismiss();
                finish();
              
            }});
        dialog.setCancelable(false);
    }

    /**
     * Sends the analytics event HomePopularServiceEdit, carrying the ids of allChannels under the
     * key "id".
     */
    private void reportSave() {
        List<ChannelItem> userChannelList = allChannels;
        List<String> names = new ArrayList<String>();
        List<Object> ids = new ArrayList<Object> ();
        for (ChannelItem item : userChannelList) {
            names.add(item.name);
            ids.add(item.id);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", ids);
        ToastUtils.onEventWithParams("HomePopularServiceEdit", params);
    }

    /**
     * Queues the database write on the executor. The old rows are deleted before the new selection
     * and pool are saved, and result is forwarded as msg.what to the handler.
     */
    private void saveAndExit(final int result) {
        executor.execute(new Runnable(){

            @Override
            public void run() {
                if (saveDone==0) {
                    HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).deleteAll(); 
                    // The first time, userChannels still holds only the four fixed items, so the
                    // editable items from userAdapter are appended after them. The saved order is
                    // therefore the fixed four, then the edited ones in adapter order.
                    if(userChannels.size()==4)
                        userChannels.addAll(userAdapter.getChannelList());
                    HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).saveSelectedChannels(userChannels); 
                    Logger2.debug(tag+"unEditableList", userChannels.size()+"===");  
                    HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).saveOtherChannels(otherAdapter.getChannelList());
                }       
                // Set even when the writes were skipped; the message is sent either way.
                saveDone = 1;
                Message msg = new Message();
                msg.what = result;
                handler.sendMessage(msg);
            }});
    }

    /**
     * Requires at least four stored selected channels, since subList(0, 4) throws otherwise. For
     * example, with 7 selected channels, items 0–3 become the fixed group and items 4–6 go to
     * userAdapter.
     */
    private void initData() {
        allChannels = (ArrayList<ChannelItem>) HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).getSelectedChannels(); 
        otherChannels = (ArrayList<ChannelItem>) HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).getOtherChannels();
        userChannels = new ArrayList<ChannelItem>(allChannels.subList(0, 4));
        ArrayList<ChannelItem> addItem = new ArrayList<ChannelItem>();
        if (allChannels.size() > 4) {
            addItem = new ArrayList<ChannelItem>(allChannels.subList(4, allChannels.size()));
            Gson gsonHelper = new Gson();
            Logger2.debug(tag, gsonHelper.toJson(addItem));
        }      
        userAdapter = new UserGridAdapter(this, addItem);
        userGridView.setAdapter(userAdapter);
        userGridView.getHorizontalSpacing();
        otherAdapter = new OtherGridAdapter(this, otherChannels);
        otherGridView.setAdapter(otherAdapter); 
        // Four or fewer selected channels means nothing is editable, so the empty placeholder
        // replaces the grid and its divider line.
        if (allChannels.size() <= 4) {
            userGridView.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            userGridView.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // Moves an editable item back to the pool. Only taps reported with oriIndex 1 are acted
        // on.
        userAdapter.setOnUserItemClickListener(new UserGridAdapter.OnUserItemClickListener() {

            @Override
            public void onItemClick(int oriIndex, View view, final int position, final AdapterView<?> parent) {
                if (animating) {
                    return;
                }
                if(oriIndex==1){                   
                    ImageView moveImage = snapshotView(view);
                    if (moveImage != null) {
                        ImageView convertView = (ImageView) view.findViewById(R.id.icon_new);
                        final int[] startLocation = new int[2];
                        // Window position of the item's icon, where the flying copy starts.
                        convertView.getLocationInWindow(startLocation);
                        final ChannelItem channel = ((UserGridAdapter)parent.getAdapter()).getItem(position);//获取点击的频道内容  
                        otherAdapter.setVisible(false);
                        // The block runs 50 ms later, after setRemove below has been called. Any
                        // exception inside it is caught and dropped.
                        new Handler().postDelayed(new Runnable() {  
                            public void run() {
                                try {                                   
                                    int[] endLocation = new int[2];
                                    // The copy flies to the first visible pool cell.
                                    // animateGridReflow shifts every pool cell one slot forward to
                                    // open that spot. With an empty pool, the grid's own position
                                    // is the target.
                                    View firstChild = otherGridView
                                    .getChildAt(otherGridView.getFirstVisiblePosition());
                                    if (firstChild != null)
                                        firstChild.getLocationInWindow(endLocation);
                                    else
                                        otherGridView.getLocationInWindow(endLocation);

                                    animateGridReflow(otherGridView);//其他频道位置重置
                                    animateGridShift(userGridView, position);//我的频道位置重置
                                    // userGridView is passed as targetView, which
                                    // animateItemToGrid reads as leaving the DragGrid, so the
                                    // channel is added to otherAdapter.
                                    animateItemToGrid(moveImage, startLocation, endLocation, channel,
                                            userGridView);

                                } catch (Exception localException) {
                                }
                            }
                        }, 50L); 
                        userAdapter.setRemove(position);
                        // A child count of 1 means the tapped item was the only editable one, so
                        // the empty placeholder is shown.
                        if (userGridView.getChildCount() == 1) {
                            userGridView.setVisibility(View.GONE);
                            lineLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);                          
                        }
                    }
                }          
            }});      
        // Moves a pool item into the editable grid.
        otherAdapter.setOnOtherItemClickListener(new OtherGridAdapter.OnOtherItemClickListener() {
            @Override
            public void onItemClick(int oriIndex, View view, final int position,
                    final AdapterView<?> parent) {
                if (animating) {
                    return;
                }               
                final ImageView moveImage = snapshotView(view);               
                // Four editable cells plus the four fixed ones make the eight named in the toast,
                // so a fifth is refused.
                if (userGridView.getChildCount() >= 4) {
                    ToastUtils.showToast(HotServiceEditerActivity.this, "数量不能超过8个", false);
                    return;
                }
                if (moveImage != null) {
                    ImageView convertView = (ImageView) view.findViewById(R.id.icon_new);
                    final int[] startLocation = new int[2];
                    convertView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherGridAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
                    userAdapter.setVisible(false);
                    // The editable grid is made visible before the delayed block measures its
                    // cells.
                    emptyLayout.setVisibility(View.GONE);
                    userGridView.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // With no editable cell yet, the target lies below the first fixed
                                // cell: its top plus its height plus dip2px of 22. For example, if
                                // dip2px returns 66, a cell at y 300 with height 120 gives y 486.
                                if(userGridView.getChildCount()==0){
                                    int height = unEditableGridView.getChildAt(0).getHeight();
                                    endLocation = new int[2];
                                    unEditableGridView.getChildAt(0).getLocationInWindow(endLocation);
                                    endLocation[1] = endLocation[1]+height+ToastUtils.dip2px(HotServiceEditerActivity.this,22.0F);
                                }else if(userGridView.getChildCount()==1){
                                userGridView
                                        .getChildAt(
                                                userGridView
                                                        .getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                int width = userGridView.getChildAt(
                                        userGridView
                                                .getLastVisiblePosition())
                                        .getWidth();
                                int left = endLocation[0];
                                int space = userGridView.getHorizontalSpacing();
                                if(userGridView.getChildCount()!=0)//左右空格宽度  
                                    endLocation[0] = left + width + space;
                                }else{
                                    userGridView
                                    .getChildAt(
                                            userGridView
                                                    .getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            int width = userGridView.getChildAt(
                                    userGridView
                                            .getLastVisiblePosition())
                                    .getWidth();
                            int left = endLocation[0];
                            int space = userGridView.getHorizontalSpacing();
                            if(userGridView.getChildCount()!=0)//左右空格宽度  
                                endLocation[0] = left + width + space;
                                }

                                // Passing otherGridView as targetView selects the branch that adds
                                // the channel to userAdapter.
                                animateItemToGrid(moveImage, startLocation, endLocation, channel,
                                        otherGridView);
                                // Pool cells after the tapped one slide back one slot to close the
                                // gap.
                                animateItemsAfter(otherGridView, position);//冷门推荐位置重置
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                    otherAdapter.setRemove(position);
                }
            }});
        // The fixed grid gets only the icon and name strings of the first four channels.
        List<String> unEditableIcon = new ArrayList<String>();
        List<String> unEditableNames = new ArrayList<String>();
        for (ChannelItem item : userChannels) {
            unEditableIcon.add(item.icon);
            unEditableNames.add(item.name);
        }
        unEditableAdapter = new UnEditableGridAdapter(this, unEditableIcon,unEditableNames, null);
        unEditableGridView.setAdapter(unEditableAdapter);

        finishButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);      
    }

    /**
     * Must run before initData, which reads these views. It also builds the dialog.
     */
    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        unEditableGridView = (GridView)findViewById(R.id.unEditableGridView);
        otherGridView = (GridView) findViewById(R.id.otherGridView);
        otherGridView.setVerticalScrollBarEnabled(false);
        emptyLayout = (RelativeLayout)findViewById(R.id.hotservicenull);
        lineLayout = (RelativeLayout)findViewById(R.id.line);
        finishButton = (TextView) findViewById(R.id.finish_edit);
        cancelButton = (TextView) findViewById(R.id.cancle_edit);
        initDialog();
    }

    /**
     * Every exit path plays the zoom transition, including the paths that already set it before
     * calling finish.
     */
    @Override
    public void finish() {
        super.finish();
        HotServiceEditerActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Back behaves like the cancel button: it asks first when userAdapter reports a change.
     */
    @Override
    public void onBackPressed() {
        if (userAdapter.isChanged()) {
            dialog.show();
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The executor must exist before any save is queued, and initView must run before initData
     * because initData uses the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel);   
        EventBus.getDefault().register(this);
        executor = ExecutorFactory.newExecutor(tag);
        getIntent();
        initView();
        initData();
    }

    /**
     * shutdown lets a save already queued still run but accepts no new tasks. The EventBus
     * registration from onCreate is undone here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        Logger2.debug("Destory=====",executor.isShutdown()+"");
        EventBus.getDefault().unregister(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {     
        if (animating) {
            return;
        }
        snapshotView(view);            
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.debug("keycode",keyCode+"4");
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger2.debug("keycode",keyCode+"");
        return super.onKeyUp(keyCode, event);
    }  
    /**
     * 开启activity
     * @param cxt
     */
    public static void start(Context cxt){
        Intent intent = new Intent(cxt, HotServiceEditerActivity.class);
        cxt.startActivity(intent);
    }
    /*动画效果结束后我的列表或冷门列表的位置重置*/  
    private void animateItemsAfter(GridView parent, int position) {

        int childCount = parent.getChildCount();            
        for(int index=0;index<childCount;index++){
            View child = parent.getChildAt(index);
            if(index>position) {
                if(index%4==0){
                    if(index!=0){
                        float toXDelta =(float) parent.getHorizontalSpacing()*3/child.getWidth()+3;
                        float toYDelta = -(1+(float) parent.getVerticalSpacing()/child.getHeight());
                        child.startAnimation(createShiftAnimation(toXDelta,toYDelta));}
                }else{
                    float toXDelta =-(1+(float) parent.getHorizontalSpacing()/child.getWidth());
                    float toYDelta = 0;
                    child.startAnimation(createShiftAnimation(toXDelta,toYDelta));
                }   
            }
        }  
    }
    /**
     * targetView is the grid the item leaves. The handler fires after 300 ms, the length of the
     * slide. It removes the copy and undoes the setVisible(false) made at tap time. It then
     * removes the item from the source adapter, adds the channel to the other adapter, and shows
     * the divider line when the item lands in the editable grid.
     */
    private void animateItemToGrid(final View moveImage,final int[] startLocation,
            final int[] endLocation,final ChannelItem channel,final GridView targetView){
        int[] moveImageLocation = new int[2];
        moveImage.getLocationInWindow(moveImageLocation);
        final  ViewGroup moveViewGroup = addOverlayLayout();
        // The copy is laid into the overlay through margins. The TranslateAnimation then uses
        // absolute pixel values from startLocation to endLocation, and fillAfter keeps it at the
        // end point until the handler removes it.
        placeView(moveViewGroup, moveImage, moveImageLocation);     
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(startLocation[0],
                endLocation[0], startLocation[1], endLocation[1]);
        localTranslateAnimation.setDuration(300L);            
        AnimationSet localAnimationSet = new AnimationSet(true);
        localAnimationSet.setFillAfter(true);
        localAnimationSet.addAnimation(localTranslateAnimation);
        moveImage.startAnimation(localAnimationSet);

        // A handler separate from the activity's field handler. Its delayed message commits the
        // move as the slide finishes.
        Handler handler = new Handler(new Handler.Callback(){
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    if(targetView instanceof DragGrid){
                        moveViewGroup.removeView(moveImage);
                        otherAdapter.setVisible(true);
                        userAdapter.remove();
                        otherAdapter.addItem(channel);}
                    else{
                        moveViewGroup.removeView(moveImage);
                        userAdapter.setVisible(true);
                        otherAdapter.remove();
                        userAdapter.addItem(channel);
                        lineLayout.setVisibility(View.VISIBLE);
                    } 
                    break;

                default:
                    break;
                } 
                return false;
            }});
        Message msg = new Message();
        msg.what = 1; 
        handler.sendMessageDelayed(msg,300);
        // The animation begins on a later frame, so this listener, attached after startAnimation,
        // still gets onAnimationStart and sets animating.
        localAnimationSet.setAnimationListener(new Animation.AnimationListener() {                 
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;                  
            }               
            @Override
            public void onAnimationRepeat(Animation animation) {
            }             
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;                              
            }
        });        
    }
    /* 作动画效果  */ 
    public Animation  createShiftAnimation(float  toXDelta,float toYDelta) {
        TranslateAnimation ta = new  TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f ,
                TranslateAnimation.RELATIVE_TO_SELF, toXDelta,
                TranslateAnimation.RELATIVE_TO_SELF, 0f ,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        ta.setFillAfter( true );
        ta.setDuration( 300 );
        return  ta;
    }
    /* 其他频道位置重置  */ 
    private void animateGridReflow(GridView parent){         
        int count = parent.getChildCount();
        for(int i = 0;i < count;i++){
            View child = parent.getChildAt(i);
            if(((i + 1) % 4) == 0){
                if(i!=0){
                    float toXDelta = -((float) parent.getHorizontalSpacing()*3/child.getWidth()+3);
                    float toYDelta=1+(float) parent.getVerticalSpacing()/child.getHeight();
                    child.startAnimation(createShiftAnimation(toXDelta,toYDelta));}
            }else{
                float toXDelta=1+(float) parent.getHorizontalSpacing()/child.getWidth();
                float toYDelta=child.getHeight();
                child.startAnimation(createShiftAnimation(toXDelta,0));
            }              
        }         
    }
    /* 我的频道位置重置 2 */ 
    private void animateGridShift(GridView parent,int position){
        int count = parent.getChildCount();
        if(count>2){
            if(position==count-1){                 
            }else{
                for(int index=0;index<count;index++){
                    if(index>=position){
                        View child = parent.getChildAt(index);               
                        float toXDelta =-(1+(float) parent.getHorizontalSpacing()/child.getWidth());
                        float toYDelta = 0;
                        child.startAnimation(createShiftAnimation(toXDelta,toYDelta));
                    }
                }   
            }
        }
    }   
    /**
     * Adds the view to the overlay layout, using the given x and y as left and top margins.
     */
    private View placeView(ViewGroup parentView,View moveImage,int[] paramInt){
        int x =  paramInt[0];
        int y =  paramInt[1];   
        parentView.addView(moveImage);    
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        moveImage.setLayoutParams(params);
        return  moveImage;
    }

    /**
     * destroyDrawingCache runs first so the cache is rebuilt from the view's current look, and the
     * cache is disabled again once the bitmap exists. The returned ImageView is not attached to
     * any parent yet.
     */
    private ImageView snapshotView(View paramView) {
        paramView.destroyDrawingCache();
        paramView.setDrawingCacheEnabled(true);
        Bitmap localBitmap = Bitmap.createBitmap(paramView.getDrawingCache());
        paramView.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(localBitmap);  
        return imageView;
    }
}
