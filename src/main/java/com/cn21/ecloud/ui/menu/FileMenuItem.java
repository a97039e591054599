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

    public static FileMenuItem create(FileMenuType menuType) {
        return new FileMenuItem(menuType);
    }

    /** Same as {@link #create(FileMenuType)}. */
    public static FileMenuItem of(FileMenuType menuType) {
        return create(menuType);
    }
}
