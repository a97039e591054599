/*
 * Stand-in for the com.lvfq.pickerview wheel-picker library, which no registry serves: an item that
 * a picker column shows by its text.
 */
package com.lvfq.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
