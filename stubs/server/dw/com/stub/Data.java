/* The stand-in backend of the app (stubs/server): in-memory state seeded from seed.json, records and helpers. */
package dw.com.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

class Data {
    static class Row { int id; String add_time; }
    static class Settings {
        int port, pageSize;
        String baseUrl, extendBase, lilv, shareurl, sharecontent, termsHtml, aboutHtml, indexadv;
        BigDecimal feeRate, commissionRate, rewardRate;
        Lianmeng lianmeng;
    }
    static class Lianmeng { String id, img_id, img, content; }
    static class User {
        int uid, grade, referrer, province, city, town, cateid;
        String phone, password, safepassword = "", nickname, tgcode, regtime, user_img = "", idno = "", address = "";
        List<String> sfpath = new ArrayList<>();
        BigDecimal yemoney = BigDecimal.ZERO, ypoint = BigDecimal.ZERO, dypoint = BigDecimal.ZERO, jpoint = BigDecimal.ZERO,
                bpoint = BigDecimal.ZERO, hpoint = BigDecimal.ZERO, kpoint = BigDecimal.ZERO;
    }
    static class Shop extends Row {
        int uid, cateid, province, city, town;
        String name, phone, address, address_code, sh_content;
        List<String> pictures = new ArrayList<>();
    }
    static class Category extends Row { String name, img; int sort; }
    static class Region extends Row { String name; int parent; }
    static class News extends Row { String title, img, body; }
    static class Banner extends Row { String img; int sort; }
    static class InfoType extends Row { String type_name; int sort; }
    static class InfoItem extends Row { int typeid; String title, body; }
    static class Message extends Row { int uid; String title, content; boolean read; }
    static class Favourite extends Row { int uid, shopid; }
    static class BankCard extends Row { int uid; String username, knum, province, city, town, kname, yinhang, yhtype; }
    static class Application extends Row { int uid, cateid, province, city, town, status; String username, phone; List<String> pictures = new ArrayList<>(); }
    static class GradePrice { int grade; BigDecimal price; }
    static class Withdrawal extends Row { int uid, cardid, status; BigDecimal amount; }
    static class Movement extends Row { int uid; String account, kind, title; BigDecimal amount; }
    static class PayOrder { String orderno, type, status = "unpaid", orderInfo, add_time; int uid, grade; BigDecimal amount; }
    static class Feedback extends Row { int uid; String typename, content, img; }
    static class Upload { String type; byte[] bytes; }
    static class AppVersion { int versionCode; String versionName, downloadurl; }

    Settings settings;
    List<String> gradeNames;
    List<GradePrice> gradePrices;
    List<Region> regions;
    List<Category> categories;
    List<User> users;
    List<Shop> shops;
    List<News> news;
    List<Banner> banners;
    List<InfoType> infoTypes;
    List<InfoItem> infoItems;
    List<Message> messages;
    List<Favourite> favourites;
    List<BankCard> bankCards;
    List<Application> applications;
    List<Withdrawal> withdrawals;
    List<Movement> movements;
    AppVersion appVersion;
    transient List<PayOrder> orders = new ArrayList<>();
    transient List<Feedback> feedbacks = new ArrayList<>();
    transient Map<String, Upload> uploads = new HashMap<>();
    transient Map<String, String> sms = new HashMap<>();
    transient String base;
    transient int orderSeq;

    static final Comparator<Row> NEWEST = Comparator.comparing((Row x) -> x.add_time).thenComparingInt(x -> x.id).reversed();

    static Data load() {
        String path = System.getProperty("stub.seed");
        try (InputStream in = path != null ? new FileInputStream(path) : Data.class.getResourceAsStream("/seed.json")) {
            Data d = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            d.orders = new ArrayList<>();
            d.feedbacks = new ArrayList<>();
            d.uploads = new HashMap<>();
            d.sms = new HashMap<>();
            return d;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json: " + e);
        }
    }

    String url(String path) {
        return path == null || path.isEmpty() ? "" : base + path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String whole(BigDecimal v) {
        return v.setScale(0, RoundingMode.FLOOR).toPlainString();
    }

    static BigDecimal round2(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static int nextId(List<? extends Row> list) {
        return list.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
    }

    static <T extends Row> T byId(List<T> list, int id) {
        return list.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    User user(int uid) {
        return users.stream().filter(u -> u.uid == uid).findFirst().orElse(null);
    }

    User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User userByTgcode(String code) {
        return users.stream().filter(u -> u.tgcode.equals(code)).findFirst().orElse(null);
    }

    Shop shopOf(User u) {
        return shops.stream().filter(s -> s.uid == u.uid).findFirst().orElse(null);
    }

    String cateName(int id) {
        Category c = byId(categories, id);
        return c == null ? "" : c.name;
    }

    String regionName(int id) {
        Region r = byId(regions, id);
        return r == null ? "" : r.name;
    }

    String gradeName(int grade) {
        return gradeNames.get(grade - 1);
    }

    static boolean merchant(User u) {
        return u.grade == 4 || u.grade == 5;
    }

    String catename(User u) {
        Shop s = merchant(u) ? shopOf(u) : null;
        return s != null ? cateName(s.cateid) : u.grade == 7 ? cateName(u.cateid) : "";
    }

    String bstatus(User u) {
        boolean photos = u.sfpath.size() >= 2 && !u.sfpath.get(0).isEmpty() && !u.sfpath.get(1).isEmpty();
        return !u.idno.isEmpty() && photos ? "0" : "1";
    }

    String unread(User u) {
        return "" + messages.stream().filter(m -> m.uid == u.uid && !m.read).count();
    }

    String extendurl(User u) {
        return settings.extendBase + u.tgcode + ".html";
    }

    int[] resolve(String province, String city, String town) {
        Region p = child(0, province), c = p == null ? null : child(p.id, city), t = c == null ? null : child(c.id, town);
        boolean noTowns = c != null && town.isEmpty() && regions.stream().noneMatch(x -> x.parent == c.id);
        if (c == null || t == null && !noTowns) throw new StubServer.Refuse("地区不存在");
        return new int[]{p.id, c.id, t == null ? 0 : t.id};
    }

    private Region child(int parent, String name) {
        return regions.stream().filter(x -> x.parent == parent && x.name.equals(name)).findFirst().orElse(null);
    }

    void move(User u, String account, BigDecimal amount, String kind, String title) {
        Movement m = new Movement();
        m.id = nextId(movements);
        m.uid = u.uid;
        m.account = account;
        m.amount = round2(amount);
        m.kind = kind;
        m.title = title;
        m.add_time = now();
        movements.add(m);
        switch (account) {
            case "yemoney": u.yemoney = u.yemoney.add(m.amount); break;
            case "ypoint": u.ypoint = u.ypoint.add(m.amount); break;
            case "dypoint": u.dypoint = u.dypoint.add(m.amount); break;
            case "bpoint": u.bpoint = u.bpoint.add(m.amount); break;
            default: u.kpoint = u.kpoint.add(m.amount);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static <T> JsonArray arr(Stream<T> items, Function<T, JsonElement> row) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(row.apply(x)));
        return a;
    }

    static JsonElement list(JsonArray a) {
        return a.size() == 0 ? JsonNull.INSTANCE : a;
    }

    static JsonObject ok(Object content) {
        return obj("error", "1", "message", "", "content", content);
    }

    static JsonObject done(String message) {
        return obj("error", "1", "message", message);
    }

    static JsonObject both(String message) {
        return obj("error", "1", "message", message, "content", message);
    }
}
