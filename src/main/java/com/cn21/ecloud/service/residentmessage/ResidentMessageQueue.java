/*
 * Keeps clicks made on the notification bar until a screen takes them, with at most one item per
 * id. push drops any item with the same id before appending, and takeById removes and returns the
 * first match. A shared instance comes from getInstance.
 */
package com.cn21.ecloud.service.residentmessage;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/*
 * 用户在公告栏点击后，将点击操作存储到队列中，上层根据队列再决定使用何种方式启动界面。
 * - 同一id只保留最新的一项
 */
public class ResidentMessageQueue {
    private static ResidentMessageQueue instance = null;

    private final List<QueueItem> items;

    public ResidentMessageQueue(){
        items = new ArrayList<QueueItem>();
    }

    private void removeById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                items.remove(i);
                break;
            }
        }
    }

    public static ResidentMessageQueue getInstance() {
        if (instance == null) {
            instance = new ResidentMessageQueue();
        }
        return instance;
    }
    
    /**
     * The newest item goes to the end, e.g. pushing id 2 onto ids [1, 2, 3] gives [1, 3, 2].
     */
    public void push(QueueItem item){
        removeById(item.id);
        items.add(item);
    }
    
    public void clear(){
        items.clear();
    }
    
    public boolean contains(int id){
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return true;
            }
        }
        return false;
    }
    
    @Nullable
    public QueueItem takeById(int id) {
        for (int i = 0; i < items.size(); i++) {
            QueueItem item = items.get(i);
            if (item.id == id) {
                items.remove(i);
                return item;
            }
        }
        // Null when no item has this id, for example when the item was already taken.
        return null;
    }

    public static class QueueItem {
        public int id;
        public int type;
        public String actionUrl;
        
        public QueueItem(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }
}
