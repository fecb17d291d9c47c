/*
 * Layout that fills a return-status screen from one ReturnResponse. onDetailsAvailable stores the
 * response and renders it: the status, comment, reason, item and item code lines each appear only
 * when their value is non-empty, and the shipment, pickup address and bank sections are built line
 * by line with StringBuilder or hidden when their key value is missing. The stored response is
 * kept so onTrackClick can later return the tracking URL. Child views are looked up by id on each
 * render, so the inflated layout must contain them.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.BankDetails;
import com.garrerex.jumkey.data.model.CustomAddress;
import com.garrerex.jumkey.data.model.ReturnDetails;
import com.garrerex.jumkey.data.model.ReturnResponse;

public class ReturnStatusFragmentView extends LinearLayout {

    /**
     * Set by onDetailsAvailable, which must run before updateViews or onTrackClick reads it.
     */
    private ReturnResponse returnResponse;

    public ReturnStatusFragmentView(Context context) {
        super(context);
    }

    public ReturnStatusFragmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the response first because updateViews and, later, onTrackClick both read the field
     * rather than a parameter.
     */
    public void onDetailsAvailable(ReturnResponse returnResponse) {
        this.returnResponse = returnResponse;
        updateViews();
    }

    private void updateViews() {
        TextView statusTextView = findViewById(R.id.return_status_text);
        TextView commentTextView = findViewById(R.id.return_comments);
        TextView reasonTextView = findViewById(R.id.return_reason);
        TextView itemTextView = findViewById(R.id.return_item);
        TextView itemCodeTextView = findViewById(R.id.return_item_sku);

        ReturnDetails returnDetails = returnResponse.getReturnDetails();

        String returnStatus = returnDetails.getReturnStatus();

        // Underscores become spaces for display, so RETURN_RECEIVED shows as STATUS : RETURN
        // RECEIVED; an empty or null status hides the line.
        if (!TextUtils.isEmpty(returnStatus)) {
            statusTextView.setText("STATUS : " + returnStatus.replace("_", " "));


            // Only the exact value REJECTED gets the flashsale_color background; every other
            // status, other casings included, uses colorPrimary.
            if (!returnStatus.equals("REJECTED")) {

                statusTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                statusTextView.setBackgroundColor(getResources().getColor(R.color.flashsale_color));
            }
        } else {
            statusTextView.setVisibility(GONE);
        }


        String returnComment = returnDetails.getReturnComments();

        // Comment, reason, title and SKU follow the same rule: labelled text when non-empty, the
        // view set to GONE otherwise.
        if (!TextUtils.isEmpty(returnComment)) {
            commentTextView.setText(String.format("Comment : %s", returnComment));
        } else {
            commentTextView.setVisibility(GONE);
        }

        String returnReason = returnResponse.getReturnReason();

        if (!TextUtils.isEmpty(returnReason)) {
            reasonTextView.setText(String.format("Returned reason : %s", returnReason));
        } else {
            reasonTextView.setVisibility(GONE);
        }

        String returnedItem = returnResponse.getProductTitle();

        if (!TextUtils.isEmpty(returnedItem)) {
            itemTextView.setText(String.format("Returned Item : %s", returnedItem));
        } else {
            itemTextView.setVisibility(GONE);
        }

        String returnedSku = returnResponse.getProductSku();

        if (!TextUtils.isEmpty(returnedSku)) {
            itemCodeTextView.setText(String.format("Returned Item Code : %s", returnedSku));
        } else {
            itemCodeTextView.setVisibility(GONE);
        }

        TextView shipmentDetailText = findViewById(R.id.shipment_detail_text);
        TextView trackingUrl = findViewById(R.id.tracking_url_text);
        TextView addressTextView = findViewById(R.id.pick_up_address_text);
        TextView bankDetailTextView = findViewById(R.id.bank_details_text);
        LinearLayout shipmentView = findViewById(R.id.shipment_view);
        LinearLayout pickUpView = findViewById(R.id.pick_up_view);
        LinearLayout bankDetailView = findViewById(R.id.bank_details_view);
        LinearLayout trackingUrlView = findViewById(R.id.tracking_view);


        String returnShipmentStatus = returnDetails.getReturnShipmentStatus();

        // The shipment block depends only on the shipment status; when that is empty both the
        // shipment view and the tracking view are hidden, even if a courier or tracking number
        // exists.
        if (!TextUtils.isEmpty(returnShipmentStatus)) {

            StringBuilder shipmentDetail = new StringBuilder();

            String returnCourier = returnDetails.getReturnTrackingCompany();
            String returnTracking = returnDetails.getReturnTrackingNumber();
            String returnTrackingUrl = returnDetails.getReturnTrackingUrl();

            if (!TextUtils.isEmpty(returnShipmentStatus)) {
                // Here underscores are removed rather than replaced with a space, so IN_TRANSIT
                // reads Status : INTRANSIT.
                shipmentDetail.append("Status : ").append(returnShipmentStatus.replace("_", "")).append("\n");
            }

            // Courier and tracking number lines are added only when present, each ending in a
            // newline.
            if (!TextUtils.isEmpty(returnCourier)) {
                shipmentDetail.append("Courier : ").append(returnCourier).append("\n");
            }

            if (!TextUtils.isEmpty(returnTracking)) {
                shipmentDetail.append("Tracking Number : ").append(returnTracking).append("\n");
            }

            shipmentDetailText.setText(shipmentDetail.toString());


            // The URL is HTML-escaped before going inside the href so quotes or ampersands in it
            // cannot break the anchor markup, and LinkMovementMethod makes the link text respond
            // to taps. When the URL is empty the tracking view stays visible but its text is left
            // as it was.
            if (!TextUtils.isEmpty(returnTrackingUrl)) {
                trackingUrl.setMovementMethod(LinkMovementMethod.getInstance());

                trackingUrl.setText(Html.fromHtml("<a href='" + TextUtils.htmlEncode(returnTrackingUrl) + "'> Click Here </a>"));

            }


        } else {

            shipmentView.setVisibility(GONE);
            trackingUrlView.setVisibility(GONE);

        }

        CustomAddress address = returnResponse.getReturnPickupAddress();

        // The pickup section requires a non-empty full name; with no address or no name the whole
        // pickup view is hidden.
        if (address != null && !TextUtils.isEmpty(address.getFullName())) {

            StringBuilder pickupDetail = new StringBuilder();

            String name = address.getFullName();
            String add1 = address.getAddressLine1();
            String add2 = address.getAddressLine2();
            String city = address.getCity();
            String state = address.getState();
            String country = address.getCountry();
            String pincode = address.getPincode();
            String mobile = address.getMobile();


            if (!TextUtils.isEmpty(name)) {
                pickupDetail.append(name).append("\n");
            }

            if (!TextUtils.isEmpty(add1)) {
                pickupDetail.append(add1).append("\n");
            }

            if (!TextUtils.isEmpty(add2)) {
                pickupDetail.append(add2).append("\n");
            }

            // City, state and country are joined on one comma-separated line with no emptiness
            // check, unlike the optional lines around it.
            pickupDetail.append(city).append(", ").append(state).append(", ").append(country).append("\n");


            if (!TextUtils.isEmpty(pincode)) {
                pickupDetail.append("Pincode : ").append(pincode).append("\n");
            }

            if (!TextUtils.isEmpty(mobile)) {
                // Mobile is the last line and gets no trailing newline.
                pickupDetail.append("Mobile : ").append(mobile);
            }

            addressTextView.setText(pickupDetail.toString());

        } else {
            pickUpView.setVisibility(GONE);
        }

        BankDetails bankDetails = returnResponse.getBankDetails();

        // Bank details are shown only when an account number is present; every other field is
        // optional.
        if (bankDetails != null && !TextUtils.isEmpty(bankDetails.getAccountNumber())) {

            StringBuilder bankDetailsTextBuilder = new StringBuilder();

            String accountHolderName = bankDetails.getBeneficiaryName();
            String bankAccountNumber = bankDetails.getAccountNumber();
            String accountBankName = bankDetails.getBankName();
            String bankBranchName = bankDetails.getBankBranch();
            String bankIfsc = bankDetails.getIfscCode();


            if (!TextUtils.isEmpty(accountHolderName)) {
                bankDetailsTextBuilder.append("Name :").append(" ").append(accountHolderName).append("\n");
            }

            if (!TextUtils.isEmpty(bankAccountNumber)) {
                bankDetailsTextBuilder.append("Account Number :").append(" ").append(bankAccountNumber).append("\n");
            }

            if (!TextUtils.isEmpty(accountBankName)) {
                bankDetailsTextBuilder.append("Bank Name :").append(" ").append(accountBankName).append("\n");
            }

            if (!TextUtils.isEmpty(bankBranchName)) {
                bankDetailsTextBuilder.append("Bank Branch :").append(" ").append(bankBranchName).append("\n");
            }

            if (!TextUtils.isEmpty(bankIfsc)) {
                // IFSC is the last line and carries no trailing newline, matching the address
                // block.
                bankDetailsTextBuilder.append("IFSC Code :").append(" ").append(bankIfsc);
            }


            bankDetailTextView.setText(bankDetailsTextBuilder.toString());


        } else {
            bankDetailView.setVisibility(GONE);
        }


    }

    /**
     * Returns the tracking URL from the most recent onDetailsAvailable call; the fragment hands it
     * to its host on tap.
     */
    public String onTrackClick() {
        return returnResponse.getReturnDetails().getReturnTrackingUrl();
    }
}
