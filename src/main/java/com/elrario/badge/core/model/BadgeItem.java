package com.elrario.badge.core.model;

import com.elrario.badge.core.render.BadgeDrawer;

/**
 * A badge shown on the overlay.
 */
public interface BadgeItem {

    /**
     * Invalid badges are removed from the overlay on the next rect pass.
     */
    boolean isValid();

    BadgeDrawer getDrawer();

    void setActive(boolean active);
}
