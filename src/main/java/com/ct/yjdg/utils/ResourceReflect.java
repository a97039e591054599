package com.ct.yjdg.utils;

import android.content.Context;

/**
 * Finds the order screens' resources by name in the hosting app's package, so the library's
 * layouts, ids, drawables and styles come from whatever app it is built into. A name that is not
 * there gives 0.
 */
public class ResourceReflect {
	private static ResourceReflect instance;
	private final Context context;

	private ResourceReflect(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ResourceReflect getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceReflect(context);
		}
		return instance;
	}

	public int getLayoutRes(String name) {
		return get(name, "layout");
	}

	public int getIdRes(String name) {
		return get(name, "id");
	}

	public int getDrawbleRes(String name) {
		return get(name, "drawable");
	}

	public int getStyleRes(String name) {
		return get(name, "style");
	}

	private int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
