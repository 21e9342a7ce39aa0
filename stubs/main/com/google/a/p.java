// Stand-in for Gson's JsonParseException: malformed JSON.
package com.google.a;

public class p extends RuntimeException {

    public p(Throwable cause) {
        super(cause);
    }
}
