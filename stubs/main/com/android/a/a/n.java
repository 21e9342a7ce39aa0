// Stand-in for Volley's toolbox entry point: makes the request queue.
package com.android.a.a;

import android.content.Context;

import com.android.a.o;

public final class n {

    private n() {
    }

    public static o a(Context context) {
        return new o();
    }
}
