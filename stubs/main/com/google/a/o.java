// Stand-in for Gson's JsonObject, handing on to real Gson.
package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class o extends l {

    o(JsonObject object) {
        super(object);
    }

    /** The member of that name, null when absent. */
    public l b(String name) {
        JsonElement member = element.getAsJsonObject().get(name);
        return member == null ? null : new l(member);
    }
}
