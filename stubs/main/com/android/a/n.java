// Stand-in for Volley's Request: what the queue sends; a subclass hands the answer to its listener.
package com.android.a;

import java.util.Map;

public abstract class n {

    final int method;
    final String url;
    final p.a_2 errorListener;
    e_2 retryPolicy;

    /** method: 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    protected n(int method, String url, p.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public abstract Map<String, String> getHeaders();

    public abstract byte[] getBody();

    public void setRetryPolicy(e_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /** Hands a 2xx answer to the success listener. */
    protected abstract void deliverResponse(k response);
}
