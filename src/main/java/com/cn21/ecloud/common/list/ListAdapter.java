package com.cn21.ecloud.common.list;

import com.cn21.ecloud.common.adapter.DataAdapter;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;

/**
 * The list adapter of a list worker (a BaseListWorker or any other DataAdapter): rows, their
 * views and their pinned section headers come from the worker.
 */
public class ListAdapter extends DataBaseAdapter {
    public ListAdapter(DataAdapter worker) {
        super(worker);
    }
}
