/*
 * Collects one return request as a write-only bean: every member is a setter with no getter, so
 * the object is built step by step and then only serialized. The boxed Integer and Long fields and
 * the reference fields stay null until set, so a step the form skips leaves that key unset rather
 * than at zero.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a return request, filled field by field by the return form. The bank fields are sent
 * only when the refund needs an account.
 */
public class ReturnModel {

    /**
     * quantity is a boxed Integer; nothing here bounds it by the quantity ordered or keeps it
     * above zero.
     */
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("return_reason")
    private String returnReason;
    @SerializedName("pickup_address")
    private CustomAddress pickupCustomAddress;
    /**
     * The five bank fields (bank_name, account_number, ifsc_code, beneficiary_name, branch_name)
     * each have their own setter; nothing here checks that they are set together or checks their
     * format.
     */
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("ifsc_code")
    private String ifscCode;
    @SerializedName("beneficiary_name")
    private String beneficiaryName;
    @SerializedName("branch_name")
    private String branchName;
    @SerializedName("email_id")
    private String emailId;
    @SerializedName("title")
    private String title;
    @SerializedName("mobile_number")
    private String mobileNumber;
    /**
     * order_number and order_id are set separately; nothing here checks that they belong to the
     * same order.
     */
    @SerializedName("order_number")
    private Long orderNumber;
    @SerializedName("sku")
    private String sku;
    @SerializedName("order_id")
    private Long orderId;
    @SerializedName("player_id")
    private String playerId;
    /**
     * setImageUrls stores the list reference it is given, so later changes to that list show up in
     * the body when it is serialized.
     */
    @SerializedName("image_urls")
    private List<String> imageUrls;

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setPickupCustomAddress(CustomAddress pickupCustomAddress) {
        this.pickupCustomAddress = pickupCustomAddress;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * OneSignal player id, so the back end can push the return's progress.
     */
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * URLs of the uploaded photos of the item.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
