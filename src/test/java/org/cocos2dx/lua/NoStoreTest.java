/*
 * With AppTestBase's own playStore(), which PaymentsTest and UnpaidStoreTest override, a pay
 * command (sdkCmd 2) must fail with errno 13 and a product query (sdkCmd 30) with errno -1.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoStoreTest extends AppTestBase {

    @Test
    public void payAndQueryFailWithoutStore() throws Exception {
        poll();
        send(PaymentsTest.PAY);
        assertEquals(13, pollData(2).getInt("errno"));
        send("{\"sdkCmd\":30,\"data\":{\"productIds\":[\"gem60\"]}}");
        assertEquals(-1, pollData(30).getInt("errno"));
    }
}
