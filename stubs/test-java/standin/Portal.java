// Stand-in for the portal (sign-in, the time servers, orders, QR token, password change), a part of
// StandInServer. Sign-in is a plain stand-in: it keeps accounts and passwords and refuses a wrong one,
// and answers every login as unpaid (days 0) unless a test's own call to setPaid made that account paid.
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Portal {

    static class Account {
        final String name;
        String password;
        final String id;
        String token;
        boolean paid;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
            this.id = String.valueOf(Math.abs(name.hashCode()));
        }
    }

    /** The result code of a refused login. */
    public static final int REFUSED = 3;

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    void install(StandInServer server) {
        server.route("/bs/login", this::login);
        server.route("/bs/trial_req", this::trial);
        server.route("/bs/third_login", this::trial);
        server.route("/bs/change_password", this::changePassword);
        server.route("/time", r -> StandInServer.json("{\"time\":" + now() + ",\"ip\":\"127.0.0.1\"}"));
        server.route("/api/ip", r -> StandInServer.json("{\"unixtime\":" + now() / 1000 + ",\"client_ip\":\"127.0.0.1\"}"));
        this.server = server;
    }

    private StandInServer server;

    /** How far the time servers' clock is from this machine's: set by a test's call to setClock. */
    private volatile long clockOffset;

    /** The time servers say it is millis now (and their clock runs on from there); 0 puts them back. */
    public void setClock(long millis) {
        clockOffset = millis == 0 ? 0 : millis - System.currentTimeMillis();
    }

    /** The servers' clock: the time server, the sign-in reply and the guide all go by it. */
    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void addAccount(String name, String password) {
        accounts.put(name, new Account(name, password));
    }

    /** Only a test's own call makes an account paid. */
    public void setPaid(String name, boolean paid) {
        accounts.computeIfAbsent(name, n -> new Account(n, null)).paid = paid;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private StandInServer.Reply login(StandInServer.Request request) {
        JsonObject body = request.json();
        String name = text(body, "account");
        Account account = null;
        if (name != null) {
            account = accounts.get(name);
            if (account == null || account.password == null || !account.password.equals(text(body, "password"))) {
                return refused();
            }
        } else {
            String token = text(body, "token");
            for (Account a : accounts.values()) {
                if (token != null && token.equals(a.token)) {
                    account = a;
                }
            }
            if (account == null) {
                return refused();
            }
        }
        return success(account);
    }

    /** The device (trial) login: the device is its own account. */
    private StandInServer.Reply trial(StandInServer.Request request) {
        JsonObject body = request.json();
        String device = text(body, "device_id");
        Account account = accounts.computeIfAbsent(device == null ? "device" : device, n -> new Account(n, null));
        return success(account);
    }

    private StandInServer.Reply changePassword(StandInServer.Request request) {
        JsonObject body = request.json();
        for (Account a : accounts.values()) {
            if (a.token != null && a.token.equals(text(body, "token"))) {
                if (a.password == null || !a.password.equals(text(body, "oldPassword"))) {
                    return StandInServer.json("{\"result\":" + REFUSED + ",\"message\":\"wrong password\"}");
                }
                a.password = text(body, "newPassword");
                return StandInServer.json("{\"result\":0,\"message\":\"\"}");
            }
        }
        return refused();
    }

    private static StandInServer.Reply refused() {
        return StandInServer.json("{\"result\":" + REFUSED + "}");
    }

    private StandInServer.Reply success(Account account) {
        account.token = UUID.randomUUID().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("account", account.name);
        reply.addProperty("accountId", account.id);
        reply.addProperty("token", account.token);
        reply.addProperty("cekey", "cekey");
        reply.addProperty("mesc", "mesc");
        reply.addProperty("days", account.paid ? 30 : 0);
        reply.addProperty("userAgent", "StandIn/1.0");
        // "3" is paid service to the app; an unpaid or trial account gets another type
        reply.addProperty("serviceType", account.paid ? "3" : "1");
        reply.addProperty("serviceName", account.paid ? "Basic" : "");
        reply.addProperty("currentTime", now());
        reply.addProperty("epgSystem", server.url());
        reply.add("cmsUrls", StandInServer.GSON.toJsonTree(java.util.Collections.singletonList(server.url())));
        reply.addProperty("fileUrl", server.url());
        return StandInServer.json(reply);
    }

    /** The account a token belongs to, for the other parts of the stand-in. */
    Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }
}
