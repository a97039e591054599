/*
 * Lets the user choose an album for a list of file ids and then either add (pickType 0) or move
 * (pickType 1) those files there. An AlbumListFragment is placed in list_container, and a receiver
 * for local "clickAlbum" broadcasts is registered while the activity lives. Title-bar,
 * create-album and operation clicks go through one debounced listener built with this activity. It
 * calls openCreateAlbum, addFilesToAlbum or moveFilesToAlbum, which hand the work to an
 * AlbumFileMover with result callbacks. album holds the chosen target and is null until one is
 * picked.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.AlbumListFragment;
import com.cn21.ecloud.activity.fragment.AlbumPicFragment;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class AlbumPickerActivity extends BaseActivity {

    Album album;
    private AlbumListFragment albumListFragment;
    private AlbumPicFragment albumPicFragment;
    private List<String> fileIds;
    /**
     * Read only when moving; it is compared with the picked album's id to detect a move into the
     * same album.
     */
    private long targetAlbumId;
    int pickType;
    /**
     * The request code used when starting CreateAlbumActivity for a result.
     */
    private final int requestCode = 123;
    private boolean firstLaunch = true;
    private TextView tipsText;
    private TextView operationButton;

    /**
     * Runs before setContentView, so an intent without a non-empty "fileIdList" fails at once with
     * AndroidRuntimeException. A missing "pickType" defaults to 0, the add mode.
     */
    private void readIntentArgs(){
        fileIds = getIntent().getStringArrayListExtra("fileIdList");
        if(fileIds == null || fileIds.isEmpty()){
            throw new AndroidRuntimeException("there is no file id list in intent");
        }
        pickType = getIntent().getIntExtra("pickType", 0);
        if(pickType == 1){
            targetAlbumId = getIntent().getLongExtra("albumId", 0);
        }
    }

    /**
     * Only the album list fragment is added to the container; albumPicFragment is created but not
     * attached here.
     */
    private void initFragments(){
        albumListFragment = AlbumListFragment.newInstance(true);
        albumPicFragment = new AlbumPicFragment();
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.list_container, albumListFragment);
        ft.commit();
    }

    private BroadcastReceiver albumClickReceiver = new AlbumPickerReceiver(this);

    /**
     * Paired with unregisterAlbumReceiver in onDestroy; both use the local broadcast manager, so
     * only in-process broadcasts arrive.
     */
    private void registerAlbumReceiver(){
        final IntentFilter intentFilter = new IntentFilter("clickAlbum");
        LocalBroadcastManager.getInstance(this).registerReceiver(albumClickReceiver, intentFilter);
    }

    private void unregisterAlbumReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(albumClickReceiver);
    }

    private TitleBar titleBar;

    /**
     * Requires titleBar, so it must run after initView. pickType 1 gives "移动至相册", 0 gives "添加至相册",
     * and any other value keeps "相册".
     */
    private void initTitle(){
        titleBar.mHLeftText.setText(R.string.cancle);
        titleBar.mHRightLayout.setVisibility(View.GONE);

        String title = "相册";
        if(pickType == 1){
            title = "移动至相册";
        }else if(pickType == 0){
            title = "添加至相册";
        }
        titleBar.mHTitle.setText(title);
    }

    final void openCreateAlbum(){
        Intent intent = new Intent(this, CreateAlbumActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Requires album to be non-null, because album.albumId is read directly.
     */
    final void addFilesToAlbum(){
        CommonUtils.trackEvent("click_add_to_album", null);
        AlbumFileMover mover = new AlbumFileMover(this);
        mover.addPhotos(new AddToAlbumCallback(this), album.albumId, fileIds);
    }

    /**
     * If the picked album has the id from the intent, a toast says the files are already in the
     * current album and nothing is moved. Otherwise the files move from targetAlbumId to
     * album.albumId.
     */
    final void moveFilesToAlbum(){
        if(targetAlbumId == album.albumId){
            CommonUtils.showToast(this, "已处于当前相册");
        }else{
            AlbumFileMover mover = new AlbumFileMover(this);
            mover.movePhotos(new MoveToAlbumCallback(this), fileIds, targetAlbumId, album.albumId);
        }
    }

    private void initView(){
        titleBar = new TitleBar(findViewById(R.id.top_layout));
        titleBar.mHLeftIcon.setVisibility(View.GONE);
        titleBar.mHRightIcon.setVisibility(View.GONE);
        titleBar.mHRightSecondIcon.setVisibility(View.GONE);
        titleBar.mHLeftText.setVisibility(View.VISIBLE);
        titleBar.mHLeftText.setText(R.string.cancle);
        titleBar.mHLeftText.setOnClickListener(clickListener);
        titleBar.mHRightText.setOnClickListener(clickListener);
        findViewById(R.id.btn_create_album).setOnClickListener(clickListener);
        tipsText = (TextView)findViewById(R.id.txt_op_tips);
        operationButton = (TextView)findViewById(R.id.btn_op);
        operationButton.setOnClickListener(clickListener);
    }

    private DebouncedClickListener clickListener = new AlbumPickerClickListener(this);

    /**
     * The button label counts the file ids: for example, three ids in move mode give "移动(3)". When
     * no album is picked, or pickType is neither 0 nor 1, the tip falls back to asking the user to
     * pick or create an album. The button's enabled state comes only from the argument, and
     * onCreate passes false, so it starts disabled.
     */
    final void updateActionState(boolean enabled){
        boolean flag = album == null;
        if(pickType == 1){
            if(album != null){
                tipsText.setText("移动至：个人照片/相册/" + album.name);
            }
            operationButton.setText("移动(" + fileIds.size() + ")");
        }else if(pickType == 0){
            if(album != null){
                tipsText.setText("添加至：个人照片/相册/" + album.name);
            }
            operationButton.setText("添加(" + fileIds.size() + ")");
        }else{
            flag = true;
        }
        if(flag){
            tipsText.setText("请选择相册或新建相册");
        }
        operationButton.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int rc, int rsc, Intent data){
        super.onActivityResult(rc, rsc, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentArgs();
        setContentView(R.layout.album_picker_activity);
        initView();
        initFragments();
        initTitle();
        // Registered after the views exist, because a click broadcast may update tipsText and
        // operationButton.
        registerAlbumReceiver();
        updateActionState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAlbumReceiver();
    }
}
