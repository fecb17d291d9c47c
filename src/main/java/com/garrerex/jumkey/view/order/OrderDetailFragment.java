/*
 * Shows the full detail of one order: its number, placed time, item count, payment method,
 * charges, both addresses, tax, discount and total, with its line items in a nested list. The
 * order travels in the fragment arguments as a JSON string under "ORDER". onCreateView binds the
 * views, then onActivityCreated decodes the order and fills them through displayDetail. The line
 * item adapter calls back into this fragment, which forwards each event to the host activity
 * through the TrackButtonClick reference captured in onAttach.
 */
package com.garrerex.jumkey.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Discount;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.data.model.ShippingLine;
import com.shopify.buy.model.Address;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderDetailFragment extends Fragment implements OrderStatusAdapter.ButtonClick {

    @BindView(R.id.order_number)
    TextView orderNumberText;
    @BindView(R.id.placed_on)
    TextView placedOnText;
    @BindView(R.id.total_items)
    TextView totalItemsText;
    @BindView(R.id.payment_method)
    TextView paymentMethodText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.shipping_address)
    TextView shippingAddressText;
    @BindView(R.id.billing_address)
    TextView billingAddressText;
    @BindView(R.id.subtotal_text)
    TextView subtotalText;
    @BindView(R.id.gst_value)
    TextView gstValue;
    @BindView(R.id.shipping_charge)
    TextView shippingChargeText;
    @BindView(R.id.cod_charge)
    TextView codChargeText;
    @BindView(R.id.discount_text)
    TextView discountText;
    @BindView(R.id.order_value)
    TextView orderValueText;
    /**
     * Decoded from the arguments in onActivityCreated; checkIsEligible forwards it to the host
     * together with the sku.
     */
    private Order order;
    private TrackButtonClick trackButtonClick;

    /**
     * Although an instance method, it builds and returns a separate fragment and leaves the
     * caller's instance unchanged. Gson turns the order into JSON so it fits in the Bundle, and
     * onActivityCreated reads it back under the same key.
     */
    public OrderDetailFragment getInstance(Order order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        final Bundle args = new Bundle();
        Gson gson = new Gson();
        String json = gson.toJson(order);
        args.putString("ORDER", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Runs after onCreateView, so the bound views exist when displayDetail writes to them;
        // without the key every view keeps its inflated text.
        if (bundle.containsKey("ORDER")) {
            String orderJson = bundle.getString("ORDER");
            Gson gson = new Gson();
            order = gson.fromJson(orderJson, Order.class);
            if (order != null)
                displayDetail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TrackButtonClick; any other context makes this cast
        // throw ClassCastException.
        this.trackButtonClick = (TrackButtonClick) context;
    }

    /**
     * Each view is set only when its source value is present, so a missing value leaves that view
     * as it was inflated.
     */
    private void displayDetail() {

        if (order != null) {
            // Size is not fixed because the number of line items differs per order, and nested
            // scrolling is off so the list does not scroll on its own inside its parent.
            recyclerview.setHasFixedSize(false);
            recyclerview.setNestedScrollingEnabled(false);
            ArrayList<LineItem> items = order.getLineItems();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(layoutManager);
            // Passing this as the callback routes the adapter's events through the overrides at
            // the end of this class.
            OrderStatusAdapter orderStatusAdapter = new OrderStatusAdapter(getActivity(), items, this);
            recyclerview.setAdapter(orderStatusAdapter);

            Long orderNumber = order.getOrderNumber();
            if (orderNumber != null)
                orderNumberText.setText(String.valueOf(orderNumber));

            String createdAt = order.getCreatedAt();
            if (!TextUtils.isEmpty(createdAt)) {
                // getDate returns null when the text does not match its pattern, and that null is
                // then passed to setText.
                createdAt = getDate(createdAt);
                placedOnText.setText(createdAt);
            }

            ArrayList<LineItem> lineItems = order.getLineItems();
            if (lineItems != null && !lineItems.isEmpty())
                totalItemsText.setText(String.valueOf(lineItems.size()));

            // The payment method comes from the first gateway name, lowercased: one containing
            // razorpay is Prepaid with the first shipping line's own price, one containing manual
            // is Prepaid only when the financial status is exactly paid, and any other name is
            // Cash on Delivery. If the first name is empty, no payment view is set at all.
            List<String> paymentMethod = order.getPaymentGatewayNames();
            if (paymentMethod != null && !paymentMethod.isEmpty()) {
                String method = paymentMethod.get(0);
                if (!TextUtils.isEmpty(method)) {
                    if (method.toLowerCase().contains("razorpay")) {
                        paymentMethodText.setText("Prepaid");
                        List<ShippingLine> shippingLines = order.getShippingLines();
                        if (shippingLines != null && !shippingLines.isEmpty()) {
                            String shippingPrice = shippingLines.get(0).getPrice();
                            if (!TextUtils.isEmpty(shippingPrice))
                                shippingChargeText.setText("₹ " + shippingPrice);
                        }
                    } else if (method.toLowerCase().contains("manual")) {
                        String financialStatus = order.getFinancialStatus();
                        // Only exactly "paid" counts as prepaid; a missing status does not.
                        if ("paid".equals(financialStatus)) {
                            paymentMethodText.setText("Prepaid");
                            List<ShippingLine> shippingLines = order.getShippingLines();
                            if (shippingLines != null && !shippingLines.isEmpty()) {
                                String shippingPrice = shippingLines.get(0).getPrice();
                                if (!TextUtils.isEmpty(shippingPrice))
                                    shippingChargeText.setText("₹ " + shippingPrice);
                            }
                        } else {
                            paymentMethodText.setText("Cash on Delivery");
                            List<ShippingLine> shippingLines = order.getShippingLines();
                            if (shippingLines != null && !shippingLines.isEmpty()) {
                                String shippingPrice = shippingLines.get(0).getPrice();
                                if (!TextUtils.isEmpty(shippingPrice)) {
                                    // Cash on Delivery shows fixed charges of ₹ 40.00 shipping and
                                    // ₹ 60.00 COD whatever the stored price, and only when the
                                    // first shipping line has a non-empty price.
                                    shippingChargeText.setText("₹ 40.00");
                                    codChargeText.setText("₹ 60.00");
                                }
                            }
                        }

                    } else {
                        paymentMethodText.setText("Cash on Delivery");
                        List<ShippingLine> shippingLines = order.getShippingLines();
                        if (shippingLines != null && !shippingLines.isEmpty()) {
                            String shippingPrice = shippingLines.get(0).getPrice();
                            if (!TextUtils.isEmpty(shippingPrice)) {
                                shippingChargeText.setText("₹ 40.00");
                                codChargeText.setText("₹ 60.00");
                            }
                        }
                    }
                }
            } else {
                // With no gateway names the note decides: a note containing COD, matched
                // case-sensitively, means Cash on Delivery with the fixed charges; any other
                // non-empty note means Prepaid with the stored shipping price; an empty note gives
                // Not Available.
                String note = order.getNote();
                if (!TextUtils.isEmpty(note)) {
                    if (note.contains("COD")) {
                        paymentMethodText.setText("Cash on Delivery");
                        List<ShippingLine> shippingLines = order.getShippingLines();
                        if (shippingLines != null && !shippingLines.isEmpty()) {
                            String shippingPrice = shippingLines.get(0).getPrice();
                            if (!TextUtils.isEmpty(shippingPrice)) {
                                shippingChargeText.setText("₹ 40.00");
                                codChargeText.setText("₹ 60.00");
                            }
                        }
                    } else {
                        paymentMethodText.setText("Prepaid");
                        List<ShippingLine> shippingLines = order.getShippingLines();
                        if (shippingLines != null && !shippingLines.isEmpty()) {
                            String shippingPrice = shippingLines.get(0).getPrice();
                            if (!TextUtils.isEmpty(shippingPrice))
                                shippingChargeText.setText("₹ " + shippingPrice);
                        }
                    }
                } else {
                    paymentMethodText.setText("Not Available");
                }
            }

            Address shippingAddress = order.getShippingCustomAddress();
            if (shippingAddress != null) {
                String address = getAddressInString(shippingAddress);
                shippingAddressText.setText(address);
            }

            Address billingAddress = order.getBillingCustomAddress();
            if (billingAddress != null) {
                String billAddress = getAddressInString(billingAddress);
                billingAddressText.setText(billAddress);
            }

            String totalAmount = order.getTotalPrice();
            if (!TextUtils.isEmpty(totalAmount))
                orderValueText.setText("₹ " + totalAmount);

            String subTotal = order.getSubTotalPrice();
            if (!TextUtils.isEmpty(subTotal))
                subtotalText.setText("₹ " + subTotal);

            Double tax = order.getTotalTax();
            // The Double is printed by Java's default conversion, so a tax of 18.0 shows as ₹ 18.0
            // rather than ₹ 18.00.
            if (tax != null)
                gstValue.setText(String.valueOf("₹ " + tax));

            String discount = order.getTotalDiscounts();
            if (!TextUtils.isEmpty(discount)) {
                String amount = "₹ " + discount;
                List<Discount> discounts = order.getDiscountCodes();
                // Only the first discount code is shown, in brackets after the amount: a total
                // discount of 100.00 with code SAVE10 reads ₹ 100.00 (SAVE10).
                if (discounts != null && !discounts.isEmpty()) {
                    String code = discounts.get(0).getCode();
                    amount = amount + " (" + code + ")";
                }
                discountText.setText(amount);
            }
        }
    }

    /**
     * Parses the text as date and time to the second with no zone, then prints it as
     * day/month/year on a 12-hour clock with an AM/PM marker, both in the device's default locale;
     * hour 14, minute 30 becomes 02:30 PM. DateFormat.parse(String) need not consume the whole
     * text, so anything after the seconds, such as a zone offset, is ignored rather than applied.
     * Text that fails to parse gives null.
     */
    private String getDate(String str) {
        String dateTime = null;
        SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            date = month_date.parse(str);
        } catch (ParseException e) {
            return null;
        }
        SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        dateTime = sdfs.format(date);
        return dateTime;
    }

    /**
     * Builds a multi-line address from the name, the two street lines, a line of city, province
     * and country, then pincode and phone, skipping each empty part.
     */
    private String getAddressInString(Address address) {
        StringBuilder addressBuilder = new StringBuilder();
        // Both names are joined only when both are non-empty; otherwise the first name alone takes
        // the line.
        if (!TextUtils.isEmpty(address.getFirstName()) && !TextUtils.isEmpty(address.getLastName())) {
            addressBuilder.append(address.getFirstName());
            addressBuilder.append(" ");
            addressBuilder.append(address.getLastName());
            addressBuilder.append('\n');
        } else {
            addressBuilder.append(address.getFirstName());
            addressBuilder.append('\n');
        }

        if (!TextUtils.isEmpty(address.getAddress1())) {
            addressBuilder.append(address.getAddress1());
            addressBuilder.append('\n');
        }

        if (!TextUtils.isEmpty(address.getAddress2())) {
            addressBuilder.append(address.getAddress2());
            addressBuilder.append('\n');
        }

        // City and province each end with a comma and a space, and only the country ends the line,
        // so a full set reads City, State, Country.
        if (!TextUtils.isEmpty(address.getCity())) {
            addressBuilder.append(address.getCity());
            addressBuilder.append(", ");
        }

        if (!TextUtils.isEmpty(address.getProvince())) {
            addressBuilder.append(address.getProvince());
            addressBuilder.append(", ");
        }


        if (!TextUtils.isEmpty(address.getCountry())) {
            addressBuilder.append(address.getCountry());
            addressBuilder.append('\n');
        }

        if (!TextUtils.isEmpty(address.getZip())) {
            addressBuilder.append("Pincode : ");
            addressBuilder.append(address.getZip());
            addressBuilder.append('\n');
        }

        // Phone is the last part and gets no trailing newline.
        if (!TextUtils.isEmpty(address.getPhone())) {
            addressBuilder.append("Phone : ");
            addressBuilder.append(address.getPhone());
        }
        return addressBuilder.toString();
    }

    /**
     * These overrides pass each OrderStatusAdapter event straight to the host; only
     * checkIsEligible adds data, attaching the order this fragment shows.
     */
    @Override
    public void onClick(String url) {
        trackButtonClick.onButtonClick(url);
    }

    @Override
    public void displayErrorMessage(String msg) {
        trackButtonClick.displayErrorMessage(msg);
    }

    @Override
    public void nextActivity(String productId) {
        trackButtonClick.nextActivity(productId);
    }

    @Override
    public void checkIsEligible(String sku) {
        trackButtonClick.checkIsEligible(sku, order);
    }

    @Override
    public void displayReturnStatus(ReturnResponse returnResponse) {
        trackButtonClick.displayReturnsStatus(returnResponse);
    }


    /**
     * Implemented by the host activity and captured in onAttach.
     */
    public interface TrackButtonClick {
        void onButtonClick(String url);

        void displayErrorMessage(String msg);

        void nextActivity(String productId);

        void checkIsEligible(String sku, Order order);

        void displayReturnsStatus(ReturnResponse returnResponse);
    }
}
