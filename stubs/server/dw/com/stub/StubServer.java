/* The stand-in backend of the app (stubs/server): HTTP server, ThinkPHP routing, request parsing and served resources. */
package dw.com.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static dw.com.stub.Data.*;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final List<String> TEXT_REFUSALS = Arrays.asList("appdefault/bdbank", "appdefault/buybypoint", "collect/getxiaofei",
            "collecttest/getxiaofei", "appdefault/dypoint", "appdefault/dybypoint", "appdefault/delnewscenter", "appdefault/smshouyin",
            "appdefault/bypointindex");

    static class Refuse extends RuntimeException {
        final String error;
        Refuse(String message) { this(message, "0"); }
        Refuse(String message, String error) { super(message, null, false, false); this.error = error; }
    }

    static class Part { String filename, type; byte[] bytes; }

    static class Req {
        final Data d;
        final Map<String, String> keys = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        Req(Data d) { this.d = d; }

        String s(String key) {
            String v = keys.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) { return keys.containsKey(key); }

        User user() {
            User u = s("uid").matches("\\d{1,9}") ? d.user(Integer.parseInt(s("uid"))) : null;
            if (u == null) throw new Refuse("用户不存在");
            return u;
        }

        int id(String key) {
            String v = s(key);
            if (!v.matches("\\d{0,9}")) throw new Refuse("参数错误");
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        BigDecimal amount(String key, String message) {
            String v = s(key);
            if (!v.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(v).signum() <= 0) throw new Refuse(message);
            return new BigDecimal(v);
        }

        String upload(String field) {
            Part p = files.get(field);
            if (p == null) return null;
            Matcher m = Pattern.compile("\\.(\\w{1,5})$").matcher(p.filename);
            String ext = m.find() ? m.group(1) : p.type.contains("png") ? "png" : "jpg";
            String name = System.currentTimeMillis() + "_" + field + "_" + s("uid") + "." + ext;
            Upload u = new Upload();
            u.type = p.type;
            u.bytes = p.bytes;
            d.uploads.put(name, u);
            return "upload/" + name;
        }
    }

    private final HttpServer http;
    private final ServerSocket front;
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    Data data;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Account.register(routes);
        Money.register(routes);
        Shops.register(routes);
        Referral.register(routes);
        reset();
        http.createContext("/", ex -> serve(ex));
    }

    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            daemon(s::accept);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static StubServer startForApp() {
        StubServer s = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + s.getPort());
        return s;
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", Data.load().settings.port));
        System.out.println("Stand-in backend on " + s.getBaseUrl() + " (proxy 127.0.0.1:" + s.getPort() + ")");
        for (User u : s.data.users) {
            if (u.uid <= 3) {
                System.out.println("  " + u.phone + " / " + u.password + " (安全密码 " + u.safepassword + ") " + u.nickname + " " + s.data.gradeName(u.grade));
            }
        }
    }

    public int getPort() { return front.getLocalPort(); }

    public String getBaseUrl() { return data.base; }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    public synchronized void reset() {
        data = Data.load();
        String base = data.settings.baseUrl.isEmpty() ? "http://127.0.0.1:" + getPort() + "/" : data.settings.baseUrl;
        data.base = System.getProperty("stub.baseUrl", base);
    }

    public synchronized String lastSmsCode(String phone) { return data.sms.get(phone); }

    /** The newest PayOrder as "type amount status" (e.g. "recharge 50.00 unpaid"), or null: orders have no endpoint to read. */
    public synchronized String lastOrder() {
        if (data.orders.isEmpty()) return null;
        Data.PayOrder o = data.orders.get(data.orders.size() - 1);
        return o.type + " " + Data.fmt(o.amount) + " " + o.status;
    }

    /** The last feedback received, as "typename|content|img" ("" for no image), or null: the app never reads feedback back. */
    public synchronized String lastFeedback() {
        if (data.feedbacks.isEmpty()) return null;
        Data.Feedback f = data.feedbacks.get(data.feedbacks.size() - 1);
        return f.typename + "|" + f.content + "|" + (f.img == null ? "" : f.img);
    }

    /* The JDK server refuses raw non-ASCII bytes in a request line (400), so the public port is a relay that
       percent-encodes them in the first line of each connection and passes everything else through; every answer
       says Connection: close, so that no client sends a second request line on a kept-alive connection. */
    private void accept() {
        while (!front.isClosed()) {
            Socket c = null;
            try {
                c = front.accept();
                Socket client = c, s = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                client.setTcpNoDelay(true);
                s.setTcpNoDelay(true);
                daemon(() -> pipe(client, s, true));
                daemon(() -> pipe(s, client, false));
            } catch (IOException e) {
                try {
                    if (c != null) c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void pipe(Socket from, Socket to, boolean firstLine) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            if (firstLine) {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                do {
                    b = in.read();
                    if (b >= 0x80) line.write(String.format("%%%02X", b).getBytes(StandardCharsets.US_ASCII));
                    else if (b >= 0) line.write(b);
                } while (b >= 0 && b != '\n');
                line.writeTo(out);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException closed) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            if (path.startsWith("/hzsm/")) path = path.substring(5);
            if (path.equals("/index.php")) {
                String route = "";
                for (String p : query == null ? new String[0] : query.split("&")) {
                    if (p.startsWith("s=")) { route = p.substring(2); break; }
                }
                routed(ex, route);
            } else if (path.startsWith("/index.php/")) {
                routed(ex, path.substring(10));
            } else {
                resource(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("" + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void routed(HttpExchange ex, String route) throws IOException {
        if (route.endsWith(".html")) route = route.substring(0, route.length() - 5);
        String[] p = (route.startsWith("/") ? route.substring(1) : route).split("/", -1);
        for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
        Req r = new Req(data);
        for (int i = 3; i < p.length; i += 2) r.keys.put(p[i], i + 1 < p.length ? p[i + 1] : "");
        if (ex.getRequestMethod().equals("POST")) body(ex, r);
        boolean home = p.length >= 3 && p[0].equals("Home");
        System.out.println(ex.getRequestMethod() + " " + (home ? p[1] + "/" + p[2] : route) + " " + r.keys);
        String key = home ? p[1].toLowerCase() + "/" + p[2] : "";
        Function<Req, JsonElement> action = routes.get(key);
        if (action == null) {
            json(ex, 404, obj("error", "0", "message", "接口不存在"));
            return;
        }
        JsonElement out;
        try {
            if (r.has("uid")) r.user();
            out = action.apply(r);
        } catch (Refuse e) {
            String m = e.getMessage();
            if (key.equals("kq/tixian")) out = obj("status", 0, "info", m);
            else if (key.startsWith("kq/")) out = obj("error", 0, "message", m, "content", m);
            else if (key.startsWith("appdefault/getmsgcode")) out = obj("error", e.error, "message", m, "code", "");
            else if (TEXT_REFUSALS.contains(key)) out = obj("error", "0", "message", m, "content", m);
            else out = obj("error", "0", "message", m);
        }
        json(ex, 200, out);
    }

    static String decode(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length() && raw.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                b.write(c);
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void body(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && bm.find()) {
            multipart(body, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), r);
            return;
        }
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            r.keys.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, byte[] delim, Req r) {
        int pos = indexOf(body, delim, 0);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int head = indexOf(body, blank, start), next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) return;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            byte[] bytes = Arrays.copyOfRange(body, head + 4, next - 2);
            if (name.find()) {
                if (file.find()) {
                    Part p = new Part();
                    p.filename = file.group(1);
                    p.type = type.find() ? type.group(1).trim() : "application/octet-stream";
                    p.bytes = bytes;
                    r.files.put(name.group(1), p);
                } else {
                    r.keys.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void resource(HttpExchange ex, String path) throws IOException {
        Matcher m;
        if ((m = Pattern.compile("/img/(\\w+)\\.png").matcher(path)).matches()
                && GSON.toJson(data).contains("\"img/" + m.group(1) + ".png\"")) {
            boolean wide = m.group(1).matches("(banner|adv|lianmeng).*");
            BufferedImage img = new BufferedImage(wide ? 720 : 240, wide ? 300 : 240, BufferedImage.TYPE_INT_RGB);
            int h = m.group(1).hashCode();
            Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
            png(ex, img);
        } else if (path.startsWith("/upload/") && data.uploads.containsKey(path.substring(8))) {
            Upload u = data.uploads.get(path.substring(8));
            send(ex, 200, u.type, u.bytes);
        } else if ((m = Pattern.compile("/qr/(\\d{1,9})\\.png").matcher(path)).matches() && data.user(Integer.parseInt(m.group(1))) != null) {
            try {
                BitMatrix bits = new QRCodeWriter().encode(data.extendurl(data.user(Integer.parseInt(m.group(1)))), BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
                png(ex, img);
            } catch (com.google.zxing.WriterException e) {
                send(ex, 500, "text/plain", new byte[0]);
            }
        } else {
            String html = page(path);
            if (html == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(String path) {
        Matcher m = Pattern.compile("/page/(news|zixun|shop)/(\\d{1,9})\\.html").matcher(path);
        if (path.equals("/page/about.html")) return html("关于我们", data.settings.aboutHtml);
        if (!m.matches()) return null;
        int id = Integer.parseInt(m.group(2));
        if (m.group(1).equals("news")) {
            News n = byId(data.news, id);
            return n == null ? null : html(n.title, "<h3>" + esc(n.title) + "</h3><p>" + n.add_time + "</p>" + n.body);
        }
        if (m.group(1).equals("zixun")) {
            InfoItem n = byId(data.infoItems, id);
            return n == null ? null : html(n.title, "<h3>" + esc(n.title) + "</h3><p>" + n.add_time + "</p>" + n.body);
        }
        Shop s = byId(data.shops, id);
        if (s == null) return null;
        StringBuilder b = new StringBuilder("<h3>" + esc(s.name) + "</h3><p>" + esc(data.cateName(s.cateid)) + "</p><p>电话：" + esc(s.phone)
                + "</p><p>地址：" + esc(s.address) + "</p><p>" + esc(s.sh_content).replace("\n", "<br>") + "</p>");
        for (String pic : s.pictures) b.append("<img src=\"").append(data.url(pic)).append("\" style=\"width:100%\">");
        return html(s.name, b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void png(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close"); // one request a connection: the relay encodes only its first line
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
