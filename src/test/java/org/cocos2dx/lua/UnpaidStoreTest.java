/*
 * With UnpaidPlayStore behind billing, paying fails with errno 13, and a query succeeds with no
 * product entries.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import com.android.vending.billing.UnpaidPlayStore;

import org.json.JSONObject;
import org.junit.Test;

public class UnpaidStoreTest extends AppTestBase {

    @Override
    protected IBinder playStore() {
        return new UnpaidPlayStore();
    }

    @Test
    public void payFailsAndQueryFindsNothing() throws Exception {
        poll();
        send(PaymentsTest.PAY);
        assertEquals(13, pollData(2).getInt("errno"));
        send("{\"sdkCmd\":30,\"data\":{\"productIds\":[\"gem60\"]}}");
        JSONObject data = pollData(30);
        assertEquals(0, data.getInt("errno"));
        // A length of 1 means the reply holds only errno.
        assertEquals(1, data.length());
    }
}
