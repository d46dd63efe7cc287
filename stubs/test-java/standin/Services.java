// Stand-in for the service servers (upgrade, hot-fix patch, feedback and log upload, barrage, app info), a part of StandInServer
// (see its header), and the portal's order list and QR code token. Upgrades compare the box's version with the
// one offered; uploads are stored so a test can read them back. Encryption is the app's own app.util.AesUtil.
package standin;

import app.util.AesUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Services {

    /** One stored upload: where it came to, its decrypted parameters, and the file it carried. */
    public static class Upload {
        public final String path;
        public final String params;
        public final String fileName;
        public final String file;

        Upload(String path, String params, String fileName, String file) {
            this.path = path;
            this.params = params;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /** The release on offer, if any. */
    private String offeredVersion;
    private int offeredCode;
    private boolean offeredForce;
    private String apk;
    private String apkMd5;

    /** When set, every upload is refused (result other than 1). */
    public volatile boolean refuseUploads;
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    /** The uploads that came to path, in order. */
    public List<Upload> uploadsTo(String path) {
        List<Upload> out = new ArrayList<>();
        synchronized (uploads) {
            for (Upload u : uploads) {
                if (u.path.equals(path)) {
                    out.add(u);
                }
            }
        }
        return out;
    }
    /** The last app info posted (decrypted), for the app-info request. */
    public volatile String lastAppInfo;
    private final Map<String, String> crashIds = new ConcurrentHashMap<>();
    private final Map<String, Integer> orderCounts = new ConcurrentHashMap<>();
    private StandInServer server;

    void install(StandInServer server) {
        this.server = server;
        server.route("/app_manager/check_upgrade", this::checkUpgrade);
        server.route("/app_manager/appinfo", this::appInfo);
        server.route("/apk/*", this::apk);
        server.route("/file/*", this::apk);
        server.route("/collect/fbcollector_v2.do", this::feedback);
        server.route("/collect/logcollector.do", this::crashId);
        server.route("/collect/logupload.do", this::crashFile);
        server.route("/bs/getQRCodeToken", this::qrCodeToken);
        server.route("/bs/order/list", this::orders);
        server.route("/client/fccs", this::fccs);
        server.route("/barrage/pull", this::barrage);
        server.route("/barrage/send", this::barrage);
        server.route("/app/api/fixcheck", this::fixCheck);
        server.route("/patch/*", this::patch);
    }

    /** The hot-fix patch on offer: its version and its file (as text). */
    public volatile int patchVersion = 1;
    public volatile String patchFile = "patch 1";
    /** The patch version that each check named (its patchVersion header), in order. */
    public final List<String> patchChecks = Collections.synchronizedList(new ArrayList<>());

    /** A newer patch than the one the check names is offered; else "no patch". */
    private StandInServer.Reply fixCheck(StandInServer.Request request) {
        String asked = request.headers.getOrDefault("patchVersion", "");
        patchChecks.add(asked);
        JsonObject reply = new JsonObject();
        if (asked.matches("\\d+") && Integer.parseInt(asked) >= patchVersion) {
            reply.addProperty("result", 0);
            reply.addProperty("message", "no patch");
            return StandInServer.json(reply);
        }
        reply.addProperty("result", 1);
        reply.addProperty("patchVersion", patchVersion);
        reply.addProperty("url", server.url() + "/patch/patch-" + patchVersion + ".apk");
        reply.addProperty("md5", md5(patchFile.getBytes(StandardCharsets.UTF_8)));
        return StandInServer.json(reply);
    }

    private StandInServer.Reply patch(StandInServer.Request request) {
        if (!request.path.equals("/patch/patch-" + patchVersion + ".apk")) {
            return new StandInServer.Reply(404, "no such patch");
        }
        return new StandInServer.Reply(200, patchFile);
    }

    /** The barrages by channel id: a send adds one, a pull answers the channel's. */
    public final Map<String, JsonArray> barrages = new ConcurrentHashMap<>();

    private StandInServer.Reply barrage(StandInServer.Request request) {
        JsonObject body = request.json();
        String channel = body.has("channelid") ? body.get("channelid").getAsString() : "";
        JsonArray list = barrages.computeIfAbsent(channel, c -> new JsonArray());
        if (request.path.endsWith("/send")) {
            list.add(body);
            return StandInServer.json("{\"result\":0}");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "0");
        reply.addProperty("channelid", channel);
        reply.addProperty("timeInterval", "10");
        reply.add("barrageList", list.deepCopy());
        return StandInServer.json(reply);
    }

    /** Offers a release (its file as text); md5 null means the true MD5 of the file. */
    public void offerUpgrade(String version, int versionCode, boolean force, String apkText, String md5) {
        offeredVersion = version;
        offeredCode = versionCode;
        offeredForce = force;
        apk = apkText;
        apkMd5 = md5 != null ? md5 : md5(apkText.getBytes(StandardCharsets.UTF_8));
    }

    /** The account (by name) has count orders, newest first. */
    public void setOrders(String account, int count) {
        orderCounts.put(account, count);
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private StandInServer.Reply checkUpgrade(StandInServer.Request request) {
        JsonObject box = JsonParser.parseString(AesUtil.decryptAes(request.body, "YOUR_AES_KEY")).getAsJsonObject();
        JsonObject reply = new JsonObject();
        String boxVersion = text(box, "app_version");
        int boxCode = text(box, "app_version_code").isEmpty() ? 0 : Integer.parseInt(text(box, "app_version_code"));
        boolean newer = offeredVersion != null && (offeredCode > boxCode
                || offeredCode == boxCode && compareVersions(offeredVersion, boxVersion) > 0);
        reply.addProperty("result", newer ? 1 : 0);
        if (newer) {
            reply.addProperty("isForce", offeredForce);
            reply.addProperty("url", server.url() + "/apk/stv-" + offeredVersion + ".apk");
            reply.addProperty("md5", apkMd5);
            reply.addProperty("version", offeredVersion);
            reply.addProperty("versionCode", String.valueOf(offeredCode));
            reply.addProperty("packagename", text(box, "app_package"));
            reply.addProperty("description", "Version " + offeredVersion);
            reply.addProperty("updatecontent", "Fixes and improvements");
        }
        return encrypted(reply.toString(), "YOUR_AES_KEY");
    }

    private static StandInServer.Reply encrypted(String json, String key) {
        StandInServer.Reply reply = new StandInServer.Reply(200, AesUtil.encryptAesBase64Flag2(json, key));
        reply.headers.put("Content-Type", "text/plain; charset=utf-8");
        return reply;
    }

    private StandInServer.Reply apk(StandInServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (apk == null || !name.equals("stv-" + offeredVersion + ".apk")) {
            return new StandInServer.Reply(404, "no such file");
        }
        StandInServer.Reply reply = new StandInServer.Reply(200, apk);
        reply.headers.put("Content-Type", "application/vnd.android.package-archive");
        return reply;
    }

    /** The app info of the box; answers with the page the QR code points at. */
    private StandInServer.Reply appInfo(StandInServer.Request request) {
        lastAppInfo = AesUtil.decryptAes(request.body, "AES_KEY_PLACEHOLDER");
        JsonObject box = JsonParser.parseString(lastAppInfo).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("url", server.url() + "/app/" + text(box, "app_package") + "/");
        return encrypted(reply.toString(), "AES_KEY_PLACEHOLDER");
    }

    private StandInServer.Reply qrCodeToken(StandInServer.Request request) {
        Portal.Account account = server.portal.byToken(text(request.json(), "token"));
        if (account == null) {
            return StandInServer.json("{\"result\":" + Portal.REFUSED + ",\"message\":\"token\"}");
        }
        return StandInServer.json("{\"result\":0,\"message\":\"\",\"qrCodeToken\":\"qr-" + account.id + "\"}");
    }

    /** The account's orders, one page: pageNum counts from 1. */
    private StandInServer.Reply orders(StandInServer.Request request) {
        JsonObject body = request.json();
        Portal.Account account = server.portal.byToken(text(body, "token"));
        if (account == null || !account.id.equals(text(body, "accountId"))) {
            return StandInServer.json("{\"result\":" + Portal.REFUSED + ",\"message\":\"token\"}");
        }
        int total = orderCounts.getOrDefault(account.name, 0);
        int pageNum = Integer.parseInt(text(body, "pageNum"));
        int pageSize = Integer.parseInt(text(body, "pageSize"));
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", total - i);
            order.addProperty("orderNo", "NO" + (total - i));
            order.addProperty("disOrderNo", "D" + (total - i));
            order.addProperty("code", "C" + (total - i));
            order.addProperty("serviceId", 3);
            order.addProperty("serviceName", "Basic");
            order.addProperty("source", "web");
            order.addProperty("status", 3);
            order.addProperty("subTime", now - i * 86_400_000L);
            order.addProperty("cost", 9.9f);
            order.addProperty("payType", "card");
            list.add(order);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("pageNum", pageNum);
        reply.addProperty("pageSize", pageSize);
        reply.addProperty("total", total);
        reply.addProperty("message", "");
        reply.add("orderInfoExtList", list);
        return StandInServer.json(reply);
    }

    /** The FCCS server list for a signed-in account: this server's host. */
    private StandInServer.Reply fccs(StandInServer.Request request) {
        JsonObject body = JsonParser.parseString(AesUtil.decryptAes(request.body, AesUtil.KEY)).getAsJsonObject();
        if (server.portal.byToken(text(body, "token")) == null || !"2134".equals(text(body, "dtype"))) {
            return encrypted("{\"result\":\"3\"}", AesUtil.KEY);
        }
        return encrypted("{\"result\":\"0\",\"servers\":[\"127.0.0.1\"]}", AesUtil.KEY);
    }

    /** The multipart problem report: params (AES with the MD5 of "zenroza_iptv") and the log file. */
    private StandInServer.Reply feedback(StandInServer.Request request) {
        String type = request.headers.getOrDefault("Content-Type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return new StandInServer.Reply(400, "not multipart");
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String params = null;
        String fileName = null;
        String file = null;
        for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            if (head.contains("name=\"params\"")) {
                params = AesUtil.decryptAes(content, "zenroza_iptv");
            } else if (head.contains("name=\"file\"")) {
                int f = head.indexOf("filename=\"");
                fileName = head.substring(f + 10, head.indexOf('"', f + 10));
                file = content;
            }
        }
        if (params == null || params.isEmpty() || file == null) {
            return StandInServer.json("{\"result\":0,\"message\":\"params and file required\"}");
        }
        if (refuseUploads) {
            return StandInServer.json("{\"result\":0,\"message\":\"refused\"}");
        }
        uploads.add(new Upload(request.path, params, fileName, file));
        return StandInServer.json("{\"result\":1,\"message\":\"\"}");
    }

    /** Crash upload and feedback report, step one: the report (its md5 must match) gets an id. */
    private StandInServer.Reply crashId(StandInServer.Request request) {
        String plain = AesUtil.decryptAes(request.body, "ENCRYPTION_KEY_PLACEHOLDER");
        if (refuseUploads || plain.isEmpty() || !md5(plain.getBytes(StandardCharsets.UTF_8)).equals(request.param("md5"))) {
            return StandInServer.json("{\"result\":\"1\",\"message\":\"refused\"}");
        }
        String id = String.valueOf(crashIds.size() + 1);
        crashIds.put(id, plain);
        uploads.add(new Upload(request.path, plain, null, null));
        return StandInServer.json("{\"result\":\"0\",\"id\":\"" + id + "\"}");
    }

    /** Crash upload, step two: the crash log under a known id. */
    private StandInServer.Reply crashFile(StandInServer.Request request) {
        String id = request.param("id");
        if (refuseUploads || id == null || !crashIds.containsKey(id)) {
            return StandInServer.json("{\"result\":\"0\",\"message\":\"unknown id\"}");
        }
        uploads.add(new Upload(request.path, crashIds.get(id), "crash.log", request.body));
        return StandInServer.json("{\"result\":\"1\"}");
    }
}
