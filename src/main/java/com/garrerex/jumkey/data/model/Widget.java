/*
 * Describes one widget decoded by Gson from snake_case keys: id, top-level id, image URL, hidden
 * flag, position, title, link, level and type. Accessors only store and return fields, and
 * compareTo orders widgets by position from highest to lowest.
 */
package com.garrerex.jumkey.data.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Widget implements Comparable<Widget> {

    @SerializedName("widget_id")
    private  Integer widgetId;

    /**
     * Gson fills levelId from "widget_toplevel_id" and widgetUrl from "widget_img_url", so these
     * field names do not match their keys.
     */
    @SerializedName("widget_toplevel_id")
    private  Integer levelId;

    @SerializedName("widget_img_url")
    private String widgetUrl;

    /**
     * Primitive, so it stays false when the key is absent, while the Integer fields stay null.
     */
    @SerializedName("is_widget_hidden")
    private boolean isHidden;

    @SerializedName("widget_position")
    private  Integer position;

    @SerializedName("widget_title")
    private String widgetTitle;

    @SerializedName("widget_link")
    private String widgetLink;

    @SerializedName("widget_level")
    private  Integer widgetLevel;

    @SerializedName("widget_type")
    private String widgetType;

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public Integer getWidgetLevel() {
        return widgetLevel;
    }

    public void setWidgetLevel(Integer widgetLevel) {
        this.widgetLevel = widgetLevel;
    }

    public String getWidgetLink() {
        return widgetLink;
    }

    public void setWidgetLink(String widgetLink) {
        this.widgetLink = widgetLink;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public void setWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * getHidden and setHidden read and write isHidden; there is no isHidden() accessor.
     */
    public boolean getHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(Integer widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * The result is inverted for a descending sort, e.g. positions 1, 3, 2 sort as 3, 2, 1. Equal
     * positions compare as 0; a missing position counts as 0, as submenus do.
     */
    @Override
    public int compareTo(@NonNull Widget o) {
        // Arguments are swapped for the descending order: positions -2, null, 5 sort as 5, null,
        // -2, since null sits at 0. Integer.compare avoids subtraction overflow, e.g. between
        // Integer.MIN_VALUE and 1.
        return Integer.compare(o.position == null ? 0 : o.position, position == null ? 0 : position);
    }
}
