package com.cn21.ecloud.common.adapter;

public class SelectionUtils {
	/**
	 * 拷贝选择状态
	 * 
	 * @param source
	 *            选择状态的目标
	 * @param rule
	 *            选择状态的根据
	 * @param reset
	 *            当source != null且reset=true时，根据rule--> 重置 source
	 */
	public static void copySelection(Selectable source, Selectable rule,
			boolean reset) {
		if (source != null && rule != null) {
			// 1.重置选择状态
			if (reset) {
				source.setAllSelected(false);
			}

			// 2.根据rule--> 重置 source
			int maxPosition = source.getMaxPosition();
			// Positions 0 through maxPosition inclusive, taken from source, are copied.
			for (int i = 0; i <= maxPosition; i++) {
				if (rule.isItemChecked(i)) {
					source.setItemChecked(i, true);
				}
			}
		}
	}

	/**
	 * The same as copySelection.
	 */
	public static void applySelection(Selectable source, Selectable rule,
			boolean reset) {
		copySelection(source, rule, reset);
	}

	/** The same for the selections of the list workers: rule's selected positions are selected in source. */
	public static void applySelection(com.cn21.ecloud.common.list.SelectionState source,
			com.cn21.ecloud.common.list.SelectionState rule, boolean reset) {
		if (source != null && rule != null) {
			if (reset) {
				source.selectAll(false);
			}
			for (Integer position : rule.getSelectedPositions()) {
				source.setSelected(position, true);
			}
		}
	}
}
