package com.garrerex.jumkey.data.network;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.CartDatabase;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartCount;
import com.garrerex.jumkey.data.model.cart.CartUpdateWrapper;
import com.garrerex.jumkey.data.model.cart.CartWrapper;
import com.garrerex.jumkey.data.model.dao.CartDao;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.CartRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.garrerex.jumkey.util.ShortlistDBHandler;

import java.util.List;

/**
 * Cart calls of the app's back end. Before each success reaches the caller the app-wide cart
 * count is brought in step; the local cart table (Room database "cart") is changed on AsyncTask's
 * serial executor, the one the screens read it on.
 */
public class CartDataProvider {

    private static final String STORE_NAME = "jumkey";
    private static final String TAG = "CartDataProvider";

    private static CartDatabase cartDatabase;
    private static Context databaseContext;

    private final CartRetrofitService service;

    public CartDataProvider() {
        service = RetrofitNetworkBuilder.createService(CartRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    /**
     * The database of the application now running, built on first use.
     */
    static synchronized CartDatabase getCartDatabase() {
        Context context = JumkeyApplication.getContext();
        if (context == null) {
            return null;
        }
        if (cartDatabase == null || databaseContext != context) {
            cartDatabase = Room.databaseBuilder(context, CartDatabase.class, "cart").build();
            databaseContext = context;
        }
        return cartDatabase;
    }

    /**
     * Null when the application has not started.
     */
    public CartDao getCartDao() {
        CartDatabase database = getCartDatabase();
        return database == null ? null : database.cartDao();
    }

    public void loadProductsFromCart(Long customerId, int page, final DownloadableCallback<Cart> callback) {
        service.loadCartProducts(STORE_NAME, customerId, page).enqueue(new ProviderCallback<Cart>(callback) {
            @Override
            void onSuccess(Cart cart) {
                storeLineItems(cart.getCartLineItems());
                callback.success(cart);
            }
        });
    }

    public void getCartCount(Long customerId, final DownloadableCallback<Integer> callback) {
        service.getCartCount(STORE_NAME, customerId).enqueue(new ProviderCallback<CartCount>(callback) {
            @Override
            void onSuccess(CartCount cartCount) {
                Integer count = cartCount.getContent() == null ? 0 : cartCount.getContent();
                JumkeyApplication.setCartCount(count);
                callback.success(count);
            }
        });
    }

    /**
     * Sends the new quantity of a line; the number of lines, and so the cart count, stays.
     */
    public void incrementVariantQty(Long customerId, CartProductTemp productTemp, final DownloadableCallback<CartUpdateWrapper> callback) {
        service.updateProduct(STORE_NAME, customerId, productTemp).enqueue(ProviderCallback.of(callback));
    }

    public void deleteProduct(Long customerId, final CartProductTemp productTemp, final DownloadableCallback<CartUpdateWrapper> callback) {
        service.deleteProduct(STORE_NAME, customerId, productTemp).enqueue(new ProviderCallback<CartUpdateWrapper>(callback) {
            @Override
            void onSuccess(CartUpdateWrapper wrapper) {
                onLineRemoved(productTemp);
                callback.success(wrapper);
            }
        });
    }

    /**
     * The back end takes the line out of the cart and into the wishlist; the local wishlist store
     * gets the entry too.
     */
    public void moveToWishlist(final Long customerId, final CartProductTemp productTemp, final DownloadableCallback<CartUpdateWrapper> callback) {
        service.moveToWishlist(STORE_NAME, customerId, productTemp).enqueue(new ProviderCallback<CartUpdateWrapper>(callback) {
            @Override
            void onSuccess(CartUpdateWrapper wrapper) {
                onLineRemoved(productTemp);
                Context context = JumkeyApplication.getContext();
                if (context != null) {
                    Shortlist shortlist = new Shortlist();
                    shortlist.setCustomerId(String.valueOf(customerId));
                    shortlist.setProductId(productTemp.getProductId());
                    shortlist.setVariantId(productTemp.getVariantId());
                    shortlist.setSku(productTemp.getSku());
                    shortlist.setImageSrc(productTemp.getImageUrl());
                    shortlist.setLiked(true);
                    ShortlistDBHandler.getInstance(context).insert(shortlist);
                }
                callback.success(wrapper);
            }
        });
    }

    /**
     * Success hands back the line item the back end stored, after the cart count has been read
     * again (adding a variant already in the cart raises its quantity, not the count).
     */
    public void addProductToCart(final CartProductTemp productTemp, final Long customerId, final DownloadableCallback<Product> callback) {
        service.addToCart(STORE_NAME, customerId, productTemp).enqueue(new ProviderCallback<CartWrapper>(callback) {
            @Override
            boolean accepts(CartWrapper wrapper) {
                return true;
            }

            @Override
            void onSuccess(CartWrapper wrapper) {
                storeLine(productTemp);
                final Product product = wrapper == null ? null : wrapper.getContent();
                getCartCount(customerId, new DownloadableCallback<Integer>() {
                    @Override
                    public void success(Integer count) {
                        callback.success(product);
                    }

                    @Override
                    public void failure(String error) {
                        JumkeyApplication.setCartCount(JumkeyApplication.getCartCount() + 1);
                        callback.success(product);
                    }
                });
            }
        });
    }

    /**
     * Adds the product's default variant; success hands back the stored line item, or the product
     * sent when the answer holds none.
     */
    public void addProductToCart(final Product product, Long customerId, final DownloadableCallback<Product> callback) {
        addProductToCart(getCartProduct(product), customerId, new DownloadableCallback<Product>() {
            @Override
            public void success(Product response) {
                callback.success(response != null ? response : product);
            }

            @Override
            public void failure(String error) {
                callback.failure(error);
            }
        });
    }

    /**
     * The product in the form the cart takes: its default variant carries the product id, an
     * image and a quantity of at least one.
     */
    public Product getProduct(Product product) {
        Variant variant = product.getDefaultVariant();
        if (variant != null) {
            if (variant.getSelectedQuantity() < 1) {
                variant.setSelectedQuantity(1);
            }
            if (variant.getProductId() == null) {
                variant.setProductId(product.getId());
            }
            if (variant.getImageUrl() == null) {
                variant.setImageUrl(product.getFirstImageUrl());
            }
        }
        return product;
    }

    private CartProductTemp getCartProduct(Product product) {
        Variant variant = getProduct(product).getDefaultVariant();
        CartProductTemp productTemp = new CartProductTemp();
        productTemp.setProductId(product.getId());
        if (variant != null) {
            productTemp.setVariantId(variant.getId());
            productTemp.setVariantQuantity(variant.getSelectedQuantity());
            productTemp.setSku(variant.getSku());
            productTemp.setImageUrl(variant.getImageUrl());
        }
        return productTemp;
    }

    private void storeLine(final CartProductTemp productTemp) {
        if (productTemp.getVariantId() == null) {
            return;
        }
        changeLocalCart(new CartChange() {
            @Override
            public void apply(CartDao cartDao) {
                if (cartDao.checkProductExist(productTemp.getVariantId()) == null) {
                    cartDao.insert(productTemp);
                }
            }
        });
    }

    private void onLineRemoved(final CartProductTemp productTemp) {
        JumkeyApplication.setCartCount(Math.max(0, JumkeyApplication.getCartCount() - 1));
        if (productTemp.getVariantId() == null) {
            return;
        }
        changeLocalCart(new CartChange() {
            @Override
            public void apply(CartDao cartDao) {
                cartDao.delete(productTemp);
            }
        });
    }

    /**
     * Lines loaded from the back end that the local table lacks are added to it.
     */
    private void storeLineItems(final List<Product> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        changeLocalCart(new CartChange() {
            @Override
            public void apply(CartDao cartDao) {
                for (Product product : products) {
                    if (product == null || product.getVariants() == null) {
                        continue;
                    }
                    for (Variant variant : product.getVariants()) {
                        if (variant.getId() != null && cartDao.checkProductExist(variant.getId()) == null) {
                            CartProductTemp productTemp = new CartProductTemp();
                            productTemp.setProductId(product.getId());
                            productTemp.setVariantId(variant.getId());
                            cartDao.insert(productTemp);
                        }
                    }
                }
            }
        });
    }

    private interface CartChange {
        void apply(CartDao cartDao);
    }

    /**
     * Applies the change to the local cart table, when the application has one, on AsyncTask's
     * serial executor; a failure is only logged.
     */
    private void changeLocalCart(final CartChange change) {
        final CartDao cartDao = getCartDao();
        if (cartDao == null) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    change.apply(cartDao);
                } catch (RuntimeException e) {
                    Log.d(TAG, "Local cart not updated", e);
                }
            }
        });
    }
}
