package org.lasque.tusdk.modules.components.edit;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The editing tools of the multiple editor.
 */
public enum TuEditActionType {
    TypeCuter, TypeFilter, TypeSticker, TypeSmudge, TypeWipeFilter, TypeText, TypeAdjust, TypeSharpness,
    TypeAperture, TypeVignette, TypeSkin, TypeHDR, TypeHolyLight, TypeTurn
}
