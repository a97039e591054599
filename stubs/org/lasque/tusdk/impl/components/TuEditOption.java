package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The settings of one editor screen: its fragment class, its layout, and (for the multiple
 * editor) the tools it offers.
 */
public class TuEditOption {
    private Class<?> componentClazz;
    private int rootViewLayoutId;
    private final List<TuEditActionType> modules = new ArrayList<TuEditActionType>();

    public TuEditOption(TuEditActionType... defaults) {
        for (TuEditActionType t : defaults) {
            modules.add(t);
        }
    }

    public void setComponentClazz(Class<?> clazz) {
        this.componentClazz = clazz;
    }

    public void setRootViewLayoutId(int layoutId) {
        this.rootViewLayoutId = layoutId;
    }

    public List<TuEditActionType> getModules() {
        return modules;
    }

    public void disableModule(TuEditActionType type) {
        modules.remove(type);
    }
}
