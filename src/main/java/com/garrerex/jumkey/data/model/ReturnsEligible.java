/*
 * Arrives from Gson and is handed across screens as a Parcelable; the no-argument constructor
 * serves Gson, and CREATOR rebuilds the object from a Parcel. The parcel holds the three fields in
 * a fixed order that reading and writing must share.
 */
package com.garrerex.jumkey.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an order item can still be returned, the reasons to choose from, and whether the
 * refund needs a bank account. Passed to the return form as the Parcelable extra "RETURN".
 */
public class ReturnsEligible implements Parcelable {

    @SerializedName("is_eligible")
    private boolean eligible;
    @SerializedName("is_bankdetails_required")
    private boolean bankdetailsRequired;
    @SerializedName("return_reasons")
    private String[] returnReasons;

    public boolean isEligible() {
        return eligible;
    }

    public boolean isBankdetailsRequired() {
        return bankdetailsRequired;
    }

    public String[] getReturnReasons() {
        return returnReasons;
    }

    public ReturnsEligible() {
    }

    protected ReturnsEligible(Parcel in) {
        // Reads back in the exact order writeToParcel writes: the eligibility flag, the bank flag,
        // then the reasons; reordering only one side swaps the values. Any non-zero byte reads as
        // true.
        eligible = in.readByte() != 0;
        bankdetailsRequired = in.readByte() != 0;
        returnReasons = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false; a null reasons array
        // comes back as null.
        dest.writeByte((byte) (eligible ? 1 : 0));
        dest.writeByte((byte) (bankdetailsRequired ? 1 : 0));
        dest.writeStringArray(returnReasons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReturnsEligible> CREATOR = new Creator<ReturnsEligible>() {
        @Override
        public ReturnsEligible createFromParcel(Parcel in) {
            return new ReturnsEligible(in);
        }

        @Override
        public ReturnsEligible[] newArray(int size) {
            return new ReturnsEligible[size];
        }
    };
}
