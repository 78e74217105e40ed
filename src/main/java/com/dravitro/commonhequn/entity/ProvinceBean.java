package com.dravitro.commonhequn.entity;

/**
 * A province of the three-level area picker; the wheel shows its name.
 */
public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return name;
    }

    /**
     * Widgets that label items with toString() show the name; a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
