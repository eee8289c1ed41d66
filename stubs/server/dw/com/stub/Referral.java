/* The stand-in backend of the app (stubs/server): referral, agent, message and info endpoints. */
package dw.com.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dw.com.stub.StubServer.Refuse;
import dw.com.stub.StubServer.Req;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static dw.com.stub.Data.*;

class Referral {
    static void register(Map<String, Function<Req, JsonElement>> m) {
        m.put("appdefault/myextend", r -> {
            User u = r.user();
            return ok(obj("phpcodeimg", r.d.base + "qr/" + u.uid + ".png", "extendurl", r.d.extendurl(u), "tgcode", u.tgcode));
        });
        m.put("appdefault/myextendment", Referral::myextendment);
        m.put("appdefault/mytguserinfo", Referral::mytguserinfo);
        m.put("appdefault/myagency", Referral::myagency);
        m.put("appdefault/usershinfo", r -> ok(list(arr(agentShops(r).stream(), s -> obj("nickname", s.name, "phone", s.phone, "address", s.address)))));
        m.put("appdefault/newscenters", Referral::newscenters);
        m.put("appdefault/newsinfo", r -> {
            Message msg = message(r);
            msg.read = true;
            return ok(obj("title", msg.title, "add_time", msg.add_time, "content", msg.content));
        });
        m.put("appdefault/delnewscenter", r -> {
            r.d.messages.remove(message(r));
            return both("删除成功");
        });
        m.put("appdefault/userzixun", Referral::userzixun);
        m.put("appdefault/feedback", Referral::feedback);
    }

    static int group(int grade) {
        return grade <= 3 ? grade : grade <= 5 ? 4 : 5;
    }

    static Stream<User> referrals(Req r, User u) {
        return r.d.users.stream().filter(x -> x.referrer == u.uid);
    }

    static JsonElement myextendment(Req r) {
        User u = r.user();
        Data d = r.d;
        User referrer = d.user(u.referrer);
        int[] n = new int[6];
        referrals(r, u).forEach(x -> n[group(x.grade)]++);
        return ok(obj("nickname", referrer == null ? "无" : referrer.nickname, "phone", referrer == null ? "" : referrer.phone, "address", referrer == null ? "" : referrer.address,
                "pctname", referrer == null ? "" : d.regionName(referrer.province) + d.regionName(referrer.city) + d.regionName(referrer.town),
                "ptusernum", n[1], "jkusernum", n[2], "zkusernum", n[3], "sjusernum", n[4], "dyusernum", n[5]));
    }

    static JsonElement mytguserinfo(Req r) {
        User u = r.user();
        String t = r.s("type");
        if (!t.matches("[1-5]")) throw new Refuse("参数错误");
        return ok(list(arr(referrals(r, u).filter(x -> ("" + group(x.grade)).equals(t))
                        .sorted(Comparator.comparing((User x) -> x.regtime).thenComparingInt(x -> x.uid).reversed()),
                x -> obj("nickname", x.nickname, "phone", x.phone, "add_time", x.regtime))));
    }

    static List<Shop> agentShops(Req r) {
        User u = r.user();
        if (u.grade != 6 && u.grade != 7) throw new Refuse("您还不是代理");
        return r.d.shops.stream().filter(s -> (u.province == 0 || s.province == u.province) && (u.city == 0 || s.city == u.city)
                && (u.town == 0 || s.town == u.town) && (u.grade == 6 || s.cateid == u.cateid)).collect(Collectors.toList());
    }

    static JsonElement myagency(Req r) {
        List<Shop> shops = agentShops(r);
        User u = r.user();
        Data d = r.d;
        return ok(obj("procincename", d.regionName(u.province), "cityname", d.regionName(u.city), "townname", d.regionName(u.town),
                "catename", u.grade == 7 ? d.cateName(u.cateid) : "", "sjcount", "" + shops.size()));
    }

    static JsonElement newscenters(Req r) {
        User u = r.user();
        String t = r.s("type"), page = r.s("page");
        if (!t.matches("[123]?") || !page.matches("\\d{1,9}") || Integer.parseInt(page) < 1) throw new Refuse("参数错误");
        int size = r.d.settings.pageSize;
        return ok(list(arr(r.d.messages.stream().filter(m -> m.uid == u.uid && (t.equals("2") ? !m.read : !t.equals("3") || m.read))
                        .sorted(NEWEST).skip((Integer.parseInt(page) - 1L) * size).limit(size),
                m -> obj("id", "" + m.id, "title", m.title, "add_time", m.add_time, "state", m.read ? "3" : "2"))));
    }

    static Message message(Req r) {
        User u = r.user();
        Message msg = byId(r.d.messages, r.id("id"));
        if (msg == null || msg.uid != u.uid) throw new Refuse("消息不存在");
        return msg;
    }

    static JsonElement userzixun(Req r) {
        Data d = r.d;
        List<InfoType> types = d.infoTypes.stream().sorted(Comparator.comparingInt(x -> x.sort)).collect(Collectors.toList());
        InfoType type = r.s("typeid").isEmpty() ? types.get(0) : byId(types, r.id("typeid"));
        if (type == null) throw new Refuse("资讯类型不存在");
        JsonObject c = new JsonObject();
        for (int i = 0; i < 3 && i < types.size(); i++) c.add("" + i, obj("id", types.get(i).id, "type_name", types.get(i).type_name));
        c.add("newsinfo", arr(d.infoItems.stream().filter(x -> x.typeid == type.id).sorted(NEWEST), x -> obj("id", x.id, "title", x.title,
                "newurl", d.base + "page/zixun/" + x.id + ".html", "add_time", x.add_time)));
        return ok(c);
    }

    static JsonElement feedback(Req r) {
        User u = r.user();
        Data d = r.d;
        if (r.s("typename").isEmpty()) throw new Refuse("请选择类型");
        if (r.s("content").isEmpty()) throw new Refuse("请输入反馈内容");
        Feedback f = new Feedback();
        f.id = nextId(d.feedbacks);
        f.uid = u.uid;
        f.typename = r.s("typename");
        f.content = r.s("content");
        f.img = r.upload("img1");
        f.add_time = now();
        d.feedbacks.add(f);
        System.out.println("[FEEDBACK] #" + f.id + " uid " + u.uid + " " + f.typename + ": " + f.content + (f.img == null ? "" : " " + f.img));
        return done("提交成功");
    }
}
