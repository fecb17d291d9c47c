/*
 * Validates bank details entered for a refund and sends return requests, IFSC lookups and return
 * image uploads through one OrderDataProvider. The validation methods return the first error
 * message they find, or null when every check passes, without touching the view. Return, lookup
 * and failure callbacks skip the view when it is null, and upload success forwards only a
 * non-empty list.
 */
package com.garrerex.jumkey.presenter;

import android.text.TextUtils;

import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.ReturnImage;
import com.garrerex.jumkey.data.model.ReturnModel;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.data.network.OrderDataProvider;
import com.garrerex.jumkey.interfaces.ReturnExchangeView;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReturnExchangePresenter {
    private ReturnExchangeView view;

    /**
     * Used with matches(), so each pattern must cover the whole input; the trailing * would accept
     * an empty string, but emptiness is rejected earlier. NAME_PATTERN allows ASCII letters and
     * spaces only, e.g. "State Bank" passes and "Bank 2" fails.
     */
    private String NAME_PATTERN = "[a-zA-Z ]*";
    private String ACC_NUM_PATTERN = "[0-9]*";
    private String IFSC_PATTERN = "[a-zA-Z0-9]*";

    private OrderDataProvider dataProvider;

    public ReturnExchangePresenter(ReturnExchangeView view) {
        this.view = view;
        dataProvider = new OrderDataProvider();
    }

    /**
     * Checks run in a fixed order and the first failure wins: emptiness in parameter order, then
     * IFSC length, then character sets for bank name, account number, IFSC and beneficiary name.
     * E.g. an empty bank name together with a bad IFSC reports only the bank name.
     */
    public String validateFields(String bankName, String accountNum, String ifsc, String beneficiaryName,
                                 String branchName){

        if(TextUtils.isEmpty(bankName)){
            return "Bank name should not be empty";
        }else if(TextUtils.isEmpty(accountNum)){
            return "Account number should not be empty";
        }else if(TextUtils.isEmpty(ifsc)){
            return "IFSC code should not be empty";
        }else if(TextUtils.isEmpty(beneficiaryName)){
            return "Beneficiary name should not be empty";
        }else if(TextUtils.isEmpty(branchName)){
            return "Branch name should not be empty";
        }

        // Codes shorter or longer than 11 characters are rejected here.
        if(ifsc.length() != 11){
            return "IFSC code should be 11 digits";
        }

        // Patterns are compiled on every call; branchName is checked for emptiness only.
        Pattern pattern = Pattern.compile(NAME_PATTERN);
        Matcher matcher = pattern.matcher(bankName);

        if(!matcher.matches()){
            return "Only letters are allowed in bank name";
        }

        pattern = Pattern.compile(ACC_NUM_PATTERN);
        matcher = pattern.matcher(accountNum);

        if(!matcher.matches()){
            return "Only numbers are allowed in account number";
        }

        pattern = Pattern.compile(IFSC_PATTERN);
        matcher = pattern.matcher(ifsc);

        if(!matcher.matches()){
            return "Allowed only letters and numbers in IFSC";
        }

        pattern = Pattern.compile(NAME_PATTERN);
        matcher = pattern.matcher(beneficiaryName);

        if(!matcher.matches()){
            return "Only letters are allowed in beneficiary name";
        }

        return null;
    }

    public void returnItem(Long userId, Long orderId, ReturnModel returnModel){
        // The provider takes the order id before the user id, the reverse of this method's
        // parameter order.
        dataProvider.returnItem(orderId, userId, returnModel, new DownloadableCallback<ReturnResponse>() {
            @Override
            public void success(ReturnResponse returnResponse) {
                if(view != null)
                view.onSuccessfulReturn(returnResponse);
            }

            @Override
            public void failure(String error) {
                if(view != null)
                view.onFailure(error);
            }
        });
    }

    /**
     * Same IFSC rules as validateFields but with a length message that says characters; e.g.
     * "ABCD0123456" passes, "ABCD012345" fails on length, and "ABCD-123456" fails on the pattern.
     */
    public String validateIFSC(String ifsc){
        if(TextUtils.isEmpty(ifsc)){
            return "IFSC code should not be empty";
        }else if(!TextUtils.isEmpty(ifsc) && ifsc.length() != 11){
            return "IFSC code should contain 11 characters";
        }

        Pattern pattern = Pattern.compile(IFSC_PATTERN);
        Matcher matcher = pattern.matcher(ifsc);

        if(!matcher.matches()){
            return "Allowed only letters and numbers in IFSC";
        }

        return null;
    }

    public void getBankDetails(String ifsc){
        // The IFSC is sent as given, with no validation in this method.
        dataProvider.getBankDetails(ifsc, new DownloadableCallback<BankDetail>() {
            @Override
            public void success(BankDetail bankDetail) {
                if(view != null)
                view.displayBankDetail(bankDetail);
            }

            @Override
            public void failure(String error) {
                if(view != null)
                view.onFailure(error);
            }
        });
    }

    public void uploadImage(List<ReturnImage> images, String returnId, Long orderId){
        dataProvider.uploadImage(images, returnId, orderId, new DownloadableCallback<List<String>>() {
            @Override
            public void success(List<String> strings) {
                // A null or empty list produces no view call at all.
                if(strings != null && !strings.isEmpty()){
                    view.onImageUpload(strings);
                }
            }

            @Override
            public void failure(String error) {
                if(view != null)
                view.onFailure(error);
            }
        });
    }

}
