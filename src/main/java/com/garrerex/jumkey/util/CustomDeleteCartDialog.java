package com.garrerex.jumkey.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.squareup.picasso.Picasso;

/**
 * Confirmation dialog for a cart item that offers delete, move to wishlist or cancel. The owning
 * Context doubles as the DialogAction that receives the choice, and setVariant supplies the item.
 * onCreate binds the views, wires all three buttons to onClick and fills in the image and SKU.
 */
public class CustomDeleteCartDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.imageview)
    ImageView imageView;

    @BindView(R.id.cancel_button)
    ImageView cancelBtn;

    @BindView(R.id.delete_btn)
    Button deleteBtn;

    @BindView(R.id.move_to_wishlist_btn)
    Button moveToWishlistBtn;

    @BindView(R.id.sku_text)
    TextView skuText;

    private CartProductTemp variant;
    private DialogAction dialogAction;

    private Context context;


    public CustomDeleteCartDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The context must implement DialogAction, or this cast throws ClassCastException when the
        // dialog is constructed.
        dialogAction = (DialogAction) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_delete_layout);
        ButterKnife.bind(this);
        deleteBtn.setOnClickListener(this);
        moveToWishlistBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // onCreate runs when the dialog is first created, so setVariant must be called before the
        // first show for the image and SKU to appear. A later call only changes what the buttons
        // pass on.
        if (variant != null) {
            displayVariant();
        }
    }

    private void displayVariant() {
        String imageUrl = variant.getImageUrl();
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            // Requests an image sized to the view's layout height, passing 0 for the width.
            String sizedUrl = ImageUtility.getSizedImageUrl(imageUrl, 0, imageView.getLayoutParams().height);
            Picasso.with(context).load(sizedUrl).into(imageView);
        }
        String sku = variant.getSku();
        // A null or empty SKU leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(sku)) {
            skuText.setText("SKU : " + sku);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_btn:
                // The dialog is dismissed before the callback runs. The callback receives the
                // variant as it was set, which may be null.
                dismiss();
                dialogAction.delete(variant);
                break;
            case R.id.move_to_wishlist_btn:
                dismiss();
                dialogAction.moveToWishlist(variant);
                break;

            case R.id.cancel_button:
                dismiss();
        }
    }

    public void setVariant(CartProductTemp variant) {
        this.variant = variant;
    }

    public interface DialogAction {
        void delete(CartProductTemp cartProductTemp);

        void moveToWishlist(CartProductTemp cartProductTemp);
    }
}
