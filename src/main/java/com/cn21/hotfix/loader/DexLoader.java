package com.cn21.hotfix.loader;

import android.content.Context;

import com.cn21.hotfix.util.LogUtil2;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of a patch file ahead of the app's own: the dex elements of a loader made for
 * the patch are placed in front of those of the app's class loader, so a patched class is found
 * first from then on.
 */
public class DexLoader {

    private static final String TAG = DexLoader.class.getSimpleName();
    private static final String OPT_DIR = "hotfix_dex";

    /** Prepares the folder the patch dex files are optimised into. */
    public static void install(Context context) {
        File dir = optimizedDir(context);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil2.warn(TAG, "cannot create " + dir);
        }
    }

    /** Loads the patch at filePath in front of the app's classes; throws when that fails. */
    public static void loadPatch(Context context, String filePath) throws Exception {
        File patch = new File(filePath);
        if (!patch.isFile()) {
            throw new IllegalArgumentException("no patch file: " + filePath);
        }
        install(context);
        ClassLoader appLoader = context.getClassLoader();
        DexClassLoader patchLoader = new DexClassLoader(filePath, optimizedDir(context).getAbsolutePath(),
                null, appLoader);

        Object appPathList = getField(appLoader, "pathList");
        Object patchPathList = getField(patchLoader, "pathList");
        Object appElements = getField(appPathList, "dexElements");
        Object patchElements = getField(patchPathList, "dexElements");

        int patchCount = Array.getLength(patchElements);
        int appCount = Array.getLength(appElements);
        Object joined = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
        System.arraycopy(patchElements, 0, joined, 0, patchCount);
        System.arraycopy(appElements, 0, joined, patchCount, appCount);
        setField(appPathList, "dexElements", joined);
        LogUtil2.info(TAG, "patch loaded: " + filePath);
    }

    private static File optimizedDir(Context context) {
        return new File(context.getFilesDir(), OPT_DIR);
    }

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + target.getClass().getName());
    }

    private static Object getField(Object target, String name) throws Exception {
        return findField(target, name).get(target);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        findField(target, name).set(target, value);
    }
}
