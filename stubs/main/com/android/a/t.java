// Stand-in for Volley's TimeoutError: no answer within the timeout, retries used up.
package com.android.a;

public class t extends u {

    public t(Throwable cause) {
        super(cause);
    }
}
