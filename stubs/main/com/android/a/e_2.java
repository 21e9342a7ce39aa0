// Stand-in for Volley's DefaultRetryPolicy: timeout, retries after a timeout, timeout growth.
package com.android.a;

public class e_2 {

    final int timeoutMs;
    final int maxRetries;
    final float backoff;

    public e_2(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }
}
