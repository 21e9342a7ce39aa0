// Stand-in for Volley's NetworkResponse: an HTTP answer's status and body.
package com.android.a;

public class k {

    /** HTTP status code. */
    public final int a;
    /** Body bytes, never null. */
    public final byte[] b;

    public k(int status, byte[] body) {
        a = status;
        b = body;
    }
}
