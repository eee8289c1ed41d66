/* The stand-in backend of the app (stubs/server): shop, region and merchant-application endpoints. */
package dw.com.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dw.com.stub.StubServer.Refuse;
import dw.com.stub.StubServer.Req;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

import static dw.com.stub.Data.*;

class Shops {
    static void register(Map<String, Function<Req, JsonElement>> m) {
        m.put("appdefault/categorylist", r -> ok(list(arr(r.d.categories.stream().sorted(Comparator.comparingInt(c -> c.sort)),
                c -> obj("id", c.id, "name", c.name, "imgurl", r.d.url(c.img))))));
        m.put("appdefault/chinashq", r -> regions(r, 0));
        m.put("appdefault/changeregion", r -> {
            String id = r.s("regionid");
            if (!id.matches("\\d{1,9}") || byId(r.d.regions, Integer.parseInt(id)) == null) throw new Refuse("地区不存在");
            return regions(r, Integer.parseInt(id));
        });
        m.put("appdefault/saerch_shuser", Shops::search);
        m.put("appdefault/shuser_info", Shops::info);
        m.put("appdefault/addcollect", Shops::addcollect);
        m.put("appdefault/delcollect", Shops::delcollect);
        m.put("appdefault/mycollect", Shops::mycollect);
        m.put("appdefault/shangjiasqbanner", Shops::banner);
        m.put("appdefault/sqonline", Shops::sqonline);
        m.put("appdefault/sjinfoindex", Shops::sjinfoindex);
        m.put("appdefault/savesjinfo", Shops::savesjinfo);
    }

    static JsonElement regions(Req r, int parent) {
        return ok(list(arr(r.d.regions.stream().filter(x -> x.parent == parent), x -> obj("id", x.id, "name", x.name))));
    }

    static Shop shop(Req r, String key) {
        Shop s = byId(r.d.shops, r.id(key));
        if (s == null) throw new Refuse("商家不存在");
        return s;
    }

    static Favourite favourite(Data d, int uid, int shopid) {
        return d.favourites.stream().filter(f -> f.uid == uid && f.shopid == shopid).findFirst().orElse(null);
    }

    static String picture(Data d, Shop s) {
        return s.pictures.isEmpty() ? "" : d.url(s.pictures.get(0));
    }

    static JsonElement search(Req r) {
        Data d = r.d;
        int cate = r.id("categoryid"), province = r.id("province"), city = r.id("cirt"), town = r.id("town");
        String k = r.s("keyword").toLowerCase();
        return ok(list(arr(d.shops.stream().filter(s -> (cate == 0 || s.cateid == cate) && (province == 0 || s.province == province)
                        && (city == 0 || s.city == city) && (town == 0 || s.town == town)
                        && (s.name.toLowerCase().contains(k) || s.address.toLowerCase().contains(k))),
                s -> obj("id", "" + s.id, "nickname", s.name, "address", s.address, "address_code", s.address_code, "imgurl", picture(d, s)))));
    }

    static JsonElement info(Req r) {
        int uid = r.has("uid") ? r.user().uid : 0;
        Shop s = shop(r, "id");
        Data d = r.d;
        return ok(obj("id", "" + s.id, "nickname", s.name, "categoryname", d.cateName(s.cateid), "phone", s.phone, "address", s.address,
                "address_code", s.address_code, "is_collect", favourite(d, uid, s.id) == null ? "0" : "1",
                "contenturl", d.base + "page/shop/" + s.id + ".html", "piclist", arr(s.pictures.stream(), p -> obj("imgurl", d.url(p)))));
    }

    static JsonElement addcollect(Req r) {
        User u = r.user();
        Shop s = shop(r, "shid");
        if (favourite(r.d, u.uid, s.id) != null) throw new Refuse("已收藏");
        Favourite f = new Favourite();
        f.uid = u.uid;
        f.shopid = s.id;
        f.add_time = now();
        r.d.favourites.add(f);
        return done("收藏成功");
    }

    static JsonElement delcollect(Req r) {
        User u = r.user();
        Favourite f = favourite(r.d, u.uid, r.id("shid"));
        if (f == null) throw new Refuse("未收藏该商家");
        r.d.favourites.remove(f);
        return done("取消收藏成功");
    }

    static JsonElement mycollect(Req r) {
        User u = r.user();
        Data d = r.d;
        return ok(list(arr(d.favourites.stream().filter(f -> f.uid == u.uid).sorted(NEWEST).map(f -> byId(d.shops, f.shopid)),
                s -> obj("shid", "" + s.id, "nickname", s.name, "address", s.address, "imgurl", picture(d, s)))));
    }

    static JsonElement banner(Req r) {
        User u = r.user();
        Data d = r.d;
        Application a = d.applications.stream().filter(x -> x.uid == u.uid).sorted(NEWEST).findFirst().orElse(null);
        String status = merchant(u) ? "1" : a == null ? "2" : "" + a.status;
        Lianmeng l = d.settings.lianmeng;
        return ok(obj("0", obj("id", l.id, "img_id", l.img_id, "imgurl", d.url(l.img), "content", l.content), "statuss", status));
    }

    static JsonElement sqonline(Req r) {
        User u = r.user();
        Data d = r.d;
        if (u.grade >= 4) throw new Refuse("您已是商家");
        if (u.grade != 3) throw new Refuse("请先升级为钻卡会员");
        if (d.applications.stream().anyMatch(x -> x.uid == u.uid && x.status == 0)) throw new Refuse("申请审核中");
        if (r.s("username").isEmpty()) throw new Refuse("请输入负责人姓名");
        if (!r.s("phone").matches("\\d{11}")) throw new Refuse("手机号格式错误");
        if (byId(d.categories, r.id("categoryid")) == null) throw new Refuse("行业类型不存在");
        int[] region = d.resolve(r.s("province"), r.s("city"), r.s("town"));
        Application a = new Application();
        a.id = nextId(d.applications);
        a.uid = u.uid;
        a.username = r.s("username");
        a.phone = r.s("phone");
        a.cateid = r.id("categoryid");
        a.province = region[0];
        a.city = region[1];
        a.town = region[2];
        for (int i = 1; i <= 7; i++) {
            String p = r.upload("img" + i);
            if (p != null) a.pictures.add(p);
        }
        a.add_time = now();
        d.applications.add(a);
        System.out.println("[APPLY] #" + a.id + " uid " + u.uid + " " + a.username + " " + a.phone + " " + d.cateName(a.cateid) + " "
                + r.s("province") + r.s("city") + r.s("town") + " " + a.pictures);
        return done("申请已提交");
    }

    static Shop own(Req r) {
        Shop s = r.d.shopOf(r.user());
        if (s == null) throw new Refuse("暂无商家信息");
        return s;
    }

    static JsonElement sjinfoindex(Req r) {
        Shop s = own(r);
        Data d = r.d;
        return ok(obj("nickname", s.name, "phone", s.phone, "provincename", d.regionName(s.province), "cityname", d.regionName(s.city),
                "townename", d.regionName(s.town), "sh_content", s.sh_content, "sh_picture", arr(s.pictures.stream(), p -> new JsonPrimitive(d.url(p)))));
    }

    static JsonElement savesjinfo(Req r) {
        Shop s = own(r);
        if (r.s("sh_content").isEmpty()) throw new Refuse("请输入商家介绍");
        s.sh_content = r.s("sh_content");
        return done("保存成功");
    }
}
