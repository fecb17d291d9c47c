package com.garrerex.jumkey.data.model;

/**
 * A facet name in the search filter's list, and whether it is the one shown.
 */
public class FilterName {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
