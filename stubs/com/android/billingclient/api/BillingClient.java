package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Billing's client: the Play Store's billing service is not rebuilt. The store
 * is the app's preferences (product id: acknowledged); answers come on the main thread. A billing
 * flow answers unpaid, unless a test's own call to payNextFlowForTest makes the next one pay.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static boolean sPayNextFlow;
    private final SharedPreferences mStore;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mStore = context.getSharedPreferences("billing-store", Context.MODE_PRIVATE);
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static void payNextFlowForTest() {
        sPayNextFlow = true;
    }

    /**
     * Unlike Play Billing, setup here always succeeds, and onBillingServiceDisconnected is never
     * called.
     */
    public void startConnection(BillingClientStateListener listener) {
        mConnected = true;
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        mConnected = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mStore.getAll().entrySet()) {
            purchases.add(new Purchase(entry.getKey(), (Boolean) entry.getValue()));
        }
        mHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        List<ProductDetails> details = new ArrayList<>();
        // Unlike Play Billing, which returns details only for products set up in the Play Console,
        // every requested id gets details here.
        for (QueryProductDetailsParams.Product product : params.mProductList) {
            details.add(new ProductDetails(product.mProductId));
        }
        mHandler.post(() -> listener.onProductDetailsResponse(result, new QueryProductDetailsResult(details)));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        if (mConnected) {
            mStore.edit().putBoolean(params.mPurchaseToken, true).apply();
        }
        BillingResult result = result(BillingResponseCode.OK);
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * Unlike Play Billing, no purchase screen is shown. The listener gets USER_CANCELED with null
     * purchases unless payNextFlowForTest was called; a paid flow stores the product
     * unacknowledged.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.mProductDetailsParamsList.get(0).mProductDetails.getProductId();
        boolean paid = sPayNextFlow && mConnected;
        sPayNextFlow = false;
        if (paid) {
            mStore.edit().putBoolean(productId, false).apply();
        }
        BillingResult result = result(paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        List<Purchase> purchases = paid ? Collections.singletonList(new Purchase(productId, false)) : null;
        mHandler.post(() -> mListener.onPurchasesUpdated(result, purchases));
        return result(BillingResponseCode.OK);
    }

    private BillingResult result(int responseCode) {
        return new BillingResult(mConnected ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
