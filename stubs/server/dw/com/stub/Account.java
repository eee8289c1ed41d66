/* The stand-in backend of the app (stubs/server): account endpoints. */
package dw.com.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dw.com.stub.StubServer.Refuse;
import dw.com.stub.StubServer.Req;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import static dw.com.stub.Data.*;

class Account {
    private static final Random RANDOM = new Random();

    static void register(Map<String, Function<Req, JsonElement>> m) {
        m.put("appdefault/relogin", Account::relogin);
        m.put("appdefault/getmsgcode", r -> code(r, false));
        m.put("appdefault/register", Account::register);
        m.put("appdefault/shareinfo", r -> ok(obj("shareurl", r.d.url(r.d.settings.shareurl), "sharecontent", r.d.settings.sharecontent)));
        m.put("appdefault/serverinfo", r -> ok(obj("content", r.d.settings.termsHtml)));
        m.put("appdefault/getmsgcode1", r -> code(r, true));
        m.put("appdefault/forgetpassword", Account::forgetpassword);
        m.put("appdefault/updsafepassword", Account::updsafepassword);
        m.put("appdefault/usercenter", Account::usercenter);
        m.put("appdefault/userinfo", Account::userinfo);
        m.put("appdefault/editusersindex", Account::editusersindex);
        m.put("appdefault/editusers", Account::editusers);
        m.put("appdefault/usergradeinfo", r -> ok(list(arr(r.d.gradePrices.stream().sorted(Comparator.comparingInt(g -> g.grade)),
                g -> obj("grade", "" + g.grade, "price", fmt(g.price))))));
        m.put("collecttest/getxiaofei", Account::upgrade);
        m.put("appdefault/appversion", r -> ok(obj("versionCode", r.d.appVersion.versionCode, "versionName", r.d.appVersion.versionName,
                "downloadurl", r.d.url(r.d.appVersion.downloadurl))));
    }

    static JsonObject userinfo(User u) {
        return obj("id", "" + u.uid, "nickname", u.nickname);
    }

    static void length(String value, String message) {
        if (value.length() < 6 || value.length() > 18) throw new Refuse(message);
    }

    static JsonElement relogin(Req r) {
        User u = r.d.userByPhone(r.s("phone"));
        if (u == null) throw new Refuse("该手机号未注册");
        if (!u.password.equals(r.s("password"))) throw new Refuse("密码错误");
        return obj("error", "1", "message", "登录成功", "userinfo", userinfo(u));
    }

    static JsonElement code(Req r, boolean registered) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Refuse("手机号格式错误");
        boolean known = r.d.userByPhone(phone) != null;
        if (!registered && known) throw new Refuse("该号码已被注册", "2");
        if (registered && !known) throw new Refuse("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.d.sms.put(phone, code);
        System.out.println("[SMS] " + phone + " " + code);
        return obj("error", "1", "message", "发送成功"); // the code goes by SMS only; register and forgetpassword check it
    }

    static void smscode(Req r) {
        if (!r.s("code").equals(r.d.sms.get(r.s("phone")))) throw new Refuse("验证码输入错误");
    }

    static JsonElement register(Req r) {
        Data d = r.d;
        String phone = r.s("phone"), tgcode = r.s("tgcode");
        if (!phone.matches("1\\d{10}")) throw new Refuse("手机号格式错误");
        smscode(r);
        if (d.userByPhone(phone) != null) throw new Refuse("该手机号已注册");
        if (r.s("nickname").isEmpty()) throw new Refuse("昵称不能为空");
        length(r.s("password"), "密码位数为6-18位");
        User referrer = d.userByTgcode(tgcode);
        if (!tgcode.isEmpty() && referrer == null) throw new Refuse("推荐码不存在");
        User u = new User();
        u.uid = d.users.stream().mapToInt(x -> x.uid).max().orElse(0) + 1;
        u.phone = phone;
        u.nickname = r.s("nickname");
        u.password = r.s("password");
        u.grade = 1;
        u.referrer = referrer == null ? 0 : referrer.uid;
        u.regtime = now();
        u.tgcode = String.format("HZ%04d", u.uid);
        while (u.tgcode.length() != 6 || d.userByTgcode(u.tgcode) != null) {
            u.tgcode = Long.toString(60466176L + (long) (RANDOM.nextDouble() * 2116316160L), 36).toUpperCase();
        }
        d.users.add(u);
        return obj("error", "1", "message", "注册成功", "userinfo", userinfo(u));
    }

    static JsonElement forgetpassword(Req r) {
        if (r.has("phone")) {
            User u = r.d.userByPhone(r.s("phone"));
            if (u == null) throw new Refuse("该手机号未注册");
            smscode(r);
            length(r.s("password"), "密码位数为6-18位");
            u.password = r.s("password");
            return done("密码重置成功");
        }
        if (!r.has("uid")) throw new Refuse("参数错误");
        User u = r.user();
        length(r.s("password"), "密码位数为6-18位");
        u.password = r.s("password");
        return done("密码修改成功，请重新登录");
    }

    static JsonElement updsafepassword(Req r) {
        User u = r.user();
        length(r.s("safepassword"), "安全密码位数为6-18位");
        u.safepassword = r.s("safepassword");
        return done("安全密码设置成功");
    }

    static JsonElement usercenter(Req r) {
        User u = r.user();
        return ok(obj("id", "" + u.uid, "nickname", u.nickname, "grade", "" + u.grade, "gradename", r.d.gradeName(u.grade),
                "user_img", r.d.url(u.user_img), "is_read", r.d.unread(u), "abouturl", r.d.base + "page/about.html"));
    }

    static JsonElement userinfo(Req r) {
        User u = r.user();
        Data d = r.d;
        return ok(obj("grade", "" + u.grade, "nickname", u.nickname, "phone", u.phone, "idno", u.idno, "procincename", d.regionName(u.province),
                "cityname", d.regionName(u.city), "townname", d.regionName(u.town), "catename", d.catename(u), "address", u.address));
    }

    static JsonElement editusersindex(Req r) {
        User u = r.user();
        Data d = r.d;
        return ok(obj("bstatus", d.bstatus(u), "user_img", d.url(u.user_img), "sfpath", arr(u.sfpath.stream(), p -> obj("path", d.url(p))),
                "nickname", u.nickname, "phone", u.phone, "idno", u.idno, "province", d.regionName(u.province), "city", d.regionName(u.city),
                "town", d.regionName(u.town)));
    }

    static JsonElement editusers(Req r) {
        User u = r.user();
        if (r.s("nickname").isEmpty()) throw new Refuse("请输入名字");
        int[] region = r.s("province").isEmpty() ? null : r.d.resolve(r.s("province"), r.s("city"), r.s("town"));
        boolean open = r.d.bstatus(u).equals("1");
        if (open && !r.s("idno").isEmpty() && !r.s("idno").matches("[0-9Xx]{15,18}")) throw new Refuse("身份证号格式错误");
        u.nickname = r.s("nickname");
        if (region != null) {
            u.province = region[0];
            u.city = region[1];
            u.town = region[2];
        }
        String img = r.upload("user_img");
        if (img != null) u.user_img = img;
        if (open) {
            if (r.has("idno")) u.idno = r.s("idno");
            for (int i = 0; i < 2; i++) {
                String photo = r.upload("img" + (i + 1));
                while (photo != null && u.sfpath.size() <= i) u.sfpath.add("");
                if (photo != null) u.sfpath.set(i, photo);
            }
        }
        return done("修改成功");
    }

    static GradePrice upgradeCheck(Req r, User u, String amountKey) {
        String g = r.s("grade");
        GradePrice price = r.d.gradePrices.stream().filter(x -> ("" + x.grade).equals(g)).findFirst().orElse(null);
        if (price == null) throw new Refuse("会员等级错误");
        if (u.grade >= price.grade) throw new Refuse("您的会员等级已不用进行升级！");
        String a = r.s(amountKey);
        if (!a.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(a).compareTo(price.price) != 0) throw new Refuse("金额错误");
        return price;
    }

    static JsonElement upgrade(Req r) {
        User u = r.user();
        Data d = r.d;
        GradePrice p = upgradeCheck(r, u, "totalfree");
        if (u.yemoney.compareTo(p.price) < 0) throw new Refuse("钱包余额不足");
        String name = d.gradeName(p.grade);
        d.move(u, "yemoney", p.price.negate(), "upgrade", "会员升级：" + name);
        u.grade = p.grade;
        User referrer = d.user(u.referrer);
        if (referrer != null) {
            d.move(referrer, "bpoint", p.price.multiply(d.settings.rewardRate), "reward", "推荐奖励：" + u.nickname + "升级" + name);
        }
        return both("升级成功");
    }
}
