package com.cn21.ecloud.common.list;

/**
 * The selection of a list worker as screens see it.
 */
public interface ItemSelector extends SelectionState {
}
