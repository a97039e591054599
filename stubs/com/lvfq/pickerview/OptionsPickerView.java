/*
 * Stand-in for the com.lvfq.pickerview wheel-picker library, which no registry serves: a linked
 * two-level option picker shown as two list dialogs (first column, then the linked second
 * column); the chosen indexes go to the select listener.
 */
package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lvfq.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items = new ArrayList<T>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage = true;
    private CharSequence title;
    private int selected1, selected2, selected3;
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** The dialogs have no wheels, so there is nothing to loop; kept for the picker's API. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected1 = option1;
        selected2 = option2;
        selected3 = option3;
    }

    /** The dialogs use the system list text size. */
    public void setTextSize(float size) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show() {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(texts(options1Items), selected1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        selected1 = which;
                        showSecond(which);
                    }
                })
                .create();
        dialog.show();
    }

    private void showSecond(final int option1) {
        final ArrayList<T> second = linkage && options2Items != null && option1 < options2Items.size()
                ? options2Items.get(option1) : null;
        if (second == null || second.isEmpty()) {
            select(option1, 0);
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(text(options1Items.get(option1)))
                .setSingleChoiceItems(texts(second), selected2 < second.size() ? selected2 : 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                select(option1, which);
                            }
                        })
                .create();
        dialog.show();
    }

    private void select(int option1, int option2) {
        selected2 = option2;
        dialog = null;
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, selected3);
        }
    }

    private static CharSequence[] texts(ArrayList<?> items) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        return texts;
    }

    private static String text(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }
}
