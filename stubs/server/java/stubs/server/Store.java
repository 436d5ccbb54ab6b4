// Replacement-server stand-in (for the app's backend): the in-memory state, its seed data and the
// work each request does. Amounts are kept in fen; lists are newest first and page by lastId.
package stubs.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubs.server.Json.obj;

class Store {

    static final int PAGE = 10;
    static final String VERIFY = "验证卡券", SHARE = "分享卡券", REWARD = "获取酬金";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** A refused request; the message goes back as msg, a nonzero code as code. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(String msg) {
            this(msg, 0);
        }

        Refused(String msg, int code) {
            super(msg);
            this.code = code;
        }
    }

    static class Session {
        final String id;
        String userId;
        boolean smsVerified, tradePwdChecked;

        Session(String id) {
            this.id = id;
        }
    }

    static class Row {
        String id, userId, time;
    }

    static class User {
        String id, mob, pwd, name, tradePwd, dutyCode = "";
        int type;
        List<String> perms;
        long balance, frozen;
    }

    static class Sale extends Row {
        String companyId, name, type, end, summary, rewardName = "", rewardTime = "";
        long rebate;

        boolean expired() {
            return end.compareTo(now()) < 0;
        }
    }

    static class Coupon {
        String code, saleId, mob, sharerId;
        boolean used;
    }

    static class VerifyLog extends Row {
        String code, saleId, mob, comment, cancelAddIn = "", modTime = "";
        int status;
        Rec use;
    }

    /** A friend's record under a sharer: kind J joined, S received, U used. */
    static class Rec extends Row {
        char kind;
        String saleId, mob, cardStatus = "";
        int depth;
    }

    static class Income extends Row {
        String saleId, category;
        long fen;
    }

    static class Withdraw extends Row {
        String cardNo, bankName, sn;
        long fen;
        int status;
    }

    static class Card extends Row {
        String cardNo, name, status;
    }

    static class OilPay extends Row {
        String mob, oilType, dutyCode;
        long fen;
        int status;
    }

    static class ScoreUse extends Row {
        String mob, serial;
        long total, score;
    }

    private final String base;
    private final SecureRandom secure = new SecureRandom();
    private int nextId = 1000;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    final Map<String, List<String>> uploads = new HashMap<>();
    private final Map<String, String> companies = new LinkedHashMap<>();
    private final Map<String, Sale> sales = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new HashMap<>();
    private final List<VerifyLog> verifyLogs = new ArrayList<>();
    private final List<Rec> recs = new ArrayList<>();
    private final List<Income> incomes = new ArrayList<>();
    private final List<Withdraw> withdraws = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final List<OilPay> oilPays = new ArrayList<>();
    private final List<ScoreUse> scoreUses = new ArrayList<>();

    Store(String base) {
        this.base = base;
        seed();
    }

    // ---- seed -------------------------------------------------------------------------------

    private void seed() {
        user("101", "13800000001", "张一验", 0, VERIFY);
        user("102", "13800000002", "李二享", 0, VERIFY, SHARE);
        user("103", "13800000003", "王三全", 0, VERIFY, SHARE, REWARD);
        user("104", "13800000004", "赵四", 0);
        user("105", "13800000005", "石化加油站", 1, VERIFY);
        user("106", "13800000006", "孙六酬", 0, SHARE, REWARD);
        user("107", "13800000007", "钱七", 0, VERIFY, REWARD);
        users.get("103").tradePwd = "666666";
        users.get("106").tradePwd = "888888";
        users.get("103").frozen = 2000;

        companies.put("1", "鲜果时光水果店");
        companies.put("2", "悦享咖啡");
        companies.put("3", "速洁洗车");
        sale("11", "1", "新客满50减10元", "优惠券", 30, -30, 1000, "新客传播佣金");
        sale("12", "1", "夏日果切买一送一", "微海报", 20, -10, 0, "果切成交佣金");
        sale("13", "1", "春季会员招募", "微海报", 90, 30, 0, "会员招募佣金");
        sale("21", "2", "咖啡第二杯半价", "优惠券", 15, -45, 800, "");
        sale("22", "2", "开业酬宾八折", "优惠券", 120, 60, 500, "");
        sale("31", "3", "洗车体验券", "优惠券", 10, -20, 2000, "");

        coupon("10010001", "11", "13700001001", "103");
        coupon("10010002", "11", "13700001002", "102");
        coupon("12010001", "12", "13700001003", "103");
        coupon("21010001", "21", "13700001004", null);
        coupon("31010001", "31", "13700001005", null);
        coupon("13010001", "13", "13700001006", null);

        Random r = new Random(2015);
        String[] saleIds = {"11", "12", "13", "21", "31"};
        for (int i = 1; i <= 12; i++)
            verified("103", String.format("9000%04d", i), saleIds[i % 5], i * 3 - 2, r);
        for (int i = 13; i <= 15; i++)
            verified("101", String.format("9000%04d", i), saleIds[i % 5], i - 12, r);
        verified("105", "90000016", "21", 1, r);
        VerifyLog revoked = verifyLogs.get(4);
        revoked.status = 1;
        revoked.cancelAddIn = "顾客要求退回";
        revoked.modTime = revoked.time.substring(0, 11) + "20:00:00";
        coupons.get(revoked.code).used = false;

        String[] sharers = {"102", "103", "106"};
        int[] counts = {6, 24, 8};
        for (int k = 0; k < sharers.length; k++) {
            for (int i = 0; i < counts[k]; i++) {
                int daysAgo = i * 40 / counts[k];
                String saleId = saleIds[r.nextInt(saleIds.length)];
                String mob = String.format("1370000%04d", r.nextInt(10000));
                rec('J', sharers[k], saleId, mob, at(daysAgo, 9 + r.nextInt(10)), 1 + i % 2, "");
                if (i % 2 == 0)
                    rec('S', sharers[k], saleId, mob, at(daysAgo, 19), 1, "");
                if (i % 4 == 0)
                    rec('U', sharers[k], saleId, mob, at(daysAgo, 20), 1, new String[]{"1", "4", "5"}[i / 4 % 3]);
            }
        }

        card("103", "6222021001122334455", "王三全", "1", 60);
        card("103", "6217001234567890123", "王三全", "2", 50);
        card("106", "6228480012345678901", "孙六酬", "1", 40);
        for (int i = 0; i < 12; i++)
            income("103", saleIds[i % 3], i % 2 == 0 ? "传播奖励" : "成交奖励", 1000 + r.nextInt(30) * 100, i * 3 + 1);
        for (int i = 0; i < 3; i++)
            income("106", "12", "传播奖励", 800 + i * 300, i * 5 + 2);
        income("102", "11", "成交奖励", 5000, 3);
        income("102", "21", "传播奖励", 3000, 8);
        income("101", "31", "传播奖励", 1500, 6);
        withdraw("103", cards.get(0), 10000, 1, 20);
        withdraw("103", cards.get(1), 5000, 2, 10);
        withdraw("103", cards.get(0), 3000, 0, 2);
        for (User u : users.values()) {
            for (Income in : incomes)
                if (in.userId.equals(u.id)) u.balance += in.fen;
            for (Withdraw w : withdraws)
                if (w.userId.equals(u.id) && w.status != 2) u.balance -= w.fen;
        }

        String[] oil = {"92", "95", "0"};
        for (int i = 0; i < 12; i++) {
            OilPay o = oilPay("105", String.format("1390000%04d", r.nextInt(10000)), 10000 + r.nextInt(30) * 1000,
                    oil[i % 3], at(i, 8 + r.nextInt(12)));
            o.status = i == 4 ? 2 : i == 7 ? 1 : 3;
        }
        for (int i = 0; i < 11; i++)
            scoreUse("105", String.format("1390000%04d", r.nextInt(10000)), 5000 + r.nextInt(25) * 1000,
                    100 + r.nextInt(20) * 100, at(i, 8 + r.nextInt(12)));
    }

    private void user(String id, String mob, String name, int type, String... perms) {
        User u = new User();
        u.id = id;
        u.mob = mob;
        u.pwd = "123456";
        u.name = name;
        u.type = type;
        u.perms = new ArrayList<>(Arrays.asList(perms));
        users.put(id, u);
    }

    private void sale(String id, String companyId, String name, String type, int startAgo, int endAgo,
                      long rebate, String rewardName) {
        Sale s = new Sale();
        s.id = id;
        s.companyId = companyId;
        s.name = name;
        s.type = type;
        s.time = at(startAgo, 0);
        s.end = at(endAgo, 23).substring(0, 11) + "23:59:59";
        s.rebate = rebate;
        s.summary = name + "，分享给好友一起领取";
        s.rewardName = rewardName;
        if (!rewardName.isEmpty())
            s.rewardTime = s.time.substring(0, 10) + "至" + s.end.substring(0, 10);
        sales.put(id, s);
    }

    private Coupon coupon(String code, String saleId, String mob, String sharerId) {
        Coupon c = new Coupon();
        c.code = code;
        c.saleId = saleId;
        c.mob = mob;
        c.sharerId = sharerId;
        coupons.put(code, c);
        return c;
    }

    private void verified(String userId, String code, String saleId, int daysAgo, Random r) {
        Coupon c = coupon(code, saleId, String.format("1370000%04d", r.nextInt(10000)), null);
        c.used = true;
        VerifyLog v = verifyLog(userId, c, Integer.parseInt(code) % 4 == 0 ? "桌号" + daysAgo : "");
        v.time = at(daysAgo, 10 + r.nextInt(9));
    }

    private VerifyLog verifyLog(String userId, Coupon c, String comment) {
        VerifyLog v = row(new VerifyLog(), userId, now());
        v.code = c.code;
        v.saleId = c.saleId;
        v.mob = c.mob;
        v.comment = comment;
        verifyLogs.add(v);
        return v;
    }

    private Rec rec(char kind, String userId, String saleId, String mob, String time, int depth, String cardStatus) {
        Rec r = row(new Rec(), userId, time);
        r.kind = kind;
        r.saleId = saleId;
        r.mob = mob;
        r.depth = depth;
        r.cardStatus = cardStatus;
        recs.add(r);
        return r;
    }

    private Card card(String userId, String cardNo, String name, String status, int daysAgo) {
        Card c = row(new Card(), userId, at(daysAgo, 12));
        c.cardNo = cardNo;
        c.name = name;
        c.status = status;
        cards.add(c);
        return c;
    }

    private void income(String userId, String saleId, String category, long fen, int daysAgo) {
        Income in = row(new Income(), userId, at(daysAgo, 21));
        in.saleId = saleId;
        in.category = category;
        in.fen = fen;
        incomes.add(in);
    }

    private Withdraw withdraw(String userId, Card card, long fen, int status, int daysAgo) {
        Withdraw w = row(new Withdraw(), userId, at(daysAgo, 15));
        w.cardNo = card.cardNo;
        w.bankName = bankName(card.cardNo);
        w.fen = fen;
        w.status = status;
        w.sn = w.time.substring(0, 10).replace("-", "") + w.id;
        withdraws.add(w);
        return w;
    }

    private OilPay oilPay(String userId, String mob, long fen, String oilType, String time) {
        OilPay o = row(new OilPay(), userId, time);
        o.mob = mob;
        o.fen = fen;
        o.oilType = oilType;
        o.status = 3;
        o.dutyCode = time.substring(0, 10).replace("-", "") + "01";
        oilPays.add(o);
        return o;
    }

    private ScoreUse scoreUse(String userId, String mob, long total, long points, String time) {
        ScoreUse s = row(new ScoreUse(), userId, time);
        s.mob = mob;
        s.total = total;
        s.score = Math.min(points, total);
        s.serial = "SN" + time.replaceAll("[^0-9]", "") + s.id;
        scoreUses.add(s);
        return s;
    }

    private <T extends Row> T row(T row, String userId, String time) {
        row.id = String.valueOf(nextId++);
        row.userId = userId;
        row.time = time;
        return row;
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String at(int daysAgo, int hour) {
        String t = LocalDate.now().minusDays(daysAgo).atTime(hour, Math.floorMod(hour * 7 + daysAgo * 13, 60)).format(TIME);
        return daysAgo >= 0 && t.compareTo(now()) > 0 ? now() : t;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String mask(String mob) {
        return mob.length() < 11 ? mob : mob.substring(0, 3) + "****" + mob.substring(7);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String link(String id, String text, String js) {
        return "<p><a id=\"" + id + "\" href=\"#\" onclick='" + js + ";return false;'>" + text + "</a></p>";
    }

    private static String bankName(String cardNo) {
        return cardNo.startsWith("6222") ? "工商银行" : cardNo.startsWith("6217") ? "建设银行"
                : cardNo.startsWith("6228") ? "农业银行" : "银行卡";
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static <T extends Row> List<T> newest(Collection<T> rows, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : rows)
            if (keep.test(t)) l.add(t);
        l.sort(Comparator.comparing((T t) -> t.time).thenComparing(t -> Integer.parseInt(t.id)).reversed());
        return l;
    }

    /** The items after lastId (all from the start when it is absent), at most PAGE of them. */
    private static <T> List<T> page(List<T> sorted, Function<T, String> key, String lastId) {
        int from = 0;
        if (!empty(lastId)) {
            from = sorted.size();
            for (int i = 0; i < sorted.size(); i++)
                if (key.apply(sorted.get(i)).equals(lastId)) from = i + 1;
        }
        return new ArrayList<>(sorted.subList(from, Math.min(from + PAGE, sorted.size())));
    }

    private static <T extends Row> List<T> page(List<T> sorted, String lastId) {
        return page(sorted, t -> t.id, lastId);
    }

    private static <T> List<Object> map(List<T> items, Function<T, Object> f) {
        List<Object> l = new ArrayList<>();
        for (T t : items) l.add(f.apply(t));
        return l;
    }

    private User me(Session s) {
        User u = s.userId == null ? null : users.get(s.userId);
        if (u == null) throw new Refused("登录已失效，请重新登录", 10001);
        return u;
    }

    private User byMob(String mob) {
        for (User u : users.values())
            if (u.mob.equals(mob)) return u;
        return null;
    }

    private Object logIn(Session s, User u) {
        s.userId = u.id;
        s.smsVerified = false;
        s.tradePwdChecked = false;
        sessions.put(s.id, s);
        return obj("userType", u.type, "userId", u.id);
    }

    private void checkSms(String mob, String code) {
        String[] c = smsCodes.get(mob);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000)
            throw new Refused("验证码错误或已过期");
        smsCodes.remove(mob);
    }

    private static void checkPwd(String pwd, String repeat) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20)
            throw new Refused("密码请输入6-20位字母或数字");
        if (!pwd.equals(repeat)) throw new Refused("两次输入的密码不一致");
    }

    private Card myCard(User u, String bankCardId) {
        for (Card c : cards)
            if (c.id.equals(bankCardId) && c.userId.equals(u.id)) return c;
        throw new Refused("银行卡不存在");
    }

    private Coupon usable(String code) {
        Coupon c = coupons.get(code);
        if (c == null) throw new Refused("卡券不存在");
        if (c.used) throw new Refused("该卡券已使用");
        if (sales.get(c.saleId).expired()) throw new Refused("该活动已过期");
        return c;
    }

    private boolean inScope(String saleId, String time, String companyId, String filterSale, LocalDate from) {
        return (empty(companyId) || sales.get(saleId).companyId.equals(companyId))
                && (empty(filterSale) || saleId.equals(filterSale))
                && (from == null || time.compareTo(from.toString()) >= 0);
    }

    /** Range "1" = this week, "2" = this month, anything else = all. */
    private static LocalDate rangeStart(String range) {
        LocalDate today = LocalDate.now();
        if ("1".equals(range)) return today.minusDays(today.getDayOfWeek().getValue() - 1);
        if ("2".equals(range)) return today.withDayOfMonth(1);
        return null;
    }

    /** join, use, useTrue and verify counts of one user from a day (or range start) on. */
    private int[] counts(String userId, String day, String companyId, String saleId, LocalDate from) {
        int[] n = new int[4];
        for (Rec r : recs)
            if (r.userId.equals(userId) && (day == null || r.time.startsWith(day))
                    && inScope(r.saleId, r.time, companyId, saleId, from)) {
                if (r.kind == 'J') n[0]++;
                if (r.kind == 'U') n[1]++;
                if (r.kind == 'U' && "1".equals(r.cardStatus)) n[2]++;
            }
        for (VerifyLog v : verifyLogs)
            if (v.userId.equals(userId) && v.status == 0 && (day == null || v.time.startsWith(day))
                    && inScope(v.saleId, v.time, companyId, saleId, from)) n[3]++;
        return n;
    }

    private Object recItem(Rec r) {
        Map<String, Object> m = obj("logId", r.id, "name", sales.get(r.saleId).name, "addTime", r.time,
                "mob", mask(r.mob), "status", 0, "depth", r.depth,
                "url", base + "/webapp/siteSale/record?logId=" + r.id);
        if (r.kind == 'U') m.put("cardStatus", r.cardStatus);
        return m;
    }

    private Object oilItem(OilPay o) {
        return obj("orderId", o.id, "mob", o.mob, "reason", o.oilType + "号汽油", "orderStatus", o.status,
                "payTime", o.time, "payMoney", yuan(o.fen), "dutyCode", o.dutyCode);
    }

    private Object scoreItem(ScoreUse s) {
        return obj("useScoreInfoId", s.id, "status", 0, "mob", s.mob, "totalMoney", String.valueOf(s.total),
                "actutalMoney", String.valueOf(s.total - s.score), "scoreMoney", String.valueOf(s.score),
                "userScore", String.valueOf(s.score), "useTime", s.time, "serialNumber", s.serial);
    }

    // ---- requests ---------------------------------------------------------------------------

    synchronized Session session(String cookieId) {
        Session s = cookieId == null ? null : sessions.get(cookieId);
        return s != null ? s : new Session(Long.toString(secure.nextLong() & Long.MAX_VALUE, 36)
                + Long.toString(secure.nextLong() & Long.MAX_VALUE, 36));
    }

    synchronized boolean isLive(Session s) {
        return sessions.get(s.id) == s;
    }

    /** The JSON answer to one POST; path is lower case. */
    synchronized String answer(String path, Map<String, String> p, String raw, Session s) {
        Map<String, Object> m;
        try {
            Object data = call(path, p, raw, s);
            m = obj("status", 0);
            if (data != null) m.put("data", data);
        } catch (Refused r) {
            m = obj("status", 1, "msg", r.getMessage());
            if (r.code != 0) m.put("code", r.code);
        }
        return Json.write(m);
    }

    private Object call(String path, Map<String, String> p, String raw, Session s) {
        User u;
        String lastId = p.get("lastId");
        switch (path) {
            case "/api/user/login": {
                u = byMob(p.get("CyLoginForm[username]"));
                if (u == null) throw new Refused("该手机号未注册");
                if (!u.pwd.equals(p.get("CyLoginForm[password]"))) throw new Refused("密码错误");
                return logIn(s, u);
            }
            case "/verifycode/sendverifycode": {
                String mob = p.getOrDefault("mob", "");
                if (!mob.matches("1[0-9]{10}")) throw new Refused("请输入正确的手机号");
                String code = String.format("%06d", secure.nextInt(1000000));
                smsCodes.put(mob, new String[]{code, String.valueOf(System.currentTimeMillis())});
                lastSms.put(mob, code);
                System.out.println("SMS code for " + mob + ": " + code);
                return null;
            }
            case "/default/verifycode/verifycode": {
                u = byMob(p.get("mob"));
                if (u == null) throw new Refused("该手机号未注册");
                checkSms(u.mob, p.get("code"));
                Object data = logIn(s, u);
                s.smsVerified = true;
                return data;
            }
            case "/api/user/agentregister": {
                String name = p.get("UserModel[name]"), mob = p.getOrDefault("UserModel[mob]", "");
                if (empty(name)) throw new Refused("请输入姓名");
                if (!mob.matches("1[0-9]{10}")) throw new Refused("请输入正确的手机号");
                if (byMob(mob) != null) throw new Refused("该手机号已注册");
                checkPwd(p.get("UserModel[pwd]"), p.get("UserModel[pwd]"));
                if (empty(p.get("inviteCode")) || !users.containsKey(p.get("inviteCode")))
                    throw new Refused("邀请码不正确");
                checkSms(mob, p.get("code"));
                user(String.valueOf(nextId++), mob, name, 0);
                byMob(mob).pwd = p.get("UserModel[pwd]");
                return null;
            }
            case "/api/setting/setpassword":
                u = me(s);
                if (!s.smsVerified) throw new Refused("请先验证手机号");
                checkPwd(p.get("UserModel[pwd]"), p.get("UserModel[pwdRepeat]"));
                u.pwd = p.get("UserModel[pwd]");
                s.smsVerified = false;
                return null;
            case "/api/setting/modpassword":
                u = me(s);
                if (!u.pwd.equals(p.get("UserModel[pwdOld]"))) throw new Refused("原密码错误");
                checkPwd(p.get("UserModel[pwd]"), p.get("UserModel[pwdRepeat]"));
                u.pwd = p.get("UserModel[pwd]");
                return null;
            case "/api/user/logout":
                sessions.remove(s.id);
                s.userId = null;
                return null;
            case "/api/user/savedevicetoken":
            case "/api/app/noticedevice":
            case "/api/app/measuredspeed":
                uploads.computeIfAbsent(path, k -> new ArrayList<>()).add(raw);
                return null;
            case "/api/shopapp/getindexinfo": {
                u = me(s);
                int[] n = counts(u.id, null, null, null, null);
                int shared = 0;
                for (Rec r : recs)
                    if (r.userId.equals(u.id) && r.kind == 'S') shared++;
                return obj("name", u.name, "mob", u.mob, "verifiedCount", String.valueOf(n[3]),
                        "sharedCount", String.valueOf(shared), "usedCount", String.valueOf(n[1]),
                        "sumAmount", String.valueOf(u.balance), "freezedAmount", String.valueOf(u.frozen),
                        "permission", u.perms);
            }
            case "/api/userinfo/userinfo": {
                u = me(s);
                String cardNo = "";
                for (Card c : newest(cards, c -> c.userId.equals(s.userId))) cardNo = c.cardNo;
                return obj("alias", u.name, "mob", u.mob, "userId", u.id, "cardNum", cardNo,
                        "canWithdraw", String.valueOf(u.balance - u.frozen));
            }

            // ---- activities and their records
            case "/api/shopapp/companysalelist": {
                me(s);
                List<Object> l = new ArrayList<>();
                for (Map.Entry<String, String> c : companies.entrySet()) {
                    List<Object> saleList = new ArrayList<>();
                    for (Sale sale : sales.values())
                        if (sale.companyId.equals(c.getKey())) saleList.add(obj("name", sale.name, "saleId", sale.id));
                    l.add(obj("name", c.getValue(), "companyId", c.getKey(), "saleList", saleList));
                }
                return l;
            }
            case "/api/shopapp/getcardlist": {
                u = me(s);
                final boolean expired = "2".equals(p.get("type"));
                final String companyId = p.get("companyId");
                List<Sale> l = page(newest(sales.values(), x -> x.expired() == expired
                        && (empty(companyId) || x.companyId.equals(companyId))), lastId);
                List<Object> out = new ArrayList<>();
                for (Sale sale : l) out.add(saleItem(u, sale));
                return obj("saleList", out);
            }
            case "/api/shopapp/getjoinlist":
            case "/api/shopapp/getsharelist":
            case "/api/shopapp/getusedlist": {
                u = me(s);
                final String userId = u.id, companyId = p.get("companyId");
                final char kind = path.contains("join") ? 'J' : path.contains("share") ? 'S' : 'U';
                List<Rec> l = page(newest(recs, r -> r.kind == kind && r.userId.equals(userId)
                        && (empty(companyId) || sales.get(r.saleId).companyId.equals(companyId))), lastId);
                return obj("codeList", map(l, this::recItem));
            }

            // ---- coupon verification
            case "/api/shopapp/queryqrcode":
                u = me(s);
                return obj("url", base + "/webapp/shopApp/scan?shopUserId=" + u.id + "&t="
                        + Long.toString(secure.nextLong() & Long.MAX_VALUE, 36), "timeout", 300);
            case "/api/shopapp/getcode": {
                me(s);
                Coupon c = usable(p.get("code"));
                Sale sale = sales.get(c.saleId);
                return obj("html", html("卡券信息", "<p>券号：" + c.code + "</p><p>活动：" + esc(sale.name)
                        + "</p><p>商户：" + esc(companies.get(sale.companyId)) + "</p><p>顾客：" + mask(c.mob)
                        + "</p><p>有效期：" + sale.time.substring(0, 10) + "至" + sale.end.substring(0, 10) + "</p>"));
            }
            case "/api/shopapp/confirmcode": {
                u = me(s);
                Coupon c = usable(p.get("code"));
                c.used = true;
                VerifyLog v = verifyLog(u.id, c, p.getOrDefault("comment", ""));
                if (c.sharerId != null) v.use = rec('U', c.sharerId, c.saleId, c.mob, v.time, 1, "4");
                return null;
            }
            case "/api/shopapp/cancelcode":
                me(s);
                if (!coupons.containsKey(p.get("code"))) throw new Refused("卡券不存在");
                return null;
            case "/api/shopapp/getverifylist": {
                u = me(s);
                final String userId = u.id;
                List<VerifyLog> l = page(newest(verifyLogs, v -> v.userId.equals(userId)), lastId);
                return obj("verifyList", map(l, v -> obj("logId", v.id, "code", v.code,
                        "sale", obj("saleId", v.saleId, "name", sales.get(v.saleId).name),
                        "codeUser", obj("mob", mask(v.mob)), "addTime", v.time, "status", v.status,
                        "comment", v.comment, "cancelAddIn", v.cancelAddIn, "modTime", v.modTime)));
            }
            case "/api/shopapp/cancel": {
                u = me(s);
                VerifyLog v = null;
                for (VerifyLog x : verifyLogs)
                    if (x.id.equals(p.get("logId")) && x.userId.equals(u.id)) v = x;
                if (v == null) throw new Refused("记录不存在");
                if (v.status != 0) throw new Refused("该记录已撤销");
                if (empty(p.get("cancelAddIn"))) throw new Refused("请填写撤销原因");
                v.status = 1;
                v.cancelAddIn = p.get("cancelAddIn");
                v.modTime = now();
                coupons.get(v.code).used = false;
                recs.remove(v.use);
                return null;
            }

            // ---- money
            case "/api/getcash/getmoneyset":
                u = me(s);
                return obj("sumAmount", u.balance, "freezedAmount", u.frozen);
            case "/api/accountinfo/issetpassword":
                return obj("isSet", me(s).tradePwd != null ? "1" : "0");
            case "/api/accountinfo/verifypassword":
                u = me(s);
                if (u.tradePwd == null) throw new Refused("尚未设置交易密码");
                if (!u.tradePwd.equals(p.get("password"))) throw new Refused("交易密码错误");
                s.tradePwdChecked = true;
                return new ArrayList<>();
            case "/api/accountinfo/setpassword": {
                u = me(s);
                if (u.tradePwd != null && !s.tradePwdChecked) throw new Refused("请先验证原交易密码");
                String pwd = p.getOrDefault("password", "");
                if (!pwd.matches("[0-9]{6}")) throw new Refused("交易密码为6位数字");
                u.tradePwd = pwd;
                s.tradePwdChecked = false;
                return null;
            }
            case "/api/accountinfo/forgetpassword":
                u = me(s);
                if (!u.name.equals(p.get("name")) || !u.mob.equals(p.get("mob")) || !u.pwd.equals(p.get("password")))
                    throw new Refused("信息有误");
                s.tradePwdChecked = true;
                return new ArrayList<>();
            case "/api/bankcard/bankcardlist": {
                u = me(s);
                final String userId = u.id;
                List<Card> l = page(newest(cards, c -> c.userId.equals(userId)), c -> c.cardNo, lastId);
                return map(l, c -> obj("cardNo", c.cardNo, "name", c.name, "status", c.status, "bankCardId", c.id));
            }
            case "/api/bankcard/addbankcard": {
                u = me(s);
                String cardNo = p.getOrDefault("cardNo", "").replace(" ", ""), name = p.getOrDefault("name", "");
                if (!cardNo.matches("[0-9]{16,30}")) throw new Refused("银行卡号应为16-30位数字");
                if (name.length() < 2 || name.length() > 20) throw new Refused("持卡人姓名应为2-20个字");
                for (Card c : cards)
                    if (c.userId.equals(u.id) && c.cardNo.equals(cardNo)) throw new Refused("该银行卡已添加");
                Card c = card(u.id, cardNo, name, name.equals(u.name) ? "1" : "2", 0);
                c.time = now();
                return obj("bankCardId", c.id);
            }
            case "/api/bankcard/delbankcard":
                cards.remove(myCard(me(s), p.get("bankCardId")));
                return null;
            case "/api/getcash/applygetcash": {
                u = me(s);
                Card c = myCard(u, p.get("bankCardId"));
                if ("2".equals(c.status)) throw new Refused("该银行卡未通过验证");
                long fen;
                try {
                    fen = new BigDecimal(p.getOrDefault("money", "")).movePointRight(2).longValueExact();
                } catch (RuntimeException e) {
                    throw new Refused("请输入正确的金额");
                }
                if (fen <= 0) throw new Refused("请输入正确的金额");
                if (fen > u.balance - u.frozen) throw new Refused("可提金额不足");
                u.balance -= fen;
                Withdraw w = withdraw(u.id, c, fen, 0, 0);
                w.time = now();
                return obj("cardNo", c.cardNo, "money", String.valueOf(fen), "withdrawId", w.id);
            }
            case "/api/getcash/changeaccountlist": {
                u = me(s);
                final String userId = u.id;
                List<Map<String, Object>> all = new ArrayList<>();
                for (Income in : newest(incomes, x -> x.userId.equals(userId)))
                    all.add(obj("accountId", "i" + in.id, "desc", in.category + "：" + sales.get(in.saleId).name,
                            "money", String.valueOf(in.fen), "time", in.time, "type", "0", "status", "1", "withdrawSn", ""));
                for (Withdraw w : newest(withdraws, x -> x.userId.equals(userId)))
                    all.add(obj("accountId", "w" + w.id, "desc", "提现到" + w.bankName + "（尾号"
                                    + w.cardNo.substring(w.cardNo.length() - 4) + "）", "money", String.valueOf(w.fen),
                            "time", w.time, "type", "1", "status", String.valueOf(w.status), "withdrawSn", w.sn));
                all.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get("time")).reversed());
                return page(all, x -> (String) x.get("accountId"), lastId);
            }
            case "/api/income/total": {
                u = me(s);
                long total = 0, drawn = 0;
                for (Income in : incomes)
                    if (in.userId.equals(u.id)) total += in.fen;
                for (Withdraw w : withdraws)
                    if (w.userId.equals(u.id) && w.status != 2) drawn += w.fen;
                return obj("total", String.valueOf(total), "dravSum", String.valueOf(drawn), "balance", String.valueOf(u.balance));
            }
            case "/api/income/incomelist": {
                final String userId = me(s).id;
                return obj("incomes", map(page(newest(incomes, x -> x.userId.equals(userId)), lastId),
                        in -> obj("billId", in.id, "category", in.category, "name", sales.get(in.saleId).name,
                                "income", String.valueOf(in.fen), "addTime", in.time)));
            }
            case "/api/income/drawlist": {
                final String userId = me(s).id;
                return obj("withDraws", map(page(newest(withdraws, x -> x.userId.equals(userId)), lastId),
                        w -> obj("withdrawId", w.id, "bankName", w.bankName, "cardNum", "**** **** **** "
                                        + w.cardNo.substring(w.cardNo.length() - 4), "money", String.valueOf(w.fen),
                                "status", w.status, "addTime", w.time)));
            }

            // ---- statistics and ranking
            case "/api/shopapp/count": {
                u = me(s);
                String companyId = p.get("companyId"), saleId = p.get("saleId");
                LocalDate from = rangeStart(p.get("type")), today = LocalDate.now(), first = from;
                if (first == null) {
                    first = today.minusDays(1);
                    for (Rec r : recs)
                        if (r.userId.equals(u.id) && r.time.compareTo(first.toString()) < 0)
                            first = LocalDate.parse(r.time.substring(0, 10));
                    for (VerifyLog v : verifyLogs)
                        if (v.userId.equals(u.id) && v.time.compareTo(first.toString()) < 0)
                            first = LocalDate.parse(v.time.substring(0, 10));
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                rows.add(statRow("汇总", counts(u.id, null, companyId, saleId, from), "sum"));
                for (LocalDate d = today; !d.isBefore(first); d = d.minusDays(1))
                    rows.add(statRow(d.toString(), counts(u.id, d.toString(), companyId, saleId, null), d.toString()));
                return obj("List", page(rows, x -> (String) x.get("lastId"), lastId));
            }
            case "/api/shopapp/verifyrank":
            case "/api/shopapp/joinuserank": {
                u = me(s);
                String type = path.endsWith("verifyrank") ? "0" : p.getOrDefault("type", "2");
                int col = "0".equals(type) ? 3 : "1".equals(type) ? 1 : 0;
                LocalDate from = rangeStart(p.get("rankType"));
                final Map<String, int[]> n = new HashMap<>();
                List<User> ranked = new ArrayList<>();
                for (User x : users.values())
                    if (x.type == 0) {
                        ranked.add(x);
                        n.put(x.id, counts(x.id, null, p.get("companyId"), p.get("saleId"), from));
                    }
                ranked.sort(Comparator.comparing((User x) -> -n.get(x.id)[col]).thenComparing(x -> x.id));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (User x : ranked)
                    rows.add(obj("count", String.valueOf(n.get(x.id)[col]), "rankOrderNo", String.valueOf(rows.size() + 1),
                            "name", x.name, "mob", x.mob, "lastId", x.id));
                int mine = ranked.indexOf(u);
                int[] my = n.containsKey(u.id) ? n.get(u.id) : new int[4];
                return obj("myRank", mine < 0 ? "" : String.valueOf(mine + 1), "myRankCount", String.valueOf(my[col]),
                        "myRankCountTrue", "1".equals(type) ? String.valueOf(my[2]) : "",
                        "List", page(rows, x -> (String) x.get("lastId"), lastId));
            }

            // ---- gas station
            case "/api/shihuapay/crtdutycode": {
                u = me(s);
                String code = p.getOrDefault("code", "");
                if (!code.matches("0[1-3]")) throw new Refused("班次号错误");
                u.dutyCode = LocalDate.now().format(DAY) + code;
                return obj("dutyCode", u.dutyCode);
            }
            case "/api/shihuapay/getpaylistforshihua": {
                final String userId = deviceUser(me(s), p);
                return map(page(newest(oilPays, o -> o.userId.equals(userId)), lastId), this::oilItem);
            }
            case "/api/shihuascore/usescorelist": {
                final String userId = deviceUser(me(s), p);
                return map(page(newest(scoreUses, x -> x.userId.equals(userId)), lastId), this::scoreItem);
            }
            case "/api/shihuascore/compareorder": {
                final String userId = deviceUser(me(s), p);
                final String start = p.getOrDefault("startTime", ""), end = p.getOrDefault("endTime", "");
                Predicate<Row> inRange = x -> x.userId.equals(userId) && (empty(start) || empty(end)
                        || x.time.substring(0, 10).compareTo(start) >= 0 && x.time.substring(0, 10).compareTo(end) <= 0);
                long total = 0, score = 0;
                List<Object> l;
                if ("2".equals(p.get("type"))) {
                    List<ScoreUse> su = newest(scoreUses, inRange::test);
                    for (ScoreUse x : su) {
                        total += x.total;
                        score += x.score;
                    }
                    l = map(su, this::scoreItem);
                } else {
                    List<OilPay> op = newest(oilPays, inRange::test);
                    for (OilPay x : op)
                        if (x.status == 3) total += x.fen;
                    l = map(op, this::oilItem);
                }
                return obj("type", p.getOrDefault("type", "1"), "startTime", start, "endTime", end,
                        "count", String.valueOf(l.size()), "totalMoney", String.valueOf(total),
                        "scoreMoney", String.valueOf(score), "actualMoney", String.valueOf(total - score), "List", l);
            }
            default:
                throw new Refused("接口不存在：" + path);
        }
    }

    private static String deviceUser(User u, Map<String, String> p) {
        return empty(p.get("deviceUserId")) ? u.id : p.get("deviceUserId");
    }

    private static Map<String, Object> statRow(String time, int[] n, String lastId) {
        return obj("time", time, "join", String.valueOf(n[0]), "use", String.valueOf(n[1]),
                "useTrue", String.valueOf(n[2]), "verify", String.valueOf(n[3]), "lastId", lastId);
    }

    private Object saleItem(User u, Sale sale) {
        int join = 0, shared = 0, used = 0, settled = 0;
        for (Rec r : recs)
            if (r.saleId.equals(sale.id) && r.userId.equals(u.id)) {
                if (r.kind == 'J') join++;
                if (r.kind == 'S') shared++;
                if (r.kind == 'U') used++;
                if (r.kind == 'U' && "1".equals(r.cardStatus)) settled++;
            }
        long spread = 0, trade = 0;
        for (Income in : incomes)
            if (in.saleId.equals(sale.id) && in.userId.equals(u.id)) {
                if (in.category.equals("传播奖励")) spread += in.fen;
                else trade += in.fen;
            }
        boolean reward = !sale.rewardName.isEmpty();
        return obj("saleId", sale.id, "siteSaleId", sale.id, "name", sale.name, "type", sale.type,
                "startTime", sale.time, "endTime", sale.end, "rebate", String.valueOf(sale.rebate),
                "joinCount", String.valueOf(join), "codeCount", String.valueOf(shared), "useCount", String.valueOf(used),
                "qrcode", base + "/webapp/siteSale/detailApp?saleId=" + sale.id, "img", "", "thumbnail", "",
                "summary", sale.summary, "couponState", sale.expired() ? "2" : "1",
                "shareUrl", base + "/webapp/siteSale/share?saleId=" + sale.id + "&uid=" + u.id,
                "rewardname", sale.rewardName, "rewardtime", sale.rewardTime,
                "rewardAll", String.valueOf(spread + trade), "rewardNum", String.valueOf(join),
                "rewardCost", String.valueOf(spread), "transdCount", String.valueOf(settled),
                "transdNum", String.valueOf(used), "transdCost", String.valueOf(trade),
                "isRewardByUV", reward ? "1" : "0", "isRewardByTV", reward ? "1" : "0",
                "accessSum", "100", "originalCost", "10", "highCost", "5000", "allCost", "100000",
                "singleTradeCost", "500");
    }

    // ---- for tests and the start runner -----------------------------------------------------

    synchronized String lastSmsCode(String mob) {
        return lastSms.get(mob);
    }

    synchronized void endSessions() {
        for (Session s : sessions.values()) s.userId = null;
        sessions.clear();
    }

    synchronized String oilPayment(String deviceUserId, String mob, long fen, String oilType) {
        User u = users.get(deviceUserId);
        if (u == null) throw new IllegalArgumentException("no user " + deviceUserId);
        OilPay o = oilPay(u.id, mob, fen, oilType, now());
        if (!u.dutyCode.isEmpty()) o.dutyCode = u.dutyCode;
        return Json.write(obj("data", Json.write(obj("type", "oilPay", "orderId", o.id, "mob", mob,
                "money", String.valueOf(fen), "status", "SUCCESS", "oilType", oilType, "payTime", o.time,
                "dutyCode", o.dutyCode))));
    }

    synchronized String pointDiscount(String deviceUserId, String mob, long totalFen, long points) {
        if (!users.containsKey(deviceUserId)) throw new IllegalArgumentException("no user " + deviceUserId);
        ScoreUse x = scoreUse(deviceUserId, mob, totalFen, points, now());
        return Json.write(obj("data", Json.write(obj("type", "useScore", "useScoreInfoId", x.id,
                "totalMoney", String.valueOf(x.total), "scoreMoney", String.valueOf(x.score),
                "actualMoney", String.valueOf(x.total - x.score), "userScore", String.valueOf(x.score),
                "serialNumber", x.serial, "mob", mob))));
    }

    // ---- web pages --------------------------------------------------------------------------

    /** The HTML of one /webapp page (path in lower case), or null when there is none. */
    synchronized String page(String path, Map<String, String> q, Session s) {
        User u = s.userId == null ? null : users.get(s.userId);
        switch (path) {
            case "/webapp/sitesale/detailapp":
            case "/webapp/sitesale/share": {
                Sale sale = sales.get(q.get("saleId"));
                if (sale == null) return null;
                String body = "<p>" + esc(companies.get(sale.companyId)) + "</p><p>" + esc(sale.summary)
                        + "</p><p>" + sale.time.substring(0, 10) + "至" + sale.end.substring(0, 10) + "</p>";
                if (path.endsWith("detailapp") && u != null && !sale.expired()) {
                    String share = base + "/webapp/siteSale/share?saleId=" + sale.id + "&uid=" + u.id;
                    body += link("share", "分享活动", "scApp.share(" + Json.quote(share) + ",\"\","
                            + Json.quote(sale.name) + "," + Json.quote(sale.summary) + ")")
                            + link("qrcode", "活动二维码", "scApp.showQrcode(" + Json.quote(share) + ","
                            + Json.quote(sale.name) + ")");
                }
                return html(sale.name, body);
            }
            case "/webapp/sitesale/record":
                for (Rec r : recs)
                    if (r.id.equals(q.get("logId")))
                        return html(sales.get(r.saleId).name, "<p>好友：" + mask(r.mob) + "</p><p>时间："
                                + r.time + "</p><p>层级：" + r.depth + "</p>");
                return null;
            case "/webapp/withdraw/draw":
                return html("提现", u == null ? "<p>请先登录</p>" : "<p>账户余额：" + yuan(u.balance)
                        + "元</p><p>冻结金额：" + yuan(u.frozen) + "元</p><p>可提金额：" + yuan(u.balance - u.frozen) + "元</p>");
            case "/webapp/shihua/oilpay": {
                User station = users.get(q.get("deviceUserId"));
                return station == null ? null : html("加油付款", "<p>" + esc(station.name)
                        + "</p><p>班次：" + esc(q.getOrDefault("dutyCode", "")) + "</p>");
            }
            case "/webapp/shihua/getscore": {
                User station = users.get(q.get("deviceUserId"));
                return station == null ? null : html("积分抵现", "<p>" + esc(station.name)
                        + "</p><p>商品金额：" + esc(q.getOrDefault("totalMoney", "")) + "元</p>");
            }
            case "/webapp/shopapp/scan": {
                User shop = users.get(q.get("shopUserId"));
                return shop == null ? null : html("扫码验证", "<p>" + esc(shop.name) + "</p>");
            }
            default:
                return null;
        }
    }
}
