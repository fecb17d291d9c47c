/*
 * Gson model of an address in the back end's own layout, built and read through bean accessors.
 * Every field is a String and is sent or left null exactly as set.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Address in the app back end's own form (one full name, pincode, mobile), used for return
 * pickups.
 */
public class CustomAddress {

    @SerializedName("full_name")
    private String fullName;
    @SerializedName("address_line1")
    private String addressLine1;
    @SerializedName("address_line2")
    private String addressLine2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    /**
     * Pincode and mobile are strings, so they go out exactly as typed, leading zeros and a + sign
     * included.
     */
    @SerializedName("pincode")
    private String pincode;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("province_code")
    private String provinceCode;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * country_code and province_code have setters only: they can be sent in a body but this class
     * offers no getter to read them back.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
