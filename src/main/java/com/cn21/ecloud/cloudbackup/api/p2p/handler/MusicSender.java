/*
 * Offers every music file MediaHelper finds for sending, under data type 6, which MusicReceiver
 * also uses; hashing and progress come from FileSender.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.data.MediaHelper;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;

import java.io.File;
import java.util.List;

public class MusicSender extends FileSender {
    public MusicSender(WifiStatus status, Handler worker) {
        super(status, worker);
    }

    @Override
    public int getStatusDataType() {
        return 6;
    }

    @Override
    protected List<File> getFileList() {
        return MediaHelper.getAllMusicFiles();
    }

}
