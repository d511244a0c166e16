/*
 * Wraps the Play Billing client for one-time in-app content and reports progress through a single
 * DLC_STATE that callers poll. initialize builds the client and connects. Once setup succeeds, two
 * async queries fill the owned product ids and the product details, and the state moves from
 * WAITING to SUCCESS only after both finish. purchaseDLC looks up the loaded details and launches
 * the billing flow. onPurchasesUpdated then acknowledges the purchase and records the id as owned.
 * A failing step sets FAILED.
 */
package com.obtarel.infinity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DLCBilling implements PurchasesUpdatedListener {
    /**
     * Async callbacks overwrite the state, so a later event can replace SUCCESS, FAILED or
     * CANCELLED.
     */
    public enum DLC_STATE {WAITING, IN_PROGRESS, SUCCESS, FAILED, CANCELLED}
    private BillingClient mBillingClient;
    private Context mContext;
    /**
     * Only ids present here can be bought. A successful product query appends to this list without
     * clearing it first.
     */
    private final ArrayList<ProductDetails> mSkus = new ArrayList<>();
    /**
     * Set once and never reset, including by reconnect.
     */
    private boolean mHasFinishedGetProducts = false;
    private ProductDetails mLastPurchaseSkuDetails;/* Product of the most recent purchase attempt */
    /**
     * Replaced wholesale by each successful owned query. A successful acknowledge also adds the
     * bought id.
     */
    private final ArrayList<String> mOwnedSkus = new ArrayList<>();
    private boolean mHasFinishedGetOwned = false;
    /**
     * initialize appends to this list. reconnect passes null, so the names already requested are
     * kept.
     */
    private final ArrayList<String> mSkuNames = new ArrayList<>();
    /**
     * Null until initialize runs.
     */
    private DLC_STATE mDLCState;

    /**
     * Must be called before any other method, because they all use mBillingClient.
     */
    public void initialize(Context context, String[] skus) {
        mContext = context;
        if (skus != null) {
            mSkuNames.addAll(Arrays.asList(skus));
        }

        try {
            // Reset to WAITING on every call, reconnect included.
            mDLCState = DLCBilling.DLC_STATE.WAITING;
            mBillingClient = BillingClient.newBuilder(mContext)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        } catch (Exception e) {
            Log.e("Engine", "DLC Error: " + e.getMessage());
            mDLCState = DLCBilling.DLC_STATE.FAILED;
            return;
        }

        try {
            // The connection is async, so initialize returns while the state is still WAITING, and
            // the listener runs later.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        mDLCState = DLCBilling.DLC_STATE.FAILED;
                        return;
                    }
                    // These return false only if starting a query throws. Their actual results
                    // arrive later in their own callbacks.
                    if (!getOwned()) {
                        mDLCState = DLCBilling.DLC_STATE.FAILED;
                        return;
                    }
                    if (!getProducts()) {
                        mDLCState = DLCBilling.DLC_STATE.FAILED;
                        return;
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection marks FAILED. reconnect is the way to rebuild the
                    // client.
                    mDLCState = DLCBilling.DLC_STATE.FAILED;
                }
            });
        } catch (Exception e ) {
            Log.e("Engine", "DLC Error: " + e.getMessage());
            mDLCState = DLCBilling.DLC_STATE.FAILED;
        }
    }

    /**
     * Receives the outcome of the flow that purchaseDLC launched.
     */
    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // On OK the list is expected to be non-empty, and only its first purchase is handled.
            Purchase p = purchases.get(0);
            for (String sku : p.getSkus()) {
                Log.v("Engine", "DLC purchase updated: " + sku + ".");
            }
            if ( !ACKPurchase(p) ) {
                mDLCState = DLCBilling.DLC_STATE.FAILED;
                return;
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A user cancel moves the state from IN_PROGRESS to CANCELLED.
                mDLCState = DLCBilling.DLC_STATE.CANCELLED;
        } else {
            mDLCState = DLCBilling.DLC_STATE.FAILED;
        }
    }

    /** Acknowledges a purchase reported by the billing client. */
    private boolean ACKPurchase(Purchase purchase) {
        // An already acknowledged purchase is reported as CANCELLED rather than SUCCESS, and it is
        // not added to mOwnedSkus.
        if (purchase.isAcknowledged()) {
            for (String sku : purchase.getSkus()) {
                Log.v("Engine", "DLC issue? Purchase is already acknowledged: " + sku + ".");
            }
            mDLCState = DLC_STATE.CANCELLED;
            return true;
        }

        for (String sku : purchase.getSkus()) {
            Log.v("Engine", "DLC Acknowledging purchase: " + sku + ".");
        }
        try {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Async: the state stays IN_PROGRESS until this runs. On OK it records the product
            // chosen in purchaseDLC, not the purchase's own ids.
            mBillingClient.acknowledgePurchase(params, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mOwnedSkus.add(mLastPurchaseSkuDetails.getProductId());
                    mDLCState = DLCBilling.DLC_STATE.SUCCESS;
                    // Re-queries the server, which clears mOwnedSkus and refills it.
                    getOwned(); // Refresh!
                }
            });
        } catch (Exception e ) {
            Log.e("Engine", "DLC Acknowledge Purchase Error: " + e.getMessage());
            mDLCState = DLCBilling.DLC_STATE.FAILED;
        }
        return true;
    }

    /**
     * Both query callbacks call this. For example, if the owned query finishes first, the state
     * stays WAITING, and the product query then sets SUCCESS. It only moves from WAITING, so
     * FAILED is never overwritten here.
     */
    private void maybeTransitionToSuccessState() {
        if (getDLCState() == DLC_STATE.WAITING && mHasFinishedGetProducts && mHasFinishedGetOwned) {
            mDLCState = DLCBilling.DLC_STATE.SUCCESS;
        }
    }

    public DLCBilling.DLC_STATE getDLCState() {
        return mDLCState;
    }

    /**
     * Answers from the cached list. Before setup finishes it only logs a warning, and an unloaded
     * list yields false.
     */
    public boolean hasDLC(String skuName) {
        if (getDLCState() == DLCBilling.DLC_STATE.WAITING) {
            Log.w("Engine", "DLC: attempt to call `hasDLC` before DLC_STATE.SUCCESS, mOwnedSkus may not be populated yet");
        }
        return mOwnedSkus.contains(skuName);
    }

    public void disconnect() {
        mBillingClient.endConnection();
    }

    /**
     * Ends the connection and runs initialize with null, which resets the state to WAITING but
     * keeps the existing product names.
     */
    public void reconnect() {
        disconnect();
        initialize(mContext, null);
    }

    /**
     * Returns true once the query is started, not when it completes.
     */
    private boolean getOwned() {
        try {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(
                    BillingResult billingResult,
                    List<Purchase> purchases) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Clearing first removes any ids the server no longer returns. Each
                        // purchase can carry several ids.
                        mOwnedSkus.clear();
                        for (Purchase p : purchases) {
                            mOwnedSkus.addAll(p.getSkus());
                        }
                        mHasFinishedGetOwned = true;
                        maybeTransitionToSuccessState();
                    } else {
                        Log.e("Engine", "DLC: failed to async getOwned code=" + billingResult.getResponseCode());
                        mDLCState = DLCBilling.DLC_STATE.FAILED;
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Log.e("Engine", "DLC get owned error: " + e.getMessage());
            return false;
        }
    }

    private boolean getProducts() {
        try {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            // Each requested name becomes an INAPP product entry.
            for (String skuName : mSkuNames) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(skuName).setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder().setProductList(products);

            mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParamsBuilder.build(),
                (billingResult, productDetailsResult) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mSkus.addAll(productDetailsResult.getProductDetailsList());
                        mHasFinishedGetProducts = true;
                        maybeTransitionToSuccessState();
                    } else {
                        Log.e("Engine", "DLC: failed to async getProducts code=" + billingResult.getResponseCode());
                        mDLCState = DLCBilling.DLC_STATE.FAILED;
                    }
                }
            );
            return true;
        } catch (Exception e) {
            Log.e("Engine", "DLC Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * True means the flow was launched, not that the purchase succeeded.
     */
    public boolean purchaseDLC(String skuName) {
        if (getDLCState() == DLC_STATE.WAITING) {
            Log.w("Engine", "DLC: attempt to call `purchaseDLC` before DLC_STATE.SUCCESS, mSkus may not be populated yet");
        }
        mLastPurchaseSkuDetails = null;
        for (ProductDetails details : mSkus) {
            // compareTo returning 0 means the two id strings match exactly.
            if (details.getProductId().compareTo(skuName) == 0) {
                mLastPurchaseSkuDetails = details;
                break;
            }
        }
        // An id missing from mSkus, including when details have not loaded yet, sets FAILED.
        if (mLastPurchaseSkuDetails == null) {
            Log.e("Engine", "DLC Error: " + skuName + " not found!");
            mDLCState = DLCBilling.DLC_STATE.FAILED;
            return false;
        }
        
        mDLCState = DLCBilling.DLC_STATE.IN_PROGRESS;
        BillingFlowParams.ProductDetailsParams pdp = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(mLastPurchaseSkuDetails).build();
        ArrayList<BillingFlowParams.ProductDetailsParams> pdps = new ArrayList<>();
        pdps.add(pdp);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(pdps).build();
        // The cast requires that initialize received an Activity, otherwise it throws
        // ClassCastException.
        mBillingClient.launchBillingFlow((Activity) mContext, flowParams);
        return true;
    }
}
