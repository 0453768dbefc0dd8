/*
 * Drives payments against a PaidPlayStore that playStore() hands to the app. A pay command (sdkCmd
 * 2) makes the app ask the store for a buy intent, and the store's pay() answer is then delivered
 * through onActivityResult. Queries (sdkCmd 30) and consumes (sdkCmd 102) then act on what the
 * store owns. Each reply's errno and fields are checked, as is the revenue logged by the Adjust
 * stub.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.IBinder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PaymentsTest extends AppTestBase {
    /**
     * Shared with NoStoreTest and UnpaidStoreTest. Price 0.99 times itemNum 2 gives the revenue of
     * 1.98 expected in the Adjust log.
     */
    static final String PAY = "{\"sdkCmd\":2,\"data\":{\"orderId\":\"order-7\",\"itemId\":\"gem60\",\"roleId\":\"r1\","
            + "\"roleName\":\"Liu\",\"roleLevel\":5,\"productPrice\":\"0.99\",\"itemNum\":2}}";
    /**
     * The same instance is returned by playStore(), so tests can call pay() and inspect owned on
     * the store the app talks to.
     */
    private final PaidPlayStore store = new PaidPlayStore();

    @Override
    protected IBinder playStore() {
        return store;
    }

    private JSONObject payAndConfirm() throws Exception {
        poll();
        send(PAY);
        // send(PAY) must come first, because getBuyIntent sets the pending purchase that
        // store.pay() reads.
        activity.onActivityResult(1001, Activity.RESULT_OK, store.pay());
        return pollData(2);
    }

    @Test
    public void paidPurchaseReportsItsFieldsAndRevenue() throws Exception {
        JSONObject data = payAndConfirm();
        // 11 marks a completed purchase; a cancelled or impossible one gives 13.
        assertEquals(11, data.getInt("errno"));
        assertEquals("gem60", data.getString("productId"));
        assertEquals("order-7", data.getString("orderId"));
        assertEquals("tok-gem60", data.getString("purchaseToken"));
        assertEquals("GPA.gem60", data.getString("googleOrderId"));
        String logs = ShadowLog.getLogsForTag("AdjustStub").toString();
        // Two event tokens are each expected with revenue 1.98. Only the first is also checked for
        // the USD currency.
        assertTrue(logs, logs.contains("token=icbrvi, revenue=1.98, currency=USD"));
        assertTrue(logs, logs.contains("token=96ej1w, revenue=1.98"));
    }

    @Test
    public void cancelledPurchaseFails() throws Exception {
        poll();
        send(PAY);
        // Cancelling delivers no data, and the app must still answer the pay command.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(13, pollData(2).getInt("errno"));
    }

    @Test
    public void queryFindsOwnedProductAndConsumeRemovesIt() throws Exception {
        payAndConfirm();
        send("{\"sdkCmd\":30,\"data\":{\"productIds\":[\"gem60\",\"gem300\"]}}");
        JSONObject data = pollData(30);
        assertEquals(0, data.getInt("errno"));
        assertEquals("tok-gem60", data.getJSONObject("gem60").getString("purchaseToken"));
        // gem300 was never bought, so only gem60 gets an entry, keyed by its product id.
        assertFalse(data.has("gem300"));

        send("{\"sdkCmd\":102,\"data\":{\"productIds\":[\"gem60\"]}}");
        assertEquals(0, pollData(102).getInt("errno"));
        // An empty owned map shows the consume reached consumePurchase with "tok-gem60".
        assertTrue(store.owned.isEmpty());
    }

    @Test
    public void consumeJustBoughtProduct() throws Exception {
        // Consumes straight after buying, with no query first.
        payAndConfirm();
        send("{\"sdkCmd\":102,\"data\":{\"productIds\":[\"gem60\"]}}");
        assertEquals(0, pollData(102).getInt("errno"));
        assertTrue(store.owned.isEmpty());
    }
}
