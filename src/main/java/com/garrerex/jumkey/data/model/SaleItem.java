/*
 * Comes from Gson and moves between screens as a Parcelable, rebuilt through CREATOR and the
 * protected Parcel constructor. The countdowns keep the values they had when received; nothing
 * here updates them as time passes.
 */
package com.garrerex.jumkey.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A running or upcoming sale of "sale_items". Its countdowns are in seconds from now. Passed
 * between screens as a Parcelable ("SALE", "SALEITEM").
 */
public class SaleItem implements Parcelable {

    @SerializedName("sale_id")
    private String saleId;
    @SerializedName("sale_name")
    private String saleName;
    @SerializedName("sale_banner_url")
    private String saleBannerUrl;
    /**
     * "running" or "upcoming".
     */
    @SerializedName("sale_status")
    private String saleStatus;
    /**
     * The countdowns are boxed Longs, so a sale without one reads as null rather than 0.
     */
    @SerializedName("sale_starts_in")
    private Long saleStartsIn;
    @SerializedName("sale_ends_in")
    private Long saleEndsIn;

    public String getSaleId() {
        return saleId;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getSaleBannerUrl() {
        return saleBannerUrl;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public Long getSaleStartsIn() {
        return saleStartsIn;
    }

    public Long getSaleEndsIn() {
        return saleEndsIn;
    }

    public SaleItem() {
    }

    protected SaleItem(Parcel in) {
        // Reads the six fields in the same order writeToParcel writes them, four strings and then
        // the two countdowns; a new field has to go in at the same place on both sides.
        saleId = in.readString();
        saleName = in.readString();
        saleBannerUrl = in.readString();
        saleStatus = in.readString();
        saleStartsIn = (Long) in.readValue(Long.class.getClassLoader());
        saleEndsIn = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(saleId);
        dest.writeString(saleName);
        dest.writeString(saleBannerUrl);
        dest.writeString(saleStatus);
        // writeValue is used rather than writeLong because it also records a null, which writeLong
        // cannot carry; readValue gives the null back.
        dest.writeValue(saleStartsIn);
        dest.writeValue(saleEndsIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SaleItem> CREATOR = new Creator<SaleItem>() {
        @Override
        public SaleItem createFromParcel(Parcel in) {
            return new SaleItem(in);
        }

        @Override
        public SaleItem[] newArray(int size) {
            return new SaleItem[size];
        }
    };
}
