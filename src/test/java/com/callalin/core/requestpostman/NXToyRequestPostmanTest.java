/*
 * Robolectric tests of the request postman against two local servers. ToyServer speaks the bolt
 * protocol, with sessions and tokens. A plain HttpServer answers with whatever status and text
 * each request body names. Every case runs once through the async path, which is checked for
 * exactly one callback, and once through the sync path from a worker thread, with the main looper
 * pumped by hand. The cases cover answer decoding per request type, token refresh on expiry, and
 * the mapping of error replies and network failures to codes.
 */
package com.callalin.core.requestpostman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core.SdkTestSupport;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.request.*;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.toyserver.ToyServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class NXToyRequestPostmanTest {
    private final NXToyRequestPostman postman = NXToyRequestPostman.getInstance();
    private ToyServer server;
    private HttpServer responder;
    private long npsn;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        server = SdkTestSupport.startServer();
        // openSession returns an npsn the server knows; that npsn and its token go into the SDK
        // session so that bolt requests carry a session the server accepts.
        npsn = server.openSession();
        NXToySessionManager.getInstance().getSession().setNpsn(npsn);
        NXToySessionManager.getInstance().getSession().setNPToken(server.sessionToken(npsn));
        // /echo answers with an npToken made of the caller's npsn and the body's v. For example,
        // npsn 5 and v "-bolt" give "5-bolt", which shows that both the session and the body
        // reached the server.
        server.bolt("/echo", true, (n, body) -> Map.of("result", Map.of("npToken", n + body.get("v").getAsString())));
        // Answers with the status and text the request body names.
        responder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path is handled, so the request's own path does not matter to this server.
        responder.createContext("/", exchange -> {
            // The request body must be JSON with "status" and "reply"; answer() builds such a
            // body.
            JsonObject in = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] out = in.get("reply").getAsString().getBytes(StandardCharsets.UTF_8);
            // A non-zero length fixes the Content-Length; an empty reply (length 0) would make
            // HttpServer switch to chunked encoding.
            exchange.sendResponseHeaders(in.get("status").getAsInt(), out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        responder.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // stop(0) shuts down without waiting for open exchanges.
        responder.stop(0);
    }

    private NXToyResult async(NXToyRequest request) throws InterruptedException {
        // Collects every callback so that the size check below can catch a duplicate.
        List<NXToyResult> results = new CopyOnWriteArrayList<>();
        postman.postRequest(request, results::add);
        runMainLooperUntil(() -> !results.isEmpty());
        for (int i = 0; i < 10; i++) { // a second callback would show up here
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback is expected, even when the request fails or is retried.
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** Posted from a worker thread; Volley delivers to the waiting future on the main looper. */
    private NXToyResult sync(NXToyRequest request) throws Exception {
        // postSyncRequest blocks until delivery on the main looper. This thread pumps that looper,
        // so calling it here directly would leave nothing to deliver the result.
        CompletableFuture<NXToyResult> result = CompletableFuture.supplyAsync(() -> postman.postSyncRequest(request));
        runMainLooperUntil(result::isDone);
        // The timeout only bounds the final join; if the pumping loop gave up first, get fails
        // with a TimeoutException.
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper, where Volley delivers, until done or about 20 s have passed. */
    private static void runMainLooperUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of a 20 ms sleep give the limit of about 20 s. idle runs what is queued now,
        // and the sleep lets network threads post more.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The async then the sync result of a fresh request each, posted to url. */
    private NXToyResult[] both(String url, Function<Object, NXToyRequest> request, Object body) throws Exception {
        // The URL is set before either request is built. apply runs twice, so each path sends its
        // own request object.
        SdkTestSupport.metaData().putString(NXToyRequest.KEY_SERVER_URL, url);
        return new NXToyResult[] {async(request.apply(body)), sync(request.apply(body))};
    }

    private String local() {
        return "http://127.0.0.1:" + responder.getAddress().getPort();
    }

    private static Map<String, Object> answer(int status, String reply) {
        return Map.of("status", status, "reply", reply);
    }

    private static Function<Object, NXToyRequest> bolt(String path) {
        // Every test request parses into NXToyCreateTokenResult, so token() can read
        // result.npToken.
        return body -> new NXToyBoltRequest(path, body, NXToyCreateTokenResult.class);
    }

    private static final Function<Object, NXToyRequest> PUSH = body -> new NXToyPushRequest("/push", body, NXToyCreateTokenResult.class);
    private static final Function<Object, NXToyRequest> STORE = body -> new NXToyStoreRequest("/store", body, NXToyCreateTokenResult.class);

    private static String token(NXToyResult result) {
        // result.toString() is the assertion message, so a failure prints the whole result.
        assertEquals(result.toString(), 0, result.errorCode);
        return ((NXToyCreateTokenResult) result).result.npToken;
    }

    @Test
    public void boltAnswersComeBackDecryptedAndPushStoreAnswersAsJsonAsyncAndSync() throws Exception {
        // The bolt answer is decoded into the token, here npsn + "-bolt", on both paths.
        for (NXToyResult result : both(server.getBaseUrl(), bolt("/echo"), Map.of("v", "-bolt"))) {
            assertEquals(npsn + "-bolt", token(result));
        }
        // Plain JSON with status 200 and errorCode 0, which push and store requests read as is.
        Object reply = answer(200, "{\"errorCode\":0,\"result\":{\"npToken\":\"plain\"}}");
        for (Function<Object, NXToyRequest> type : List.of(PUSH, STORE)) {
            for (NXToyResult result : both(local(), type, reply)) {
                assertEquals("plain", token(result));
            }
        }
    }

    @Test
    public void expiredTokenIsRefreshedSavedAndTheRequestResentOnceElseInvalidNetwork() throws Exception {
        SdkTestSupport.metaData().putString(NXToyRequest.KEY_SERVER_URL, server.getBaseUrl());
        for (boolean async : new boolean[] {true, false}) {
            String old = server.sessionToken(npsn);
            // After expiry, the postman has to fetch a new token, store it and resend. So the echo
            // still arrives and the server's token changes.
            server.expireToken(npsn);
            NXToyRequest request = bolt("/echo").apply(Map.of("v", "-again"));
            assertEquals(npsn + "-again", token(async ? async(request) : sync(request)));
            assertNotEquals(old, server.sessionToken(npsn));
            // A restart rereads the stored session, so this equality shows the refreshed token was
            // saved and not only held in memory.
            SdkTestSupport.start(); // reads the saved session
            assertEquals(server.sessionToken(npsn), NXToySessionManager.getInstance().getSession().getNPToken());
        }
        // With npsn 1 the refresh cannot succeed, so both paths end in INVALID_NETWORK.
        NXToySessionManager.getInstance().getSession().setNpsn(1); // a session the server doesn't know
        for (NXToyResult result : both(server.getBaseUrl(), bolt("/echo"), Map.of("v", ""))) {
            assertEquals(NXToyErrorCode.INVALID_NETWORK.getCode(), result.errorCode);
        }
    }

    @Test
    public void errorAnswersAndFailuresBecomeTheirCodes() throws Exception {
        // Each row gives a request type, a 404 body and the expected code. The three types read
        // their error fields under different keys (push uses error and errorDescription, bolt uses
        // errorText and errorDetail, store uses error_code, error and error_description), and all
        // of them end up in errorCode, errorText and errorDetail.
        Object[][] clientErrors = {
            {PUSH, "{\"errorCode\":11,\"error\":\"text\",\"errorDescription\":\"detail\"}", 11},
            {bolt("/b"), "{\"errorCode\":12,\"errorText\":\"text\",\"errorDetail\":\"detail\"}", 12},
            {STORE, "{\"error_code\":13,\"error\":\"text\",\"error_description\":\"detail\"}", 13},
        };
        for (Object[] c : clientErrors) {
            @SuppressWarnings("unchecked") Function<Object, NXToyRequest> type = (Function<Object, NXToyRequest>) c[0];
            for (NXToyResult result : both(local(), type, answer(404, (String) c[1]))) {
                assertEquals(c[2], result.errorCode);
                assertEquals("text", result.errorText);
                assertEquals("detail", result.errorDetail);
            }
        }
        // A 400 with no code on a plain request, and a push 404 whose body lacks a code, both give
        // UNKNOWN_ERROR.
        expect(NXToyErrorCode.UNKNOWN_ERROR, NXToyErrorCode.UNKNOWN_ERROR, local(), body -> new NXToyRequest("/other", body, NXToyResult.class), answer(400, "{}"));
        expect(NXToyErrorCode.UNKNOWN_ERROR, NXToyErrorCode.UNKNOWN_ERROR, local(), PUSH, answer(404, "{\"error\":\"no code\"}"));
        // A 503 maps to TOYSERVER_INTERNAL_SERVER_ERROR, and a non-JSON 500 maps to PARSE_ERR1.
        expect(NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR, NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR, local(), PUSH, answer(503, "{}"));
        expect(NXToyErrorCode.PARSE_ERR1, NXToyErrorCode.PARSE_ERR1, local(), STORE, answer(500, "<html>down</html>"));
        // A bolt 200 body that cannot be decrypted gives PARSE_ERR5 async but PARSE_ERR1 sync;
        // this is the only case where the two paths differ.
        expect(NXToyErrorCode.PARSE_ERR5, NXToyErrorCode.PARSE_ERR1, local(), bolt("/b"), answer(200, "not encrypted"));
        int closed;
        // Binding and then closing a socket leaves a port that is very likely free, so the
        // connection is refused, which maps to NETWORK_CONNECTION_LOST.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        expect(NXToyErrorCode.NETWORK_CONNECTION_LOST, NXToyErrorCode.NETWORK_CONNECTION_LOST, "http://127.0.0.1:" + closed, PUSH, Map.of());
        // Names under the reserved .invalid top-level domain do not resolve, so the lookup fails,
        // which maps to NETWORK_UNAVAILABLE.
        expect(NXToyErrorCode.NETWORK_UNAVAILABLE, NXToyErrorCode.NETWORK_UNAVAILABLE, "http://toy-server.invalid", PUSH, Map.of());
    }

    /**
     * Separate expected codes for async and sync because the two paths can map the same failure
     * differently.
     */
    private void expect(NXToyErrorCode async, NXToyErrorCode sync, String url, Function<Object, NXToyRequest> request, Object body) throws Exception {
        NXToyResult[] results = both(url, request, body);
        assertEquals(results[0].toString(), async.getCode(), results[0].errorCode);
        assertEquals(results[1].toString(), sync.getCode(), results[1].errorCode);
    }
}
