/*
 * Runs the xutils HTTP client against a local HttpServer and checks the request it sends and the
 * callbacks it makes. The server records each request as method, URI and body. It returns payload
 * for paths ending in .apk and a plain-text reply otherwise. LocalBuilder points annotated
 * requests at that server through the static baseUrl. Callbacks are posted to Robolectric's main
 * looper, so waitFor idles it while the network work runs on other threads.
 */
package com.obdeno.fxkernel.framework.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;
import com.obdeno.fxkernel.framework.xutils.http.app.DefaultParamsBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Static because LocalBuilder is named only by class in the annotation and has no link to the
     * test instance.
     */
    static String baseUrl;
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final byte[] payload = new byte[200 * 1024];
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public static class LocalBuilder extends DefaultParamsBuilder {
        @Override
        public String buildUri(RequestParams params, HttpRequest httpRequest) {
            return baseUrl + httpRequest.url();
        }
    }

    @HttpRequest(url = "/login/index", builder = LocalBuilder.class)
    public static class LoginParams extends RequestParams {
        /**
         * Non-null fields become form fields; "li lei" is form-encoded as li+lei.
         */
        public String name = "li lei";
        public Integer level = 7;
        /**
         * A null field is left out of the request entirely.
         */
        public String unset = null;
    }

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < payload.length; i++) {
            // Fills a repeating, non-constant pattern so that a truncated or shifted copy fails
            // the byte comparison; for example, i = 9 gives 279, stored as (byte) 23.
            payload[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which is read back into baseUrl after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = IOUtil.readStr(exchange.getRequestBody(), "UTF-8");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                // The plain-text reply is expected to be rejected, which is why the POST test sees
                // onError rather than onSuccess.
                byte[] reply = exchange.getRequestURI().getPath().endsWith(".apk") ? payload : "not an encrypted reply".getBytes("UTF-8");
                // The fixed length makes the server send a Content-Length, and the download test's
                // progress total is checked against it.
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(List<String> calls, String last) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; on timeout it returns quietly and the asserts that
        // follow report the failure.
        for (int i = 0; i < 500 && !calls.contains(last); i++) {
            // Queued callbacks run only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postSendsTheFieldsAsAFormToTheBuiltUriAndReportsARejectedReplyOnTheMainLooper() throws Exception {
        final List<String> calls = new ArrayList<>();
        final Thread main = Looper.getMainLooper().getThread();
        x.http().post(new LoginParams(), new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse result) {
                calls.add("success");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                calls.add((Thread.currentThread() == main ? "main:" : "worker:") + "error:" + isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                calls.add("cancelled");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        waitFor(calls, "finished");

        assertEquals(1, requests.size());
        String request = requests.get(0);
        // The request line starts with the annotation's url appended to baseUrl, so LocalBuilder
        // was used to build the address.
        assertTrue(request, request.startsWith("POST /login/index "));
        assertTrue(request, request.contains("name=li+lei"));
        assertTrue(request, request.contains("level=7"));
        assertTrue(request, !request.contains("unset"));
        assertEquals("[main:error:false, finished]", calls.toString());
    }

    @Test
    public void getIntoAFileLeavesTheServedBytesAndReportsProgress() throws Exception {
        // The update folder does not exist yet, so success also shows that the client creates the
        // parent directory.
        final File target = new File(temp.getRoot(), "update/game.apk");
        RequestParams params = new RequestParams(baseUrl + "/update/game.apk");
        params.setSaveFilePath(target.getPath());
        params.setAutoResume(false);
        final List<String> calls = new ArrayList<>();
        final long[] lastProgress = {0, 0};
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                calls.add("waiting");
            }

            @Override
            public void onStarted() {
                calls.add("started");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                lastProgress[0] = total;
                lastProgress[1] = current;
            }

            @Override
            public void onSuccess(File result) {
                calls.add("success:" + result.getPath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                calls.add("error:" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                calls.add("cancelled");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        waitFor(calls, "finished");

        assertEquals("[waiting, started, success:" + target.getPath() + ", finished]", calls.toString());
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));
        // The last progress report covers the whole file: total and current are both 204800.
        assertEquals(payload.length, lastProgress[0]);
        assertEquals(payload.length, lastProgress[1]);
    }
}
