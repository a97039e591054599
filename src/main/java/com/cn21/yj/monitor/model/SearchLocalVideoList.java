/*
 * Result of a local video search: a list of entries, each with a path, a size and a time string,
 * plus a separate size count.
 */
package com.cn21.yj.monitor.model;

import java.util.List;

public class SearchLocalVideoList {

    private List<SearchLocalVideo> array;

    /**
     * Set apart from array, so it need not equal array.size(); if array was never set, getArray
     * returns null.
     */
    private int size;

    public List<SearchLocalVideo> getArray() {
        return array;
    }

    public int getSize() {
        return size;
    }

    public void setArray(List<SearchLocalVideo> array) {
        this.array = array;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The field names are upper case, so the accessors are getPATH, getSIZE and getTIME; TIME
     * stays an unparsed string.
     */
    public static class SearchLocalVideo {
        private String PATH;

        private int SIZE;

        private String TIME;

        public String getPATH() {
            return PATH;
        }

        public int getSIZE() {
            return SIZE;
        }

        public String getTIME() {
            return TIME;
        }

        public void setPATH(String PATH) {
            this.PATH = PATH;
        }

        public void setSIZE(int SIZE) {
            this.SIZE = SIZE;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }
    }
}
