package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for Play Billing's Purchase of one product, whose id is its token: see BillingClient. */
public final class Purchase {
    private final String mProductId;
    private final boolean mAcknowledged;

    Purchase(String productId, boolean acknowledged) {
        mProductId = productId;
        mAcknowledged = acknowledged;
    }

    public List<String> getSkus() {
        return Collections.singletonList(mProductId);
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    /**
     * The token is the product id here, unlike Play's.
     */
    public String getPurchaseToken() {
        return mProductId;
    }
}
