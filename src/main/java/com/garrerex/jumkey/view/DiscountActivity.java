/*
 * Shows discounts passed in as JSON and lets the user either check one or type a custom coupon,
 * then returns the choice as an activity result. onCreate parses the discounts and pre-checks any
 * that match a passed coupon, then attaches DiscountAdapter over that same list. Selection lives
 * only in each model's checked flag. Tapping a row checks just that row and, through
 * ChangeEditTextFocus, makes the coupon field unfocusable. Touching the field makes it focusable
 * again and clears every check. Apply returns either the typed text under "CUSTOM_COUPON" or the
 * checked model as JSON under "DISCOUNT".
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.garrerex.jumkey.interfaces.ChangeEditTextFocus;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiscountActivity extends AppCompatActivity implements View.OnClickListener, Thread.UncaughtExceptionHandler,
        View.OnTouchListener, ChangeEditTextFocus {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.apply_btn)
    Button applyButton;
    @BindView(R.id.cancel_btn)
    Button cancelButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.no_code_text)
    TextView noCodeText;
    @BindView(R.id.custom_coupon_field)
    EditText customCouponField;
    /**
     * This is the list parsed from the DISCOUNTS extra. The adapter receives this same list
     * object, so changes to the checked flags are seen on both sides.
     */
    private List<DiscountModel> discountModels;
    private DiscountAdapter discountAdapter;
    /**
     * This holds the caller's current coupon title and is read only in onCreate.
     */
    private String coupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        ButterKnife.bind(this);
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        Intent intent = getIntent();
        if (intent.hasExtra("DISCOUNTS")) {
            String results = intent.getStringExtra("DISCOUNTS");
            // The anonymous TypeToken subclass captures the generic type List<DiscountModel>, so
            // Gson builds DiscountModel elements rather than generic maps.
            Type listType = new TypeToken<List<DiscountModel>>() {
            }.getType();
            discountModels = new Gson().fromJson(results, listType);

            if (intent.hasExtra("COUPON")) {
                coupon = intent.getStringExtra("COUPON");
                // Pre-checks every discount whose title equals the coupon passed in; a discount
                // without a title is left unchecked.
                for (DiscountModel discountModel : discountModels) {
                    if (coupon.equals(discountModel.getTitle())) {
                        discountModel.setChecked(true);
                    }
                }
            }
        }
        // Touching the field goes through onTouch, which clears the row selection.
        customCouponField.setOnTouchListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A null list covers both a missing DISCOUNTS extra and a JSON null. In that case, or with
        // an empty list, only the no-code message shows and discountAdapter stays null; onClick
        // and onTouch check for that.
        if (discountModels != null && !discountModels.isEmpty()) {
            noCodeText.setVisibility(View.GONE);
            discountAdapter = new DiscountAdapter(discountModels, this);
            recyclerView.setAdapter(discountAdapter);
        } else {
            noCodeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_btn:
                // The apply path depends on whether the field has focus. Unfocused, typed text
                // still wins over a checked row: with "SAVE10" typed and a row checked, "SAVE10"
                // is returned as CUSTOM_COUPON. Focused, only typed text is accepted.
                if (!customCouponField.isFocused()) {
                    String couponCode = customCouponField.getText().toString();
                    if (!TextUtils.isEmpty(couponCode)) {
                        Intent couponIntent = new Intent();
                        couponIntent.putExtra("CUSTOM_COUPON", couponCode);
                        setResult(RESULT_OK, couponIntent);
                        finish();
                        // Leaving the switch here keeps the checked row from being read and keeps
                        // onBackPressed from running.
                        break;
                    }
                    // If there is no adapter (no discounts) and the text is empty, apply does
                    // nothing and shows no toast.
                    if (discountAdapter != null) {
                        DiscountModel discountModel = discountAdapter.getSelectedDiscount();
                        if (discountModel != null) {
                            String discountJson = new Gson().toJson(discountModel);
                            Intent intent = new Intent();
                            intent.putExtra("DISCOUNT", discountJson);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast toast = Toast.makeText(this, "Please select any coupon code", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    // This break stops the unfocused path from reaching the cancel case below.
                    break;
                } else {
                    String couponCode = customCouponField.getText().toString();
                    if (!TextUtils.isEmpty(couponCode)) {
                        Intent couponIntent = new Intent();
                        couponIntent.putExtra("CUSTOM_COUPON", couponCode);
                        setResult(RESULT_OK, couponIntent);
                        finish();
                    } else {
                        Toast toast = Toast.makeText(this, "Please enter coupon code", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                }
                // falls through to onBackPressed after applying a typed coupon

            case R.id.cancel_btn:
                // Cancel never calls setResult, so the caller receives RESULT_CANCELED.
                onBackPressed();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("Force Crash", "Crashlytics", e);
        Crashlytics.logException(e);
        JumkeyApplication.uncaughtException(t, e);
    }

    @Override
    public void onCouponSelect() {
        // A row tap removes the field's focusability in both touch and non-touch modes. onTouch
        // restores both.
        customCouponField.setFocusable(false);
        customCouponField.setFocusableInTouchMode(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every touch event on the field, including moves and lifts. It undoes
        // onCouponSelect so the touch can focus the field.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        if (discountAdapter != null) {
            // All flags are cleared, so getSelectedDiscount returns null until a row is tapped
            // again.
            discountAdapter.deselectChanges();
            discountAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }

    /**
     * As an inner class it can use the activity as its inflation context. It holds no selection of
     * its own and reads the models' checked flags.
     */
    public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.ViewHolder> {

        private List<DiscountModel> discountModels;
        /**
         * This callback is told after each row tap; in this activity it is the activity itself.
         */
        private ChangeEditTextFocus textFocus;

        public DiscountAdapter(List<DiscountModel> models, ChangeEditTextFocus focus) {
            this.discountModels = models;
            this.textFocus = focus;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The parent is passed so the row's layout params apply. attachToRoot is false because
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(DiscountActivity.this).inflate(R.layout.discount_row_layout, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DiscountModel discountModel = discountModels.get(position);

            String title = discountModel.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.codeText.setText(title);
            }

            String endDate = discountModel.getEndsAt();
            if (!TextUtils.isEmpty(endDate)) {
                // getTime returns null for an unparseable date, and then no validity text is set.
                String validDate = getTime(endDate);
                if (!TextUtils.isEmpty(validDate)) {
                    holder.saveText.setText("Valid till " + validDate);
                }
            }

            // A description is built only for target type "cart" or "shipping" (any case) when a
            // value type is present. Example: target "Cart", value type "PERCENTAGE", value "10"
            // gives "Avail 10% OFF on your cart value". Any other value type uses the rupee form.
            String discountType = discountModel.getTargetType();
            if (!TextUtils.isEmpty(discountType)) {
                StringBuilder stringBuilder = new StringBuilder();
                String valueType = discountModel.getValueType();
                String discountValue = discountModel.getValue();
                if (discountType.toLowerCase().equals("cart")) {
                    if (!TextUtils.isEmpty(valueType)) {
                        stringBuilder.append("Avail ");
                        if (valueType.toLowerCase().equals("percentage")) {
                            stringBuilder.append(discountValue + "% OFF on your cart value");
                        } else
                            stringBuilder.append("₹" + discountValue + "OFF on your cart value");
                    }
                } else if (discountType.toLowerCase().equals("shipping")) {
                    if (!TextUtils.isEmpty(valueType)) {
                        stringBuilder.append("Avail ");
                        if (valueType.toLowerCase().equals("percentage")) {
                            stringBuilder.append(discountValue + "% OFF on your shipping charges");
                        } else
                            stringBuilder.append("₹" + discountValue + "OFF on your shipping charges");
                    }
                }
                // An empty builder (an unknown target type or a missing value type) hides the
                // description. When the target type itself is empty, visibility is left as it was.
                if (!stringBuilder.toString().equals("")) {
                    holder.descriptionText.setText(stringBuilder.toString());
                    holder.descriptionText.setVisibility(View.VISIBLE);
                } else {
                    holder.descriptionText.setVisibility(View.GONE);
                }
            }
            // The checkbox is set on every bind, so a recycled holder always shows its current
            // model's flag.
            if (discountModel.isChecked()) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
        }

        private String getTime(String dateFrom) {
            String timeValue = null;
            // Input must match this pattern, zone included. Anything that fails to parse leaves
            // timeValue null. Output uses "d MMM yyyy" in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            SimpleDateFormat displayFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            try {
                Date date = sdf.parse(dateFrom);
                timeValue = displayFormat.format(date);
            } catch (ParseException e) {
            }
            return timeValue;
        }

        @Override
        public int getItemCount() {
            // The activity only builds the adapter with a non-null, non-empty list.
            return discountModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            @BindView(R.id.code_text)
            TextView codeText;
            @BindView(R.id.description_text)
            TextView descriptionText;
            @BindView(R.id.checkbox)
            CheckBox checkbox;
            @BindView(R.id.save_text)
            TextView saveText;
            @BindView(R.id.discountview)
            LinearLayout discountView;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                discountView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition can be NO_POSITION (-1) while a layout is pending. Then no
                // index matches and every row ends up unchecked.
                int position = getAdapterPosition();
                for (int index = 0; index < discountModels.size(); index++) {
                    DiscountModel discountModel = discountModels.get(index);
                    if (index == position) {
                        discountModel.setChecked(true);
                    } else {
                        discountModel.setChecked(false);
                    }
                }
                // A full rebind is needed so the row that was checked before also redraws its
                // checkbox.
                notifyDataSetChanged();
                textFocus.onCouponSelect();

            }
        }

        /**
         * Returns the first checked model. A row tap leaves at most one checked, but the onCreate
         * pre-check can mark several with the same title; the earliest in the list then wins.
         */
        public DiscountModel getSelectedDiscount() {
            if (discountModels != null && !discountModels.isEmpty()) {
                for (DiscountModel discountModel : discountModels) {
                    if (discountModel.isChecked()) {
                        return discountModel;
                    }
                }
            }
            return null;
        }

        /**
         * This only changes the flags. The caller must refresh the list, as onTouch does with
         * notifyDataSetChanged.
         */
        public void deselectChanges() {
            if (discountModels != null && !discountModels.isEmpty()) {
                for (int index = 0; index < discountModels.size(); index++) {
                    DiscountModel discountModel = discountModels.get(index);
                    discountModel.setChecked(false);
                }
            }
        }
    }
}
