/*
 * Describes one flash sale as Gson reads it from JSON, mapping each snake_case key to a field
 * behind plain getters and setters. It implements Serializable, and every field is a String,
 * Integer or Boolean, so a whole instance can go through Java serialization. toString renders all
 * the fields on one line.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlashSale implements Serializable {

    @SerializedName("sale_status")
    private String saleStatus;
    /**
     * The flags are Boolean wrappers, so a missing key leaves null. Unboxing the result of
     * getAppOnly, getPreRegRequired, getEditorReviewed or getAdditionalDiscountAvail straight into
     * a boolean then throws NullPointerException.
     */
    @SerializedName("app_only")
    private Boolean appOnly;
    /**
     * Integer rather than int, so it is null when the response carries no
     * max_quantity_per_checkout key.
     */
    @SerializedName("max_quantity_per_checkout")
    private Integer maxQtyPerCheckout;
    @SerializedName("sale_id")
    private Integer saleId;
    @SerializedName("sale_type")
    private String saleType;
    /**
     * Start and end dates are kept exactly as sent; nothing here parses them or checks that start
     * comes before end.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("sale_content")
    private String saleContent;
    /**
     * The Java name promoVideo is read from promotion_video_url, and its accessors use the Java
     * name.
     */
    @SerializedName("promotion_video_url")
    private String promoVideo;
    @SerializedName("pre_registration_required")
    private Boolean preRegRequired;
    /**
     * The field is named isEditorReviewed, but its accessors are getEditorReviewed and
     * setEditorReviewed. Bean-style tools therefore see the property as editorReviewed.
     */
    @SerializedName("is_editor_reviewed")
    private Boolean isEditorReviewed;
    @SerializedName("discount_type")
    private String discountType;
    /**
     * imageUrl is filled from banner_img_url.
     */
    @SerializedName("banner_img_url")
    private String imageUrl;
    @SerializedName("editor_review")
    private String editorReview;
    @SerializedName("sale_name")
    private String saleName;
    @SerializedName("editor_review_url")
    private String editorReviewUrl;
    @SerializedName("additional_discount_applicable")
    private Boolean additionalDiscountAvail;

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public Integer getMaxQtyPerCheckout() {
        return maxQtyPerCheckout;
    }

    public void setMaxQtyPerCheckout(Integer maxQtyPerCheckout) {
        this.maxQtyPerCheckout = maxQtyPerCheckout;
    }

    public Integer getSaleId() {
        return saleId;
    }

    public void setSaleId(Integer saleId) {
        this.saleId = saleId;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSaleContent() {
        return saleContent;
    }

    public void setSaleContent(String saleContent) {
        this.saleContent = saleContent;
    }

    public String getPromoVideo() {
        return promoVideo;
    }

    public void setPromoVideo(String promoVideo) {
        this.promoVideo = promoVideo;
    }

    public Boolean getPreRegRequired() {
        return preRegRequired;
    }

    public void setPreRegRequired(Boolean preRegRequired) {
        this.preRegRequired = preRegRequired;
    }

    public Boolean getEditorReviewed() {
        return isEditorReviewed;
    }

    public void setEditorReviewed(Boolean editorReviewed) {
        isEditorReviewed = editorReviewed;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEditorReview() {
        return editorReview;
    }

    public void setEditorReview(String editorReview) {
        this.editorReview = editorReview;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getEditorReviewUrl() {
        return editorReviewUrl;
    }

    public void setEditorReviewUrl(String editorReviewUrl) {
        this.editorReviewUrl = editorReviewUrl;
    }

    public Boolean getAdditionalDiscountAvail() {
        return additionalDiscountAvail;
    }

    public void setAdditionalDiscountAvail(Boolean additionalDiscountAvail) {
        this.additionalDiscountAvail = additionalDiscountAvail;
    }

    public Boolean getAppOnly() {
        return appOnly;
    }

    public void setAppOnly(Boolean appOnly) {
        this.appOnly = appOnly;
    }

    @Override
    public String toString() {
        return "FlashSale{" +
                "saleStatus='" + saleStatus + '\'' +
                ", appOnly=" + appOnly +
                ", maxQtyPerCheckout=" + maxQtyPerCheckout +
                ", saleId=" + saleId +
                ", saleType='" + saleType + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", saleContent='" + saleContent + '\'' +
                ", promoVideo='" + promoVideo + '\'' +
                ", preRegRequired=" + preRegRequired +
                ", isEditorReviewed=" + isEditorReviewed +
                ", discountType='" + discountType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", editorReview='" + editorReview + '\'' +
                ", saleName='" + saleName + '\'' +
                ", editorReviewUrl='" + editorReviewUrl + '\'' +
                ", additionalDiscountAvail=" + additionalDiscountAvail +
                '}';
    }
}
