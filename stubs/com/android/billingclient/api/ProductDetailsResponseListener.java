package com.android.billingclient.api;

/** Stand-in for Play Billing's ProductDetailsResponseListener: see BillingClient. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
