/*
 * Holds one item placed inside a shop layout block: position, title, ID, a type kept as text, an
 * image URL, a handle and two prices. Every member is a plain accessor with no checks or
 * conversion.
 */
package com.garrerex.jumkey.data.model;

public class ShopContent {

    /**
     * Reads 0 when never set, which looks the same as an explicit position 0.
     */
    private int contentPosition;
    private String contentTitle;
    private String contentID;
    private String contentType;
    private String mobileContentImgURL;

    /**
     * Prices are kept as Strings, so any arithmetic or comparison on them needs parsing first, and
     * nothing here checks that they parse.
     */
    private String contentPrice;
    private String contentComparePrice;
    private String contentHandle;

    public int getContentPosition() {
        return contentPosition;
    }

    public void setContentPosition(int contentPosition) {
        this.contentPosition = contentPosition;
    }


    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    /**
     * Reads and writes the mobileContentImgURL field, so the accessor name and the field name
     * differ.
     */
    public String getContentImgURL() {
        return mobileContentImgURL;
    }

    public void setContentImgURL(String contentImgURL) {
        this.mobileContentImgURL = contentImgURL;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentPrice() {
        return contentPrice;
    }

    public void setContentPrice(String contentPrice) {
        this.contentPrice = contentPrice;
    }

    public String getContentComparePrice() {
        return contentComparePrice;
    }

    public void setContentComparePrice(String contentComparePrice) {
        this.contentComparePrice = contentComparePrice;
    }

    public String getContentHandle() {
        return contentHandle;
    }

    public void setContentHandle(String contentHandle) {
        this.contentHandle = contentHandle;
    }
}
