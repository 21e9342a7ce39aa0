// Stand-in for Volley's RequestFuture: both listeners of one request, waited on with get.
package com.android.a.a;

import com.android.a.p;
import com.android.a.u;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class m<T> implements p.b_2<T>, p.a_2 {

    private final CompletableFuture<T> result = new CompletableFuture<>();

    private m() {
    }

    public static <T> m<T> a() {
        return new m<>();
    }

    @Override
    public void onResponse(T response) {
        result.complete(response);
    }

    @Override
    public void onErrorResponse(u error) {
        result.completeExceptionally(error);
    }

    /** The answer; ExecutionException wraps the request's error u. */
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return result.get(timeout, unit);
    }
}
