// Stand-in for the content servers (CMS: columns, channel lists, search, tags, sub-devices; EPG), a part of StandInServer (see its header).
// Serves stubs/data/content.json: request bodies are decrypted and CMS replies encrypted with the app's own
// app.util.AesUtil, as the requests of app.diagnosis.PlayPresenter expect. A request whose token belongs to no
// signed-in account is answered with result "3" (logout). The network checks (gen_204, a plain page) answer too.
package standin;

import app.util.AesUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Content {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    private JsonObject data;
    private StandInServer server;
    /** The sub-devices bound to each account (the "account" field of the request). */
    private final Map<String, JsonArray> subdevices = new ConcurrentHashMap<>();
    /** When a test's own call sets it, every CMS/EPG reply carries this result and no data. */
    private volatile String forcedResult;

    void install(StandInServer server) {
        this.server = server;
        data = JsonParser.parseString(read("stubs/data/content.json")).getAsJsonObject();
        server.route("/client/column_v3/query_column", r -> cms(r, this::columns));
        server.route("/client/column_v3/subcolumn/*", r -> cms(r, this::columnChannels));
        server.route("/client/search/live", r -> cms(r, this::search));
        server.route("/client/tags", r -> cms(r, this::tags));
        server.route("/client/subdevice", r -> cms(r, this::querySubdevices));
        server.route("/client/subdevice/unbind", this::unbind);
        server.route("/onedayEpg", this::onedayEpg);
        server.route("/currentEpg", this::currentEpg);
        server.route("/live/*", this::stream);
        server.route("/gen_204", r -> new StandInServer.Reply(204, ""));
        server.route("/", r -> new StandInServer.Reply(200, "<html>ok</html>"));
    }

    /** Makes every following CMS/EPG reply carry result (e.g. "8", "4"); null restores the real answers. */
    public void forceResult(String result) {
        forcedResult = result;
    }

    private static String read(String path) {
        try {
            File file = new File(path);
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); !file.isFile() && dir != null; dir = dir.getParentFile()) {
                file = new File(dir, path);
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + path, e);
        }
    }

    interface Body {
        JsonObject answer(StandInServer.Request request, JsonObject body);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static JsonObject result(String result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("message", "");
        return reply;
    }

    /** A CMS request: JSON body encrypted with AesUtil, token checked, reply encrypted the same way. */
    private StandInServer.Reply cms(StandInServer.Request request, Body body) {
        String plain = AesUtil.decryptAes(request.body, AesUtil.KEY);
        JsonObject json;
        if (plain.startsWith("{")) {
            json = JsonParser.parseString(plain).getAsJsonObject();
        } else {
            // the tags request: shopId|boxKeyCode|token|labels
            String[] parts = plain.split("\\|", -1);
            json = new JsonObject();
            json.addProperty("account", parts[0]);
            json.addProperty("token", parts.length > 2 ? parts[2] : "");
        }
        JsonObject reply = forcedResult != null ? result(forcedResult)
                : server.portal.byToken(text(json, "token")) == null ? result("3") : body.answer(request, json);
        return StandInServer.json(AesUtil.encryptAesBase64Flag2(reply.toString(), AesUtil.KEY));
    }

    private JsonObject columns(StandInServer.Request request, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("columns")) {
            list.add(c.deepCopy());
        }
        JsonObject category = new JsonObject();
        category.add("categoryList", list);
        JsonObject reply = result(list.size() == 0 ? "4" : "0");
        reply.addProperty("contentVersion", text(data, "contentVersion"));
        reply.addProperty("currentTime", String.valueOf(server.portal.now()));
        reply.add("category", category);
        return reply;
    }

    private JsonObject column(String id) {
        for (JsonElement c : data.getAsJsonArray("columns")) {
            if (id.equals(text(c.getAsJsonObject(), "id"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A channel as the app reads it (ChannelListBean), with its LIVE and PLAYBACK links. */
    private JsonObject channel(JsonObject source, JsonObject column) {
        String id = text(source, "id");
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("name", text(source, "name"));
        channel.addProperty("img", "");
        channel.addProperty("description", text(source, "name"));
        channel.addProperty("playType", "1");
        channel.addProperty("type", "live");
        channel.addProperty("proType", "2".equals(text(column, "columnType")) ? "2" : "1");
        channel.addProperty("categoryId", text(column, "id"));
        channel.addProperty("categoryName", text(column, "name"));
        JsonArray categories = new JsonArray();
        JsonArray columnIds = new JsonArray();
        for (JsonElement c : source.getAsJsonArray("columns")) {
            JsonObject col = column(c.getAsString());
            JsonObject entry = new JsonObject();
            entry.addProperty("id", text(col, "id"));
            entry.addProperty("name", text(col, "name"));
            entry.addProperty("columnType", text(col, "columnType"));
            categories.add(entry);
            columnIds.add(Integer.valueOf(c.getAsString()));
        }
        channel.add("catagoryList", categories);
        channel.add("comsColumnIds", columnIds);
        JsonArray links = new JsonArray();
        // a channel may list more lines on this server (paths) before its usual ones
        for (JsonElement line : source.has("lines") ? source.getAsJsonArray("lines") : new JsonArray()) {
            JsonObject link = new JsonObject();
            link.addProperty("vodid", id);
            link.addProperty("mediaType", "LIVE");
            link.addProperty("httpurl", server.url() + line.getAsString());
            links.add(link);
        }
        for (String mediaType : new String[]{"LIVE", "PLAYBACK"}) {
            JsonObject link = new JsonObject();
            link.addProperty("vodid", id);
            link.addProperty("filmname", text(source, "name"));
            link.addProperty("format", "m3u8");
            link.addProperty("type", "http");
            link.addProperty("mediaType", mediaType);
            link.addProperty("httpurl", "http://127.0.0.1/" + mediaType.toLowerCase() + "/" + id + ".m3u8");
            link.addProperty("server", "127.0.0.1");
            link.addProperty("codec", "h264");
            links.add(link);
        }
        channel.add("links", links);
        JsonArray tags = new JsonArray();
        for (JsonElement t : source.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", t.getAsString());
            tags.add(tag);
        }
        channel.add("tagList", tags);
        return channel;
    }

    /** A live stream on this server: there for a channel's id (/live/1001.m3u8), 404 for any other name. */
    private StandInServer.Reply stream(StandInServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).split("\\.")[0];
        return channelSource(name) == null ? new StandInServer.Reply(404, "no stream " + name)
                : new StandInServer.Reply(200, "#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
    }

    private JsonObject columnChannels(StandInServer.Request request, JsonObject body) {
        String id = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject column = column(id);
        JsonArray list = new JsonArray();
        if (column != null) {
            for (JsonElement c : data.getAsJsonArray("channels")) {
                if (contains(c.getAsJsonObject().getAsJsonArray("columns"), id)) {
                    list.add(channel(c.getAsJsonObject(), column));
                }
            }
        }
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", column == null ? "" : text(column, "name"));
        category.addProperty("contentVersion", text(data, "contentVersion"));
        category.add("channelList", list);
        JsonObject reply = result(list.size() == 0 ? "4" : "0");
        reply.addProperty("contentVersion", text(data, "contentVersion"));
        reply.add("category", category);
        return reply;
    }

    /** Channels whose name holds the keyword (case ignored). */
    private JsonObject search(StandInServer.Request request, JsonObject body) {
        String keyword = text(body, "keyword");
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("channels")) {
            JsonObject source = c.getAsJsonObject();
            if (keyword != null && !keyword.isEmpty() && text(source, "name").toLowerCase().contains(keyword.toLowerCase())) {
                list.add(channel(source, column(source.getAsJsonArray("columns").get(0).getAsString())));
            }
        }
        JsonObject reply = result(list.size() == 0 ? "4" : "0");
        reply.add("channelList", list);
        return reply;
    }

    private JsonObject tags(StandInServer.Request request, JsonObject body) {
        JsonObject reply = result("0");
        reply.addProperty("contentVersion", text(data, "contentVersion"));
        reply.add("tagtypes", data.getAsJsonArray("tagtypes").deepCopy());
        return reply;
    }

    private JsonArray devicesOf(String account) {
        return subdevices.computeIfAbsent(account == null ? "" : account, a -> data.getAsJsonArray("subdevices").deepCopy());
    }

    private JsonObject querySubdevices(StandInServer.Request request, JsonObject body) {
        JsonArray devices = devicesOf(text(body, "account"));
        JsonObject reply = result(devices.size() == 0 ? "4" : "0");
        reply.add("devices", devices.deepCopy());
        return reply;
    }

    /** Unbinds the device (phoneCode, phoneMac) of the account; the reply is encrypted as hex. */
    private StandInServer.Reply unbind(StandInServer.Request request) {
        JsonObject body = JsonParser.parseString(AesUtil.decryptAes(request.body, AesUtil.KEY)).getAsJsonObject();
        String result;
        if (forcedResult != null) {
            result = forcedResult;
        } else if (server.portal.byToken(text(body, "token")) == null) {
            result = "3";
        } else {
            JsonArray devices = devicesOf(text(body, "account"));
            result = "4";
            for (int i = 0; i < devices.size(); i++) {
                JsonObject device = devices.get(i).getAsJsonObject();
                if (String.valueOf(text(body, "phoneCode")).equals(text(device, "code"))
                        && String.valueOf(text(body, "phoneMac")).equals(text(device, "mac"))) {
                    devices.remove(i);
                    result = "0";
                    break;
                }
            }
        }
        return StandInServer.json(encryptHex(result(result).toString()));
    }

    /** What the app's AesUtil.decryptHexWithKey reads: the AES bytes as hex. */
    private static String encryptHex(String json) {
        return Services.hex(java.util.Base64.getDecoder().decode(AesUtil.encryptAesBase64Flag2(json, AesUtil.KEY)));
    }

    private JsonObject channelSource(String id) {
        for (JsonElement c : data.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The programmes of a channel from dayStart (ms) for one day, built from the template. */
    private JsonArray programmes(String channelId, long dayStart, long from, long to) {
        JsonArray template = data.getAsJsonArray("epgTemplate");
        JsonArray list = new JsonArray();
        int shift = Math.abs(channelId.hashCode()) % template.size();
        for (int i = 0; i < template.size(); i++) {
            JsonObject slot = template.get(i).getAsJsonObject();
            long start = dayStart + slot.get("hour").getAsLong() * HOUR;
            long end = i + 1 < template.size() ? dayStart + template.get(i + 1).getAsJsonObject().get("hour").getAsLong() * HOUR : dayStart + DAY;
            if (end <= from || start >= to) {
                continue;
            }
            JsonObject title = template.get((i + shift) % template.size()).getAsJsonObject();
            JsonObject programme = new JsonObject();
            programme.addProperty("title", text(title, "title"));
            programme.addProperty("start", String.valueOf(start));
            programme.addProperty("end", String.valueOf(end));
            programme.addProperty("description", text(title, "title") + " on " + text(channelSource(channelId), "name"));
            programme.addProperty("category", text(title, "category"));
            list.add(programme);
        }
        return list;
    }

    private JsonObject epgOf(String channelId, JsonArray programmes) {
        JsonObject epg = new JsonObject();
        epg.addProperty("result", "0");
        epg.addProperty("channelId", channelId);
        epg.addProperty("channel", text(channelSource(channelId), "name"));
        epg.add("programmes", programmes);
        return epg;
    }

    private static StandInServer.Reply epgReply(String result, JsonArray epg) {
        JsonObject reply = result(result);
        if (epg != null) {
            reply.add("epg", epg);
        }
        return StandInServer.json(reply);
    }

    /** One day's EPG of a channel: body "account|mac|mac|channelId|dayStartMillis|tz|" encrypted with AesUtil; plain reply. */
    private StandInServer.Reply onedayEpg(StandInServer.Request request) {
        if (forcedResult != null) {
            return epgReply(forcedResult, null);
        }
        String[] parts = AesUtil.decryptAes(request.body, AesUtil.KEY).split("\\|", -1);
        String channelId = parts.length > 4 ? parts[3] : "";
        if (channelSource(channelId) == null) {
            return epgReply("-1", null);
        }
        long dayStart;
        try {
            dayStart = Long.parseLong(parts[4]);
        } catch (NumberFormatException e) {
            dayStart = server.portal.now() / DAY * DAY;
        }
        long now = server.portal.now();
        if (dayStart < now - 8 * DAY || dayStart > now + 8 * DAY) {
            return epgReply("-1", null);
        }
        JsonArray epg = new JsonArray();
        epg.add(epgOf(channelId, programmes(channelId, dayStart, dayStart, dayStart + DAY)));
        return epgReply("0", epg);
    }

    /** The programme now on (and the next) for a column's channels or the listed channels; plain reply. */
    private StandInServer.Reply currentEpg(StandInServer.Request request) {
        if (forcedResult != null) {
            return epgReply(forcedResult, null);
        }
        JsonObject body = JsonParser.parseString(AesUtil.decryptAes(request.body, AesUtil.KEY)).getAsJsonObject();
        JsonArray ids = new JsonArray();
        if (body.has("columnId")) {
            String column = text(body, "columnId");
            for (JsonElement c : data.getAsJsonArray("channels")) {
                if (contains(c.getAsJsonObject().getAsJsonArray("columns"), column)) {
                    ids.add(c.getAsJsonObject().get("id"));
                }
            }
        } else if (body.has("channelIds")) {
            ids = body.getAsJsonArray("channelIds");
        }
        long now = server.portal.now();
        long dayStart = now / DAY * DAY;
        JsonArray epg = new JsonArray();
        for (JsonElement id : ids) {
            if (channelSource(id.getAsString()) != null) {
                JsonArray list = programmes(id.getAsString(), dayStart, now, dayStart + DAY);
                while (list.size() > 2) {
                    list.remove(2);
                }
                epg.add(epgOf(id.getAsString(), list));
            }
        }
        return epgReply(epg.size() == 0 ? "-1" : "0", epg);
    }
}
