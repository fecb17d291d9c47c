package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the IFSC look-up, whose keys are upper case: BANK, BRANCH, IFSC.
 */
public class BankDetail {

    @SerializedName("BANK")
    private String bankName;
    @SerializedName("BRANCH")
    private String branch;
    @SerializedName("IFSC")
    private String ifscCode;

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }

    public String getIfscCode() {
        return ifscCode;
    }
}
