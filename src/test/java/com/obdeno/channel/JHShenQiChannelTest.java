/*
 * Drives JHShenQiChannel against SQUnionSdk under Robolectric and checks what it posts on the
 * default Bus: an InitResult after init, and an EvPay after a pay, along with the PayInfo it hands
 * the SDK. A Results receiver records the events, which only arrive once the main looper is idled,
 * so each check idles it first. A pay made before init must reach neither the Bus nor the SDK.
 */
package com.obdeno.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obdeno.fxkernel.core.api.JFPayInfo;
import com.obdeno.fxkernel.core.open.OpenBean;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;
import com.obdeno.fxkernel.pack.InitResult;
import com.sqsdk.union.open.bean.PayInfo;
import com.sqsdk.union.open.game.SQUnionSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JHShenQiChannelTest {

    /**
     * Records every InitResult and EvPay in the order they arrive, so a test can check both how
     * many came and in what sequence.
     */
    public static class Results {
        final List<Object> events = new ArrayList<>();

        @BusReceiver
        public void onInit(InitResult result) {
            events.add(result);
        }

        @BusReceiver
        public void onPay(EvPay result) {
            events.add(result);
        }
    }

    private final Results results = new Results();
    private JHShenQiChannel channel;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new JHShenQiChannel(OpenBean.init(null, null));
        // PlatformBridge registers the channel it creates in the same way.
        Bus.getDefault().register(channel);
        Bus.getDefault().register(results);
    }

    @After
    public void tearDown() {
        // Bus.getDefault() outlives each test, so both receivers are removed here; otherwise a
        // later test's posts would also reach this test's objects.
        Bus.getDefault().unregister(channel);
        Bus.getDefault().unregister(results);
    }

    private static JFPayInfo order(String orderId) {
        // The money of 6 is what the pay test expects to reach SQUnionSdk as a price of 600, in
        // cents.
        return new JFPayInfo.PayBuilder().payOrderId(orderId).payMoney(6).payOrderName("60 gems")
                .payRoleId("r1").payRoleName("hero").payServerId("s1").payServerName("server 1")
                .payProductId("123").build();
    }

    @Test
    public void initSucceedsThroughTheChannelAndAPayComesBackUnpaid() {
        channel.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.events.size());
        InitResult init = (InitResult) results.events.get(0);
        assertEquals(0, init.getRet());

        channel.pay(activity, order("order-1").toHash());
        PayInfo sent = SQUnionSdk.getInstance().getLastPayInfo();
        assertEquals("order-1", sent.getOrderID());
        assertEquals("the channel receives cents", 600, sent.getPrice());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.events.size());
        // The pay ends unpaid, so the second event carries EvPay.FAIL rather than a success.
        assertEquals(EvPay.FAIL, ((EvPay) results.events.get(1)).getRet());
    }

    @Test
    public void aPayBeforeInitPostsNothing() {
        // SQUnionSdk is a singleton that may still hold a PayInfo from an earlier test, so the
        // reference is captured here and compared by identity instead of being checked for null.
        PayInfo before = SQUnionSdk.getInstance().getLastPayInfo();
        channel.pay(activity, order("order-early").toHash());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.events.isEmpty());
        assertTrue(before == SQUnionSdk.getInstance().getLastPayInfo());
    }
}
