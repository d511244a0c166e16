package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseParams: see BillingClient. */
public final class AcknowledgePurchaseParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, which throws here, build accepts a missing purchase token.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
