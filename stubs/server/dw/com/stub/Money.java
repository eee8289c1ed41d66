/* The stand-in backend of the app (stubs/server): home, wealth, money and point endpoints. */
package dw.com.stub;

import com.google.gson.JsonElement;
import dw.com.stub.StubServer.Refuse;
import dw.com.stub.StubServer.Req;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

import static dw.com.stub.Data.*;

class Money {
    static void register(Map<String, Function<Req, JsonElement>> m) {
        m.put("appdefault/ysindex", Money::ysindex);
        m.put("appdefault/richindex", Money::richindex);
        m.put("appdefault/bypointindex", Money::bypointindex);
        m.put("appdefault/smshouyin", Money::smshouyin);
        m.put("kq/app", Money::recharge);
        m.put("kq/apphs", Money::apphs);
        m.put("kq/tixian", Money::tixian);
        m.put("appdefault/buybypoint", Money::buybypoint);
        m.put("collect/getxiaofei", Money::cash);
        m.put("appdefault/dypoint", Money::dypoint);
        m.put("appdefault/dybypoint", Money::dybypoint);
        m.put("appdefault/yemoneyinfo", r -> rows(r, "yemoney", null, "money"));
        m.put("appdefault/yjpointinfo", r -> rows(r, "bpoint", kind(r, null, "yjredeem", "commission", "reward"), "point"));
        m.put("appdefault/jinpointinfo", r -> rows(r, "dypoint", null, "point"));
        m.put("appdefault/bpointinfo", r -> rows(r, "kpoint", kind(r, null, "cash", "buy"), "point"));
        m.put("appdefault/bdbank", Money::bdbank);
        m.put("appdefault/banklist", r -> ok(arr(r.d.bankCards.stream().filter(c -> c.uid == r.user().uid), c -> obj("id", "" + c.id,
                "username", c.username, "yinhang", c.yinhang, "knum", c.knum, "province", c.province, "city", c.city, "town", c.town,
                "kname", c.kname, "yhtype", c.yhtype))));
    }

    static JsonElement ysindex(Req r) {
        User u = r.user();
        Data d = r.d;
        return ok(obj("newslist", arr(d.news.stream().sorted(NEWEST).limit(d.settings.pageSize), n -> obj("title", n.title,
                        "imgurl", d.url(n.img), "add_time", n.add_time, "newurl", d.base + "page/news/" + n.id + ".html")),
                "indexbanner", arr(d.banners.stream().sorted(Comparator.comparingInt(b -> b.sort)), b -> obj("imgurl", d.url(b.img))),
                "indexadv", obj("imgurl", d.url(d.settings.indexadv)),
                "is_read", d.unread(u),
                "userpoint", obj("grade", "" + u.grade, "yemoney", fmt(u.yemoney), "ypoint", fmt(u.ypoint), "dypoint", whole(u.dypoint),
                        "jpoint", fmt(u.jpoint), "lilv", d.settings.lilv, "bpoint", fmt(u.bpoint), "hpoint", fmt(u.hpoint))));
    }

    static JsonElement richindex(Req r) {
        User u = r.user();
        BigDecimal fee = r.d.settings.feeRate, keep = BigDecimal.ONE.subtract(fee);
        return ok(obj("money", fmt(u.yemoney), "jinscore", whole(u.dypoint), "kjpoint", fmt(u.dypoint.multiply(keep)),
                "shouxf", fee.movePointRight(2).stripTrailingZeros().toPlainString() + "%", "yjscore", fmt(u.bpoint),
                "kyepoint", fmt(u.bpoint.multiply(keep)), "byscore", whole(u.kpoint)));
    }

    static JsonElement bypointindex(Req r) {
        User u = r.user();
        return ok(obj("id", u.uid, "grade", u.grade, "kpoint", round2(u.kpoint), "zpoint", Integer.parseInt(whole(u.kpoint))));
    }

    static JsonElement smshouyin(Req r) {
        User u = r.d.userByTgcode(r.s("requesturl"));
        if (u == null) throw new Refuse("无效的二维码");
        return ok(u.phone);
    }

    static JsonElement order(Data d, User u, String type, BigDecimal amount, int grade, String subject) {
        PayOrder o = new PayOrder();
        o.orderno = "HZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++d.orderSeq % 10000);
        o.uid = u.uid;
        o.type = type;
        o.amount = amount;
        o.grade = grade;
        o.add_time = now();
        String text = "out_trade_no=\"" + o.orderno + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + fmt(amount)
                + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", b));
            o.orderInfo = text + "&sign=\"" + sign + "\"&sign_type=\"SHA256\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        d.orders.add(o);
        System.out.println("[ORDER] " + o.orderno + " " + type + " uid " + u.uid + " " + fmt(amount) + (grade > 0 ? " grade " + grade : "") + " unpaid");
        return obj("error", 1, "message", o.orderInfo, "content", "订单已生成");
    }

    static JsonElement recharge(Req r) {
        User u = r.user();
        return order(r.d, u, "recharge", r.amount("jine", "充值金额必须大于0"), 0, "支付钱包充值");
    }

    static JsonElement apphs(Req r) {
        User u = r.user();
        if (r.s("type").equals("1")) {
            GradePrice p = Account.upgradeCheck(r, u, "jine");
            return order(r.d, u, "upgrade", p.price, p.grade, "会员升级");
        }
        if (!r.s("type").equals("2")) throw new Refuse("参数错误");
        if (!merchant(u)) throw new Refuse("暂无权限，请申请成为商家");
        return order(r.d, u, "buy", r.amount("jine", "请输入正确的金额"), 0, "购买积分");
    }

    static void safe(User u, String password) {
        if (u.safepassword.isEmpty()) throw new Refuse("请先设置安全密码");
        if (!u.safepassword.equals(password)) throw new Refuse("安全密码错误");
    }

    static JsonElement tixian(Req r) {
        User u = r.user();
        Data d = r.d;
        BigDecimal a = r.amount("jine", "提现金额必须大于0");
        safe(u, r.s("pwd"));
        BankCard c = d.bankCards.stream().filter(x -> x.uid == u.uid).findFirst().orElse(null);
        if (c == null) throw new Refuse("请先绑定银行卡");
        if (a.compareTo(u.yemoney) > 0) throw new Refuse("钱包余额不足");
        d.move(u, "yemoney", a.negate(), "withdraw", "提现至" + c.yinhang + "(尾号" + c.knum.substring(c.knum.length() - 4) + ")");
        Withdrawal w = new Withdrawal();
        w.id = nextId(d.withdrawals);
        w.uid = u.uid;
        w.amount = a;
        w.cardid = c.id;
        w.add_time = now();
        d.withdrawals.add(w);
        return obj("status", 1, "info", "提现申请已提交");
    }

    static JsonElement buybypoint(Req r) {
        User u = r.user();
        if (!merchant(u)) throw new Refuse("暂无权限，请申请成为商家");
        BigDecimal a = r.amount("totalfree", "请输入正确的金额");
        if (a.compareTo(u.yemoney) > 0) throw new Refuse("钱包余额不足");
        r.d.move(u, "yemoney", a.negate(), "buy", "购买库存积分");
        r.d.move(u, "kpoint", a, "buy", "购买库存积分");
        return both("购买成功");
    }

    static JsonElement cash(Req r) {
        User m = r.user();
        Data d = r.d;
        if (!merchant(m)) throw new Refuse("暂无权限，请申请成为商家");
        BigDecimal a = r.amount("totalfree", "消费金额必须大于0");
        safe(m, r.s("safepassword"));
        User c = d.userByPhone(r.s("phone"));
        if (c == null) throw new Refuse("该会员不存在");
        if (c == m) throw new Refuse("不能向自己收银");
        if (a.compareTo(m.kpoint) > 0) throw new Refuse("可收银额度不足");
        Shop s = d.shopOf(m);
        String shop = s == null ? m.nickname : s.name, remark = r.s("remark");
        d.move(m, "kpoint", a.negate(), "cash", "收银：" + c.nickname + " " + remark);
        d.move(c, "ypoint", a, "consume", "消费：" + shop + " " + remark);
        User referrer = d.user(c.referrer);
        if (referrer != null) d.move(referrer, "bpoint", a.multiply(d.settings.commissionRate), "commission", "消费佣金：" + c.nickname);
        Message msg = new Message();
        msg.id = nextId(d.messages);
        msg.uid = c.uid;
        msg.title = "消费通知";
        msg.content = "您在" + shop + "消费" + fmt(a) + "元，获得" + fmt(a) + "银点。";
        msg.add_time = now();
        d.messages.add(msg);
        return both("收银成功");
    }

    static JsonElement dypoint(Req r) {
        User u = r.user();
        String p = r.s("point");
        if (!p.matches("\\d+") || new BigDecimal(p).signum() == 0) throw new Refuse("请输入大于0的兑换积分");
        safe(u, r.s("safepassword"));
        BigDecimal point = new BigDecimal(p);
        if (point.compareTo(u.dypoint) > 0) throw new Refuse("积分不足");
        BigDecimal net = round2(point.multiply(BigDecimal.ONE.subtract(r.d.settings.feeRate)));
        r.d.move(u, "dypoint", point.negate(), "dyredeem", "积分兑换");
        r.d.move(u, "yemoney", net, "dyredeem", "积分兑换到账");
        return both("兑换成功，到账" + fmt(net) + "元");
    }

    static JsonElement dybypoint(Req r) {
        User u = r.user();
        BigDecimal a = r.amount("dypoint", "请输入大于0的兑换积分");
        safe(u, r.s("safepassword"));
        if (a.compareTo(u.bpoint) > 0) throw new Refuse("佣金不足");
        BigDecimal net = round2(a.multiply(BigDecimal.ONE.subtract(r.d.settings.feeRate)));
        r.d.move(u, "bpoint", a.negate(), "yjredeem", "佣金兑换");
        r.d.move(u, "yemoney", net, "yjredeem", "佣金兑换到账");
        return both("兑换成功，到账" + fmt(net) + "元");
    }

    static String kind(Req r, String... kinds) {
        String t = r.s("type");
        if (!t.matches("[1-9]") || t.charAt(0) - '1' >= kinds.length) throw new Refuse("参数错误");
        return kinds[t.charAt(0) - '1'];
    }

    static JsonElement rows(Req r, String account, String kind, String field) {
        User u = r.user();
        return ok(list(arr(r.d.movements.stream().filter(m -> m.uid == u.uid && m.account.equals(account) && (kind == null || m.kind.equals(kind)))
                .sorted(NEWEST), m -> obj("title", m.title, field, fmt(m.amount), "add_time", m.add_time))));
    }

    static JsonElement bdbank(Req r) {
        User u = r.user();
        Data d = r.d;
        String[] need = {"username", "开户名不能为空", "knum", "卡号不能为空", "kname", "开户行不能为空", "yinhang", "银行不能为空"};
        for (int i = 0; i < need.length; i += 2) if (r.s(need[i]).isEmpty()) throw new Refuse(need[i + 1]);
        String knum = r.s("knum"), type = r.s("yhtype");
        if (!knum.matches("\\d{12,19}")) throw new Refuse("卡号格式错误");
        if (!type.equals("储蓄卡") && !type.equals("信用卡")) throw new Refuse("类型不能为空");
        if (d.bankCards.stream().anyMatch(c -> c.uid == u.uid && c.knum.equals(knum))) throw new Refuse("该卡已绑定");
        BankCard c = new BankCard();
        c.id = nextId(d.bankCards);
        c.uid = u.uid;
        c.username = r.s("username");
        c.knum = knum;
        c.province = r.s("province");
        c.city = r.s("city");
        c.town = r.s("town");
        c.kname = r.s("kname");
        c.yinhang = r.s("yinhang");
        c.yhtype = type;
        c.add_time = now();
        d.bankCards.add(c);
        return both("绑定成功");
    }
}
