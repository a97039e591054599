/*
 * Tracks item selection over a range of positions and adds groups on top of it. Each group is a
 * contiguous span of positions with both ends included. The group queries and group checking walk
 * that span and skip positions that the underlying SelectableList reports as not selectable. All
 * per-item calls are forwarded to that list. Groups must be registered with addGroup before the
 * group methods can see them. A groupId that was never added counts as fully selected but not
 * partially selected, and checking it does nothing. resetSelection leaves the registered groups in
 * place.
 */
package com.cn21.ecloud.common.adapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupSelectionState implements GroupSelectable, Serializable {
	
	/**
	 * Keyed by groupId. Adding the same id again replaces its span.
	 */
	private Map<Integer, GroupRange> mGroupMap;
	private SelectableList selectionState;
	
	
	public GroupSelectionState(int startPosition, int maxPosition, Set<Integer> checkedPositons) {
		selectionState = new SelectableList(startPosition, maxPosition, checkedPositons);
		mGroupMap = new HashMap<Integer, GroupRange>();
	}
	
    public void resetSelection(int startPosition, int maxPosition, Set<Integer> checkedPositons) {
    	selectionState.setRange(startPosition, maxPosition, checkedPositons);
	}

	/** Enters select mode, or leaves it. */
	public void setSelectMode(boolean selectMode) {
		if (selectMode) {
			enterSelectMode();
		} else {
			exitSelectMode();
		}
	}
	
	@Override
	public boolean isGroupFullySelected(int groupId) {
		GroupRange groupRange = mGroupMap.get(groupId);
		if (groupRange != null) {
			// Example: a group spanning 3..5 where 4 is not selectable counts as fully selected
			// once 3 and 5 are checked. A group with no selectable items is also reported as fully
			// selected.
			for (int i = groupRange.startPosition; i <= groupRange.endPosition; i++) {
				if (selectionState.isSelectable(i)) {
					if (!selectionState.isItemChecked(i)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean isSelectable(int position) {
		return selectionState.isSelectable(position);
	}

	@Override
	public void toggleItem(int position) {
		selectionState.toggleItem(position);
	}

	@Override
	public boolean isItemChecked(int position) {
		return selectionState.isItemChecked(position);
	}
	
	/**
	 * 组中是否存在可选择的Item
	 * @param groupId
	 * @return
	 */
	public boolean isGroupPartiallySelected(int groupId) {
		GroupRange groupRange = mGroupMap.get(groupId);
		if (groupRange != null) {
			// True as soon as one position in the span is selectable, whether or not it is
			// checked.
			for (int i = groupRange.startPosition; i <= groupRange.endPosition; i++) {
				if (selectionState.isSelectable(i)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setGroupChecked(int groupId, boolean checked) {
		GroupRange groupRange = mGroupMap.get(groupId);
		if (groupRange != null) {
			for (int i = groupRange.startPosition; i <= groupRange.endPosition; i++) {
				// Unselectable positions keep their state, so checking a group never marks items
				// that cannot be selected.
				if (selectionState.isSelectable(i)) {
					selectionState.setItemChecked(i, checked);
				}
			}
		}
	}
	
	public void addGroup(int groupId, int startPosition, int endPosition) {
		mGroupMap.put(groupId, new GroupRange(groupId, startPosition, endPosition));
	}
	
	@Override
	public void setItemChecked(int position, boolean checked) {
		selectionState.setItemChecked(position, checked);
	}

	@Override
	public boolean isAllSelected() {
		return selectionState.isAllSelected();
	}

	@Override
	public List<Integer> getCheckedPositions() {
		return selectionState.getCheckedPositions();
	}

	@Override
	public boolean isSelectMode() {
		return selectionState.isSelectMode();
	}

	@Override
	public int getMaxPosition() {
		return selectionState.getMaxPosition();
	}

	@Override
	public void enterSelectMode() {
		selectionState.enterSelectMode();
	}

	@Override
	public void exitSelectMode() {
		selectionState.exitSelectMode();
	}

	@Override
	public void setSelectedState(boolean selectedState) {
		selectionState.setSelectedState(selectedState);
	}
	
	@Override
	public void setAllSelected(boolean allSelected) {
		selectionState.setAllSelected(allSelected);
	}

	/**
	 * The span of one group, with both ends included.
	 */
	private class GroupRange implements Serializable {
		int groupId;
		int startPosition;
		int endPosition;
		
		public GroupRange(int groupId, int startPositon, int endPosition) {
			this.groupId = groupId;
			this.startPosition = startPositon;
			this.endPosition = endPosition;
		}
	}

}
