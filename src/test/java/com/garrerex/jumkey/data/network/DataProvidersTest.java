/*
 * Drives the payment, order, customer and cart data providers over HTTP against the StubServer
 * that the TestSupport rule starts for each test and points jumkey.server at. Each provider call
 * is handed a Result as its callback. Result.await idles the main looper until some callback has
 * recorded an outcome, and the test then asserts on that outcome string and the payload it
 * captured. The seeded customer ids decide which server-side case a request reaches.
 */
package com.garrerex.jumkey.data.network;

import android.os.AsyncTask;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.ErrorResponse;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.dao.CartDao;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.util.CheckoutCallback;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkRequestCallback;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.shopify.buy.model.Address;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.garrerex.jumkey.TestSupport.url;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The provider rules the screens rest on, each through real HTTP against the stand-in server
 * (stubs/server, seeded from seed.json) started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
public class DataProvidersTest {

    /** Seed customers: 7001 has a checkout without coupon, 7002 one with the expired coupon OLD50. */
    private static final long CUSTOMER_PLAIN = 7001L;
    private static final long CUSTOMER_EXPIRED_COUPON = 7002L;
    /** Seed customer 7003 has 5 of variant 1101 in the cart; the stock is 3. The order's lines default to the cart. */
    private static final long CUSTOMER_OVER_STOCK = 7003L;

    /**
     * Before every test the rule starts a new server and sets jumkey.server to its address;
     * afterwards it clears the setting, stops the server and restores the default uncaught
     * exception handler.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    @Test
    public void settingReplacesSchemeHostAndPortButKeepsPath() {
        // resolve swaps each constant's scheme, host and port for the jumkey.server value and
        // keeps its path, so the social sign-in URL still ends in /api/v2/teststore/.
        assertEquals(url() + "/api/v2/teststore/", RetrofitNetworkBuilder.resolve(ReleaseConstants.SOCIAL_EMAIL_SIGNIN_URL));
        assertEquals(url() + "/admin/", RetrofitNetworkBuilder.resolve(ReleaseConstants.SHOPIFY_BASE_URL));
        assertEquals(url() + "/", RetrofitNetworkBuilder.resolve(ReleaseConstants.JUMKEY_BASE_URL));
    }

    @Test
    public void checkoutWithExpiredCouponReachesCustomErrorAndPlainCheckoutSucceeds() {
        // The expired coupon makes createCheckout report through customError rather than failure,
        // carrying the coupon and an expiry flag.
        Result<CheckoutWrapper> expired = new Result<>();
        new PaymentDataProvider().createCheckout(CUSTOMER_EXPIRED_COUPON, expired.checkoutCallback());
        expired.await();
        assertEquals("customError", expired.outcome);
        assertTrue(expired.couponError.isExpired());
        assertEquals("OLD50", expired.couponError.getCoupon());
        // Only the presence of a message is checked, since its wording comes from the server.
        assertFalse(expired.couponError.getMessage() == null || expired.couponError.getMessage().isEmpty());

        // A new Result is used for each call because await returns as soon as outcome is non-null,
        // and a reused one would already be finished.
        Result<CheckoutWrapper> plain = new Result<>();
        new PaymentDataProvider().createCheckout(CUSTOMER_PLAIN, plain.checkoutCallback());
        plain.await();
        assertEquals("success", plain.outcome);
        assertNotNull(plain.value.getCheckout());
        assertNotNull(plain.value.getCheckoutValue());
    }

    @Test
    public void orderAskingMoreThanStockReachesRangeNotSatisfiable() {
        // The order carries no lines of its own, so the server checks the seeded cart of this
        // customer against the stock.
        Customer customer = new Customer();
        customer.setId(CUSTOMER_OVER_STOCK);
        Address shipping = new Address();
        shipping.setZip("600001");
        Order order = new Order();
        order.setCustomer(customer);
        order.setShippingCustomAddress(shipping);
        order.setFinancialStatus("pending");
        final Result<Boolean> result = new Result<>();
        // validateRequest takes a NetworkRequestCallback, which Result does not implement, so this
        // adapter writes into Result's fields and calls finish itself.
        new PaymentDataProvider().validateRequest(order, CUSTOMER_OVER_STOCK, new NetworkRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                result.finish("success", data);
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                result.errorResponse = errorResponse;
                result.finish("failure", null);
            }

            @Override
            public void onCancel(String message) {
                result.message = message;
                result.finish("cancel", null);
            }
        });
        result.await();
        assertEquals("failure", result.outcome);
        // The stock shortfall arrives as an ErrorResponse whose code is the name of the HTTP
        // range-not-satisfiable status.
        assertEquals("REQUEST_RANGE_NOT_SATISFIABLE", result.errorResponse.getCode());
        assertFalse(result.errorResponse.getMessage() == null || result.errorResponse.getMessage().isEmpty());
    }

    @Test
    public void unknownIfscCodeAndMissingCustomerReachFailureWithMessage() {
        Result<BankDetail> unknown = new Result<>();
        // An IFSC code the seed does not hold ends in failure with a message, not in success with
        // an empty value.
        new OrderDataProvider().getBankDetails("ZZZZ0999999", unknown.downloadableCallback());
        unknown.await();
        assertEquals("failure", unknown.outcome);
        assertFalse(unknown.message == null || unknown.message.isEmpty());

        Result<BankDetail> known = new Result<>();
        new OrderDataProvider().getBankDetails("HDFC0000123", known.downloadableCallback());
        known.await();
        assertEquals("success", known.outcome);
        assertEquals("HDFC Bank", known.value.getBankName());

        Result<Customer> missing = new Result<>();
        // getCustomer takes the id as a string; 999999 is not seeded, and the server's not-found
        // text reaches the callback unchanged.
        new CustomerDataProvider().getCustomer("999999", missing.downloadableCallback());
        missing.await();
        assertEquals("failure", missing.outcome);
        assertEquals("Request not found", missing.message);
    }

    @Test
    public void addingToTheCartRaisesTheCartCountCallersRead() throws InterruptedException {
        Result<Integer> before = new Result<>();
        new CartDataProvider().getCartCount(CUSTOMER_PLAIN, before.downloadableCallback());
        before.await();
        assertEquals("success", before.outcome);
        // getCartCount also leaves the count in JumkeyApplication, and that stored value must
        // equal the one delivered to the callback.
        int countBefore = JumkeyApplication.getCartCount();
        assertEquals((int) before.value, countBefore);

        CartProductTemp productTemp = new CartProductTemp();
        productTemp.setProductId("102");
        productTemp.setVariantId("1021");
        productTemp.setVariantQuantity(1);
        Result<Product> added = new Result<>();
        // Adding variant 1021 must raise the stored count and the server's count by one, and must
        // write a line to the local cart table.
        new CartDataProvider().addProductToCart(productTemp, CUSTOMER_PLAIN, added.downloadableCallback());
        added.await();
        assertEquals("success", added.outcome);
        assertEquals(countBefore + 1, JumkeyApplication.getCartCount());
        assertNotNull("local cart table holds the added variant", readLocalCartLine("1021"));

        Result<Integer> after = new Result<>();
        new CartDataProvider().getCartCount(CUSTOMER_PLAIN, after.downloadableCallback());
        after.await();
        assertEquals(countBefore + 1, (int) after.value);

        // The same variant again raises its quantity, not the number of lines.
        Result<Product> again = new Result<>();
        new CartDataProvider().addProductToCart(productTemp, CUSTOMER_PLAIN, again.downloadableCallback());
        again.await();
        assertEquals("success", again.outcome);
        assertEquals(countBefore + 1, JumkeyApplication.getCartCount());
    }

    /**
     * Reads the local cart table the way the screens do: on AsyncTask's serial executor, after the
     * provider's own write.
     */
    private static CartProductTemp readLocalCartLine(final String variantId) throws InterruptedException {
        // A new provider's CartDao reads the same app database the add wrote to.
        final CartDao cartDao = new CartDataProvider().getCartDao();
        final AtomicReference<CartProductTemp> stored = new AtomicReference<>();
        final CountDownLatch read = new CountDownLatch(1);
        // AsyncTask.execute queues on the serial executor, so this read runs after the provider's
        // earlier write and sees it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                stored.set(cartDao.checkProductExist(variantId));
                read.countDown();
            }
        });
        // The latch bounds the wait, so a task that never runs fails the test instead of hanging
        // it.
        assertTrue("local cart not read within 10 s", read.await(10, TimeUnit.SECONDS));
        return stored.get();
    }

    /**
     * Records which callback fired; await idles the main looper, where Retrofit delivers, until
     * one has, for at most 10 seconds.
     */
    private static class Result<T> implements DownloadableCallback<T>, CheckoutCallback<T> {
        /**
         * finish writes outcome after value, and because outcome is volatile, a non-null outcome
         * seen by await guarantees the payload written before it is visible too.
         */
        volatile String outcome;
        T value;
        String message;
        CouponError couponError;
        ErrorResponse errorResponse;

        void finish(String outcome, T value) {
            this.value = value;
            this.outcome = outcome;
        }

        @Override
        public void success(T response) {
            finish("success", response);
        }

        @Override
        public void failure(String error) {
            message = error;
            finish("failure", null);
        }

        @Override
        public void customError(CouponError error) {
            couponError = error;
            finish("customError", null);
        }

        /**
         * Returns this typed as one interface, so a provider method taking that callback kind gets
         * it without a cast.
         */
        DownloadableCallback<T> downloadableCallback() {
            return this;
        }

        CheckoutCallback<T> checkoutCallback() {
            return this;
        }

        /**
         * waitFor fails the test after ten seconds and names the latest toast in the message.
         */
        void await() {
            waitFor("a callback", () -> outcome != null);
        }
    }
}
