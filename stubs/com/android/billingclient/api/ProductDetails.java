package com.android.billingclient.api;

/** Stand-in for Play Billing's ProductDetails: see BillingClient. */
public final class ProductDetails {
    private final String mProductId;

    ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
