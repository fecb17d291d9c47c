package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Address;

/**
 * Gson model of a Shopify admin customer. The signed-in customer is kept as this JSON under the
 * preference "CUSTOMER"; password and password_confirmation are sent only on sign up.
 */
public class Customer {

    @SerializedName("id")
    private Long id;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Full name, set on the customer an order is placed for.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("password_confirmation")
    private String confirmPassword;
    @SerializedName("default_address")
    private Address defaultAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    /**
     * Null when the customer has no saved address.
     */
    public Address getDefaultAddress() {
        return defaultAddress;
    }
}
