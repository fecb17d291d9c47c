/*
 * Describes one layout block of a shop screen: a title, a type kept as free text, a dimension,
 * visibility and view-more flags and the content items it shows. Values are only stored and
 * returned; nothing is checked or derived.
 */
package com.garrerex.jumkey.data.model;

import java.util.List;

public class Shop {


    private String layoutTitle;
    private String layoutType;
    /**
     * A primitive int, so it reads 0 when never set, while the Boolean flags below read null.
     */
    private int mobileLayoutDimension;
    private Boolean isLayoutVisible;

    private Boolean isViewMoreRequired;

    private List<ShopContent> layoutContents;

    /**
     * Can return null when the flag was never set, so unboxing it straight into a boolean would
     * throw.
     */
    public Boolean getLayoutVisible() {
        return isLayoutVisible;
    }

    public void setLayoutVisible(Boolean layoutVisible) {
        isLayoutVisible = layoutVisible;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public Boolean getViewMoreRequired() {
        return isViewMoreRequired;
    }

    public void setViewMoreRequired(Boolean viewMoreRequired) {
        isViewMoreRequired = viewMoreRequired;
    }

    public int getMobileLayoutDimension() {
        return mobileLayoutDimension;
    }

    public void setMobileLayoutDimension(int mobileLayoutDimension) {
        this.mobileLayoutDimension = mobileLayoutDimension;
    }

    public List<ShopContent> getLayoutContents() {
        return layoutContents;
    }

    public void setLayoutContents(List<ShopContent> layoutContents) {
        this.layoutContents = layoutContents;
    }

    public String getLayoutTitle() {
        return layoutTitle;
    }

    public void setLayoutTitle(String layoutTitle) {
        this.layoutTitle = layoutTitle;
    }
}
