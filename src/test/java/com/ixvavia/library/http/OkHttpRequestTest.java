/*
 * Sends real HTTP calls through HttpRequestProxy, backed by an OkHttpRequest, to a JDK HttpServer
 * on a free local port, and logs each callback as a string in events. The server wraps the method
 * and the query or body it got in a JSON reply, and the errorCode comes from a /code/N path. Each
 * test starts calls and then polls with await, which sleeps and runs the Robolectric main looper
 * so that callbacks posted there can fire. setUp must init ApplicationUtils and the proxy before
 * any request, and tearDown stops the server.
 */
package com.ixvavia.library.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvavia.library.utils.ApplicationUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests through HttpRequestProxy + OkHttpRequest to a local server, replies through OkHttpCallBack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpRequestTest {
    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();
    /**
     * All calls in a test share this callback, so the order of events is the order the callbacks
     * ran, and its size tells await how many replies have come back.
     */
    private final AHttpCallBack cb = new AHttpCallBack() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onFail(int code, String msg, String body) { events.add("fail " + code + " " + msg); }
        @Override public void onSuccess(String body, String msg) { events.add("ok " + body + " " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        // Answers "METHOD query-or-body" as responseData; /code/N answers errorCode N; /slow waits.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            // Reads the body even for GET, where it is empty, so that POST and DELETE payloads can
            // be echoed.
            try (InputStream is = ex.getRequestBody()) { byte[] b = new byte[4096]; int n; while ((n = is.read(b)) > 0) in.write(b, 0, n); }
            String path = ex.getRequestURI().getPath();
            // The 300 ms delay keeps this reply pending long enough for the cancel test to cancel
            // it first.
            if (path.equals("/slow")) {
                try { Thread.sleep(300); } catch (InterruptedException ignored) { }
            }
            // GET carries params in the raw query (userId=12), while POST sends them as a JSON
            // body ({"a":"b c"}).
            String sent = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : in.toString("UTF-8");
            byte[] out;
            try {
                // substring(6) skips "/code/", so /code/1001 gives errorCode 1001, and every other
                // path gives 0.
                out = new JSONObject().put("errorCode", path.startsWith("/code/") ? Integer.parseInt(path.substring(6)) : 0)
                        .put("message", "好").put("responseData", ex.getRequestMethod() + " " + sent)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The length counts UTF-8 bytes: 好 takes three bytes, so the String length would be
            // too short.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Port 0 let the OS pick a free port, and the real one is read back here.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        HttpRequestProxy.init(new OkHttpRequest());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Runs at most 250 rounds of 20 ms, about 5 s, then returns without failing, so a timeout
     * shows up in the asserts that follow.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void repliesReachTheCallBack() throws Exception {
        HttpRequestProxy.getInstance().get(base + "/echo", "t", Collections.singletonMap("userId", 12), null, cb);
        // onStart is expected at once, before the looper has run.
        assertEquals("start", events.get(0));
        await(() -> events.size() == 2);
        HttpRequestProxy.getInstance().post(base + "/echo", "t", Collections.singletonMap("a", "b c"), null, cb, 1);
        await(() -> events.size() == 4);
        HttpRequestProxy.getInstance().delete(base + "/code/1001", "t", null, null, cb, 0);
        await(() -> events.size() == 6);
        // errorCode 0 goes to onSuccess(responseData, message), and any other code goes to
        // onFail(code, message).
        assertEquals("[start, ok GET userId=12 好, start, ok POST {\"a\":\"b c\"} 好, start, fail 1001 好]", events.toString());
    }

    @Test
    public void tokenErrorIsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpRequestProxy.getInstance().get(base + "/code/13002", "t", null, null, cb);
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        // Runs the looper once more, so any callback posted after the broadcast would be in events
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("action_token_error", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Token error 13002 ends in the broadcast alone, with neither onFail nor onSuccess.
        assertEquals(Collections.singletonList("start"), events);
    }

    @Test
    public void cancelledRequestReportsNothing() throws Exception {
        HttpRequestProxy.getInstance().get(base + "/slow", "gone", null, null, cb);
        HttpRequestProxy.getInstance().cancel("gone");
        HttpRequestProxy.getInstance().get(base + "/code/7", "kept", null, null, cb);
        await(() -> events.size() == 3);
        // Gives a late reply to the cancelled "gone" request time to land before the check, which
        // expects both starts but only "kept"'s result.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, start, fail 7 好]", events.toString());
    }
}
