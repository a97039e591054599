/*
 * Keeps one play record string in memory inside an eagerly created singleton and stores it in the
 * app's default SharedPreferences under the key "musicpqrecord". Every id setter goes through
 * setFileId, so the latest call wins no matter which setter made it. saveRecord must be called
 * afterwards for the value to reach storage.
 */
package com.cn21.ecloud.service.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cn21.ecloud.analysis.bean.File;

import java.util.ArrayList;

public class MusicCacheManager {
    private static MusicCacheManager instance = new MusicCacheManager();
    private ArrayList<File> fileList = new ArrayList<File>();
    private String recordValue = "";

    public static MusicCacheManager getInstance() {
        return instance;
    }

    public void setFileId(long fileId) {
      // Example: fileId 42 gives the record "et_filemanager#42".
      recordValue = "et_filemanager#" + fileId;
    }

    public void saveRecord(Context ctx) {
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("musicpqrecord", recordValue);
      // commit() writes synchronously, so the value is stored by the time this returns.
      editor.commit();
    }

    public void clearRecord(Context ctx) {
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString("musicpqrecord", "");
      editor.commit();
    }
    /** The folder whose music is playing; recorded the same way as setFileId. */
    public void setFolderId(long folderId) {
      setFileId(folderId);
    }

    public void setCurrentFolderId(long folderId) {
      setFileId(folderId);
    }

    public void setPlayFolderId(long folderId) {
      setFileId(folderId);
    }

    public void setPlayingFolderId(long folderId) {
      setFileId(folderId);
    }

    public void setPlayingListId(long listId) {
      setFileId(listId);
    }

    /** Forgets the recorded play position (on logout). */
    public void release(Context ctx) {
      // Both the memory copy and the stored copy are cleared, so a later saveRecord without a new
      // setter call writes an empty string.
      recordValue = "";
      clearRecord(ctx);
    }
}
