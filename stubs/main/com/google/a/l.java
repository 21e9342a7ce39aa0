// Stand-in for Gson's JsonElement, handing on to real Gson.
package com.google.a;

import com.google.gson.JsonElement;

public class l {

    final JsonElement element;

    l(JsonElement element) {
        this.element = element;
    }

    /** Is JSON null. */
    public boolean l() {
        return element.isJsonNull();
    }

    /** Is a JSON object. */
    public boolean j() {
        return element.isJsonObject();
    }

    /** As a JSON object. */
    public o m() {
        return new o(element.getAsJsonObject());
    }

    /** As an int. */
    public int g() {
        return element.getAsInt();
    }

    /** As a string. */
    public String c() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
