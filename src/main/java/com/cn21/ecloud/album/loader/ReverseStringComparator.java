/*
 * Orders strings in descending natural order by comparing rhs with lhs, so "2015-03" sorts before
 * "2014-12".
 */
package com.cn21.ecloud.album.loader;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
    final AlbumLoaderBase owner;

    ReverseStringComparator(AlbumLoaderBase albumLoaderBase) {
        this.owner = albumLoaderBase;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return rhs.compareTo(lhs);
    }
}
