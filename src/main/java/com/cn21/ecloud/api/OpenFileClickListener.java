/*
 * Click listener handed to NetChangeDialogActivity.showNetChangeDialog by
 * OpenFileProcess.openMusicWithNetCheck. On click it clears AppConfig2.showNetChangeTip, so later
 * openMusicWithNetCheck calls skip the dialog. It then opens the player with the arguments
 * captured when it was built.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;

import java.util.List;

class OpenFileClickListener implements View.OnClickListener {
    final OpenFileProcess owner;
    final Context context;
    final ApplicationEx application;
    final List fileList;
    final File file;

    OpenFileClickListener(OpenFileProcess owner, Context context, ApplicationEx application, List fileList, File file) {
        this.owner = owner;
        this.context = context;
        this.application = application;
        this.fileList = fileList;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.showNetChangeTip = false;
        owner.openMusicPlayer(context, application, fileList, file);
    }
}
