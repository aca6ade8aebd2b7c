// Stand-in for the app's backend, which can't be had: a small working replacement on the JDK's HTTP server.
package com.syvonia.kulaidian.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend replacement. One port serves every host that ApiConfig names (api, account, prod
 * and ui); the path tells the endpoints apart. State lives in memory, seeded from the class-path
 * resource /server/seed.json, and every API reply is the envelope {errorid, errordesc, vdata}.
 * Media paths that the data names (and uploads) are served under /media/.
 * Alone: {@code java -cp <classes> com.syvonia.kulaidian.server.Server [port]} (default 8080).
 */
public class Server {
    /** Ends a handler with this errorid; vdata stays non-null so the app's subscriber reads errordesc. */
    static class Fail extends RuntimeException {
        final int id;
        final Object vdata;

        Fail(int id, String desc) {
            this(id, desc, new LinkedHashMap<String, Object>());
        }

        Fail(int id, String desc, Object vdata) {
            super(desc);
            this.id = id;
            this.vdata = vdata;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static volatile Server last;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> named = new HashSet<>();
    /** The seed's lists, changed in place. */
    final Map<String, Object> data;
    /** Session cookie value -> u_mid. */
    final Map<String, String> sessions = new HashMap<>();
    /** Uploaded media path -> bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private int seq = 1000;
    final Accounts accounts;

    @SuppressWarnings("unchecked")
    private Server(int port) throws IOException {
        try (InputStream in = Server.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("/server/seed.json is not on the class path");
            data = (Map<String, Object>) Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
        }
        collectMedia(data);
        accounts = new Accounts(this);
        new Content(this);
        new Specials(this);
        new Members(this);
        new Home(this, new Diy(this));
        new Profiles(this);
        new Details(this);
        new Groups(this);
        route("GET /debug/code", r -> {
            String code = accounts.codes.get(r.param("phone"));
            if (code == null) throw new Fail(404, "没有发给该号码的验证码");
            return map("code", code);
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            last = s;
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone by the most recently started server, or null. */
    public static String codeFor(String phone) {
        Server s = last;
        if (s == null) return null;
        synchronized (s) {
            return s.accounts.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.port());
    }

    void route(String key, Handler h) {
        routes.put(key, h);
    }

    private synchronized void serve(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(this, x);
            if (r.path.startsWith("/media/")) {
                out = media(r.path);
                type = mime(r.path);
            } else if (r.path.startsWith("/app/")) {
                out = page(r);
                type = "text/html; charset=utf-8";
            } else {
                Handler h = routes.get(x.getRequestMethod() + " " + r.path);
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("url", r.path);
                Object vdata = null;
                if (h == null) {
                    status = 404;
                    env.put("errorid", 404);
                    env.put("errordesc", "no such endpoint: " + x.getRequestMethod() + " " + r.path);
                } else {
                    try {
                        vdata = h.handle(r);
                        env.put("errorid", 0);
                        env.put("errordesc", "");
                    } catch (Fail f) {
                        vdata = f.vdata;
                        env.put("errorid", f.id);
                        env.put("errordesc", f.getMessage());
                    }
                }
                env.put("vdata", vdata);
                out = Json.write(env, r.base()).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                type = "text/plain";
                out = new byte[0];
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    // ---- data helpers ----

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        Object l = data.get(name);
        if (l == null) data.put(name, l = new ArrayList<>());
        return (List<Map<String, Object>>) l;
    }

    Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> m : list(list)) {
            if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
        }
        return null;
    }

    /** Like find, but a missing record ends the call with errorid 404. */
    Map<String, Object> get(String list, String key, String value) {
        Map<String, Object> m = find(list, key, value);
        if (m == null) throw new Fail(404, "不存在: " + key + "=" + value);
        return m;
    }

    /** A video record with camelCase keys (vt_oss_key_cover -> vtOssKeyCover), and its owner's name and avatar. */
    Map<String, Object> videoInfo(Map<String, Object> v) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : v.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            StringBuilder key = new StringBuilder();
            for (String part : e.getKey().split("_")) {
                key.append(key.length() == 0 || part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            out.put(key.toString(), e.getValue());
        }
        Map<String, Object> u = find("users", "u_mid", v.get("u_mid"));
        out.put("uNikeName", u == null ? "" : u.get("u_nickname"));
        out.put("uAvatar", u == null ? "" : u.get("avatar_url"));
        return out;
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** Keeps an uploaded part under folder and returns its key; the file is served at /media/ + key. */
    String keep(String folder, Req.Part p) {
        String name = p.filename == null ? "" : p.filename;
        int dot = name.lastIndexOf('.');
        String key = folder + "/" + id("f") + (dot >= 0 ? name.substring(dot) : "");
        files.put("/media/" + key, p.bytes);
        return key;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o == null ? 0 : Integer.parseInt(o.toString());
    }

    /** Page of a list, pages counted from 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * Math.max(size, 0));
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size())));
    }

    /** Sorts a list of records by a date field, newest first. */
    static void newestFirst(List<Map<String, Object>> l, String key) {
        l.sort((a, b) -> String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key))));
    }

    // ---- media and pages ----

    private void collectMedia(Object o) {
        if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) collectMedia(v);
        else if (o instanceof Collection) for (Object v : (Collection<?>) o) collectMedia(v);
        else if (o instanceof String && ((String) o).matches("[\\w/.-]+\\.(mp4|mp3|jpg)")) {
            String s = (String) o;
            named.add(s.startsWith("/media/") ? s : "/media/" + s);
        }
    }

    private static String mime(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg"
                : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    /** An upload, or a small generated file for a name that the data holds; null otherwise. */
    private byte[] media(String path) throws IOException {
        byte[] f = files.get(path);
        if (f != null || !named.contains(path)) return f;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".jpg")) {
            // A solid picture whose colour follows the name, so covers tell apart.
            BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 90, 160);
            ImageIO.write(img, "jpg", out);
        } else if (path.endsWith(".mp3")) {
            // One second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each).
            for (int n = 0; n < 38; n++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0x44;
                out.write(frame);
            }
        } else {
            // An ISO media file that says it lasts one second: ftyp, moov with mvhd, empty mdat.
            ByteBuffer mvhd = ByteBuffer.allocate(100);
            mvhd.putInt(12, 1000).putInt(16, 1000).putInt(20, 0x00010000).putShort(24, (short) 0x0100);
            mvhd.putInt(36, 0x00010000).putInt(52, 0x00010000).putInt(68, 0x40000000).putInt(96, 1);
            out.write(box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(box("moov", box("mvhd", mvhd.array())));
            out.write(box("mdat", new byte[0]));
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[] payload) {
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length)
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(payload).array();
    }

    /** The ui host's pages: the seed's pages by path, and the share page of a video. */
    @SuppressWarnings("unchecked")
    private byte[] page(Req r) {
        String html;
        if (r.path.equals("/app/operator/task/dispatch")) {
            Map<String, Object> v = get("videos", "vt_mid", r.param("vt_mid"));
            html = "<h1>" + v.get("vt_title") + "</h1><video controls src=\"" + r.base() + v.get("vt_oss_key_video")
                    + "\" poster=\"" + r.base() + v.get("vt_oss_key_cover") + "\"></video>";
        } else {
            Object p = ((Map<String, Object>) data.get("pages")).get(r.path.trim());
            if (p == null) return null;
            html = p.toString();
        }
        return ("<!DOCTYPE html><html><meta charset=\"utf-8\"><body>" + html + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: its path, its parameters (query, form or multipart fields), parts and session. */
    static final class Req {
        static final class Part {
            String name;
            String filename;
            byte[] bytes;
        }

        private static final Pattern COOKIE = Pattern.compile("(?:^|;\\s*)ksid=([^;]*)");
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final byte[] body;
        private final Server s;
        private final HttpExchange x;

        Req(Server s, HttpExchange x) throws IOException {
            this.s = s;
            this.x = x;
            String p = x.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            form(x.getRequestURI().getRawQuery());
            body = readAll(x.getRequestBody());
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else if (ct.startsWith("multipart/")) {
                multipart(ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
        }

        private void form(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(delim, 0), next; at >= 0; at = next) {
                int start = at + delim.length + 2;
                next = indexOf(delim, start);
                int headEnd = indexOf(blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = attr(head, "name");
                part.filename = attr(head, "filename");
                part.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (part.filename == null) params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                else parts.put(part.name, part);
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private int indexOf(byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= body.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (body[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        String param(String k) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new Fail(1003, "缺少参数: " + k);
            return v;
        }

        String opt(String k, String def) {
            String v = params.get(k);
            return v == null ? def : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(opt(k, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Part part(String name) {
            Part p = parts.get(name);
            if (p == null) throw new Fail(1003, "缺少文件: " + name);
            return p;
        }

        /** The caller by session cookie, else by the umid header that the app sends; or null. */
        Map<String, Object> userOrNull() {
            String cookie = x.getRequestHeaders().getFirst("Cookie");
            Matcher m = COOKIE.matcher(cookie == null ? "" : cookie);
            String mid = m.find() ? s.sessions.get(m.group(1)) : null;
            if (mid == null) mid = x.getRequestHeaders().getFirst("umid");
            return mid == null || mid.isEmpty() ? null : s.find("users", "u_mid", mid);
        }

        /** The caller; without a session the call ends with errorid 104 (the app's logged-out id). */
        Map<String, Object> user() {
            Map<String, Object> u = userOrNull();
            if (u == null) throw new Fail(104, "请先登录");
            return u;
        }

        /** Starts a session for the user: a persistent cookie that later calls carry. Returns its token. */
        String login(Map<String, Object> u) {
            String t = s.token();
            s.sessions.put(t, (String) u.get("u_mid"));
            x.getResponseHeaders().add("Set-Cookie", "ksid=" + t + "; Path=/; Max-Age=2592000; HttpOnly");
            return t;
        }

        /** Base URL as the client reached this server, for media URLs in replies. */
        String base() {
            String host = x.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + s.port());
        }
    }
}
