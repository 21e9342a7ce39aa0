package kr.co.callalin.npaccount.auth.request.model;

import android.app.Activity;

/**
 * What a sign-in tells the server besides the credentials: the caller's extra data (left out when
 * null).
 */
public class NXToySignInRequestOptionalBody {

    private final String extraData;

    public NXToySignInRequestOptionalBody(Activity activity, String id, String extraData) {
        this.extraData = extraData;
    }
}
