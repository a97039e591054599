package org.lasque.tusdk.impl.components.smudge;

import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The smudge editor screen.
 */
public class TuEditSmudgeFragment extends TuFragment {
}
