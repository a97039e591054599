/*
 * Holds an ordered selection of share targets in a LinkedList filled by add. Each target carries
 * an id, a name, a file-or-folder flag and a list position. The lookups walk the list from the
 * tail: one reports whether any target is a file, one whether any has a given id, and one removes
 * a target by id. add uses the id-based constructor, so targets made through it have mFile and
 * folder null.
 */
package com.cn21.ecloud.utils;

import android.annotation.SuppressLint;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.LinkedList;

@SuppressLint("NewApi")
public class ShareHelper {
    LinkedList<ShareTarget> items;
    
    public ShareHelper() {
        items = new LinkedList<ShareTarget>();
    }
    
    public ShareTarget getFirstEntry() {
        return !items.isEmpty() ? items.peekFirst() : null;
    }
    
    public int size() {
        return items.size();
    }
    
    public boolean hasFileEntry() {
        if(!items.isEmpty()) {
            // The walk goes down from the end, and i reaches 0 only when no target is a file.
            int i = size();
            
            while(i > 0) {
                if(items.get(i - 1).isFile)
                    break;
                
                i--;
            }
            
            return i != 0;
        }
        else
            return false;
    }
    
    public void add(long id, String name, boolean isFile, int position) {
        items.add(new ShareTarget(id, name, isFile, position));
    }
    
    public void removeById(long id) {
        if(!items.isEmpty()) {
            // Scanning from the tail means that, among duplicate ids, only the target added last
            // is removed.
            int i = size() - 1;
            
            while(i >= 0) {
                if (items.get(i).id==id)
                {
                    items.remove(i);
                    return;
                }
                
                i--;
            }
        }
    }
    
    public boolean containsId(long id) {
        if(!items.isEmpty()) {
            int i = size();
            
            while(i > 0) {
                if(items.get(i - 1).id == id)
                    break;
                
                i--;
            }
            
            return i != 0;
        }
        else
            return false;
    }
    
    public void clear() {
        items.clear();
    }
    
    /**
     * A non-static inner class, so each target is bound to a ShareHelper instance. The File and
     * Folder constructors also keep the source entity and set isFile from its kind.
     */
    public class ShareTarget {
        public long id;
        public String name;
        public boolean isFile;
        public int position;
        public File mFile;
        public Folder folder;
        
        @Deprecated
        public ShareTarget(long id, String name, boolean isFile, int position) {
            this.id = id;
            this.name = name;
            this.isFile = isFile;
            this.position = position;
        }
        
        public ShareTarget(File entity, int position) {
            this.id = entity.id;
            this.name = entity.name;
            this.isFile = true;
            this.position = position;
            this.mFile = entity;
        }
        
        public ShareTarget(Folder entity, int position) {
            this.id = entity.id;
            this.name = entity.name;
            this.isFile = false;
            this.position = position;
            this.folder = entity;
        }
    }
}
