package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult: see BillingClient. */
public final class BillingResult {
    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
