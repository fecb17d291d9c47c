/*
 * Sends order requests to three hosts through one Retrofit interface and turns their answers into
 * the shapes the screens use. Order lists come from the Shopify service, while status, return
 * eligibility, return requests and photo uploads go to the back end and bank look-ups to the IFSC
 * service. getOrderStatus merges the back end's per-sku statuses and returns into the caller's own
 * Order, and uploadImage builds multipart parts from files or bitmaps before sending.
 */
package com.garrerex.jumkey.data.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.LineItem;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.OrderStatus;
import com.garrerex.jumkey.data.model.ReturnImage;
import com.garrerex.jumkey.data.model.ReturnModel;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.garrerex.jumkey.data.model.ReturnsEligible;
import com.garrerex.jumkey.data.model.internal.ImageS3Wrapper;
import com.garrerex.jumkey.data.model.internal.OrderGetWrapper;
import com.garrerex.jumkey.data.model.internal.OrderStatusWrapper;
import com.garrerex.jumkey.data.model.internal.ReturnItemWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.OrderRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Order history (Shopify admin API), order status, returns and image upload (the app's back end)
 * and the IFSC look-up (Razorpay).
 */
public class OrderDataProvider {

    /**
     * Store name sent as the first argument of the back-end order-status call.
     */
    private static final String STORE_NAME = "jumkey";

    /**
     * The three fields share one interface but differ in base URL, so each method must be called
     * on the service whose host serves it; a call on the wrong one goes to the wrong host.
     */
    private final OrderRetrofitService shopifyService;
    private final OrderRetrofitService backEndService;
    private final OrderRetrofitService ifscService;

    public OrderDataProvider() {
        shopifyService = RetrofitNetworkBuilder.createService(OrderRetrofitService.class, ReleaseConstants.SHOPIFY_BASE_URL);
        backEndService = RetrofitNetworkBuilder.createService(OrderRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
        ifscService = RetrofitNetworkBuilder.createService(OrderRetrofitService.class, ReleaseConstants.RAZORPAY_IFSC_BASEURL);
    }

    public void getOrders(String customerId, int page, final DownloadableCallback<ArrayList<Order>> callback) {
        shopifyService.getProcessingOrders(customerId, page).enqueue(new ProviderCallback<OrderGetWrapper>(callback) {
            @Override
            boolean accepts(OrderGetWrapper wrapper) {
                // Every body, null included, is accepted; onSuccess turns a null wrapper or null
                // content into an empty list, so the callback never gets null.
                return true;
            }

            @Override
            void onSuccess(OrderGetWrapper wrapper) {
                ArrayList<Order> orders = wrapper == null ? null : wrapper.getContent();
                callback.success(orders == null ? new ArrayList<Order>() : orders);
            }
        });
    }

    /**
     * Gives each line item of the order its status and its return, matched by sku, and hands
     * the same order back.
     */
    public void getOrderStatus(Long customerId, final Order order, final DownloadableCallback<Order> callback) {
        backEndService.getOrderStatus(STORE_NAME, order.getOrderNumber()).enqueue(new ProviderCallback<OrderStatusWrapper>(callback) {
            @Override
            void onSuccess(OrderStatusWrapper wrapper) {
                // Either list may be null; each is checked before its loop, and a missing list
                // leaves the line items' existing status or return untouched.
                List<OrderStatus> statuses = wrapper.getOrderStatus();
                List<ReturnResponse> returns = wrapper.getReturns();
                if (order.getLineItems() != null) {
                    for (LineItem lineItem : order.getLineItems()) {
                        String sku = lineItem.getSku();
                        // Line items without an sku cannot be matched and keep whatever status and
                        // return they already had.
                        if (sku == null) {
                            continue;
                        }
                        if (statuses != null) {
                            for (OrderStatus status : statuses) {
                                // Only the first status with the same sku is used and later
                                // duplicates are ignored; for example statuses for skus A, B, A
                                // give an item with sku A the first A.
                                if (status != null && sku.equals(status.getSku())) {
                                    lineItem.setOrderStatus(status);
                                    break;
                                }
                            }
                        }
                        if (returns != null) {
                            for (ReturnResponse returnResponse : returns) {
                                // Returns are matched the same way, on the product sku, first
                                // match only.
                                if (returnResponse != null && sku.equals(returnResponse.getProductSku())) {
                                    lineItem.setReturns(returnResponse);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The order passed in is changed in place and handed back, so the caller's
                // reference already holds the merged data.
                callback.success(order);
            }
        });
    }

    public void checkIsEligibleForReturns(Long customerId, String sku, Long orderNumber, final DownloadableCallback<ReturnsEligible> callback) {
        backEndService.isEligibleForReturn(orderNumber, sku).enqueue(ProviderCallback.of(callback));
    }

    /**
     * The return request carries its own order number and customer id; the two ids are not sent
     * apart.
     */
    public void returnItem(Long orderId, Long customerId, ReturnModel returnModel, final DownloadableCallback<ReturnResponse> callback) {
        backEndService.requestReturn(returnModel).enqueue(new ProviderCallback<ReturnItemWrapper>(callback) {
            @Override
            boolean accepts(ReturnItemWrapper wrapper) {
                // A body without a result is reported as a failure, so onSuccess can unwrap the
                // result without a null check.
                return wrapper != null && wrapper.getResult() != null;
            }

            @Override
            void onSuccess(ReturnItemWrapper wrapper) {
                callback.success(wrapper.getResult());
            }
        });
    }

    /**
     * An unknown code is a 404 of the look-up, reported as a failure.
     */
    public void getBankDetails(String ifscCode, final DownloadableCallback<BankDetail> callback) {
        ifscService.getBankDetails(ifscCode).enqueue(ProviderCallback.of(callback));
    }

    /**
     * Uploads the photos as multipart parts named "file" (the image file, or the bitmap as JPEG
     * when there is no file); success hands back their URLs.
     */
    public void uploadImage(List<ReturnImage> images, String customerId, Long orderNumber, final DownloadableCallback<List<String>> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (images != null) {
            // An index loop rather than for-each, because the position names the bitmap parts.
            for (int index = 0; index < images.size(); index++) {
                MultipartBody.Part part = createPart(images.get(index), index);
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        // When no image yields a part, for example with a null list or only null entries, the
        // failure is reported at once and no request is sent.
        if (parts.isEmpty()) {
            callback.failure("No images to upload");
            return;
        }

        backEndService.uploadImage(parts.toArray(new MultipartBody.Part[0]), customerId, orderNumber).enqueue(new ProviderCallback<ImageS3Wrapper>(callback) {
            @Override
            void onSuccess(ImageS3Wrapper wrapper) {
                callback.success(wrapper.getContent());
            }
        });
    }

    private MultipartBody.Part createPart(ReturnImage image, int index) {
        if (image == null) {
            return null;
        }
        MediaType jpeg = MediaType.parse("image/jpeg");
        // A file path is used only when it names an existing regular file; otherwise, or with an
        // empty path, the bitmap is tried.
        if (!TextUtils.isEmpty(image.getImageFile())) {
            File file = new File(image.getImageFile());
            if (file.isFile()) {
                return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(jpeg, file));
            }
        }
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is encoded in memory as JPEG at quality 90, so the whole image is held as
            // a byte array before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // The name uses the image's position in the input list, so images 0 and 2 give
            // return-image-0.jpg and return-image-2.jpg even when image 1 is skipped.
            return MultipartBody.Part.createFormData("file", "return-image-" + index + ".jpg",
                    RequestBody.create(jpeg, stream.toByteArray()));
        }
        // An image with neither a file nor a bitmap gives null, which uploadImage leaves out.
        return null;
    }
}
