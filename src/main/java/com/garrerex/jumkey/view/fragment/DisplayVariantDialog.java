/*
 * Lets the user pick a product variant by choosing a value for each of up to three options, shows
 * the chosen variant's type, prices and discount, then adds it to the cart or shortlist or opens
 * those screens. The product arrives as JSON in the "PRODUCT" argument. onCreateView sets up one
 * horizontal list per option, and each list's listener records the choice in opValues; once every
 * option has a value, it looks up the matching variant and redraws the price and button. The
 * button's label, set by displayVariant, decides in onClick what a tap does.
 */
package com.garrerex.jumkey.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.adapter.VariantSelectionAdapter;
import com.garrerex.jumkey.data.model.shopify.Option;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.interfaces.ShortlistNavigation;
import com.garrerex.jumkey.view.CartActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DisplayVariantDialog extends DialogFragment implements View.OnClickListener {
  /**
   * Null until every option has a value that matches a variant; onClick refuses both add actions
   * while it is null.
   */
  private Variant selectedVariant;
  private Product dealProduct;
  private LinearLayout option1View;
  private LinearLayout option2View;
  private LinearLayout option3View;
  private View view;
  private LinearLayout cartView;
  private TextView addToCartText;
  private TextView productTypeTextView;
  private TextView priceTextView;
  private TextView comparePriceTextView;
  private TextView discountPriceTextView;
  /**
   * Holds the chosen value per option name, e.g. {"Size" -> "M", "Color" -> "Red"}. It is rebuilt
   * empty each time the view is created.
   */
  private HashMap<String,String> opValues;
  private VariantSelectionAdapter option1Adapter;
  private VariantSelectionAdapter option2Adapter;
  private VariantSelectionAdapter option3Adapter;
  /**
   * Only "shortlist" changes behaviour; any other value, or none, means cart. It must be set
   * through setMethod before the view is created for the first label to match.
   */
  private String method;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // The product is parsed from JSON with Gson; without the argument, dealProduct stays null and
    // the dialog shows no variants.
    if(arguments != null && arguments.containsKey("PRODUCT")) {
      String productStr = arguments.getString("PRODUCT");
      if(productStr != null) {
        dealProduct = new Gson().fromJson(productStr, Product.class);
      }
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.variant_selection_layout, container, false);
    option1View = view.findViewById(R.id.option1View);
    option2View = view.findViewById(R.id.option2View);
    option3View = view.findViewById(R.id.option3View);
    cartView = view.findViewById(R.id.add_to_cart_view);
    addToCartText = view.findViewById(R.id.add_to_cart_text);
    productTypeTextView = view.findViewById(R.id.product_type_text);
    priceTextView = view.findViewById(R.id.price_text);
    comparePriceTextView = view.findViewById(R.id.compare_price_text);
    discountPriceTextView = view.findViewById(R.id.discount_price_text);

    // Sets a first label; displayVariant below replaces it with one based on the default variant's
    // cart or shortlist state.
    if(method != null && method.equals("shortlist")){
      addToCartText.setText("ADD TO SHORTLIST");
    }else{
      addToCartText.setText("ADD TO CART");
    }

    displayVariants();
    cartView.setOnClickListener(this);
    return view;
  }

  /**
   * Does nothing without a product. Otherwise it shows the default variant, then fills one option
   * row for each option at index 0, 1 or 2; no rows are created for later options.
   */
  private void displayVariants() {
    if(dealProduct == null){
      return;
    }
    displayVariant(dealProduct.getDefaultVariant());

    opValues = new HashMap<>();
    List<Option> options = dealProduct.getOptions();
    if(options != null && !options.isEmpty()){
      for(int i = 0; i < options.size(); i++){
        final Option option = options.get(i);
        final String name = option.getName();
        final List<String> values = option.getValues();
        if(i == 0){
          //display option 1
          final VariantSelectionAdapter.OnOptionSelectListener listener = new VariantSelectionAdapter.OnOptionSelectListener() {
            @Override public void onOptionSelect(String value) {
              opValues.put(name,value);
              // A variant is looked up only once each option name has a value; a combination
              // that no variant has clears the selection. Options with duplicate names share one
              // map key and prevent this from ever matching.
              if(dealProduct.getOptions().size() == opValues.size()){
                // get the selected variant
                Variant selectedVariant = getVariant();
                DisplayVariantDialog.this.selectedVariant = selectedVariant;
                if(selectedVariant != null){
                  displayVariant(selectedVariant);
                }
              }
            }
          };
          // The row is shown only for an option the product has, so a one-option product leaves
          // rows two and three as the layout left them.
          option1View.setVisibility(View.VISIBLE);
          TextView nameText = view.findViewById(R.id.option1Text);
          nameText.setText(name);
          RecyclerView recyclerView = view.findViewById(R.id.option1RecyclerView);
          recyclerView.setNestedScrollingEnabled(false);
          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
          option1Adapter = new VariantSelectionAdapter(getActivity(),values,listener);
          recyclerView.setAdapter(option1Adapter);
        }
        if(i == 1){
          //display option 2
          final VariantSelectionAdapter.OnOptionSelectListener listener = new VariantSelectionAdapter.OnOptionSelectListener() {
            // Follows the same rule as the first option's listener: record the value, then look
            // for a match once every option has one.
            @Override public void onOptionSelect(String value) {
              opValues.put(name,value);
              if(dealProduct.getOptions().size() == opValues.size()){
                // get the selected variant
                Variant selectedVariant = getVariant();
                DisplayVariantDialog.this.selectedVariant = selectedVariant;
                if(selectedVariant != null){
                  displayVariant(selectedVariant);
                }
              }
            }
          };
          option2View.setVisibility(View.VISIBLE);
          TextView nameText = view.findViewById(R.id.option2Text);
          nameText.setText(name);
          RecyclerView recyclerView = view.findViewById(R.id.option2RecyclerView);
          recyclerView.setNestedScrollingEnabled(false);
          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
          option2Adapter = new VariantSelectionAdapter(getActivity(),values,listener);
          recyclerView.setAdapter(option2Adapter);
        }
        if(i == 2){
          //display option 3
          final VariantSelectionAdapter.OnOptionSelectListener listener = new VariantSelectionAdapter.OnOptionSelectListener() {
            // Same as the other two listeners, for the third option.
            @Override public void onOptionSelect(String value) {
              opValues.put(name,value);
              if(dealProduct.getOptions().size() == opValues.size()){
                // get the selected variant
                Variant selectedVariant = getVariant();
                DisplayVariantDialog.this.selectedVariant = selectedVariant;
                if(selectedVariant != null){
                  displayVariant(selectedVariant);
                }
              }
            }
          };
          option3View.setVisibility(View.VISIBLE);
          TextView nameText = view.findViewById(R.id.option3Text);
          nameText.setText(name);
          RecyclerView recyclerView = view.findViewById(R.id.option3RecyclerView);
          recyclerView.setNestedScrollingEnabled(false);
          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
          option3Adapter = new VariantSelectionAdapter(getActivity(),values,listener);
          recyclerView.setAdapter(option3Adapter);
        }
      }
    }
  }

  /**
   * Redraws the type, button and prices for a variant. It returns early when the dialog is not
   * attached, because the colour lookups need the activity.
   */
  private void displayVariant(Variant variant) {
    if(getActivity() == null){
      return;
    }
    String productType = dealProduct.getProductType();
    if(!TextUtils.isEmpty(productType)){
      productTypeTextView.setText(productType);
    }

    //cart text
    if(method != null && method.equals("shortlist")){
      if(!variant.isAvailableInShortlist()){
        addToCartText.setText("ADD TO SHORTLIST");
        cartView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
      }else {
        addToCartText.setText("GO TO SHORTLIST");
        cartView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.in_cart_color));
      }
    }else {
      if(!variant.isAvailableInCart()){
        addToCartText.setText("ADD TO CART");
        cartView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
      }else {
        addToCartText.setText("GO TO CART");
        cartView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.in_cart_color));
      }
    }

    //price part
    String price = variant.getPrice();
    if(!TextUtils.isEmpty(price)){
      priceTextView.setText("₹ "+price);
    }
    String compareAtPrice = variant.getCompareAtPrice();
    if(!TextUtils.isEmpty(compareAtPrice)){
      comparePriceTextView.setText("₹ "+compareAtPrice);
      comparePriceTextView.setVisibility(View.VISIBLE);
      // The original price is struck through so it reads as the price before the discount.
      comparePriceTextView.setPaintFlags(comparePriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }else{
      comparePriceTextView.setVisibility(View.GONE);
    }
    // The saving is the share of compareAtPrice taken off: compareAtPrice "1000" and price "750"
    // give 25.00, shown as "( SAVE : 25.00% )". Both strings must parse as numbers, or
    // Double.valueOf throws. With no positive saving the label is hidden; with a missing price or
    // a compare price of 0 or less, it is left as it was.
    if(!TextUtils.isEmpty(compareAtPrice) && !TextUtils.isEmpty(price)){
      if(Double.valueOf(compareAtPrice) > 0){
        double discount = ((Double.valueOf(compareAtPrice) - Double.valueOf(price))/Double.valueOf(compareAtPrice)) * 100;
        if(discount > 0){
          discountPriceTextView.setVisibility(View.VISIBLE);
          String finalPercentage = String.format(Locale.ENGLISH, "%.2f", discount);
          discountPriceTextView.setText("( SAVE : "+finalPercentage+"% )");
        }else{
          discountPriceTextView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Returns the first variant whose option1, option2 and option3 equal the chosen values, taken in
   * the product's option order, or null if none does. It expects opValues to hold a value for
   * every option name, which the listeners check before calling. A product with more than three
   * options never matches.
   */
  private Variant getVariant() {
    List<Variant> variants = dealProduct.getVariants();
    int size = dealProduct.getOptions().size();
    List<Option> options = dealProduct.getOptions();
   for(Variant variant : variants){
      boolean matches = false;
      // check for only one option
      if(size == 1){
        String op1 = opValues.get(options.get(0).getName());
        String val1 = variant.getOption1();
        // The chosen value is the receiver of equals, so a variant with a null option1 simply does
        // not match.
        if(op1.equals(val1)){
          matches = true;
        }
      }
      if(size == 2){
        String op1 = opValues.get(options.get(0).getName());
        String val1 = variant.getOption1();
        String op2 = opValues.get(options.get(1).getName());
        String val2 = variant.getOption2();
        if(op1.equals(val1) && op2.equals(val2)){
          matches = true;
        }
      }
      if(size == 3){
        String op1 = opValues.get(options.get(0).getName());
        String val1 = variant.getOption1();
        String op2 = opValues.get(options.get(1).getName());
        String val2 = variant.getOption2();
        String op3 = opValues.get(options.get(2).getName());
        String val3 = variant.getOption3();
        if(op1.equals(val1) && op2.equals(val2) && op3.equals(val3)){
          matches = true;
        }
      }
      if(matches){
        return variant;
      }
    }
    return null;
  }

  /**
   * The action depends on the button's current label, as set by onCreateView and displayVariant.
   * Every branch that gets past its checks dismisses the dialog.
   */
  @Override public void onClick(View v) {
    if(v.getId() == R.id.add_to_cart_view){
      String text = addToCartText.getText().toString();
      if(text.equals("ADD TO CART")){
        // Adding to the cart needs a target fragment to receive the result; without one, the tap
        // is ignored and the dialog stays open.
        if(getTargetFragment() == null) {
          return;
        }
        if(selectedVariant == null){
          Toast toast = Toast.makeText(getActivity(),"Please select an option", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER,0,0);
          toast.show();
          return;
        }
        // The chosen variant replaces the first variant, so the receiver finds the selection at
        // index 0. This changes dealProduct itself.
        List<Variant> variants = dealProduct.getVariants();
        if(variants != null && !variants.isEmpty()) {
          variants.remove(0);
          variants.add(0, selectedVariant);
        }
        Intent intent = new Intent();
        intent.putExtra("PRODUCT", new Gson().toJson(dealProduct));
        // The result is delivered by calling the target fragment's onActivityResult directly, with
        // the product as JSON under "PRODUCT".
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
      }else if(text.equals("ADD TO SHORTLIST")){
        if(getActivity() == null){
          return;
        }
        if(selectedVariant == null){
          Toast toast = Toast.makeText(getActivity(),"Please select an option", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER,0,0);
          toast.show();
          return;
        }
        List<Variant> variants = dealProduct.getVariants();
        if(variants != null && !variants.isEmpty()) {
          variants.remove(0);
          variants.add(0, selectedVariant);
        }
        // Shortlisting goes to the target fragment when there is one, and otherwise to the host
        // activity, which must then implement OnVariantSelect.
        if(getTargetFragment() != null){
          Intent intent = new Intent();
          intent.putExtra("PRODUCT", new Gson().toJson(dealProduct));
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }else {
          ((OnVariantSelect)getActivity()).onVariantSelect(dealProduct);
        }
      }else if(text.equals("GO TO CART")) {
        startActivity(new Intent(getActivity(), CartActivity.class));
      }else if(text.equals("GO TO SHORTLIST")) {
        // The shortlist screen is reached through whichever of the two host types the activity is;
        // if it is neither, the tap only dismisses the dialog.
        if(getActivity() instanceof ShortlistNavigation) {
          ShortlistNavigation shortlistNavigation = (ShortlistNavigation) getActivity();
          if(shortlistNavigation != null){
            shortlistNavigation.navigateToShortlist();
          }
        } else if(getActivity() instanceof ProductDetailsActivity) {
          ProductDetailsActivity shortlistNavigation = (ProductDetailsActivity) getActivity();
          if(shortlistNavigation != null){
            shortlistNavigation.navigateToShortlist();
          }
        }
      }
      dismiss();
    }
  }

  /**
   * Call this before the dialog's view is created; displayVariant also reads it on every redraw.
   */
  public void setMethod(String method) {
    this.method = method;
  }

  /**
   * A host activity implements this to receive the product, with the chosen variant first, when
   * the dialog has no target fragment.
   */
  public interface OnVariantSelect {
    void onVariantSelect(Product product);
  }
}
