package com.cn21.ecloud.ui;

/**
 * Told when a row of a list adapter is clicked, with the item that the row shows.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
