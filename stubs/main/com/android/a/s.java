// Stand-in for Volley's ServerError: the server answered with a status outside 2xx.
package com.android.a;

public class s extends u {

    /** The server's answer: status and body. */
    public final k a;

    public s(k response) {
        super("HTTP status " + response.a);
        a = response;
    }
}
