package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The answer to a sign-in: the account's session.
 */
public class NXToyLoginResult extends NXToyResult {

    public ResultSet result;

    public static class ResultSet {
        public long npSN;
        public String npToken;
        public String umKey;
    }
}
