/*
 * Keeps the playlist as PlayItems in memory and mirrors its files in a FileStore, all behind a
 * lazily created singleton. init must run first: it creates the store, loads cached files into an
 * empty list and subscribes to EventBus, where a UserInfo event reloads the list from a fresh
 * store. addFiles, removeAt, clear and setFileList all use the store, so calling them before init
 * throws NullPointerException. releaseInstance unsubscribes and drops the singleton, so the next
 * getInstance builds a new, empty one.
 */
package com.cn21.ecloud.service.music;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.database.dao.FileStore;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayListManager {
  private  PlayListManager() {
  }
  private static PlayListManager instance = null;
  private static Object lock = new Object();

  public static void releaseInstance() {
    if (instance != null) {
      // Unregistered before the instance is dropped, so EventBus stops delivering user changes to
      // the old object.
      EventBus.getDefault().unregister(instance);
    }
    synchronized (lock) {
      instance = null;
    }
  }

  private final ArrayList<PlayItem> playList = new ArrayList<>();
  private int currentIndex = -1;

  private FileStore fileStore = null;

  /**
   * Starts with defaults (size -1, empty author, duration 0) and overrides them from mediaAttr. If
   * an attribute name repeats, the last value wins.
   */
  private PlayItem createItem(File file) {
    PlayItem item = new PlayItem();
    item.setFile(file);
    item.setFileSize(-1L);
    item.setAuthor("");
    item.setDuration(0);

    if (file.mediaAttr != null && !file.mediaAttr.isEmpty()) {
      for (int i = 0; i < file.mediaAttr.size(); i++) {
        if ("Performer".equals(file.mediaAttr.get(i).name)){
          String itemStr = file.mediaAttr.get(i).value;
          if (itemStr != null) {
            item.setAuthor(itemStr);
          }
        } else if ("Duration".equals(file.mediaAttr.get(i).name)) {
          String itemStr = file.mediaAttr.get(i).value;
          if (itemStr != null) {
            // Example: a Duration value of "215" sets duration 215. A non-numeric value throws
            // NumberFormatException out of createItem.
            item.setDuration(Integer.parseInt(itemStr));
          }
        }
      }
    }

    item.setCached(false);
    item.setSelected(false);
    return item;
  }

  private void updateItem(File f) {
    if (f != null) {
      for (PlayItem item : playList) {
        // Every item with a matching id gets the new File, not just the first one.
        if (item.file.id == f.id) {
          item.file = f;
        }
      }
    }
  }

  public static PlayListManager getInstance() {
    synchronized(lock) {
      if (instance == null) {
        instance = new PlayListManager();
      }
    }
    return instance;
  }

  public int indexOfFile(long fileId) {
    int result = -1;

    for (int i = 0; i < playList.size(); i++) {
      if (playList.get(i).file.id == fileId) {
        result = i;
        break;
      }
    }

    return result;
  }

  public synchronized void addFiles(List<File> fileList) {
    if (fileList != null) {
      for (File file : fileList) {
        // A file already in the store is refreshed in place rather than added. So an id listed
        // twice in one call is added once: the first copy is saved, and the second only updates
        // it.
        if (fileStore.findById(file.id) != null) {
          updateItem(file);
        } else {
          PlayItem item = createItem(file);
          playList.add(item);
          fileStore.save(file);
        }
      }
    }
  }

  public boolean removeAt(int position) {
    boolean status = false;
     if (position >= 0 && position < playList.size()) {
       PlayItem item = playList.get(position);

       // The store entry is deleted before the list entry. An out-of-range position leaves both
       // untouched and returns false.
       fileStore.delete(item.file.id);

       playList.remove(position);
       status = true;
     }
    return status;
  }

  public synchronized PlayItem get(int index) {
    // Throws IndexOutOfBoundsException for an index outside the list.
    return playList.get(index);
  }



  public synchronized void clear() {
    playList.clear();
    fileStore.clear();
  }
  public void init(Context ctx) {
    if (fileStore == null) {
      fileStore = new FileStore(ctx);
    }
    // 加载缓存
    if (playList.size() <= 0) {
      List<File> cacheList = fileStore.listAll();
      for (File file : cacheList) {
        PlayItem item = createItem(file);
        playList.add(item);
      }
    }
    EventBus.getDefault().register(this);
  }

  @Subscriber
  public void onUserChanged(UserInfo userInfo) {
    if (userInfo != null) {
      // Builds a new FileStore for the new user, then replaces the list with that store's files.
      this.fileStore = new FileStore(ApplicationEx.app);
      playList.clear();
      List<File> files = fileStore.listAll();
      for (File file : files) {
        PlayItem item = createItem(file);
        playList.add(item);
      }

    }
  }


  public synchronized ArrayList<PlayItem> getPlayList() {
    // Returns the internal list itself, not a copy, and null rather than an empty list when there
    // are no items.
    return (playList.size() > 0) ? playList : null;
  }

  public synchronized int size() {
    return playList.size();
  }
  public synchronized ArrayList<PlayItem> getMusicItems() {
    return getPlayList();
  }

  public PlayItem getMusicItem(int index) {
    return get(index);
  }

  public PlayItem getItem(int index) {
    return get(index);
  }

  public int indexOfFileId(long fileId) {
    return indexOfFile(fileId);
  }

  /**
   * Replaces the whole playlist with these files.
   */
  public synchronized void setFileList(List<File> fileList) {
    // clear() empties the store as well, so every file is saved anew, except repeated ids, which
    // addFiles merges.
    clear();
    addFiles(fileList);
  }
}
