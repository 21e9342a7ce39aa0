// Stand-in for Volley's RequestQueue: sends over HttpURLConnection on a worker thread.
package com.android.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class o {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** Sends the request; its listeners run on the main looper, a request future's on the worker. */
    public void a(final n request) {
        worker.execute(() -> {
            Runnable delivery;
            try {
                k response = send(request);
                delivery = () -> request.deliverResponse(response);
            } catch (u e) {
                delivery = () -> fail(request, e);
            }
            if (request.errorListener instanceof com.android.a.a.m) {
                delivery.run();
            } else {
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        });
    }

    private static void fail(n request, u error) {
        if (request.errorListener != null) {
            request.errorListener.onErrorResponse(error);
        }
    }

    private static k send(n request) throws u {
        int timeout = request.retryPolicy.timeoutMs;
        for (int retries = 0; ; retries++) {
            try {
                return open(request, timeout);
            } catch (SocketTimeoutException e) {
                if (retries >= request.retryPolicy.maxRetries) {
                    throw new t(e);
                }
                timeout += (int) (timeout * request.retryPolicy.backoff);
            } catch (IOException e) {
                throw new l(e);
            } catch (RuntimeException e) {
                throw new u(e);
            }
        }
    }

    private static k open(n request, int timeout) throws IOException, s {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(METHODS[request.method]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null && (request.method == 1 || request.method == 2)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            k response = new k(status, read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            if (status < 200 || status > 299) {
                throw new s(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int count; (count = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, count);
                }
            }
        }
        return bytes.toByteArray();
    }
}
