// Stand-in for Gson's JsonParser, handing on to real Gson.
package com.google.a;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class q {

    /** Parses JSON text; throws p when it is malformed. */
    public l a(String json) {
        try {
            return new l(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            throw new p(e);
        }
    }
}
