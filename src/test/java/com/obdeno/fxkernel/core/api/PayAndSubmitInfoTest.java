/*
 * Checks the pay and submit info builders. checkParam accepts a fully filled object and rejects
 * one where any tested required field is null or empty, and toHash stores each field as a string
 * under the JFConstants key the rest of the code reads.
 */
package com.obdeno.fxkernel.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PayAndSubmitInfoTest {

    /**
     * A fully valid pay builder; each negative case overrides a single field, so a failure can
     * only come from that field.
     */
    private static JFPayInfo.PayBuilder pay() {
        return new JFPayInfo.PayBuilder().payOrderId("o1").payMoney(30).payOrderName("gems")
                .payRoleId("r1").payRoleName("hero").payServerId("s1").payServerName("server 1").payProductId("p1");
    }

    /**
     * The same idea for submit info, starting from the enter-game submit type.
     */
    private static JFSubmitInfo.SubmitBuilder submit() {
        return new JFSubmitInfo.SubmitBuilder().submitType(JFConstants.SUBMIT_TYPE_ENTER).submitRoleId("r1")
                .submitRoleName("hero").submitServerId("s1").submitServerName("server 1");
    }

    @Test
    public void payInfoNeedsEveryRequiredFieldAndHashesUnderTheSharedKeys() {
        assertTrue(pay().build().checkParam());
        // Null and empty both count as missing: a null order id, an empty role id and a null
        // server name each fail the check.
        assertFalse(pay().payOrderId(null).build().checkParam());
        assertFalse(pay().payRoleId("").build().checkParam());
        assertFalse(pay().payServerName(null).build().checkParam());

        HashMap<String, String> hash = pay().build().toHash();
        assertEquals("o1", hash.get(JFConstants.PAY_M_ORDER_ID));
        // The int money 30 is stored as the string "30", since the hash holds only strings.
        assertEquals("30", hash.get(JFConstants.PAY_MONEY));
        assertEquals("gems", hash.get(JFConstants.PAY_ORDER_NAME));
        assertEquals("p1", hash.get(JFConstants.PAY_PRODUCT_ID));
        assertEquals("r1", hash.get(JFConstants.PAY_ROLE_ID));
        assertEquals("hero", hash.get(JFConstants.PAY_ROLE_NAME));
        assertEquals("s1", hash.get(JFConstants.PAY_SERVER_ID));
        assertEquals("server 1", hash.get(JFConstants.PAY_SERVER_NAME));
    }

    @Test
    public void submitInfoNeedsEveryRequiredFieldAndHashesUnderTheSharedKeys() {
        assertTrue(submit().build().checkParam());
        // A null submit type and an empty role name each make the check fail.
        assertFalse(submit().submitType(null).build().checkParam());
        assertFalse(submit().submitRoleName("").build().checkParam());

        HashMap<String, String> hash = submit().build().toHash();
        assertEquals(JFConstants.SUBMIT_TYPE_ENTER, hash.get(JFConstants.SUBMIT_TYPE));
        assertEquals("r1", hash.get(JFConstants.SUBMIT_ROLE_ID));
        assertEquals("hero", hash.get(JFConstants.SUBMIT_ROLE_NAME));
        assertEquals("s1", hash.get(JFConstants.SUBMIT_SERVER_ID));
        assertEquals("server 1", hash.get(JFConstants.SUBMIT_SERVER_NAME));
    }
}
