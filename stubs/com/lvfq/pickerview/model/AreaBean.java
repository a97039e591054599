/*
 * Stand-in for the com.lvfq.pickerview wheel-picker library, which no registry serves: one area
 * (a province or a city) as a picker item, shown by its name.
 */
package com.lvfq.pickerview.model;

public class AreaBean implements IPickerViewData {
    public String name;
    public String cityCode;

    @Override
    public String getPickerViewText() {
        return name == null ? "" : name;
    }
}
