package com.cn21.ecloud.common.list;

import java.util.Set;

/**
 * Selection over list positions: a selectable range (minus some excluded positions), a select
 * mode, the selected positions, and groups (sections) of positions that select together.
 */
public interface SelectionState {
    boolean isSelectMode();

    void setSelectMode(boolean selectMode);

    /** Whether selecting is offered at all. */
    boolean isSelectEnabled();

    void setSelectEnabled(boolean enabled);

    boolean isSelectable(int position);

    boolean isSelected(int position);

    /** Selects or clears one position; positions that are not selectable are left alone. */
    void setSelected(int position, boolean selected);

    /** Selects every selectable position, or clears the selection. */
    void selectAll(boolean selected);

    /** True when there is something selectable and all of it is selected. */
    boolean isAllSelected();

    /** The selected positions, in ascending order. */
    Set<Integer> getSelectedPositions();

    /** Sets the selectable range [start, end] (none when start is negative), minus excluded. */
    void setRange(int start, int end, Set<Integer> excluded);

    /** Adds (or replaces) the group named key, covering positions [start, end]. */
    void addGroup(int key, int start, int end);

    /** Whether the group named key holds at least one selectable position. */
    boolean hasGroup(int key);

    /** Whether every selectable position of the group is selected. */
    boolean isGroupSelected(int key);

    void setGroupSelected(int key, boolean selected);
}
