package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The settings of the multiple editor and of its tool screens.
 */
public class TuEditMultipleComponentOption {
    private final TuEditOption multiple = new TuEditOption(TuEditActionType.values());
    private final TuEditOption text = new TuEditOption();
    private final TuEditOption filter = new TuEditOption();
    private final TuEditOption cuter = new TuEditOption();

    public TuEditOption editMultipleOption() {
        return multiple;
    }

    public TuEditOption editTextOption() {
        return text;
    }

    public TuEditOption editFilterOption() {
        return filter;
    }

    public TuEditOption editCuterOption() {
        return cuter;
    }
}
