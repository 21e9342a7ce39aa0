// Part of the Toy server stand-in: Arena accounts in memory and the Bolt endpoints of the Arena login (sign-in, the codes
// it mails, password reset and change). No mail is sent: a code is printed to System.out and kept for getCode.
package com.callalin.toyserver;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.callalin.core.requestpostman.constants.NXToyErrorCode.*;

public class ArenaService {
    public enum State { ACTIVE, PASSWORD_RESET_REQUIRED, REACTIVATION_REQUIRED, WITHDRAWAL_PROCESSING }

    private static class Account {
        volatile String passwordHash;
        volatile State state;
        final Set<String> devices = ConcurrentHashMap.newKeySet();
    }

    private final ToyServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** account id -> the last code mailed to it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** Registers the Arena endpoints on the server. */
    public ArenaService(ToyServer server) {
        this.server = server;
        server.bolt("/sdk/signIn", false, (npsn, body) -> signIn(body));
        server.bolt("/arena/sendCode", false, (npsn, body) -> sendCode(text(body, "email")));
        server.bolt("/arena/sendEmailForUnprotectNUser", false, (npsn, body) -> sendCode(text(body, "email")));
        server.bolt("/arena/verifyCode", false, (npsn, body) -> {
            Account account = accounts.get(text(body, "id"));
            Map<String, Object> refusal = checkPassword(account, text(body, "pw"));
            if (refusal != null) {
                return refusal;
            }
            if (!codes.remove(text(body, "id"), text(body, "code"))) {
                return error(INVALID_ARGS, "The code is wrong.");
            }
            account.devices.add(text(body, "uuid"));
            return Map.of();
        });
        server.bolt("/arena/resetPassword", false, (npsn, body) -> {
            Account account = accounts.get(text(body, "email"));
            if (account == null || !codes.remove(text(body, "email"), text(body, "code"))) {
                return error(INVALID_ARGS, "The code is wrong.");
            }
            return setPassword(account, text(body, "pw"));
        });
        server.bolt("/arena/changePassword", false, (npsn, body) -> {
            Account account = accounts.get(text(body, "id"));
            Map<String, Object> refusal = checkPassword(account, text(body, "pw"));
            return refusal != null ? refusal : setPassword(account, text(body, "newPw"));
        });
    }

    /** Adds an account; devices are the uuids it has verified already, any other device needs a mailed code. */
    public void addAccount(String id, String password, State state, String... devices) {
        Account account = new Account();
        account.passwordHash = NXCrypto.sha512(password.getBytes(StandardCharsets.UTF_8));
        account.state = state;
        Collections.addAll(account.devices, devices);
        accounts.put(id, account);
    }

    /** The last code mailed to the account and not yet used, or null. */
    public String getCode(String id) {
        return codes.get(id);
    }

    private Map<String, Object> signIn(JsonObject body) {
        String id = text(body, "id");
        if (!id.matches("[\\w.+@-]{3,}")) {
            return error(ARENA_AUTH_INVALID_ID_FORMAT, "Check the format of your ID.");
        }
        Account account = accounts.get(id);
        Map<String, Object> refusal = checkPassword(account, text(body, "pw"));
        if (refusal != null) {
            return refusal;
        }
        switch (account.state) {
            case PASSWORD_RESET_REQUIRED:
                return error(ARENA_AUTH_PASSWORD_RESET_REQUIRED, "Set a new password for this account.");
            case REACTIVATION_REQUIRED:
                return error(ARENA_AUTH_REACTIVATION_REQUIRED, "Reactivate this account.");
            case WITHDRAWAL_PROCESSING:
                return error(WITHDRAWAL_PROCESSING_BY_THE_USER, "This account is being withdrawn.");
            default:
                break;
        }
        if (!account.devices.contains(text(body, "uuid"))) {
            mailCode(id);
            return error(ARENA_AUTH_NEED_ARENA_VERIFICATION, "Enter the code sent to your email to use this device.");
        }
        long npsn = server.openSession();
        return Map.of("result", Map.of("npSN", npsn, "npToken", server.sessionToken(npsn), "umKey", UUID.randomUUID().toString()));
    }

    /** null when the account exists and the hash is its password's. */
    private static Map<String, Object> checkPassword(Account account, String passwordHash) {
        if (account == null) {
            return error(ARENA_AUTH_NOT_AVAILABLE_ID, "There is no account with this ID.");
        }
        return account.passwordHash.equals(passwordHash) ? null : error(ARENA_AUTH_WRONG_PASSWORD, "The password is wrong.");
    }

    /** A new password ends a reset or reactivation the account was waiting for. */
    private static Map<String, Object> setPassword(Account account, String passwordHash) {
        account.passwordHash = passwordHash;
        if (account.state != State.WITHDRAWAL_PROCESSING) {
            account.state = State.ACTIVE;
        }
        return Map.of();
    }

    private Map<String, Object> sendCode(String email) {
        if (!email.matches(".+@.+\\..+")) {
            return error(ARENA_AUTH_INVALID_ID_FORMAT, "A code can only be mailed to an email address.");
        }
        if (!accounts.containsKey(email)) {
            return error(ARENA_AUTH_NOT_AVAILABLE_ID, "There is no account with this email.");
        }
        mailCode(email);
        return Map.of();
    }

    private void mailCode(String id) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(id, code);
        System.out.println("ArenaService: code " + code + " mailed to " + id);
    }

    private static String text(JsonObject body, String key) {
        return body.get(key).getAsString();
    }

    private static Map<String, Object> error(NXToyErrorCode code, String text) {
        return Map.of("errorCode", code.getCode(), "errorText", text);
    }
}
