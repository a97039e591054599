/*
 * Holds one chosen image's size, path and name as public, mutable fields that the constructor
 * sets.
 */
package com.cn21.ecloud.ui.jssdk.chooseimage;

public class ChooseImageBean {
    public long size;
    public String path;
    public String name;

    public ChooseImageBean(long size, String path, String name) {
        this.size = size;
        this.path = path;
        this.name = name;
    }

}
