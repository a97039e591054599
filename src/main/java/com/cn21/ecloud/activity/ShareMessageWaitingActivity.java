/*
 * Opens a received share whose id comes in the "shId" extra. It first reports any push message id
 * through SendMessageProcess and, when launched from a push, re-broadcasts the launch extras as a
 * push-click action. It then loads the share detail on a one-off single-thread executor.
 * onSharedFileSelected routes the selected item: an entry without an md5 is treated as a folder
 * and opened in CloudFileActivity with share-scoped list parameters. Otherwise it is turned into a
 * one-element File list and handed to openFilePlayer, which picks an image, music or video
 * activity by the type derived from the name, or falls back to OpenFileProcess.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.SendMessageProcess;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class ShareMessageWaitingActivity extends BaseActivity {
    /**
     * -1 when the extra is missing; it is stamped onto the folder list parameters and onto files
     * opened from the share.
     */
    private long shareId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonui);

        Intent intent = getIntent();
        shareId = intent.getLongExtra("shId", -1);//分享Id

        String pushMsgId = intent.getStringExtra("pushMsgId");
        // The push message id is reported only when it is non-empty.
        if (!TextUtils.isEmpty(pushMsgId)) {
            SendMessageProcess process = new SendMessageProcess(this);
            process.sendMessage(pushMsgId, null);
        }

        if (getIntent().getBooleanExtra("fromPush", false)) {
            Intent pushIntent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
            // Copies every extra of the launching intent under the new action; assumes the extras
            // are present whenever "fromPush" is true.
            pushIntent.putExtras(getIntent().getExtras());
            sendBroadcast(pushIntent);
        }

        initTitleBar();

        loadShareDetail(shareId);
    }

    private void loadShareDetail(long shareId) {
        ExecutorService pools = ThreadPools.createExecutor(1, "shareMessageWaiting");
        // The same pattern as other one-off loads: a single-thread pool, shut down right after
        // submitting so it ends once the task finishes.
        autoCancel(new ShareDetailLoadTask(this, this).executeOnExecutor(pools, shareId));
        pools.shutdown();
    }

    final void onSharedFileSelected(BeSharedFile beSharedFile) {
        if (beSharedFile != null) {
            //判断类型  文件夹/文件
            if (TextUtils.isEmpty(beSharedFile.md5)) {
                Folder tempFolder = new Folder();
                tempFolder.id = beSharedFile.id;
                tempFolder.name = beSharedFile.name;

                Intent intent = new Intent(this, CloudFileActivity.class);
                intent.putExtra("folder", tempFolder);
                intent.putExtra("from_share", 1);
                // Requests the folder's first page of 30 entries within this share, using the
                // user's saved sort field and direction.
                FileListParams params = new FileListParams();
                params.folderId = tempFolder.id;
                params.shareId = this.shareId;
                params.mediaType = 0;
                params.fileType = 0;
                params.queryFlags = 15;
                params.orderBy = AppPreferences.getFileSortField(this);
                params.descending = AppPreferences.isSortOrderDescending(this);

                params.pageNum = 1;
                params.pageSize = 30;
                intent.putExtra("request_param", params);
                startActivity(intent);
            } else {
                //进入到播放阶段
                File beSharedPlayFile = new File();

                beSharedPlayFile.id = beSharedFile.id;
                beSharedPlayFile.name = beSharedFile.name;
                beSharedPlayFile.createDate = beSharedFile.shareDate;
                beSharedPlayFile.size = beSharedFile.size;
                // The type comes from the file name only and selects the branch in openFilePlayer.
                beSharedPlayFile.type = FileUtils2.getFileType(beSharedFile.name);
                beSharedPlayFile.md5 = beSharedFile.md5;
                // sixHundredMax is filled from largeUrl as well.
                beSharedPlayFile.sixHundredMax = beSharedFile.largeUrl;
                beSharedPlayFile.smallUrl = beSharedFile.smallUrl;
                beSharedPlayFile.mediumUrl = beSharedFile.mediumUrl;
                beSharedPlayFile.largeUrl = beSharedFile.largeUrl;
                beSharedPlayFile.shareId = this.shareId;
                beSharedPlayFile.downloadType = 1L;

                // The list holds only this file, so its index in the list is 0.
                ArrayList<File> filesArray = new ArrayList<File>();
                filesArray.add(beSharedPlayFile);

                openFilePlayer(filesArray, beSharedPlayFile);
            }
        }
    }

    private void openFilePlayer(ArrayList<File> playFiles, File playFile) {
        switch (playFile.type) {
            case 1:
                // 显示图片
                final String piclist = DisplayMyPic.class.getName();
                ApplicationEx appContext = (ApplicationEx) getApplication();
                // The file list is passed through the application object, keyed by the target
                // class name. If starting the activity throws, receiveInternalActivityParam with
                // the same key takes the list back.
                appContext.setInternalActivityParam(piclist, playFiles);

                int imageIndex = playFiles.indexOf(playFile);
                Intent picIntent = new Intent();
                picIntent.putExtra("isBottomMenuDisable", true);
                picIntent.putExtra("activeImageIndex", imageIndex);
                picIntent.putExtra("imageListKey", piclist);
                picIntent.setClass(this, DisplayMyPic.class);
                try {
                    startActivityForResult(picIntent, 1529);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    appContext.receiveInternalActivityParam(piclist);
                }
                break;
            case 2:
                // 播放音乐
                Class<MusicPlayActivity2> musicPlayActivityCls = MusicPlayActivity2.class;

                final String musiclist = musicPlayActivityCls.getName();
                ApplicationEx application = (ApplicationEx) getApplication();
                application.setInternalActivityParam(musiclist, playFiles);

                int musicIndex = playFiles.indexOf(playFile);
                Intent musicIntent = new Intent();
                musicIntent.putExtra("activeMusicIndex", musicIndex);
                musicIntent.putExtra("musicListKey", musiclist);
                musicIntent.setClass(this, musicPlayActivityCls);

                try {
                    startActivity(musicIntent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    application.receiveInternalActivityParam(musiclist);
                }
                break;
            case 3:
                // 播放视频
                VideoBean videoBean = new VideoBean();
                videoBean.playType = 1;
                videoBean.playFile = playFile;
                // Only type-3 files are kept. Since this file is type 3, its index in the filtered
                // list is 0.
                ArrayList<File> videoFiles = CommonUtils.filterFilesByType(playFiles, 3);
                final String videolist = TransparentActivity.class.getName();
                ApplicationEx videoApplication = (ApplicationEx) getApplication();
                videoApplication.setInternalActivityParam(videolist, videoFiles);

                Intent videoIntent = new Intent();
                videoIntent.putExtra("index", videoFiles.indexOf(playFile));
                videoIntent.putExtra("videoListKey", videolist);
                videoIntent.putExtra("VideoBean", videoBean);
                videoIntent.setClass(this, TransparentActivity.class);
                try {
                    startActivity(videoIntent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    videoApplication.receiveInternalActivityParam(videolist);
                }
                break;
            default:
                // 打开文件
                OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
                param.showDeleteItem = true;
                try {
                    // Failures while opening are only logged; the user gets no message here.
                    OpenFileProcess.getInstance().openFile(this, playFile, param);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
                break;
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("获取分享详情");
        titleBar.mHRightImage.setVisibility(View.GONE);
        titleBar.mHRightSecondIcon.setVisibility(View.GONE);
        // The back area is hidden but keeps its space, so the title layout does not shift.
        titleBar.mHLeftRlyt.setVisibility(View.INVISIBLE);
    }
}
