/*
 * Drives DLCBilling against a billing client whose answers are posted to the main looper.
 * initialize asks for products a and b; the state stays WAITING until the looper runs, then
 * becomes SUCCESS. Each test then buys, reconnects or asks for an unknown product, and runs the
 * looper before reading the final state. payNextFlowForTest makes only the next purchase flow pay.
 */
package com.obtarel.infinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.obtarel.icewinddale.IWDEE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DLCBillingTest {
    private final DLCBilling billing = new DLCBilling();

    @Before
    public void initialize() {
        billing.initialize(Robolectric.buildActivity(IWDEE.class).create().get(), new String[] {"a", "b"});
        assertEquals(DLCBilling.DLC_STATE.WAITING, billing.getDLCState());
        idle(DLCBilling.DLC_STATE.SUCCESS);
    }

    @Test
    public void initializeOwnsNothing() {
        assertFalse(billing.hasDLC("a"));
    }

    @Test
    public void unpaidPurchaseIsCancelled() {
        assertTrue(billing.purchaseDLC("a"));
        assertEquals(DLCBilling.DLC_STATE.IN_PROGRESS, billing.getDLCState());
        idle(DLCBilling.DLC_STATE.CANCELLED);
        assertFalse(billing.hasDLC("a"));
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndOwned() {
        // Must come before purchaseDLC, because the client reads this flag, and clears it, when
        // the flow is launched.
        BillingClient.payNextFlowForTest();
        assertTrue(billing.purchaseDLC("a"));
        idle(DLCBilling.DLC_STATE.SUCCESS);
        assertTrue(billing.hasDLC("a"));
        assertFalse(billing.hasDLC("b"));
    }

    @Test
    public void unknownProductFails() {
        // c was not among the initialized products, so the purchase fails at once, with no looper
        // run needed.
        assertFalse(billing.purchaseDLC("c"));
        assertEquals(DLCBilling.DLC_STATE.FAILED, billing.getDLCState());
    }

    @Test
    public void reconnectKeepsTheProducts() {
        billing.reconnect();
        idle(DLCBilling.DLC_STATE.SUCCESS);
        BillingClient.payNextFlowForTest();
        assertTrue(billing.purchaseDLC("b"));
        idle(DLCBilling.DLC_STATE.SUCCESS);
        assertTrue(billing.hasDLC("b"));
    }

    private void idle(DLCBilling.DLC_STATE expected) {
        // Runs the answers posted to the main looper, including any posted while they run, before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, billing.getDLCState());
    }
}
