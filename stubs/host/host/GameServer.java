// Stand-in for the game's servers: user API, country filter, LINE timeline, image upload and file
// hosting on 127.0.0.1:18765, keeping users and sessions in memory; wallet paths go to Wallet.
package host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {
    public static final int PORT = 18765;
    public static final String ROOT = "http://127.0.0.1:" + PORT;
    public static final String COUNTRY = "TH";
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private static final Map<String, String> socials = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static int nextId = 100000;
    private static volatile boolean refuse;
    private static volatile int open;
    private static volatile long last;

    public static synchronized void start() {
        // running unless a server of another Robolectric sandbox took the port over since
        if (server != null && System.getProperties().get(GameServer.class.getName()) == server) return;
        // a server left by an earlier Robolectric sandbox still holds the port
        Object old = System.getProperties().get(GameServer.class.getName());
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", GameServer::handle);
        server.start();
        System.getProperties().put(GameServer.class.getName(), server);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        System.getProperties().remove(GameServer.class.getName());
        server = null;
    }

    public static void refuseLogins(boolean on) {
        refuse = on;
    }

    public static void putFile(String name, byte[] data) {
        if (data == null) files.remove(name);
        else files.put(name, data);
    }

    static boolean busy() {
        return open > 0 || System.currentTimeMillis() - last < 200;
    }

    private static void handle(HttpExchange ex) throws IOException {
        open++;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] upload = null;
            if (type.startsWith("multipart/")) upload = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            else if (type.contains("json")) gson.<Map<String, Object>>fromJson(new String(body, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {}.getType()).forEach((k, v) -> p.put(k, String.valueOf(v)));
            else form(new String(body, StandardCharsets.UTF_8), p);
            requests.add(ex.getRequestMethod() + " " + path + " " + p);
            if (Wallet.drops(p)) {
                ex.close();
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] f = files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
                String range = ex.getRequestHeaders().getFirst("Range");
                // Only one range of the form bytes=first-last or bytes=first- is honoured; a
                // suffix range such as bytes=-500 or a list of ranges gets the whole file with
                // 200, where a server following the HTTP range standard answers those with 206
                // too.
                if (f != null && range != null && range.matches("bytes=\\d+-\\d*")) {
                    String[] r = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? f.length - 1 : Math.min(Integer.parseInt(r[1]), f.length - 1);
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
                    send(ex, 206, Arrays.copyOfRange(f, from, to + 1));
                } else send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f);
                return;
            }
            String r = Wallet.handle(path, p);
            if (r == null) r = answer(p, upload);
            send(ex, r == null ? 404 : 200, (r == null ? json("returnCode", 0, "message", "unknown request") : r).getBytes(StandardCharsets.UTF_8));
        } finally {
            last = System.currentTimeMillis();
            open--;
        }
    }

    private static synchronized String answer(Map<String, String> p, byte[] upload) throws IOException {
        String act = String.valueOf(p.get("do")), type = String.valueOf(p.get("type"));
        if ("image".equals(p.get("act"))) {
            if (upload == null) return json("ret", 1, "data", "no upload");
            String name = p.get("upload");
            files.put(name, upload);
            return json("ret", 0, "data", ROOT + "/files/" + URLEncoder.encode(name, "UTF-8"));
        }
        switch (act) {
            case "FilterIPW.active":
                return json("country", COUNTRY);
            case "Createv3.RequestLogin":
                if (refuse) return json("returnCode", 0, "message", "login refused");
                return session(user(null, null));
            case "Createv3.SendUserID":
            case "Createv2.SendUserID":
                if (refuse) return json("returnCode", 0, "message", "login refused");
                if (type.startsWith("GU_")) {
                    Map<String, String> u = users.get(String.valueOf(p.get("userID")));
                    if (u == null || !u.get("sessionID").equals(p.get("sessionID")))
                        return json("returnCode", 0, "message", "session expired");
                    return session(u);
                }
                // a social sign-in: userID is the social id, or our own id on a refresh
                String kind = type.split("_")[0], id = String.valueOf(p.get("userID"));
                Map<String, String> u = socials.containsKey(kind + ":" + id) ? users.get(socials.get(kind + ":" + id)) : users.get(id);
                if (u == null || !u.containsKey(kind)) u = user(kind, id);
                return session(u);
            case "MappingLine.updateInfo": {
                Map<String, String> g = users.get(String.valueOf(p.get("userID")));
                if (g == null || !g.get("sessionID").equals(p.get("sessionID")))
                    return json("returnCode", 0, "message", "session expired");
                g.put("LINE", p.get("lineID"));
                socials.put("LINE:" + p.get("lineID"), g.get("userID"));
                return json("returnCode", 1, "message", "mapped", "data", map("userID", g.get("userID"), "lineID", p.get("lineID")));
            }
            case "Line.PostTimeLine":
                return json("returnCode", 1, "message", "posted", "data", map(p.get("from_mid"), 1));
            default:
                return null;
        }
    }

    private static Map<String, String> user(String kind, String socialId) {
        Map<String, String> u = new ConcurrentHashMap<>();
        u.put("userID", String.valueOf(++nextId));
        u.put("kind", kind == null ? "GU" : kind);
        if (kind != null) {
            u.put(kind, socialId);
            socials.put(kind + ":" + socialId, u.get("userID"));
        }
        users.put(u.get("userID"), u);
        return u;
    }

    private static String session(Map<String, String> u) {
        u.put("sessionID", UUID.randomUUID().toString());
        return json("returnCode", 1, "message", "ok", "data", map("userID", u.get("userID"), "sessionID", u.get("sessionID"),
                "map", u.containsKey("LINE") ? "1" : "0", "accountName", u.get("kind") + u.get("userID")));
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // text fields go into p; a file field is named in p by its file name and its bytes are returned
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
                value = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            }
            p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return file;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static String json(Object... kv) {
        return gson.toJson(map(kv));
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
