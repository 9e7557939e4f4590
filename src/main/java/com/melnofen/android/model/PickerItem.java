package com.melnofen.android.model;

/**
 * One entry of a picker list: its value, shown as its label, and whether it is the picked one.
 */
public class PickerItem {

    private String value;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return value;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
