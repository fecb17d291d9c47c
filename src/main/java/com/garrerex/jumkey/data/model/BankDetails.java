/*
 * Gson model of the bank account a refund is paid to; read-only, with snake_case keys mapped to
 * five string fields.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Refund account of a return request.
 */
public class BankDetails {

    @SerializedName("beneficiary_name")
    private String beneficiaryName;
    /**
     * Held as a String, so a long account number never has to fit an int or long.
     */
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("bank_branch")
    private String bankBranch;
    @SerializedName("ifsc_code")
    private String ifscCode;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
