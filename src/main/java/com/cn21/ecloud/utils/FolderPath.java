/*
 * Holds the stack of folders the user has navigated into, each entry an ID and a name. Registered
 * listeners are notified after every push and every pop that removes an entry. getCurrentId,
 * getCurrentTitle, pop and size delegate to getLastId, getLastName, popPath and getDepth. The
 * stack is serialized with the object, but listeners are transient, so after deserialization they
 * are null and must be added again.
 */
package com.cn21.ecloud.utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for manage a folder path
 */
public final class FolderPath implements Serializable {
    private ArrayList<PathNode> pathStack = new ArrayList<PathNode>(10);
    /**
     * Created on the first addListener; notifyListeners checks for null before iterating.
     */
    private transient ArrayList<PathListener> listeners = null;

    private void notifyListeners() {
        if(listeners != null) {
            for(PathListener listener : listeners) {
                listener.onPathChanged(this);
            }
        }
    }

    /**
     * Popping an empty path does nothing and sends no notification.
     */
    public void popPath() {
        if(!pathStack.isEmpty()) {
            pathStack.remove(pathStack.size() - 1);
            notifyListeners();
        }
    }

    /**
     * Returns null instead of throwing when the stack is empty.
     */
    public Long getLastId() {
        if(!pathStack.isEmpty()) {
            return pathStack.get(pathStack.size() - 1).id;
        }
        return null;
    }

    public String getLastName() {
        if(!pathStack.isEmpty()) {
            return pathStack.get(pathStack.size() - 1).name;
        }
        return null;
    }

    public int getDepth() {
        return pathStack.size();
    }

    /**
     * Returns a new list in root-to-top order, so changing it does not affect the stack.
     */
    public List<Long> getIds() {
        ArrayList<Long> ids = new ArrayList<Long>(pathStack.size());
        for(PathNode node : pathStack) {
            ids.add(node.id);
        }
        return ids;
    }

    public void addListener(PathListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<PathListener>();
        }

        listeners.add(listener);
    }

    /**
     * Every name is followed by a separator: with a head and nodes a and b the result is /a/b/. A
     * null name leaves an empty segment, and an empty stack gives "" or just the separator.
     */
    public String toPathString(boolean withSlashHead) {
        StringBuffer buffer = new StringBuffer();
        if(withSlashHead) {
            buffer.append(File.separator);
        }
        for(PathNode node : pathStack) {
        	if (node.name != null) {
        		buffer.append(node.name);
        	}
            buffer.append(File.separator);
        }
        return buffer.toString();
    }

    /**
     * Scans from the root and returns the first match, unboxing the stored Long for the
     * comparison.
     */
    public String getNameById(long fileId) {
        for(PathNode n : pathStack) {
            if(n.id == fileId) return n.name;
        }
        return null;
    }

    public void push(long id, String name) {
        pathStack.add(new PathNode(id, name));
        notifyListeners();
    }

    class PathNode implements Serializable {
        Long id;
        String name;

        PathNode(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface PathListener {
        void onPathChanged(FolderPath path);
    }

    /** A listener that only needs to know that the path changed. */
    public interface PathHistoryListener {
        void onChanged();
    }

    /**
     * Wraps the no-argument listener in a PathListener, so it fires on the same push and pop
     * events as the others.
     */
    public void addListener(final PathHistoryListener listener) {
        addListener(new PathListener() {
            @Override
            public void onPathChanged(FolderPath path) {
                listener.onChanged();
            }
        });
    }

    // The folder pickers use these names for the stack operations.

    /** Id of the current (top) folder, null when the path is empty. */
    public Long getCurrentId() {
        return getLastId();
    }

    public String getCurrentTitle() {
        return getLastName();
    }

    public void pop() {
        popPath();
    }

    public int size() {
        return getDepth();
    }
}
