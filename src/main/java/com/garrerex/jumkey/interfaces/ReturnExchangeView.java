/*
 * Return and exchange callbacks: a successful ReturnResponse, a failure message, the uploaded
 * image URLs, and bank details to display.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.ReturnResponse;

import java.util.List;

public interface ReturnExchangeView  {
    void onSuccessfulReturn(ReturnResponse returnResponse);

    void onFailure(String message);

    void onImageUpload(List<String> imageUrl);

    void displayBankDetail(BankDetail detail);
}
