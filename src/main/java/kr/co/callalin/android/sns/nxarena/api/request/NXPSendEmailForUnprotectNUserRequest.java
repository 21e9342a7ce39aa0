package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;

/**
 * Asks the server to mail a reactivation code to the email of an unprotected account, in the locale's
 * language.
 */
public class NXPSendEmailForUnprotectNUserRequest extends NXToyBoltRequest {

    public NXPSendEmailForUnprotectNUserRequest(String email, String locale) {
        super("/arena/sendEmailForUnprotectNUser", body(email, locale), NXToyResult.class);
    }

    private static HashMap<String, Object> body(String email, String locale) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("email", email);
        body.put("locale", locale);
        return body;
    }
}
