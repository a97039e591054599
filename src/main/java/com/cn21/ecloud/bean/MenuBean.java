/*
 * Menu entry that pairs a display name with an int resource id.
 */
package com.cn21.ecloud.bean;

public class MenuBean {

    public String name;
    public int rescoureId;

    public MenuBean(String name, int pRescoureId) {
        this.name = name;
        this.rescoureId = pRescoureId;
    }
}
