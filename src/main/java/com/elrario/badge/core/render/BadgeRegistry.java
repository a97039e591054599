/*
 * Lazily created shared instance: getInstance returns the same object to every caller and keeps
 * only the context from the first call, ignoring later ones.
 */
package com.elrario.badge.core.render;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BadgeRegistry {

    private static BadgeRegistry instance;

    private Map<Class, Object> cache = new HashMap<>();

    private Context mContext;

    private BadgeRegistry(Context context) {
        this.mContext = context;
    }

    public static BadgeRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeRegistry(context);
        }

        return instance;
    }
}
