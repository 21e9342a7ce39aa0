// Stand-in for Volley's ParseError: a request could not turn the answer into its result.
package com.android.a;

public class m extends u {

    public m(Throwable cause) {
        super(cause);
    }
}
