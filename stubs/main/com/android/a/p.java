// Stand-in for Volley's Response: the request listeners.
package com.android.a;

public final class p {

    private p() {
    }

    /** Success listener. */
    public interface b_2<T> {
        void onResponse(T response);
    }

    /** Error listener. */
    public interface a_2 {
        void onErrorResponse(u error);
    }
}
