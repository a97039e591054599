package com.cn21.ecloud.common.list;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Selection over list positions. It is Serializable so screens can hand it to one another in an
 * Intent.
 */
public class ItemSelection implements ItemSelector, Serializable {
    private static final long serialVersionUID = 1L;

    private int start;
    private int end;
    private final Set<Integer> excluded = new HashSet<Integer>();
    private final TreeSet<Integer> selected = new TreeSet<Integer>();
    private final Map<Integer, int[]> groups = new LinkedHashMap<Integer, int[]>();
    private final Set<Integer> pinned = new HashSet<Integer>();
    private boolean selectMode;
    private boolean selectEnabled = true;

    public ItemSelection(int start, int end, Set<Integer> excluded) {
        setRange(start, end, excluded);
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    /** Leaving select mode clears the selection. */
    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selected.clear();
        }
    }

    @Override
    public boolean isSelectEnabled() {
        return selectEnabled;
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        this.selectEnabled = enabled;
    }

    @Override
    public boolean isSelectable(int position) {
        return start >= 0 && position >= start && position <= end && !excluded.contains(position);
    }

    @Override
    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    @Override
    public void setSelected(int position, boolean select) {
        if (!select) {
            selected.remove(position);
        } else if (isSelectable(position)) {
            selected.add(position);
        }
    }

    @Override
    public void selectAll(boolean select) {
        selected.clear();
        if (select && start >= 0) {
            for (int i = start; i <= end; i++) {
                if (!excluded.contains(i)) {
                    selected.add(i);
                }
            }
        }
    }

    @Override
    public boolean isAllSelected() {
        int selectable = 0;
        if (start >= 0) {
            for (int i = start; i <= end; i++) {
                if (!excluded.contains(i)) {
                    selectable++;
                    if (!selected.contains(i)) {
                        return false;
                    }
                }
            }
        }
        return selectable > 0;
    }

    @Override
    public Set<Integer> getSelectedPositions() {
        return Collections.unmodifiableSet(new TreeSet<Integer>(selected));
    }

    /** Selected positions that leave the range are dropped. */
    @Override
    public void setRange(int start, int end, Set<Integer> excluded) {
        this.start = start;
        this.end = end;
        this.excluded.clear();
        if (excluded != null) {
            this.excluded.addAll(excluded);
        }
        for (Integer position : new TreeSet<Integer>(selected)) {
            if (!isSelectable(position)) {
                selected.remove(position);
            }
        }
    }

    @Override
    public void addGroup(int key, int start, int end) {
        groups.put(key, new int[] {start, end});
    }

    @Override
    public boolean hasGroup(int key) {
        int[] group = groups.get(key);
        if (group == null) {
            return false;
        }
        for (int i = group[0]; i <= group[1]; i++) {
            if (isSelectable(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isGroupSelected(int key) {
        int[] group = groups.get(key);
        if (group == null) {
            return false;
        }
        boolean any = false;
        for (int i = group[0]; i <= group[1]; i++) {
            if (isSelectable(i)) {
                any = true;
                if (!selected.contains(i)) {
                    return false;
                }
            }
        }
        return any;
    }

    @Override
    public void setGroupSelected(int key, boolean select) {
        int[] group = groups.get(key);
        if (group == null) {
            return;
        }
        for (int i = group[0]; i <= group[1]; i++) {
            setSelected(i, select);
        }
    }

    /** Positions of the rows pinned at the top of the list. */
    public void setPinnedPositions(Set<Integer> positions) {
        pinned.clear();
        if (positions != null) {
            pinned.addAll(positions);
        }
    }
}
