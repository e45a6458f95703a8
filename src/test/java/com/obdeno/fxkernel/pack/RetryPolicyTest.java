/*
 * Checks RetryPolicy.shouldRetry: an ApiException carrying a server response and a JSONException
 * are never retried, while an IOException is retried as long as the count is below maxRetries.
 */
package com.obdeno.fxkernel.pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdeno.fxkernel.core.http.JFResponse;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RetryPolicyTest {

    @Test
    public void serverRejectionsAndBadJsonAreNotRetriedOtherFailuresAreUntilTheLimit() {
        assertFalse(RetryPolicy.shouldRetry(new ApiException(new JFResponse()), 0));
        assertFalse(RetryPolicy.shouldRetry(new JSONException("bad"), 0));
        assertTrue(RetryPolicy.shouldRetry(new IOException("timeout"), 0));
        assertTrue(RetryPolicy.shouldRetry(new IOException("timeout"), RetryPolicy.maxRetries - 1));
        // The limit is exclusive: with a maxRetries of 3, counts 0, 1 and 2 retry and 3 does not.
        assertFalse(RetryPolicy.shouldRetry(new IOException("timeout"), RetryPolicy.maxRetries));
    }
}
