/*
 * Fans drawer events out to a list of listeners instead of the single listener that DrawerLayout
 * holds. Each constructor ends in the three-argument one, which installs one dispatcher as the
 * layout's listener. The dispatcher relays open, close, slide and state-change events to every
 * entry in drawerListeners. With an empty list, each event is dropped.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExDrawerLayout extends DrawerLayout {
    /**
     * Dispatch walks this list from its last entry to its first, so an entry added later is called
     * earlier.
     */
    private List<DrawerListener> drawerListeners = new ArrayList();

    // Forwards every drawer event to the registered listeners, last one first
    private class DrawerDispatcher implements DrawerListener {
        private DrawerDispatcher() {
        }

        public void onDrawerClosed(View drawerView) {
            // Counting down by index means a listener that removes itself during its callback does
            // not shift the entries still waiting to be called.
            int i = ExDrawerLayout.this.drawerListeners.size() - 1;
            while (i >= 0) {
                ExDrawerLayout.this.drawerListeners.get(i).onDrawerClosed(drawerView);
                i--;
            }
        }

        public void onDrawerOpened(View drawerView) {
            int i = ExDrawerLayout.this.drawerListeners.size() - 1;
            while (i >= 0) {
                ExDrawerLayout.this.drawerListeners.get(i).onDrawerOpened(drawerView);
                i--;
            }
        }

        public void onDrawerSlide(View drawerView, float slideOffset) {
            int i = ExDrawerLayout.this.drawerListeners.size() - 1;
            while (i >= 0) {
                ExDrawerLayout.this.drawerListeners.get(i).onDrawerSlide(drawerView, slideOffset);
                i--;
            }
        }

        /**
         * newState is the DrawerLayout state constant, passed through unchanged.
         */
        public void onDrawerStateChanged(int newState) {
            int i = ExDrawerLayout.this.drawerListeners.size() - 1;
            while (i >= 0) {
                ExDrawerLayout.this.drawerListeners.get(i).onDrawerStateChanged(newState);
                i--;
            }
        }
    }

    public ExDrawerLayout(Context context) {
        this(context, null);
    }

    public ExDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A later setDrawerListener call on this layout would replace the dispatcher and stop the
        // fan-out to the list.
        setDrawerListener(new DrawerDispatcher());
    }
}
