package com.cn21.ecloud.common.list;

import java.util.Set;

/**
 * The selection kept by the photo list workers; the same selection as ItemSelection, under the
 * name those workers and their screens use.
 */
public class EmptyLayoutState extends ItemSelection {
    private static final long serialVersionUID = 1L;

    public EmptyLayoutState(int start, int end, Set<Integer> excluded) {
        super(start, end, excluded);
    }
}
