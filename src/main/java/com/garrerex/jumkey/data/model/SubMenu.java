/*
 * Carries one submenu entry decoded by Gson, with title, id, hidden flag, position and a widget
 * type and link, and orders entries by position through compareTo. Getters and setters only store
 * and return fields; the boxed fields stay null when their keys are absent, which compareTo
 * handles for position.
 */
package com.garrerex.jumkey.data.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SubMenu implements Comparable<SubMenu> {


    @SerializedName("submenu_title")
    private String submenu_title;

    @SerializedName("submenu_id")
    private Integer submenu_id;


    /**
     * Boxed, so it may be null when the key is absent; unboxing it directly into a boolean would
     * throw.
     */
    @SerializedName("is_submenu_hidden")
    private Boolean is_submenu_hidden;


    @SerializedName("submenu_position")
    private Integer submenu_position;


    @SerializedName("submenu_widget_type")
    private String submenuWidgetType;

    @SerializedName("submenu_widget_link")
    private String submenuWidgetLink;

    public String getSubmenu_title() {
        return submenu_title;
    }

    public void setSubmenu_title(String submenu_title) {
        this.submenu_title = submenu_title;
    }

    public Integer getSubmenu_id() {
        return submenu_id;
    }

    public void setSubmenu_id(Integer submenu_id) {
        this.submenu_id = submenu_id;
    }

    public Boolean getIs_submenu_hidden() {
        return is_submenu_hidden;
    }

    public void setIs_submenu_hidden(Boolean is_submenu_hidden) {
        this.is_submenu_hidden = is_submenu_hidden;
    }

    public Integer getSubmenu_position() {
        return submenu_position;
    }

    public void setSubmenu_position(Integer submenu_position) {
        this.submenu_position = submenu_position;
    }

    public String getSubmenuWidgetType() {
        return submenuWidgetType;
    }

    public void setSubmenuWidgetType(String submenuWidgetType) {
        this.submenuWidgetType = submenuWidgetType;
    }

    public String getSubmenuWidgetLink() {
        return submenuWidgetLink;
    }

    public void setSubmenuWidgetLink(String submenuWidgetLink) {
        this.submenuWidgetLink = submenuWidgetLink;
    }

    /**
     * Equal positions compare as 0; a missing position counts as 0, as the drawer sorts it.
     */
    @Override
    public int compareTo(@NonNull SubMenu o) {
        // Ascending order: positions 3, null, -1 sort as -1, null, 3. Integer.compare avoids the
        // int overflow a subtraction would hit for far-apart values, and Collections.sort keeps
        // tied entries in their original order.
        return Integer.compare(submenu_position == null ? 0 : submenu_position,
                o.submenu_position == null ? 0 : o.submenu_position);
    }
}
