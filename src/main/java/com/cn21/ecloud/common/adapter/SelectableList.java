/*
 * Tracks positions in the inclusive range [fromIndex, toIndex] using three sets. Fixed positions
 * can never be selected or checked. Disabled positions are excluded only in select mode. The third
 * set holds the checked positions. setRange and setTopPositions fill the fixed set.
 * setAllSelected, toggleItem and setItemChecked change the checked set. enterSelectMode and
 * exitSelectMode snapshot and restore the checked set, so a drag gesture can redraw its range from
 * the same start state on every move.
 */
package com.cn21.ecloud.common.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectableList implements Selectable, Serializable {

    protected int fromIndex;

    protected int toIndex;

    protected boolean selectMode;

    /**
     * Fixed positions are skipped by setAllSelected and are never selectable, whatever the mode.
     */
    protected final Set<Integer> selectedIndices = new HashSet<Integer>(5);

    /**
     * Disabled positions are skipped by setAllSelected and refused by isSelectable only while
     * selectMode is true.
     */
    protected final Set<Integer> disabledIndices = new HashSet<Integer>(5);

    protected final Set<Integer> selectedSet = new HashSet<Integer>(5);

    /**
     * Stays null until the first enterSelectMode, so exitSelectMode does nothing before then.
     */
    protected Set<Integer> backupSet = null;

    public SelectableList(int from, int to, Set<Integer> selected) {
        setRange(from, to, selected);
    }

    private boolean inRange(int index){
        return index >= fromIndex && index <= toIndex;
    }

    private void clearSelected() {
        if (selectedIndices != null)
            selectedIndices.clear();
    }

    private void dropOutOfRange() {
        Iterator<Integer> via = selectedIndices.iterator();
        while (via.hasNext()) {
            if (!inRange(via.next()))
                via.remove();
        }
    }

    /**
     * Throws if from exceeds to; from equal to to is a one-item range. An entry of selected
     * outside the new range makes addIndex throw midway, after the bounds are already updated. The
     * checked set is not touched.
     */
    public void setRange(int from, int to, Set<Integer> selected) {
        if (from > to)
            throw new IllegalArgumentException("from[" + from + "] index can not more than to[" + to + "]");
        fromIndex = from;
        toIndex = to;
        clearSelected();
        addSelected(selected);
        dropOutOfRange();
    }

    /**
     * Replaces the fixed set with the positions of the pinned (top) rows, which are never
     * checked; null or an empty set clears it. Unlike setRange, the range is not checked.
     */
    public void setTopPositions(Set<Integer> positions) {
        selectedIndices.clear();
        if (positions != null)
            selectedIndices.addAll(positions);
    }

    public void setDisabled(Set<Integer> ids) {
        if (disabledIndices != null) {
            disabledIndices.clear();
            if (ids != null)
                disabledIndices.addAll(ids);
        }
    }

    @Override
    public void setAllSelected(boolean selected) {
        selectedSet.clear();
        // A negative start leaves nothing checked. Example: range 0..4 with fixed {0} and disabled
        // {3} checks {1, 2, 4}.
        if (fromIndex >= 0 && selected) {
            for (int idx = fromIndex; idx <= toIndex; idx++) {
                if (selectedIndices.contains(idx) || disabledIndices.contains(idx))
                    continue;
                selectedSet.add(idx);
            }
        }
    }

    public void addSelected(Set<Integer> positions) {
        if (positions != null) {
            for (Integer position : positions) {
                addIndex(position);
            }
        }
    }

    /**
     * Out-of-range and fixed positions are never selectable; disabled ones are refused only in
     * select mode.
     */
    @Override
    public boolean isSelectable(int index) {
        boolean result = true;
        if (isSelectMode()) {
            if (!inRange(index) || selectedIndices.contains(index) || disabledIndices.contains(index))
                result = false;
        } else {
            if (!inRange(index) || selectedIndices.contains(index))
                result = false;
        }
        return result;
    }

    /**
     * Makes index the only checked position; an out-of-range index changes nothing.
     */
    @Override
    public void toggleItem(int index) {
        if (inRange(index)) {
            selectedSet.clear();
            selectedSet.add(index);
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        return selectedSet.contains(position);
    }

    public void addIndex(int index) {
        if (!inRange(index))
            throw new IllegalArgumentException("illegal index, expected [" + fromIndex + "," + toIndex + "],but current: " + index);
        selectedIndices.add(index);
    }

    @Override
    public void setItemChecked(int index, boolean value) {
        if (!inRange(index))
            return;
        if (value)
            selectedSet.add(index);
        else
            selectedSet.remove(index);
    }

    /**
     * Compares counts, not members. Range 0..9 with fixed {0,1}, disabled {5} and seven checked
     * gives 3 + 7 = 10, so the result is true. The sum is only meaningful while checked positions
     * avoid the fixed and disabled ones, as setAllSelected keeps them.
     */
    @Override
    public boolean isAllSelected() {
        Set<Integer> set = new HashSet<Integer>(5);
        set.addAll(selectedIndices);
        set.addAll(disabledIndices);
        int alreadySelected = selectedSet.size();
        return set.size() + alreadySelected == toIndex - fromIndex + 1;
    }

    /**
     * Builds a new list on each call, in the checked set's unspecified iteration order.
     */
    @Override
    public List<Integer> getCheckedPositions() {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i : selectedSet) {
            indices.add(i);
        }
        return indices;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getMaxPosition() {
        return toIndex;
    }

    /**
     * Copies the checked set for a later rollback; each call replaces the earlier snapshot.
     */
    @Override
    public void enterSelectMode() {
        if (selectedSet instanceof HashSet)
            backupSet = (HashSet<Integer>) ((HashSet<Integer>) selectedSet).clone();
    }

    /**
     * The snapshot is kept after restoring, so repeated calls restore the same state;
     * GestureSelectListener relies on this on every drag move.
     */
    @Override
    public void exitSelectMode() {
        if (backupSet != null) {
            selectedSet.clear();
            selectedSet.addAll(backupSet);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        selectMode = selected;
    }

}
