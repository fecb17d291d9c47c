/*
 * Holds one menu entry as Gson reads it from JSON, binding each snake_case key to a field. Its
 * getters and setters carry no logic of their own.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

public class JumkeyMenu {
    @SerializedName("menu_icon_url")
    private String iconUrl;
    /**
     * menuHidden, menuPosition and menuId are wrappers, so each stays null when its key is absent
     * and must be checked before unboxing.
     */
    @SerializedName("is_menu_hidden")
    private Boolean menuHidden;
    @SerializedName("submenu_type")
    private String subMneuType;
    @SerializedName("menu_title")
    private String menuTitle;
    @SerializedName("menu_description")
    private String menuDesc;
    /**
     * Kept exactly as received; nothing in this class orders entries by it.
     */
    @SerializedName("menu_position")
    private Integer menuPosition;
    @SerializedName("menu_id")
    private Integer menuId;

    public Integer getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(Integer menuPosition) {
        this.menuPosition = menuPosition;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getMenuHidden() {
        return menuHidden;
    }

    public void setMenuHidden(Boolean menuHidden) {
        this.menuHidden = menuHidden;
    }

    public String getSubMneuType() {
        return subMneuType;
    }

    public void setSubMneuType(String subMneuType) {
        this.subMneuType = subMneuType;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }
}
