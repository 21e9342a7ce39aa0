// Stand-in for the Toy server: a small HTTP server on 127.0.0.1 with in-memory sessions. Tests and the example start it.
package com.callalin.toyserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ToyServer {
    /** NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED */
    public static final int TOKEN_EXPIRED = 2002;

    public interface BoltHandler {
        /** The answer's JSON members; errorCode 0 unless the handler says otherwise. */
        Map<String, Object> handle(long npsn, JsonObject body);
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextNpsn = new AtomicLong(1000);
    /** npsn -> the token that session holds now */
    private final Map<Long, String> tokens = new ConcurrentHashMap<>();

    /** port 0 takes any free port. */
    public ToyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        bolt("/sdk/createNPToken", false, (npsn, body) -> {
            Map<String, Object> answer = new HashMap<>();
            if (!tokens.containsKey(npsn)) {
                answer.put("errorCode", 1);
                answer.put("errorText", "no such session");
                return answer;
            }
            answer.put("result", Map.of("npToken", newToken(npsn)));
            return answer;
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Opens a session and returns its npsn; sessionToken gives its token. */
    public long openSession() {
        long npsn = nextNpsn.getAndIncrement();
        newToken(npsn);
        return npsn;
    }

    public String sessionToken(long npsn) {
        return tokens.get(npsn);
    }

    /** The session's token no longer passes until a refresh replaces it. */
    public void expireToken(long npsn) {
        tokens.put(npsn, "expired-" + tokens.get(npsn));
    }

    private String newToken(long npsn) {
        String token = UUID.randomUUID().toString();
        tokens.put(npsn, token);
        return token;
    }

    /**
     * A Bolt endpoint: the answer is JSON encrypted as NXCrypto decrypts it, keyed by the npsn header.
     * With authenticated, a request whose npToken header isn't its session's token gets TOKEN_EXPIRED.
     */
    public void bolt(String path, boolean authenticated, BoltHandler handler) {
        server.createContext(path, exchange -> {
            try {
                String npsnHeader = exchange.getRequestHeaders().getFirst("npsn");
                long npsn = npsnHeader == null ? 0 : Long.parseLong(npsnHeader);
                Map<String, Object> answer;
                if (authenticated && !String.valueOf(tokens.get(npsn)).equals(exchange.getRequestHeaders().getFirst("npToken"))) {
                    answer = new HashMap<>(Map.of("errorCode", TOKEN_EXPIRED, "errorText", "token expired"));
                } else {
                    answer = new HashMap<>(handler.handle(npsn, JsonParser.parseString(readBody(exchange)).getAsJsonObject()));
                }
                answer.putIfAbsent("errorCode", 0);
                answer.putIfAbsent("errorText", "");
                reply(exchange, 200, encrypt(gson.toJson(answer).getBytes(StandardCharsets.UTF_8), npsn));
            } catch (RuntimeException | java.security.GeneralSecurityException e) {
                reply(exchange, 400, gson.toJson(Map.of("errorCode", 1001, "errorText", "bad request", "errorDetail", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** AES-128/GCM, key from SHA-256 of the npsn's decimal text; the body is the IV then the cipher text. */
    private byte[] encrypt(byte[] plain, long key) throws java.security.GeneralSecurityException {
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }
}
