package com.cn21.ecloud.ui.menu;

/**
 * One entry of a file menu: its action, and whether it can be chosen now.
 */
public class FileMenuItem {
    public FileMenuType menuType;
    public boolean enabled = true;

    public FileMenuItem(FileMenuType menuType) {
        this.menuType = menuType;
    }
}
