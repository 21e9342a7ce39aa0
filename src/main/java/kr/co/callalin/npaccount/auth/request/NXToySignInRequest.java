/*
 * Builds the sign-in call. The constructor turns its arguments into a body map and passes it to
 * NXToyBoltRequest, together with the path and the class that the answer is parsed into.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

/**
 * Signs in to an account of the given login type; password is the SHA-512 hex of the typed one.
 */
public class NXToySignInRequest extends NXToyBoltRequest {

    public NXToySignInRequest(String npSN, String id, String password, String uuid, String uuid2, int memType, NXToySignInRequestOptionalBody optionalBody) {
        // body is static because an instance method cannot run before the superclass constructor,
        // and the body has to be ready as a super argument.
        super("/sdk/signIn", body(npSN, id, password, uuid, uuid2, memType, optionalBody), NXToyLoginResult.class);
    }

    private static HashMap<String, Object> body(String npSN, String id, String password, String uuid, String uuid2, int memType, NXToySignInRequestOptionalBody optionalBody) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("npSN", npSN);
        body.put("id", id);
        // The server reads the password under the key "pw".
        body.put("pw", password);
        body.put("uuid", uuid);
        body.put("uuid2", uuid2);
        body.put("memType", memType);
        body.put("optional", optionalBody);
        return body;
    }
}
