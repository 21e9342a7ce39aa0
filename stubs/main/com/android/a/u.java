// Stand-in for Volley's VolleyError: the base of every request error.
package com.android.a;

public class u extends Exception {

    public u(String message) {
        super(message);
    }

    public u(Throwable cause) {
        super(cause);
    }
}
