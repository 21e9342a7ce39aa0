// Stand-in for Volley's NoConnectionError: the server could not be reached (cause: the I/O exception).
package com.android.a;

public class l extends u {

    public l(Throwable cause) {
        super(cause);
    }
}
