// Stand-in for the app's backend: one handler per apiId / path, each computing its reply from the request and the Store.
package com.sh.ylchat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nis.quicklogin.QuickLoginServer;
import com.sh.ylchat.server.StandInServer.Handler;
import com.sh.ylchat.server.StandInServer.Req;
import com.sh.ylchat.server.StandInServer.Res;
import com.sh.ylchat.server.Store.Acc;
import com.sh.ylchat.server.Store.Call;
import com.sh.ylchat.server.Store.Comment;
import com.sh.ylchat.server.Store.Media;
import com.sh.ylchat.server.Store.Moment;
import com.sh.ylchat.server.Store.Order;
import com.sh.ylchat.server.Store.Product;
import com.sh.ylchat.server.Store.Tx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Backend handlers keyed two ways: by URL path (paths, filled through p) and by apiId (ids, filled
 * through u). Each handler turns a parsed Req into a Res, reading and changing the shared Store in
 * place. r.me is the caller's account. The private view builders (userModel, user, anchorItem,
 * moment and so on) turn Store records into the JSON field names the client reads. Money amounts
 * are whole numbers in cents of a coin, so 10000 means 100 coins.
 */
final class Api {

    /** Prices and rules the client implies (cents of a coin). */
    static final int SMALL_VIDEO_PRICE = 1000, LOOK_FREE = 4, LOOK_FREE_DAY = 20, MESSAGE_PRICE = 100, COMMENT_PRICE = 100;
    /**
     * FREE_CALL_SECONDS feeds showNewUserFreeCountTime in userModel. FREE_CLAIM_VALID_SECONDS is
     * the freeTimesExpiredAt a VIP gets from reload. ANCHOR_SHARE_PERCENT is applied in charge:
     * when an anchor earns 1000, 600 reach the anchor and the other 400 are taken from the payer
     * without being credited to anyone.
     */
    static final int WITHDRAW_MIN = 10000, NEW_USER_FREE_CALLS = 1, FREE_CALL_SECONDS = 60, FREE_CLAIM_VALID_SECONDS = 1800, ANCHOR_SHARE_PERCENT = 60;
    /**
     * Daily anchor tasks used by taskInfo and checkTasks. There are 5 free calls, 10000 of
     * received gifts and 60 call minutes, each paying TASK_AWARD once per day when its count
     * reaches the total.
     */
    static final int TASK_FREE_TIMES = 5, TASK_GIFT = 10000, TASK_MINUTES = 60, TASK_AWARD = 2000;
    /** Constant.SYSTEM_OLD_ID: the sender of system notices. */
    static final String SYSTEM = "10000";

    /**
     * Kept for the server-wide constants and the shared Store; st is the same object as
     * server.store.
     */
    private final StandInServer server;
    private final Store st;
    /**
     * paths are looked up for path-routed requests and ids for uniform apiId requests. A key
     * registered twice keeps only the last handler put into the map.
     */
    private final Map<String, Handler> paths = new HashMap<>(), ids = new HashMap<>();
    /**
     * Every push appends its JSON to the recipient's list here before handing it to NimBridge.
     * Nothing in this class ever removes entries.
     */
    final Map<String, List<String>> outbox = new HashMap<>();

    /**
     * Each areaX call only fills paths or ids. The handlers all live in one place, so registration
     * order matters only if two areas used the same key.
     */
    Api(StandInServer server) {
        this.server = server;
        this.st = server.store;
        areaA();
        areaB();
        areaD();
        areaE();
        areaF();
        areaG();
        areaH();
        areaC();
        areaI();
    }

    /**
     * Returns null when no handler was registered for the key in the chosen table.
     */
    Handler route(String key, boolean uniform) { return (uniform ? ids : paths).get(key); }

    /**
     * Lists the four paths that count as open: login (1023), the sex/registration step (1024), the
     * version check and the root path. Handler 1024 copes with a null r.me. Most other handlers
     * dereference r.me right away, so they need a caller with a valid token.
     */
    boolean open(String path) {
        return path.equals("/user/api/v1/1023") || path.equals("/user/api/v1/1024") || path.equals("/user/api/v1/checkVersion") || path.equals("/");
    }

    private void p(String path, Handler h) { paths.put(path, h); }

    private void u(String id, Handler h) { ids.put(id, h); }

    // ======================= views =======================

    private static String b(boolean v) { return v ? "true" : "false"; }

    /**
     * Builds the login reply. It is ordered JSON, so fields keep insertion order. accountStatus
     * "1" sends the client to profile completion until 1024 sets profileDone. An anchor's five
     * media tiers cost 0, 500, 1000, 1500 and 2000 through tierPrice.
     */
    private JSONObject userModel(Acc a) {
        JSONObject o = new JSONObject(true);
        o.put("token", a.token); o.put("userId", a.id); o.put("face_token", a.faceToken); o.put("accountType", a.type);
        o.put("loginType", a.loginType); o.put("accountStatus", a.profileDone ? "0" : "1"); o.put("nick", a.nick);
        o.put("avatarUrl", a.avatar); o.put("phoneNumber", a.phone); o.put("userNotExist", false); o.put("password", "");
        o.put("isShowAtHome", a.anchor() ? "1" : "0"); o.put("sex", a.sex); o.put("xyToken", ""); o.put("areaCode", a.area);
        o.put("countryCode", a.country); o.put("onOffDoNotDisturb", a.dnd ? "1" : "0"); o.put("createdAt", a.createdAt);
        o.put("isVip", a.vip() ? "1" : "0"); o.put("vipRechargPopUpInterval", "1800");
        o.put("isOpenVipRecharPopUp", b(!a.anchor() && !a.vip()));
        JSONArray tiers = new JSONArray();
        if (a.anchor()) for (int i = 1; i <= 5; i++) tiers.add(new JSONObject(true).fluentPut("id", String.valueOf(i)).fluentPut("price", String.valueOf(tierPrice(String.valueOf(i)))));
        o.put("mediaAmoutList", tiers);
        boolean recharged = false;
        // A user counts as having recharged once any transaction of theirs has transType "1". Only
        // pay writes such a transaction, when a coin order is credited. The loop scans every
        // transaction without stopping early.
        for (Tx t : st.txs) if (t.userId.equals(a.id) && "1".equals(t.transType)) recharged = true;
        JSONArray first = new JSONArray();
        // Only a non-anchor who has never recharged gets the first-recharge offer. st.products
        // must then be non-empty, or get(0) throws.
        if (!a.anchor() && !recharged) first.add(product(st.products.get(0)));
        o.put("productsList", first);
        o.put("isFrist", b(!recharged));
        // For a non-anchor with a free call left this sends "60", the length of the free call in
        // seconds. Otherwise it sends an empty string.
        o.put("showNewUserFreeCountTime", a.freeCount > 0 && !a.anchor() ? String.valueOf(FREE_CALL_SECONDS) : "");
        o.put("authentication", new JSONObject(true).fluentPut("nickname", a.nick).fluentPut("avatarUrl", a.avatar).fluentPut("cityName", a.country));
        return o;
    }

    /**
     * Gives the rounded mean of the ratings 8068 collected. Ratings 4 and 5 give 9 / 2 = 4.5,
     * which rounds to 5. With no ratings, anchors show 5 and others show 0.
     */
    private int evaluate(Acc a) {
        if (a.ratings.isEmpty()) return a.anchor() ? 5 : 0;
        int s = 0;
        for (int r : a.ratings) s += r;
        return Math.round((float) s / a.ratings.size());
    }

    /**
     * A null viewer sees everything. Otherwise the item is visible to its owner, a VIP, an anchor,
     * a viewer who unlocked it, and, for a picture only, anyone when it is the first listed item.
     */
    private boolean sees(Acc viewer, Acc owner, Media m, int index) {
        return viewer == null || viewer == owner || viewer.vip() || viewer.anchor() || viewer.unlocked.contains(m.id) || (!m.video && index == 0);
    }

    /**
     * Items not approved (status other than "1") appear only when the owner looks at their own
     * gallery. That includes items under review ("0") and private chat media ("2"). Index i counts
     * only items actually added, so isFirst and the free first picture refer to the first visible
     * item.
     */
    private JSONArray gallery(Acc a, Acc viewer) {
        JSONArray arr = new JSONArray();
        int i = 0;
        for (Media m : a.media) {
            if (!"1".equals(m.status) && viewer != a) continue;
            JSONObject v = new JSONObject(true);
            v.put("videoId", m.id); v.put("url", m.url); v.put("picUrl", m.pic);
            v.put("likeStatus", viewer != null && m.likes.contains(viewer.id) ? "1" : "2");
            v.put("clicks", String.valueOf(m.clicks)); v.put("isPayed", sees(viewer, a, m, i) ? "1" : "0");
            v.put("isFirst", i == 0 ? "1" : "0"); v.put("type", m.video ? "2" : "1");
            arr.add(v);
            i++;
        }
        return arr;
    }

    /**
     * self is reference equality, so it holds only when both arguments are the same Acc object.
     * The viewer me must not be null because its flags, follows and blacks are read. The coin
     * balance goes only to the owner; anyone else sees "0".
     */
    private JSONObject user(Acc t, Acc me) {
        JSONObject o = new JSONObject(true);
        boolean self = t == me;
        o.put("userId", t.id); o.put("nickname", t.nick); o.put("nick", t.nick); o.put("avatarUrl", t.avatar);
        o.put("pendingAvatarUrl", ""); o.put("pendingNike", ""); o.put("pendingSignature", ""); o.put("signature", t.signature);
        o.put("age", String.valueOf(t.age)); o.put("sex", t.sex); o.put("birthday", t.birthday); o.put("identity", t.type);
        o.put("role", t.role); o.put("isVip", b(t.vip())); o.put("isNeedVipHint", !me.vip() && !me.anchor() && t.anchor() ? "1" : "0");
        o.put("gold_number", self ? String.valueOf(t.coins) : "0"); o.put("onOffDoNotDisturb", t.dnd ? "1" : "0");
        o.put("onlineStatus", st.onlineStatus(t)); o.put("jobStatus", st.jobStatus(t)); o.put("evaluate", evaluate(t));
        // friends is "1" whenever the viewer follows the target; it does not require a follow
        // back.
        o.put("evaluateScore", String.valueOf(evaluate(t))); o.put("countryCode", t.country); o.put("friends", me.follows.contains(t.id) ? "1" : "0");
        o.put("inBlacklist", me.blacks.contains(t.id) ? 1 : 0); o.put("imCode", t.imCode); o.put("liveFlag", "0");
        // The background is the first media entry whatever its status, so a pending upload can
        // appear. With no media it falls back to the avatar.
        o.put("backGroundUrl", t.media.isEmpty() ? t.avatar : t.media.get(0).url); o.put("price", String.valueOf(t.price));
        o.put("voice_price", String.valueOf(t.voicePrice)); o.put("bcUrls", gallery(t, me));
        if (self && t.vip()) o.put("vipExpiredDate", Store.fmt(t.vipUntil));
        return o;
    }

    /**
     * recommend is "1" for an anchor with any income at all, because income is counted from time
     * 0.
     */
    private JSONObject anchorItem(Acc a) {
        JSONObject o = new JSONObject(true);
        o.put("id", a.id); o.put("userId", a.id); o.put("nick", a.nick); o.put("url", a.avatar); o.put("avatarUrl", a.avatar);
        o.put("age", String.valueOf(a.age)); o.put("sex", a.sex); o.put("signature", a.signature); o.put("countryCode", a.country);
        o.put("onlineStatus", st.onlineStatus(a)); o.put("jobStatus", st.jobStatus(a)); o.put("recommend", income(a.id, 0) > 0 ? "1" : "0");
        // videoUrl comes from the first approved video, or an empty string when there is none.
        o.put("imCode", a.imCode); o.put("videoUrl", introVideo(a) == null ? "" : introVideo(a).url); o.put("evaluate", evaluate(a));
        return o;
    }

    /**
     * Gives the first approved video in list order, or null. Several handlers use null to leave an
     * anchor out or to send an empty URL.
     */
    private Media introVideo(Acc a) {
        for (Media m : a.media) if (m.video && "1".equals(m.status)) return m;
        return null;
    }

    /**
     * The shortest user view, used for lists. gold_number is always "0" here, so balances are
     * never exposed.
     */
    private JSONObject smallUser(Acc a) {
        JSONObject o = new JSONObject(true);
        o.put("userId", a.id); o.put("nick", a.nick); o.put("name", a.nick); o.put("avatarUrl", a.avatar); o.put("sex", a.sex);
        o.put("age", String.valueOf(a.age)); o.put("accountType", a.type); o.put("gold_number", "0"); o.put("isVip", b(a.vip()));
        o.put("role", a.role); o.put("onlineStatus", st.onlineStatus(a)); o.put("countryCode", a.country);
        return o;
    }

    /**
     * Most price fields repeat p.price in cents. sequence drops the first character of the id, so
     * "d4" gives "4"; an empty id would make substring(1) throw.
     */
    private JSONObject product(Product p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.id); o.put("name", p.name); o.put("purchaseType", p.type); o.put("currency", "CNY"); o.put("price", p.price);
        o.put("originalPrice", p.original); o.put("payPrice", p.price); o.put("payGooglePrice", p.price); o.put("payOriginalPrice", p.original);
        o.put("goldPrice", p.price); o.put("goldOriginalPrice", coins(p, p.original)); o.put("productType", p.type); o.put("totalProduct", p.total);
        o.put("presentedGoldForVip", p.presentedForVip); o.put("presentedGold", "0"); o.put("googlePresentedGold", "0");
        o.put("otherPresentedGold", "0"); o.put("presentedVip", "0"); o.put("appName", "ylchat"); o.put("placement", "1");
        o.put("sequence", p.id.substring(1)); o.put("picUrl", ""); o.put("animationUrl", ""); o.put("paymentChannelNo", "");
        o.put("googleCode", "ylchat_" + p.id); o.put("appleCode", ""); o.put("vipShowPrice", p.price); o.put("danwei", "CNY");
        o.put("jiage", p.price); o.put("giftAward", "0"); o.put("tags", p.tags); o.put("isShowThirdPartyPayment", "true");
        return o;
    }

    /** The coins an amount of cents buys at a coin product's own rate (the client shows goldOriginalPrice as coins). */
    private static String coins(Product p, String cents) {
        // Scales cents at the product's own coin rate with integer division. With total "100",
        // price "1000" and original "1200", the result is 100 × 1200 / 1000 = 120. Non-coin
        // products give "0". A price of "0" on a coin product throws ArithmeticException, and
        // non-numeric fields throw NumberFormatException.
        return "1".equals(p.type) ? String.valueOf(Long.parseLong(p.total) * Long.parseLong(cents) / Long.parseLong(p.price)) : "0";
    }

    /**
     * A photo moment (type "2") stores {id, url, createdAt} triples, and each becomes an object
     * with photoId parsed as an int. Other types store two strings per entry, which are flattened
     * into consecutive array items.
     */
    private Object mediaJson(Moment m) {
        JSONArray a = new JSONArray();
        for (String[] x : m.media) {
            if ("2".equals(m.type)) a.add(new JSONObject(true).fluentPut("photoId", Integer.parseInt(x[0])).fluentPut("photoUrl", x[1]).fluentPut("createdAt", x[2]));
            else { a.add(x[0]); a.add(x[1]); }
        }
        return a;
    }

    /**
     * The moment's author must still exist in the store, because a.nick and the other author
     * fields are read directly. The detail view renames createdAt to createTime and sends the
     * media array as a JSON string rather than an array.
     */
    private JSONObject moment(Moment m, Acc me, boolean detail) {
        Acc a = st.acc(m.userId);
        JSONObject o = new JSONObject(true);
        o.put("momentId", m.id); o.put("userId", m.userId); o.put("name", a.nick); o.put("nickname", a.nick); o.put("avatarUrl", a.avatar);
        o.put("age", String.valueOf(a.age)); o.put("sex", a.sex); o.put("role", a.role); o.put("content", m.content);
        // attentionStatus is inverted here: "0" means the viewer follows the author and "1" means
        // they do not. The video feed in 1033 uses the same convention.
        o.put(detail ? "createTime" : "createdAt", m.createdAt); o.put("attentionStatus", me.follows.contains(a.id) ? "0" : "1");
        o.put("moment_type", m.type); o.put("moment_media_url", detail ? JSON.toJSONString(mediaJson(m)) : mediaJson(m));
        o.put("moment_like_count", String.valueOf(m.likes.size())); o.put("moment_comment_count", String.valueOf(m.comments.size()));
        o.put("moment_gift_count", "0"); o.put("moment_view_count", String.valueOf(m.views)); o.put("moment_is_like", b(m.likes.contains(me.id)));
        o.put("countryCode", a.country); o.put("isAnonymity", "0"); o.put("isVip", b(a.vip()));
        if (detail) {
            JSONArray likers = new JSONArray();
            for (String id : m.likes) {
                Acc l = st.acc(id);
                if (l == null) continue;
                JSONObject x = smallUser(l);
                // Reformats an eight-digit birthday such as "19990102" into "1999-01-02". Any
                // other value is passed through unchanged.
                x.put("birthday", l.birthday.replaceFirst("^(\\d{4})(\\d{2})(\\d{2})$", "$1-$2-$3")); x.put("cityName", l.country);
                likers.add(x);
            }
            o.put("moment_like_users", likers);
        }
        return o;
    }

    /**
     * Blocking is symmetric for visibility: either side having the other in blacks is enough.
     */
    private boolean blocked(Acc a, Acc b) { return a.blacks.contains(b.id) || b.blacks.contains(a.id); }

    /**
     * Lists anchors the viewer may see, excluding the viewer and any pair blocked in either
     * direction. It returns a fresh list, so callers may filter and sort it freely.
     */
    private List<Acc> anchors(Acc me) {
        List<Acc> l = new ArrayList<>();
        for (Acc a : st.accs.values()) if (a.anchor() && a != me && !blocked(me, a)) l.add(a);
        return l;
    }

    /**
     * Sorts by the onlineStatus string ascending, so "1" comes before "2" and "3", and then by
     * higher lifetime income. income is recomputed on every comparison and scans all transactions
     * each time.
     */
    private Comparator<Acc> byOnline() {
        return Comparator.comparing((Acc a) -> st.onlineStatus(a)).thenComparing(a -> -income(a.id, 0));
    }

    /**
     * index is a zero-based page number; negative values act as 0. With 25 items and size 10,
     * index 2 gives items 20 to 24 and index 3 gives an empty list. The result is a subList view
     * backed by the argument.
     */
    private static <T> List<T> page(List<T> l, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    private JSONArray anchorArray(List<Acc> l) {
        JSONArray a = new JSONArray();
        for (Acc x : l) a.add(anchorItem(x));
        return a;
    }

    /** Income of a user (sum of "in" transactions) since the given time. */
    private long income(String id, long since) {
        long s = 0;
        for (Tx t : st.txs) if (t.userId.equals(id) && "1".equals(t.inOut) && t.at >= since && !"1".equals(t.transType) && !"14".equals(t.transType)) s += t.gold;
        return s;
    }

    /**
     * Counts every out-flow, including withdrawals ("9"). The ranking in 1018 uses it to score
     * non-anchor spenders.
     */
    private long spent(String id, long since) {
        long s = 0;
        for (Tx t : st.txs) if (t.userId.equals(id) && "-1".equals(t.inOut) && t.at >= since) s += t.gold;
        return s;
    }

    /**
     * Rounds the current time down to a multiple of Store.DAY counted from the epoch. taskInfo and
     * the daily ranking use this as the start of today.
     */
    private static long dayStart() {
        long now = System.currentTimeMillis();
        return now - Math.floorMod(now, Store.DAY);
    }

    /** Moves coins from a payer to an earner (anchors keep their share). False when the payer is short. */
    private boolean charge(Acc payer, Acc earner, long gold, String transType) {
        if (gold <= 0) return true;
        if (payer.coins < gold) return false;
        payer.coins -= gold;
        st.tx(payer.id, "-1", transType, gold, earner == null ? "" : earner.id);
        if (earner != null) {
            long share = earner.anchor() ? gold * ANCHOR_SHARE_PERCENT / 100 : gold;
            earner.coins += share;
            st.tx(earner.id, "1", transType, share, payer.id);
            // Crediting an anchor may complete a daily task, so the tasks are rechecked right
            // after each anchor credit.
            if (earner.anchor()) checkTasks(earner);
        }
        return true;
    }

    /** A custom notification for a user (NIM JSON {msgTypeCode, msgData}); handed to the NIM stand-in when it is present. */
    void push(String from, String toUserId, String type, JSONObject data, boolean onlineOnly) {
        String json = new JSONObject(true).fluentPut("msgTypeCode", type).fluentPut("msgData", data).toJSONString();
        outbox.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(json);
        NimBridge.deliver(from, toUserId, json, onlineOnly);
    }

    // ======================= A: account =======================

    private Acc register(Req r) {
        Acc a = new Acc();
        do a.id = String.valueOf(++st.userSeq); while (st.accs.containsKey(a.id));
        a.nick = "User" + a.id; a.freeCount = NEW_USER_FREE_CALLS; a.inviteCode = "I" + a.id;
        String c = !r.s("simCountry").isEmpty() ? r.s("simCountry") : !r.s("langCountry").isEmpty() ? r.s("langCountry") : r.s("timezoneCountry");
        if (!c.isEmpty()) a.country = c.toUpperCase(Locale.US);
        String code = r.s("authCode");
        for (Acc x : st.accs.values()) if (!code.isEmpty() && code.equals(x.inviteCode)) a.invitedBy = x.id;
        st.accs.put(a.id, a);
        NimBridge.profile(a);
        return a;
    }

    private void areaA() {
        // Login. loginType "11" matches phone and password. The other types match by openId when
        // one is sent and by phone number otherwise. The loop does not break, so the last matching
        // account wins. Unknown accounts are not created here: the reply carries userNotExist and
        // 1024 registers them.
        p("/user/api/v1/1023", r -> {
            String lt = r.s("loginType");
            // one-tap (loginType "1"): the number is the one the operator's token stands for
            String phone = "1".equals(lt) ? QuickLoginServer.numberOf(r.s("token")) : r.s("phoneNumber");
            // phone is null only for a one-tap login whose token QuickLoginServer.numberOf could
            // not resolve. The request is then refused before any lookup.
            if (phone == null) return Res.err(-1, "一键登录失败");
            Acc a = null;
            for (Acc x : st.accs.values()) {
                if ("11".equals(lt) && !x.phone.isEmpty() && x.phone.equals(r.s("phoneNumber")) && x.pwd.equals(r.s("passWord"))) a = x;
                if (!"11".equals(lt) && !r.s("openId").isEmpty() && r.s("openId").equals(x.openId)) a = x;
                if (!"11".equals(lt) && r.s("openId").isEmpty() && !x.phone.isEmpty() && x.phone.equals(phone)) a = x;
            }
            if (a == null && "11".equals(lt)) return Res.err(-1, "手机号或密码错误");
            if (a == null) {
                JSONObject o = new JSONObject(true);
                o.put("userNotExist", true); o.put("phoneNumber", phone); o.put("accountStatus", "1"); o.put("createdAt", Store.now());
                o.put("vipRechargPopUpInterval", "0"); o.put("authentication", new JSONObject());
                Res res = Res.ok();
                res.body = o;
                return res;
            }
            // A fresh token is issued on each successful login, and the returned userModel carries
            // it.
            st.issueToken(a);
            Res res = Res.ok();
            res.body = userModel(a);
            return res;
        });
        // Completes or creates the profile and requires sex "0" or "1". The account is found by
        // token, then userId, then phone number, then openId. loginType "10" with neither token
        // nor userId always registers a new account, even when the phone or openId matched one.
        p("/user/api/v1/1024", r -> {
            String sex = r.s("sex");
            if (!"0".equals(sex) && !"1".equals(sex)) return Res.err(-1, "请选择性别");
            Acc a = r.me;
            if (a == null && !r.s("userId").isEmpty()) a = st.acc(r.s("userId"));
            if (a == null && !r.s("phoneNumber").isEmpty()) for (Acc x : st.accs.values()) if (r.s("phoneNumber").equals(x.phone)) a = x;
            if (a == null && !r.s("openId").isEmpty()) for (Acc x : st.accs.values()) if (r.s("openId").equals(x.openId)) a = x;
            if (a == null || "10".equals(r.s("loginType")) && r.me == null && r.s("userId").isEmpty()) {
                a = register(r);
                a.phone = r.s("phoneNumber");
                a.openId = r.s("openId");
            }
            if (!r.s("loginType").isEmpty()) a.loginType = r.s("loginType");
            a.sex = sex;
            a.profileDone = true;
            st.issueToken(a);
            Res res = Res.ok();
            res.body = userModel(a);
            return res;
        });
        // Changing nick, signature or birthday needs a VIP or an anchor and otherwise returns -77.
        // Avatar and sex may always change. Fields are applied only when their key is present, so
        // an empty signature clears it. An empty nick returns before any field is written.
        p("/user/api/v1/1040", r -> {
            Acc a = r.me;
            boolean textEdit = r.p.containsKey("nick") || r.p.containsKey("signature") || r.p.containsKey("birthday");
            if (textEdit && !a.anchor() && !a.vip()) return Res.err(-77, "开通VIP后才能修改资料");
            if (r.p.containsKey("nick")) {
                if (r.s("nick").isEmpty()) return Res.err(-1, "昵称不能为空");
                a.nick = r.s("nick");
            }
            if (r.p.containsKey("signature")) a.signature = r.s("signature");
            if (r.p.containsKey("birthday")) {
                a.birthday = r.s("birthday");
                try {
                    // The birthday is parsed as yyyyMMdd. On failure the text is still stored but
                    // age keeps its old value.
                    a.age = java.time.Period.between(java.time.LocalDate.parse(a.birthday, java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                            java.time.LocalDate.now()).getYears();
                } catch (RuntimeException ignored) {
                }
            }
            if (r.p.containsKey("avatarUrl")) a.avatar = r.s("avatarUrl");
            if ("0".equals(r.s("sex")) || "1".equals(r.s("sex"))) a.sex = r.s("sex");
            NimBridge.profile(a);
            Res res = Res.ok();
            res.body = user(a, a);
            return res;
        });
        // Startup configuration. The lists of online anchors and users include every online
        // account except the caller, with no block filter. Only coin products (type "1") are
        // offered.
        p("/user/api/v1/reload", r -> {
            Acc a = r.me;
            JSONObject o = new JSONObject(true);
            JSONArray countries = new JSONArray();
            for (Acc x : anchors(a)) if (!countries.contains(x.country)) countries.add(x.country);
            o.put("anchorCountryCodeList", countries);
            JSONArray anchors = new JSONArray(), users = new JSONArray();
            for (Acc x : st.accs.values()) if (x != a && "1".equals(st.onlineStatus(x))) (x.anchor() ? anchors : users).add(smallUser(x));
            o.put("anchors", anchors); o.put("users", users);
            JSONArray fr = new JSONArray();
            for (Map.Entry<String, String> e : a.replies.entrySet()) fr.add(new JSONObject(true).fluentPut("content", e.getValue()).fluentPut("fastReplyId", e.getKey()));
            o.put("fastReply", fr);
            o.put("payssionpmidList", new JSONArray());
            JSONArray pl = new JSONArray();
            for (Product p : st.products) if ("1".equals(p.type)) pl.add(product(p));
            o.put("productsList", pl);
            o.put("payssionRateByGooglePay", "1"); o.put("role", a.role); o.put("isVip", b(a.vip()));
            o.put("smallVideoPrice", String.valueOf(SMALL_VIDEO_PRICE)); o.put("lookFreeVideoCount", String.valueOf(LOOK_FREE));
            o.put("lookFreeVideoCountByDay", String.valueOf(LOOK_FREE_DAY)); o.put("changeBatchRate", "1"); o.put("isShowGoldAmount", "true");
            o.put("vipCreatedAt", a.vip() ? Store.fmt(a.vipUntil) : ""); o.put("freePrice", "0");
            boolean fresh = !a.anchor() && !a.vip() && a.freeCount > 0;
            // Seconds left in the first Store.DAY after registration. For an account registered 2
            // hours ago with an 86400000 ms day, that is 22 × 3600 = 79200.
            long left = (a.registeredAt + Store.DAY - System.currentTimeMillis()) / 1000;
            o.put("isReceiveFreeTimes", b(fresh && left > 0)); o.put("timeIntervalForFreeTimes", "86400");
            o.put("vipLotteryInterval", "600"); o.put("vipRechargPopUpInterval", "1800"); o.put("isOpenVipRecharPopUp", b(!a.anchor() && !a.vip()));
            // A fresh user gets the remaining seconds, never below 0. A VIP gets
            // FREE_CLAIM_VALID_SECONDS, and anyone else gets 0.
            o.put("freeTimesExpiredAt", String.valueOf(fresh ? Math.max(0, left) : a.vip() ? FREE_CLAIM_VALID_SECONDS : 0)); o.put("isOpenVipLottery", b(!a.anchor() && !a.vip()));
            o.put("videoRejectionBusyTime", "30"); o.put("countryCode", a.country); o.put("areaCode", a.area);
            o.put("countdownInsufficientVideoBalance", "60"); o.put("enableShowFeeCall", true);
            o.put("openFakeVideoOrLiveVideoByAppName", "0"); o.put("openScreenAdDelayTime", "0"); o.put("goldCoinOfferDuration", "30");
            o.put("heartEnable", "1"); o.put("heartInterval", "30");
            Res res = Res.ok();
            res.body = o;
            return res;
        });
        p("/user/api/v1/1025", r -> {
            // Only status "1" turns do-not-disturb on; any other value turns it off.
            r.me.dnd = "1".equals(r.s("status"));
            return Res.ok().put("onOffDoNotDisturb", r.me.dnd ? "1" : "0");
        });
        // Account deletion. Only the account, its token, other users' follows and blacks entries
        // for it, and its moments are removed. Calls, transactions, media and its comments on
        // others' moments stay. For that reason views such as 8913, 1066 and the comment lists
        // skip ids that st.acc no longer finds.
        p("/user/api/v1/1038", r -> {
            Acc a = r.me;
            st.accs.remove(a.id);
            st.tokens.remove(a.token);
            for (Acc x : st.accs.values()) {
                x.follows.remove(a.id);
                x.blacks.remove(a.id);
            }
            st.moments.values().removeIf(m -> m.userId.equals(a.id));
            return Res.ok();
        });
        p("/user/api/v1/reportHeart", r -> {
            // lastHeart, online and heartbeats are only written here. st.onlineStatus, shown
            // elsewhere, is what turns them into a status.
            r.me.lastHeart = System.currentTimeMillis();
            r.me.online = true;
            r.me.heartbeats++;
            return Res.ok().put("heartInterval", "30");
        });
        p("/user/api/v1/checkVersion", r -> {
            String v = r.s("version"), pub = st.publishedVersion;
            // type "0" means no update, "1" an optional update and "2" a forced update. An update
            // is offered only when a version has been published and compares strictly greater than
            // the client's.
            boolean newer = pub != null && compare(pub, v) > 0;
            return Res.ok().put("type", newer ? st.publishedForced ? "2" : "1" : "0").put("versionName", newer ? pub : v)
                    .put("content", newer ? "New version " + pub : "").put("downloadUrl", newer ? StandInServer.BASE + "/page/download" : "");
        });
        p("/", r -> Res.ok());
    }

    /**
     * Compares dot-separated parts numerically. "1.10" beats "1.9" because 10 > 9. Missing parts
     * count as 0, so "1.2" equals "1.2.0".
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        // Non-digits are dropped before parsing, so "2b" reads as 2. A part with no digits, or one
        // too large for an int, reads as 0.
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }

    // ======================= B: lists, rankings =======================

    private void areaB() {
        // listType "3" shows followed anchors. When fewer than 6 are followed, up to 6 unfollowed
        // ones are added as recommendations. Type "1" lists newest registrations first and returns
        // -999 when there are none. Any other type uses online order. total counts the whole list
        // before paging.
        p("/user/api/v1/anchorList", r -> {
            Acc me = r.me;
            int size = r.i("pageSize", 10), index = r.i("pageIndex", 0);
            String type = r.s("listType");
            List<Acc> l = anchors(me);
            Res res = Res.ok();
            if ("3".equals(type)) {
                l.removeIf(a -> !me.follows.contains(a.id));
                l.sort(byOnline());
                List<Acc> rec = anchors(me);
                rec.removeIf(a -> me.follows.contains(a.id));
                rec.sort(byOnline());
                res.put("randomRecommendedList", anchorArray(l.size() < 6 ? page(rec, 0, 6) : new ArrayList<>()));
            } else if ("1".equals(type)) {
                l.sort(Comparator.comparing((Acc a) -> -a.registeredAt));
                if (l.isEmpty()) return Res.err(-999, "暂无新主播");
            } else {
                l.sort(byOnline());
            }
            return res.put("anchorList", anchorArray(page(l, index, size))).put("total", l.size());
        });
        // onlineAnchorCount is the full count of online anchors; only the avatars are paged.
        p("/user/calling/1810705", r -> {
            List<Acc> l = anchors(r.me);
            l.removeIf(a -> !"1".equals(st.onlineStatus(a)));
            JSONArray heads = new JSONArray();
            for (Acc a : page(l, r.i("pageIndex", 0), r.i("pageSize", 10))) heads.add(a.avatar);
            Res res = Res.ok();
            res.data = new JSONObject(true).fluentPut("onlineAnchorCount", String.valueOf(l.size())).fluentPut("anchorHeadPortraitList", heads);
            return res;
        });
        // Each ad row is read as [type, picUrl, pathUrl, content, audience]. Request type "2"
        // selects audience "2", and anything else selects "3". Ads of type "2" are hidden from
        // VIPs.
        u("1227", r -> {
            String aud = "2".equals(r.s("type")) ? "2" : "3";
            JSONArray ads = new JSONArray();
            for (String[] a : st.ads) {
                if (!a[4].equals(aud)) continue;
                if ("2".equals(a[0]) && r.me.vip()) continue;
                ads.add(new JSONObject(true).fluentPut("type", a[0]).fluentPut("picUrl", a[1]).fluentPut("pathUrl", a[2]).fluentPut("content", a[3]));
            }
            return Res.ok().put("advertisements", ads);
        });
        // dateType "2" ranks over a rolling 7 days; anything else ranks since dayStart. Request
        // type "2" ranks non-anchors by spending, and otherwise anchors are ranked by income. Zero
        // scores are dropped, and the top 50 are returned with the score in the rank field.
        p("/user/api/v1/1018", r -> {
            long since = "2".equals(r.s("dateType")) ? System.currentTimeMillis() - 7 * Store.DAY : dayStart();
            boolean anchorsRank = !"2".equals(r.s("type"));
            List<Acc> l = new ArrayList<>();
            Map<String, Long> score = new HashMap<>();
            for (Acc a : st.accs.values()) {
                if (a.anchor() != anchorsRank) continue;
                long s = anchorsRank ? income(a.id, since) : spent(a.id, since);
                if (s <= 0) continue;
                score.put(a.id, s);
                l.add(a);
            }
            l.sort(Comparator.comparing((Acc a) -> -score.get(a.id)));
            JSONArray items = new JSONArray();
            for (Acc a : page(l, 0, 50)) items.add(new JSONObject(true).fluentPut("userId", a.id).fluentPut("nick", a.nick).fluentPut("avatarUrl", a.avatar)
                    .fluentPut("rank", String.valueOf(score.get(a.id))).fluentPut("countryCode", a.country).fluentPut("onlineStatus", st.onlineStatus(a)));
            return Res.ok().put("items", items);
        });
        // Only online anchors with an approved intro video qualify. The list is shuffled, so each
        // call picks differently. onlineAnchorCount is the count before paging.
        p("/user/api/v1/queryOnlineRandomAnchor", r -> {
            List<Acc> l = anchors(r.me);
            l.removeIf(a -> !"1".equals(st.onlineStatus(a)) || introVideo(a) == null);
            Collections.shuffle(l);
            return Res.ok().put("onlineAnchorCount", l.size()).put("anchorList", anchorArray(page(l, 0, r.i("pageSize", 5))));
        });
        // Picks one random online anchor for a random match, or returns an error when none is
        // online.
        u("18034", r -> {
            List<Acc> l = anchors(r.me);
            l.removeIf(a -> !"1".equals(st.onlineStatus(a)));
            Collections.shuffle(l);
            Res res = Res.ok();
            res.items = new JSONArray();
            if (!l.isEmpty()) res.items.add(new JSONObject().fluentPut("anchorId", l.get(0).id));
            else return Res.err(-1, "暂无在线主播");
            return res;
        });
        // Country codes are matched ignoring case. The whole list is returned without paging.
        p("/user/api/v1/1039", r -> {
            List<Acc> l = anchors(r.me);
            l.removeIf(a -> !a.country.equalsIgnoreCase(r.s("countryCode")));
            l.sort(byOnline());
            return Res.ok().put("returnList", anchorArray(l));
        });
        p("/user/api/v1/1049", r -> {
            List<Acc> l = anchors(r.me);
            l.sort(byOnline());
            return Res.ok().put("anchorList", anchorArray(page(l, r.i("pageIndex", 0), r.i("pageSize", 10))));
        });
        // An unknown user or one without an approved video gets empty URLs rather than an error.
        p("/user/api/v1/1052", r -> {
            Acc a = st.acc(r.s("toUserId"));
            Media v = a == null ? null : introVideo(a);
            return Res.ok().put("videoUrl", v == null ? "" : v.url).put("picUrl", v == null ? "" : v.pic);
        });
        // fakeAnchor is always "false". Only the caller's free-call count varies.
        p("/user/api/v1/1063", r -> Res.ok().put("fakeAnchor", "false").put("freeCount", r.me.freeCount));
    }

    // ======================= D: profiles, follows, gifts =======================

    private void areaD() {
        // An empty toUserId shows the caller's own profile, including the balance through user's
        // self case.
        p("/user/api/v1/1068", r -> {
            Acc t = r.s("toUserId").isEmpty() ? r.me : st.acc(r.s("toUserId"));
            if (t == null) return Res.err(-1, "用户不存在");
            Res res = Res.ok();
            res.body = user(t, r.me);
            return res;
        });
        // Ranks the senders of gifts to one anchor, by default the caller. Each sender's out-flow
        // gift transactions ("2") naming that anchor are summed. The score is zero-padded to three
        // digits, so 50 becomes "050" and 12000 stays "12000". onlineStatus must be a numeric
        // string here because it is parsed to an int.
        u("8913", r -> {
            String anchor = r.s("anchorId").isEmpty() ? r.me.id : r.s("anchorId");
            Map<String, Long> score = new LinkedHashMap<>();
            for (Tx t : st.txs) if (t.other.equals(anchor) && "-1".equals(t.inOut) && "2".equals(t.transType)) score.merge(t.userId, t.gold, Long::sum);
            List<String> l = new ArrayList<>(score.keySet());
            l.sort(Comparator.comparing((String id) -> -score.get(id)));
            Res res = Res.ok();
            res.items = new JSONArray();
            for (String id : l) {
                Acc u = st.acc(id);
                if (u == null) continue;
                JSONObject user = new JSONObject(true).fluentPut("userId", u.id).fluentPut("nick", u.nick).fluentPut("avatarUrl", u.avatar)
                        .fluentPut("onlineStatus", Integer.parseInt(st.onlineStatus(u)));
                res.items.add(new JSONObject(true).fluentPut("isVip", u.vip() ? 1 : 0).fluentPut("score", String.format(Locale.US, "%03d", score.get(id))).fluentPut("user", user));
            }
            return res;
        });
        // An unknown toUserId falls back to the caller. Guards are the distinct senders of gifts
        // the user received. Gift counts are keyed by the gift id that 8139 writes into
        // goodsWorth. Callers are the distinct partners of any call the user took part in.
        p("/user/api/v1/1036", r -> {
            Acc a = st.acc(r.s("toUserId")) != null ? st.acc(r.s("toUserId")) : r.me;
            JSONObject o = new JSONObject(true);
            o.put("price", String.valueOf(a.price)); o.put("voicePrice", String.valueOf(a.voicePrice)); o.put("goldNumber", String.valueOf(a.coins));
            java.util.Set<String> guards = new java.util.LinkedHashSet<>(), callers = new java.util.LinkedHashSet<>();
            Map<String, Integer> giftCount = new LinkedHashMap<>();
            for (Tx t : st.txs) {
                if (!t.userId.equals(a.id) || !"1".equals(t.inOut)) continue;
                if ("2".equals(t.transType)) {
                    guards.add(t.other);
                    giftCount.merge(t.goodsWorth, 1, Integer::sum);
                }
            }
            for (Call c : st.calls.values()) if (c.callee.equals(a.id) || c.caller.equals(a.id)) callers.add(c.callee.equals(a.id) ? c.caller : c.callee);
            o.put("guardCount", String.valueOf(guards.size()));
            int invited = 0;
            for (Acc x : st.accs.values()) if (a.id.equals(x.invitedBy)) invited++;
            o.put("invite", String.valueOf(invited)); o.put("withDrawAmount", String.valueOf(WITHDRAW_MIN)); o.put("sayHelloMsg", a.hello);
            JSONArray users = new JSONArray(), anchors = new JSONArray();
            for (String id : callers) if (st.acc(id) != null) users.add(st.acc(id).avatar);
            for (Acc x : anchors(a)) if ("1".equals(st.onlineStatus(x))) anchors.add(x.avatar);
            o.put("avatarUrlList", users); o.put("userHeadPortraitList", users); o.put("anchorHeadPortraitList", anchors);
            JSONArray gl = new JSONArray();
            // Only gifts received at least once are listed, in st.gifts order, each with its
            // count.
            for (Store.Gift g : st.gifts) if (giftCount.containsKey(g.id)) {
                JSONObject x = gift(g);
                x.put("goodsCnt", String.valueOf(giftCount.get(g.id)));
                gl.add(x);
            }
            o.put("giftStaticList", gl);
            Res res = Res.ok();
            res.body = o;
            return res;
        });
        u("8005", r -> {
            Acc a = st.acc(r.s("toUserId")) != null ? st.acc(r.s("toUserId")) : r.me;
            return Res.ok().put("gold_number", a.coins).put("freeCount", a.freeCount).put("isVip", b(a.vip()));
        });
        // Follows every existing id in the comma list except the caller. It fails only when
        // nothing new was followed and the whole trimmed string is not already followed. So
        // re-following a single followed id succeeds, but "5,6" where both are already followed
        // fails.
        p("/user/calling/1810702", r -> {
            int n = 0;
            for (String id : r.s("toUserIds").split(",")) {
                Acc t = st.acc(id.trim());
                if (t == null || t == r.me) continue;
                if (r.me.follows.add(t.id)) n++;
            }
            if (n == 0 && !r.me.follows.contains(r.s("toUserIds").trim())) return Res.err(-1, "用户不存在");
            Res res = Res.ok();
            res.data = new JSONObject().fluentPut("follows", r.me.follows.size());
            return res;
        });
        p("/user/calling/1810703", r -> {
            if (!r.me.follows.remove(r.s("toUserId"))) return Res.err(-1, "未关注该用户");
            Res res = Res.ok();
            res.data = new JSONObject().fluentPut("follows", r.me.follows.size());
            return res;
        });
        // Blocking also drops the caller's follow of the target. The target's follow of the caller
        // is left in place.
        u("8013", r -> {
            Acc t = st.acc(r.s("toUserId"));
            if (t == null || t == r.me) return Res.err(-1, "用户不存在");
            r.me.blacks.add(t.id);
            r.me.follows.remove(t.id);
            return Res.ok();
        });
        u("8014", r -> r.me.blacks.remove(r.s("toUserId")) ? Res.ok() : Res.err(-1, "不在黑名单中"));
        u("8043", r -> {
            if (st.acc(r.s("toUserId")) == null) return Res.err(-1, "用户不存在");
            st.reports.add(new String[]{r.me.id, "user:" + r.s("toUserId"), r.s("content")});
            return Res.ok();
        });
        u("8019", r -> {
            Res res = Res.ok();
            res.items = new JSONArray();
            for (Store.Gift g : st.gifts) res.items.add(gift(g));
            return res;
        });
        // The balance is checked before charging, so charge succeeds here. The anchor receives its
        // share, and goodsWorth of the last two transactions is set to the gift id, which 1036
        // counts. The notice text is also kept in st.notices for queryAnchorNotice.
        u("8139", r -> {
            Acc to = st.acc(r.s("anchorId"));
            Store.Gift g = null;
            for (Store.Gift x : st.gifts) if (x.id.equals(r.s("goodsId"))) g = x;
            if (to == null || g == null) return Res.err(-1, "礼物或用户不存在");
            if (r.me.coins < g.amount) return Res.err(-917, "金币不足");
            charge(r.me, to, g.amount, "2");
            st.txs.get(st.txs.size() - 1).goodsWorth = g.id;
            st.txs.get(st.txs.size() - 2).goodsWorth = g.id;
            String notice = r.me.nick + " 送给 " + to.nick + " " + g.name;
            st.notices.add(notice);
            Map<String, Object> ext = new HashMap<>();
            ext.put("wangYiMsgType", "video:gift");
            ext.put("url", g.icon);
            ext.put("effectUrl", g.effect);
            ext.put("txtInfo", notice);
            NimBridge.message(r.me.id, to.id, notice, ext);
            return Res.ok().put("gold_number", r.me.coins);
        });
    }

    /**
     * goodsWorth repeats the price in cents; the counters are always zero in this catalogue view.
     */
    private JSONObject gift(Store.Gift g) {
        return new JSONObject(true).fluentPut("goodsId", g.id).fluentPut("goodsName", g.name).fluentPut("goodsIconUrl", g.icon)
                .fluentPut("amount", String.valueOf(g.amount)).fluentPut("effectUrl", g.effect).fluentPut("goodsWorth", String.valueOf(g.amount))
                .fluentPut("goodsType", "1").fluentPut("status", "1").fluentPut("goodsCnt", "0").fluentPut("goodsAmtCnt", "0");
    }

    // ======================= E: messages, quick replies, call records =======================

    private void areaE() {
        // Collects the people the caller follows first, then the caller's fans, in a LinkedHashSet
        // so each person appears once.
        p("/user/api/v1/1066", r -> {
            java.util.Set<String> ids = new java.util.LinkedHashSet<>(r.me.follows);
            for (Acc x : st.accs.values()) if (x.follows.contains(r.me.id)) ids.add(x.id);
            JSONArray l = new JSONArray();
            // relationshipType as the app reads it: "1" the user follows alone, "2" mutual, "3" a fan not followed back (its button offers to follow back).
            for (String id : ids) {
                Acc t = st.acc(id);
                if (t == null) continue;
                boolean mine = r.me.follows.contains(id), theirs = t.follows.contains(r.me.id);
                l.add(new JSONObject(true).fluentPut("toUserId", t.id).fluentPut("nick", t.nick).fluentPut("avatarUrl", t.avatar).fluentPut("sex", t.sex)
                        .fluentPut("age", String.valueOf(t.age)).fluentPut("signature", t.signature).fluentPut("relationshipType", mine && theirs ? "2" : mine ? "1" : "3"));
            }
            return Res.ok().put("myFandomIds", l);
        });
        // Type "3" edits an existing quick reply by its id. Any other type adds one under a new
        // st.next id. The six-reply limit applies only to adding.
        p("/user/api/v1/1034", r -> {
            String content = r.s("content");
            if (content.isEmpty()) return Res.err(-1, "内容不能为空");
            String id = r.s("fastReplyId");
            if ("3".equals(r.s("type"))) {
                if (!r.me.replies.containsKey(id)) return Res.err(-1, "快捷回复不存在");
            } else {
                if (r.me.replies.size() >= 6) return Res.err(-1, "最多6条快捷回复");
                id = st.next();
            }
            r.me.replies.put(id, content);
            return Res.ok().put("fastReplyId", id);
        });
        // Call history grouped by the other party. The calls are reversed before grouping, so the
        // first call of each group is the latest in store order, and that call supplies the row's
        // fields. pageIndex is 1-based here, with 20 rows per page.
        u("18135", r -> {
            Map<String, List<Call>> by = new LinkedHashMap<>();
            List<Call> mine = new ArrayList<>();
            for (Call c : st.calls.values()) if (c.caller.equals(r.me.id) || c.callee.equals(r.me.id)) mine.add(c);
            Collections.reverse(mine);
            for (Call c : mine) by.computeIfAbsent(c.caller.equals(r.me.id) ? c.callee : c.caller, k -> new ArrayList<>()).add(c);
            List<String> others = new ArrayList<>(by.keySet());
            Res res = Res.ok();
            res.items = new JSONArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            for (String id : page(others, r.i("pageIndex", 1) - 1, 20)) {
                Acc o = st.acc(id);
                if (o == null) continue;
                Call c = by.get(id).get(0);
                JSONObject x = new JSONObject(true);
                // in_out_type "1" marks a call the caller received and "2" one they placed.
                // endTime falls back to the creation time for calls that never ended.
                x.put("anchorId", o.id); x.put("nick", o.nick); x.put("url", o.avatar); x.put("in_out_type", c.callee.equals(r.me.id) ? "1" : "2");
                x.put("status", c.connected > 0 ? "1" : "0"); x.put("endTime", f.format(new java.util.Date(c.ended > 0 ? c.ended : c.created)));
                x.put("totalNumber", by.get(id).size()); x.put("isVip", b(o.vip())); x.put("accountType", o.type);
                x.put("jobStatus", st.jobStatus(o)); x.put("onlineStatus", st.onlineStatus(o));
                res.items.add(x);
            }
            return res;
        });
        // Blocked pairs are refused either way. Only a non-VIP, non-anchor user writing to an
        // anchor pays MESSAGE_PRICE, so 100 leaves the user and 60 reach the anchor. The message
        // itself is not stored here.
        u("8059", r -> {
            Acc to = st.acc(r.s("toUserId"));
            if (to == null) return Res.err(-1, "用户不存在");
            if (blocked(r.me, to)) return Res.err(-933, "对方已将你拉黑");
            NimBridge.profile(r.me);
            NimBridge.profile(to);
            boolean paid = !r.me.anchor() && !r.me.vip() && to.anchor();
            if (paid && !charge(r.me, to, MESSAGE_PRICE, "6")) return Res.err(-969, "金币不足，请充值");
            return Res.ok().put("content", r.s("content")).put("gold_number", r.me.coins);
        });
        // Uploads private chat media, with status "2" so it stays out of galleries. The cover
        // defaults to the file itself for a picture and to an empty string for a video. price
        // holds the client's tier id, which 1029 prices through tierPrice.
        p("/user/api/v1/1015", r -> {
            String fmt = r.s("videoFormat").isEmpty() ? "jpg" : r.s("videoFormat");
            String url = store(r.me, r.s("videoBody_base64Str"), fmt);
            if (url == null) return Res.err(-1, "上传失败");
            boolean video = fmt.matches("(?i)mp4|3gp|mov|avi|mkv");
            String pic = r.s("videoPic_base64Str").isEmpty() ? (video ? "" : url) : store(r.me, r.s("videoPic_base64Str"), r.s("videoPicFormat").isEmpty() ? "jpg" : r.s("videoPicFormat"));
            Media m = new Media(st.next(), url, pic, video);
            m.status = "2"; // private chat media, not in the gallery
            m.price = r.s("id");
            r.me.media.add(m);
            return Res.ok().put("id", m.id).put("videoUrl", video ? url : "").put("picUrl", pic);
        });
        // Unlocks private media once. The owner never pays. Tier 1 costs 0, so charge succeeds
        // without a transaction and the item is unlocked for free.
        p("/trade/api/v1/1029", r -> {
            Media m = mediaById(r.s("id"));
            Acc owner = m == null ? null : ownerOf(m);
            if (owner == null || !"2".equals(m.status)) return Res.err(-1, "内容不存在");
            if (owner != r.me && !r.me.unlocked.contains(m.id)) {
                if (!charge(r.me, owner, tierPrice(m.price), "5")) return Res.err(-969, "金币不足，请充值");
                r.me.unlocked.add(m.id);
            }
            return Res.ok().put("gold_number", r.me.coins);
        });
    }

    /** Price in cents of a private-media tier (UserModel.mediaAmoutList): tier 1 is the free row, each next adds 500. */
    static long tierPrice(String id) {
        try {
            return Math.max(0, Integer.parseInt(id) - 1) * 500L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stores a base64 upload in the file area and returns its URL, or null when the data is not base64. */
    private String store(Acc me, String base64, String format) {
        if (base64.isEmpty()) return null;
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String key = "upload/" + me.id + "/" + st.next() + "." + format.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        st.files.put(key, data);
        st.fileTypes.put(key, format.matches("(?i)mp4") ? "video/mp4" : format.matches("(?i)png") ? "image/png" : "image/jpeg");
        return StandInServer.BASE + "/s3/" + key;
    }

    // ======================= F: moments, comments, likes, small videos =======================

    private List<Media> videos(Acc me) {
        List<Media> l = new ArrayList<>();
        for (Acc a : anchors(me)) for (Media m : a.media) if (m.video && "1".equals(m.status)) l.add(m);
        l.sort(Comparator.comparing((Media m) -> -Long.parseLong(m.id)));
        return l;
    }

    /**
     * Finds the owner by scanning every account's media list. Gives null when no account holds the
     * item.
     */
    private Acc ownerOf(Media m) {
        for (Acc a : st.accs.values()) if (a.media.contains(m)) return a;
        return null;
    }

    private Media mediaById(String id) {
        for (Acc a : st.accs.values()) for (Media m : a.media) if (m.id.equals(id)) return m;
        return null;
    }

    private void areaF() {
        // The small-video feed. isPayed here is "1" only for unlocked items or anchor and VIP
        // viewers; unlike gallery, there is no free first item.
        p("/user/api/v1/1033", r -> {
            JSONArray items = new JSONArray();
            List<Media> all = videos(r.me);
            for (Media m : page(all, r.i("pageIndex", 0), r.i("pageSize", 10))) {
                Acc a = ownerOf(m);
                JSONObject o = new JSONObject(true);
                o.put("videoId", m.id); o.put("anchorId", a.id); o.put("nick", a.nick); o.put("avatarUrl", a.avatar); o.put("picUrl", m.pic);
                o.put("videoUrl", m.url); o.put("likeStatus", m.likes.contains(r.me.id) ? "1" : "2"); o.put("totalLikes", String.valueOf(m.likes.size()));
                o.put("totalComment", String.valueOf(m.comments.size())); o.put("attentionStatus", r.me.follows.contains(a.id) ? "0" : "1");
                o.put("clicks", String.valueOf(m.clicks)); o.put("onlineStatus", st.onlineStatus(a)); o.put("signature", a.signature);
                o.put("countryCode", a.country); o.put("isPayed", r.me.unlocked.contains(m.id) || r.me.anchor() || r.me.vip() ? "1" : "0");
                items.add(o);
            }
            return Res.ok().put("items", items);
        });
        // Reading the comments counts as a view: clicks goes up on every call. Comments are stored
        // as {userId, content, createdAt}, and pageIndex is 1-based.
        u("8078", r -> {
            Media m = mediaById(r.s("videoId"));
            if (m == null) return Res.err(-1, "视频不存在");
            m.clicks++;
            Res res = Res.ok();
            res.items = new JSONArray();
            for (String[] c : page(m.comments, r.i("pageIndex", 1) - 1, r.i("pageSize", 200))) {
                Acc a = st.acc(c[0]);
                res.items.add(new JSONObject(true).fluentPut("userId", c[0]).fluentPut("nick", a == null ? "" : a.nick)
                        .fluentPut("avatarUrl", a == null ? "" : a.avatar).fluentPut("content", c[1]).fluentPut("createdAt", c[2]));
            }
            return res;
        });
        u("8080", r -> {
            Media m = mediaById(r.s("videoId"));
            if (m == null) return Res.err(-1, "视频不存在");
            // Status "1" likes and any other value unlikes.
            if ("1".equals(r.s("status"))) m.likes.add(r.me.id);
            else m.likes.remove(r.me.id);
            return Res.ok().put("totalLikes", String.valueOf(m.likes.size()));
        });
        // Comments on a small video. payComment charges plain users commenting on someone else's
        // video and answers -917 when they are short.
        p("/user/api/v1/1007", r -> {
            Media m = mediaById(r.s("videoId"));
            if (m == null) return Res.err(-1, "视频不存在");
            if (r.s("content").isEmpty()) return Res.err(-1, "内容不能为空");
            Res paid = payComment(r, ownerOf(m), -917);
            if (paid != null) return paid;
            m.comments.add(new String[]{r.me.id, r.s("content"), Store.now()});
            return Res.ok();
        });
        // Only an unlock or VIP status skips the charge. The price defaults to SMALL_VIDEO_PRICE.
        // A tier stored in m.price has each non-digit replaced by "0" and is multiplied by 500, so
        // "3" costs 1500.
        u("8158", r -> {
            Media m = mediaById(r.s("videoId"));
            if (m == null) return Res.err(-1, "视频不存在");
            if (r.me.unlocked.contains(m.id) || r.me.vip()) return Res.ok();
            long price = SMALL_VIDEO_PRICE;
            if (!m.price.isEmpty() && !"0".equals(m.price)) price = Long.parseLong(m.price.replaceAll("\\D", "0")) * 500;
            if (!charge(r.me, ownerOf(m), price, "5")) return Res.err(-969, "金币不足");
            r.me.unlocked.add(m.id);
            return Res.ok().put("gold_number", r.me.coins);
        });
        // Moments of missing or blocked authors are hidden. So are moments reported more than
        // twice, except from their own author. someoneId narrows the feed to one author. The list
        // is reversed so later store entries come first, and paging is 0-based.
        p("/user/api/v1/1041", r -> {
            List<Moment> l = new ArrayList<>();
            String who = r.s("someoneId");
            for (Moment m : st.moments.values()) {
                Acc a = st.acc(m.userId);
                if (a == null || blocked(r.me, a) || m.reports > 2 && !m.userId.equals(r.me.id)) continue;
                if (!who.isEmpty() && !who.equals(m.userId)) continue;
                l.add(m);
            }
            Collections.reverse(l);
            JSONArray arr = new JSONArray();
            for (Moment m : page(l, r.i("pageIndex", 0), r.i("pageSize", 10))) arr.add(moment(m, r.me, false));
            return Res.ok().put("anchorMomentList", arr);
        });
        // Lists all moments of one user, the caller by default, with no paging and no block or
        // report filter.
        u("8122", r -> {
            String who = r.s("toUserId").isEmpty() ? r.me.id : r.s("toUserId");
            JSONArray arr = new JSONArray();
            List<Moment> l = new ArrayList<>(st.moments.values());
            Collections.reverse(l);
            for (Moment m : l) if (m.userId.equals(who)) arr.add(moment(m, r.me, false));
            return Res.ok().put("items", arr);
        });
        u("8116", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            m.views++;
            Res res = Res.ok();
            res.body = moment(m, r.me, true);
            return res;
        });
        // A notice goes out only when the like is new and the liker is not the author.
        u("8114", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            if (m.likes.add(r.me.id) && !m.userId.equals(r.me.id)) momentNotice(m, r.me, "video:dynamicLike", "");
            return Res.ok().put("moment_like_count", String.valueOf(m.likes.size()));
        });
        u("1233", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            m.likes.remove(r.me.id);
            return Res.ok().put("moment_like_count", String.valueOf(m.likes.size()));
        });
        u("8117", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            if (!m.userId.equals(r.me.id)) return Res.err(-1, "只能删除自己的动态");
            st.moments.remove(m.id);
            return Res.ok();
        });
        // Only top-level comments (empty replyTo) become rows, and each carries its replies. A
        // top-level comment whose author is gone is skipped. A reply whose author or target is
        // gone is kept with empty names.
        u("8120", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            Res res = Res.ok();
            res.items = new JSONArray();
            for (Comment c : m.comments) {
                if (!c.replyTo.isEmpty()) continue;
                Acc a = st.acc(c.userId);
                if (a == null) continue;
                JSONObject o = smallUser(a);
                o.put("commentId", c.id); o.put("content", c.content); o.put("goodsIconUrl", ""); o.put("goodsName", ""); o.put("createdAt", c.createdAt);
                JSONArray replies = new JSONArray();
                for (Comment x : m.comments) {
                    if (!c.id.equals(x.replyTo)) continue;
                    Acc ra = st.acc(x.userId), ta = st.acc(x.toUserId);
                    replies.add(new JSONObject(true).fluentPut("applyCommentId", x.id).fluentPut("applyUserId", x.userId)
                            .fluentPut("applyUserName", ra == null ? "" : ra.nick).fluentPut("applyToUserName", ta == null ? "" : ta.nick).fluentPut("applyContent", x.content));
                }
                o.put("applyList", replies);
                res.items.add(o);
            }
            return res;
        });
        // Either the comment's author or the moment's author may delete it. The comment goes
        // together with every reply pointing at it. 1006 always points replies at a top-level
        // comment, so this clears the whole thread.
        u("8124", r -> {
            for (Moment m : st.moments.values())
                for (Comment c : m.comments)
                    if (c.id.equals(r.s("commentId"))) {
                        if (!c.userId.equals(r.me.id) && !m.userId.equals(r.me.id)) return Res.err(-1, "无权删除该评论");
                        m.comments.removeIf(x -> x == c || c.id.equals(x.replyTo));
                        return Res.ok();
                    }
            return Res.err(-1, "评论不存在");
        });
        u("8146", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            m.reports++;
            st.reports.add(new String[]{r.me.id, "moment:" + m.id, ""});
            // Success is reported with code 0 and a message, built through Res.err.
            return Res.err(0, "举报成功");
        });
        // Comments or replies on a moment. payComment answers 917 when a plain user is short.
        // Replying to a reply is redirected to that reply's top-level parent, which keeps threads
        // one level deep.
        p("/user/api/v1/1006", r -> {
            Moment m = st.moments.get(r.s("momentId"));
            if (m == null) return Res.err(-1, "动态不存在");
            if (r.s("content").isEmpty()) return Res.err(-1, "内容不能为空");
            Res paid = payComment(r, st.acc(m.userId), 917);
            if (paid != null) return paid;
            Comment c = new Comment();
            c.id = st.next(); c.userId = r.me.id; c.content = r.s("content");
            if (!r.s("commentId").isEmpty()) {
                c.replyTo = r.s("commentId");
                for (Comment x : m.comments) if (x.id.equals(c.replyTo) && !x.replyTo.isEmpty()) c.replyTo = x.replyTo;
                c.toUserId = r.s("toUserId");
            }
            m.comments.add(c);
            if (!m.userId.equals(r.me.id)) momentNotice(m, r.me, "video:dynamicComments", c.content);
            return Res.ok().put("commentId", c.id);
        });
        // Type "1" needs a video URL and may take a cover as the second part. Type "2" needs at
        // least one photo id registered by 1243, and any unknown id fails the whole post. Type "3"
        // needs text. split on an empty string gives one empty part, which the checks treat as
        // missing.
        u("8112", r -> {
            String type = r.s("moment_type");
            if (!type.matches("[123]")) return Res.err(-1, "动态类型错误");
            Moment m = new Moment();
            m.id = st.next(); m.userId = r.me.id; m.type = type; m.content = r.s("content");
            String[] parts = r.s("moment_media_url").split(",");
            if ("2".equals(type)) for (String id : parts) {
                if (id.trim().isEmpty()) continue;
                String url = st.photoIds.get(id.trim());
                if (url == null) return Res.err(-1, "图片不存在: " + id);
                m.media.add(new String[]{id.trim(), url, m.createdAt});
            }
            if ("1".equals(type)) {
                if (parts.length < 1 || parts[0].isEmpty()) return Res.err(-1, "缺少视频");
                m.media.add(new String[]{parts[0], parts.length > 1 ? parts[1] : ""});
            }
            if ("3".equals(type) && m.content.isEmpty()) return Res.err(-1, "内容不能为空");
            if ("2".equals(type) && m.media.isEmpty()) return Res.err(-1, "缺少图片");
            st.moments.put(m.id, m);
            return Res.ok().put("momentId", m.id);
        });
        // Uploads a picture. Type "3" also registers a photo id that 8112 can later turn into a
        // moment photo.
        u("1243", r -> {
            String url = store(r.me, r.s("picBody_base64Str"), r.s("picFormat").isEmpty() ? "jpg" : r.s("picFormat"));
            if (url == null) return Res.err(-1, "上传失败");
            Res res = Res.ok().put("url", url);
            if ("3".equals(r.s("type"))) {
                String id = st.next();
                st.photoIds.put(id, url);
                res.put("id", id);
            }
            return res;
        });
    }

    /** Comments by non-VIP users on others' content cost coins: type "1" agrees to pay. Null when allowed (and paid). */
    private Res payComment(Req r, Acc owner, int shortCode) {
        if (r.me.vip() || r.me.anchor() || owner == r.me) return null;
        if (!"1".equals(r.s("type"))) return Res.err(-69, "评论需要支付金币");
        if (!charge(r.me, owner, COMMENT_PRICE, "7")) return Res.err(shortCode, "金币不足，请充值");
        return null;
    }

    /**
     * Moment notices are pushed with onlineOnly set, unlike the system notices from pay and
     * checkTasks.
     */
    private void momentNotice(Moment m, Acc from, String type, String content) {
        push(from.id, m.userId, type, new JSONObject(true).fluentPut("momentId", m.id).fluentPut("userId", from.id).fluentPut("nick", from.nick)
                .fluentPut("avatarUrl", from.avatar).fluentPut("content", content), true);
    }

    // ======================= G: mine page, wallet, feedback =======================

    private void areaG() {
        u("8027", r -> {
            Res res = Res.ok();
            res.items = new JSONArray();
            for (String id : r.me.blacks) {
                Acc a = st.acc(id);
                if (a != null) res.items.add(new JSONObject(true).fluentPut("blackUserId", a.id).fluentPut("nick", a.nick).fluentPut("photoUrl", a.avatar));
            }
            return res;
        });
        // An empty in_out_type lists both directions. Entries come newest first by store order,
        // 100 per 1-based page.
        u("8009", r -> {
            String io = r.s("in_out_type");
            List<Tx> l = new ArrayList<>();
            for (Tx t : st.txs) if (t.userId.equals(r.me.id) && (io.isEmpty() || io.equals(t.inOut))) l.add(t);
            Collections.reverse(l);
            Res res = Res.ok();
            res.items = new JSONArray();
            for (Tx t : page(l, r.i("pageIndex", 1) - 1, 100)) {
                Acc o = st.acc(t.other);
                JSONObject x = new JSONObject(true);
                x.put("bill_id", t.id); x.put("createdAt", t.createdAt.replaceAll("\\D", "")); x.put("updateAt", t.createdAt); x.put("goods_worth", t.goodsWorth); // createdAt: yyyyMMddHHmmss, as the lists cut it
                x.put("in_out_type", t.inOut); x.put("wallet_type", "1"); x.put("gold__number", String.valueOf(t.gold)); x.put("trans_type", t.transType);
                // cny_amount repeats gold for recharge and VIP transactions and is "0" for
                // everything else.
                x.put("cny_amount", "1".equals(t.transType) || "14".equals(t.transType) ? String.valueOf(t.gold) : "0");
                x.put("nick", o == null ? "" : o.nick); x.put("avatarUrl", o == null ? "" : o.avatar); x.put("toUserId", t.other);
                res.items.add(x);
            }
            return res;
        });
        u("8044", r -> {
            if (r.s("content").isEmpty()) return Res.err(-1, "内容不能为空");
            st.feedback.add(new String[]{r.me.id, r.s("content")});
            return Res.ok();
        });
        u("8040", r -> {
            // Status "1" turns the camera on. onlineStatus is returned as 1 when it is on and 2
            // when it is off.
            r.me.camera = "1".equals(r.s("status"));
            return Res.ok().put("onlineStatus", r.me.camera ? 1 : 2);
        });
        u("8042", r -> Res.ok().put("onlineStatus", r.me.camera ? 1 : 2));
        // Anchors always read "1". Other users get appStatus, which 1047 sets to "0" once they
        // apply.
        u("8050", r -> Res.ok().put("role_vedio", r.me.anchor() ? "1" : r.me.appStatus));
        // Type "2" is the anchor application: it needs both a photo and a video, adds both, and
        // marks the video as under review. Any other type adds one item under review, a video when
        // a video URL is given and a picture otherwise.
        p("/user/api/v1/1047", r -> {
            String photo = r.s("photoUrl"), video = r.s("videoUrl");
            if ("2".equals(r.s("type"))) {
                if (photo.isEmpty() || video.isEmpty()) return Res.err(-1, "请上传照片和视频");
                if (r.me.anchor()) return Res.err(-1, "已是主播");
                r.me.appStatus = "0";
                r.me.media.add(new Media(st.next(), photo, photo, false));
                Media v = new Media(st.next(), video, photo, true);
                v.status = "0";
                r.me.media.add(v);
                return Res.ok();
            }
            if (photo.isEmpty() && video.isEmpty()) return Res.err(-1, "请选择照片或视频");
            Media added = video.isEmpty() ? new Media(st.next(), photo, photo, false) : new Media(st.next(), video, photo, true);
            added.status = "0"; // under review
            r.me.media.add(added);
            return Res.ok();
        });
        // Lists the caller's own media except private chat items, whatever their review status.
        u("8075", r -> {
            Res res = Res.ok();
            res.items = new JSONArray();
            for (Media m : r.me.media) if (!"2".equals(m.status))
                res.items.add(new JSONObject(true).fluentPut("id", m.id).fluentPut("url", m.url).fluentPut("picUrl", m.pic)
                        .fluentPut("status", m.status).fluentPut("isSelect", "0").fluentPut("type", m.video ? "2" : "1"));
            return res;
        });
        // Accepts ids with or without brackets and spaces, such as "[3, 4]". Only items in the
        // caller's own list are removed and counted. A call that removes nothing is an error.
        u("8076", r -> {
            int n = 0;
            for (String id : r.s("ids").replaceAll("[\\[\\]\\s]", "").split(",")) {
                Media m = mediaById(id);
                if (m != null && r.me.media.remove(m)) n++;
            }
            return n == 0 ? Res.err(-1, "没有可删除的内容") : Res.ok().put("deleted", n);
        });
        // Counts the caller's non-private media against the targets of 3 pictures and 1 video.
        p("/user/api/v1/1046", r -> {
            int pics = 0, vids = 0;
            for (Media m : r.me.media) if (!"2".equals(m.status)) { if (m.video) vids++; else pics++; }
            return Res.ok().put("picStandard", 3).put("videoStandard", 1).put("anchorPicCount", pics).put("anchorVideoCount", vids);
        });
    }

    // ======================= H: products, VIP, orders (unpaid) =======================

    private JSONArray products(String type) {
        JSONArray a = new JSONArray();
        for (Product p : st.products) if (p.type.equals(type)) a.add(product(p));
        return a;
    }

    private Product productById(String id) {
        for (Product p : st.products) if (p.id.equals(id)) return p;
        return null;
    }

    /**
     * Creates an unpaid order with an "O"-prefixed id. An unknown product gives null, which the
     * handlers report as an error.
     */
    private Order order(Req r, String channel) {
        Product p = productById(r.s("productId"));
        if (p == null) return null;
        Order o = new Order();
        o.id = "O" + st.next(); o.userId = r.me.id; o.productId = p.id; o.channel = channel;
        st.orders.put(o.id, o);
        return o;
    }

    /** Sets an order paid and credits it; only reached through the test hook. */
    boolean pay(String orderId) {
        Order o = st.orders.get(orderId);
        if (o == null || o.paid) return false;
        Acc a = st.acc(o.userId);
        Product p = productById(o.productId);
        if (a == null || p == null) return false;
        o.paid = true;
        if ("1".equals(p.type)) {
            long gold = Long.parseLong(p.total) * 100 + (a.vip() ? Long.parseLong(p.presentedForVip) * 100 : 0);
            a.coins += gold;
            st.tx(a.id, "1", "1", gold, "").goodsWorth = p.price;
            push(SYSTEM, a.id, "SY:RechargeMsg", new JSONObject(true).fluentPut("orderNo", o.id).fluentPut("gold_number", a.coins), false);
        } else {
            a.vipUntil = Math.max(a.vipUntil, System.currentTimeMillis()) + Long.parseLong(p.total) * Store.DAY;
            st.tx(a.id, "1", "14", 0, "").goodsWorth = p.price;
            push(SYSTEM, a.id, "pay_result_notice", new JSONObject(true).fluentPut("orderNo", o.id).fluentPut("isVip", "true")
                    .fluentPut("payChannel", o.channel).fluentPut("amount", p.price).fluentPut("goodsType", p.type), false);
        }
        // The inviter's pool grows by 10% of the price in cents, so a price of "1000" adds 100.
        // 8084 lets the inviter claim it.
        if (!a.invitedBy.isEmpty() && st.acc(a.invitedBy) != null) st.acc(a.invitedBy).sharePool += Long.parseLong(p.price) * 10 / 100;
        return true;
    }

    private void areaH() {
        // The special offer is the second coin product, so at least two coin products must exist
        // or get(1) throws. It is shown only until the first recharge.
        p("/trade/api/v1/2004", r -> {
            JSONArray l = products("1");
            Res res = Res.ok().put("productsList", l);
            boolean recharged = false;
            for (Tx t : st.txs) if (t.userId.equals(r.me.id) && "1".equals(t.transType)) recharged = true;
            if (!recharged) res.put("productSpecialOfferList", new JSONArray().fluentAdd(l.get(1)));
            return res;
        });
        p("/trade/api/v1/2009", r -> Res.ok().put("isVip", b(r.me.vip())).put("productsList", products("2"))
                .put("vipExpiredDate", r.me.vip() ? Store.fmt(r.me.vipUntil) : ""));
        p("/trade/api/v1/2024", r -> {
            // each tier: year, quarter, month (the client shows them per month: /12, /3, /1)
            String[][] tiers = {{"d4", "d5", "d1"}, {"d6", "d7", "d2"}, {"d8", "d9", "d3"}};
            Res res = Res.ok().put("isVip", b(r.me.vip()));
            for (int i = 0; i < 3; i++) {
                JSONArray t = new JSONArray();
                for (String id : tiers[i]) t.add(product(productById(id)));
                res.put(new String[]{"low", "in", "high"}[i], t);
            }
            return res;
        });
        // The payment URL points at the page this class serves under /trade/pay/. That page
        // reports the order as not paid until pay marks it.
        p("/trade/api/v1/2003", r -> {
            Order o = order(r, r.s("payChannel"));
            if (o == null) return Res.err(-1, "商品不存在");
            String url = StandInServer.BASE + "/trade/pay/" + o.id;
            return Res.ok().put("result", new JSONObject(true).fluentPut("pay_info", url).fluentPut("out_trade_no", o.id)).put("orderNo", o.id);
        });
        p("/trade/api/v1/2002", r -> {
            Order o = st.orders.get(r.s("orderNo"));
            if (o == null || !o.userId.equals(r.me.id)) return Res.err(-1, "订单不存在");
            return o.paid ? Res.ok().put("status", "paid") : Res.err(-2, "订单未支付");
        });
        p("/trade/api/v1/2005", r -> {
            Order o = order(r, "google");
            return o == null ? Res.err(-1, "商品不存在") : Res.ok().put("orderNo", o.id);
        });
        p("/trade/api/v1/2006", r -> Res.err(-1, "Google Play 购买未验证"));
        p("/trade/api/v1/2022", r -> {
            Order o = order(r, r.s("payChannel"));
            if (o == null) return Res.err(-1, "商品不存在");
            String url = StandInServer.BASE + "/trade/pay/" + o.id;
            return Res.ok().put("redirectUrl", url).put("data", "").put("orderNo", o.id);
        });
        // One claim per rolling Store.DAY since the previous claim, for VIPs only. Each claim adds
        // one free call.
        p("/user/api/v1/1054", r -> {
            if (!r.me.vip()) return Res.err(-77, "仅限VIP领取");
            if (System.currentTimeMillis() - r.me.lastFreeClaim < Store.DAY) return Res.err(-1, "今天已领取");
            r.me.lastFreeClaim = System.currentTimeMillis();
            r.me.freeCount++;
            return Res.ok().put("freeCount", r.me.freeCount);
        });
        // Uses up one free call and refuses when none is left.
        p("/trade/api/v1/2027", r -> {
            if (r.me.freeCount <= 0) return Res.err(-1, "没有免费次数");
            r.me.freeCount--;
            return Res.ok().put("freeCount", r.me.freeCount);
        });
    }

    /** GET pages: agreement/privacy/contact, payment pages (always unpaid here). */
    String page(Req r) {
        String path = r.path;
        switch (path) {
            case "/page/agreement":
                return html("User agreement", "<p>By using ylchat you agree to chat politely, to be of age, and not to share others' data.</p>");
            case "/page/privacy":
                return html("Privacy policy", "<p>ylchat stores your profile, follows, moments and call records to run the service.</p>");
            case "/page/invite":
                return html("Invitation", "<p>Install ylchat with the invitation code " + String.valueOf(r.query.get("numID")).replace("<", "&lt;") + ".</p>");
            case "/page/contact":
                return html("Contact us", "<p>Open the customer service chat in the app (account " + "10002" + ").</p>");
            default:
        }
        if (path.startsWith("/trade/pay/")) {
            Order o = st.orders.get(path.substring("/trade/pay/".length()));
            if (o == null) return null;
            Product p = productById(o.productId);
            // The Close button tells the app's JavaScript bridge "success" or "fail" according to
            // the order state.
            return html("Payment", "<p>Order " + o.id + ": " + (p == null ? "" : p.name) + "</p><p id='status'>" + (o.paid ? "Paid" : "Not paid: no payment provider is available")
                    + "</p><button onclick=\"window.android&&window.android.dlocal_close('" + (o.paid ? "success" : "fail") + "')\">Close</button>");
        }
        if (path.equals("/trade/api/v1/2016") || path.equals("/trade/api/v1/2020")) {
            Product p = productById(r.query.get("productId"));
            return html("Payment", "<p>" + (p == null ? "Unknown product" : p.name) + "</p><p>Not paid: no payment provider is available</p>"
                    + "<button onclick=\"window.android&&window.android.dlocal_close('fail')\">Close</button>");
        }
        return null;
    }

    /**
     * title and body are inserted as given, so callers pass ready HTML.
     */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    // ======================= C: calls and billing =======================

    private Call lastCall(Acc me, String other) {
        Call last = null;
        for (Call c : st.calls.values())
            if ((c.caller.equals(me.id) && c.callee.equals(other)) || (c.callee.equals(me.id) && c.caller.equals(other))) last = c;
        return last;
    }

    /**
     * An explicit recordId wins. Otherwise the latest call with the other user is used.
     */
    private Call recordOrLast(Req r, String other) {
        Call c = st.calls.get(r.s("recordId"));
        return c != null ? c : lastCall(r.me, other);
    }

    /** The paying side of a call is the user; the anchor earns. */
    private Acc payer(Call c) {
        Acc a = st.acc(c.caller), b = st.acc(c.callee);
        if (a == null || b == null) return null;
        return a.anchor() && !b.anchor() ? b : !a.anchor() && b.anchor() ? a : null;
    }

    private Acc earner(Call c) {
        Acc p = payer(c);
        return p == null ? null : st.acc(p.id.equals(c.caller) ? c.callee : c.caller);
    }

    /**
     * Voice calls (type "C") use the anchor's voicePrice and video calls its price. Unbillable
     * calls cost 0.
     */
    private int priceOf(Call c) {
        Acc e = earner(c);
        return e == null ? 0 : "C".equals(c.type) ? e.voicePrice : e.price;
    }

    /** Charges the minutes of a finished call once (the free call covers its first minute). */
    private void settle(Call c, int seconds) {
        if (c.settled) return;
        c.settled = true;
        c.seconds = Math.max(c.seconds, seconds);
        c.status = "2";
        if (c.ended == 0) c.ended = System.currentTimeMillis();
        Acc p = payer(c), e = earner(c);
        if (p == null) return;
        int minutes = (c.seconds + 59) / 60 - (c.free ? 1 : 0) - c.charged;
        long due = Math.max(0, minutes) * (long) priceOf(c);
        long paid = Math.min(due, p.coins);
        if (paid > 0) charge(p, e, paid, "C".equals(c.type) ? "11" : "12");
        // charge already rechecks tasks for an anchor. This repeat also covers calls where nothing
        // was due; checkTasks awards each task only once a day.
        if (e != null) checkTasks(e);
    }

    private void areaC() {
        // A call is refused when the target is unknown or is the caller, when the target blocked
        // the caller, or when both sides are anchors or both are users. An offline target, or a
        // user in do-not-disturb, gets -970, and an anchor target also gets a callback invitation.
        // A free call is available to a non-VIP with free calls left.
        u("8066", r -> {
            Acc me = r.me, to = st.acc(r.s("toUserId"));
            if (to == null || to == me) return Res.err(-1, "用户不存在");
            if (to.blacks.contains(me.id)) return Res.err(-933, "你已被对方拉黑");
            if (me.anchor() == to.anchor()) return Res.err(-1, "不能呼叫该用户");
            if (!"1".equals(st.onlineStatus(to)) || (!to.anchor() && to.dnd)) {
                Call busy = st.activeCall(to.id);
                if (to.anchor()) invite(me, to);
                return Res.err(-970, busy != null ? "对方忙碌中" : "对方不在线");
            }
            String type = "C".equals(r.s("call_type")) ? "C" : "B";
            Acc user = me.anchor() ? to : me, anchor = me.anchor() ? me : to;
            int price = "C".equals(type) ? anchor.voicePrice : anchor.price;
            boolean free = !user.vip() && user.freeCount > 0;
            // Not enough coins comes first: MatchActivity reads only -969 as its pay wall (B12).
            if (!free && user.coins < price) return Res.err(-969, me.anchor() ? "对方余额不足" : "余额不足，请充值");
            // A non-VIP, non-anchor caller without a free call gets a success reply with an empty
            // recordId, and no call record is created.
            if (!me.anchor() && !me.vip() && !free)
                return Res.ok().put("isVip", "false").put("freeCount", "0").put("recordId", "");
            Call c = new Call();
            c.id = st.next(); c.caller = me.id; c.callee = to.id; c.type = type; c.free = free;
            st.calls.put(c.id, c);
            return Res.ok().put("recordId", c.id).put("isCallingRule2", "true").put("isVip", b(user.vip()))
                    .put("freeCount", String.valueOf(user.freeCount)).put("price", String.valueOf(price));
        });
        u("18006", r -> {
            Acc t = st.acc(r.s("toUserId"));
            if (t == null) return Res.err(-1, "用户不存在");
            JSONObject o = new JSONObject(true);
            o.put("userId", t.id); o.put("nick", t.nick); o.put("avatarUrl", t.avatar); o.put("age", String.valueOf(t.age)); o.put("sex", t.sex);
            o.put("signature", t.signature); o.put("cityName", t.country); o.put("imCode", t.imCode); o.put("price", t.price);
            o.put("voice_price", t.voicePrice); o.put("attentionStatus", r.me.follows.contains(t.id) ? "0" : "1"); o.put("bcUrls", gallery(t, r.me));
            Res res = Res.ok();
            res.body = o;
            return res;
        });
        // Answering a call connects it and charges the first minute at once unless the call is
        // free. The order ids are the call id plus a suffix; 8051 strips "-u" to find the call
        // again.
        u("8052", r -> {
            Call c = recordOrLast(r, r.s("toUserId"));
            if (c == null || "2".equals(c.status)) return Res.ok();
            connect(c);
            Acc p = payer(c);
            if (!c.free && p != null) {
                if (!charge(p, earner(c), priceOf(c), "C".equals(c.type) ? "11" : "12")) return Res.err(-969, "余额不足");
                c.charged++;
            }
            Res res = Res.ok();
            res.body = new JSONObject(true).fluentPut("type", c.free ? "1" : "2").fluentPut("userOrderId", c.id + "-u").fluentPut("brokerOrderId", c.id + "-b")
                    .fluentPut("officialOrderId", c.id + "-o").fluentPut("anchorOrderId", c.id + "-a");
            return res;
        });
        // Charges each further minute. When the payer runs short, the call is settled at the
        // elapsed seconds and ended.
        u("8051", r -> {
            Call c = st.calls.get(r.s("userOrderId").replace("-u", ""));
            if (c == null || "2".equals(c.status)) return Res.err(-1, "通话已结束");
            Acc p = payer(c);
            if (p != null && !charge(p, earner(c), priceOf(c), "C".equals(c.type) ? "11" : "12")) {
                settle(c, (int) ((System.currentTimeMillis() - c.connected) / 1000));
                return Res.err(-969, "余额不足，通话结束");
            }
            c.charged++;
            return Res.ok();
        });
        u("8053", r -> {
            Call c = recordOrLast(r, r.s("toUserId"));
            if (c == null) return Res.err(-1, "通话不存在");
            // Passing (charged + free) × 60 seconds means settle finds nothing more to charge.
            // With 2 charged minutes and a free call that is 180 seconds, and 3 − 1 − 2 = 0.
            // Settled stays true even for a call that never connected.
            if (c.connected > 0) settle(c, (c.charged + (c.free ? 1 : 0)) * 60);
            c.status = "2";
            c.settled = true;
            if (c.ended == 0) c.ended = System.currentTimeMillis();
            return Res.ok();
        });
        p("/user/api/v1/1045", r -> {
            Call c = st.calls.get(r.s("recordId"));
            if (c == null) c = lastCall(r.me, r.s("toUserId"));
            return Res.ok().put("isCalling", b(c != null && !"2".equals(c.status)));
        });
        // Only the caller's latest call with toUserId is updated. Status "0" connects it, and
        // status "3" ends it without any settlement.
        p("/api/v2/video/call/start", r -> {
            Call c = lastCall(r.me, r.s("toUserId"));
            if (c == null) return Res.err(-1, "通话不存在");
            if (!r.s("channelId").isEmpty()) c.channelId = r.s("channelId");
            if ("0".equals(r.s("status"))) connect(c);
            else if ("3".equals(r.s("status"))) {
                c.status = "2";
                c.ended = System.currentTimeMillis();
            }
            return Res.ok();
        });
        // The call is found by channelId (last match) when one is sent, and otherwise as the
        // latest call with toUserId. A call that never connected is closed without charge.
        // Otherwise settle uses the reported duration, raised to at least the stored seconds.
        p("/api/v2/video/call/end", r -> {
            Call c = null;
            for (Call x : st.calls.values()) if (!r.s("channelId").isEmpty() && r.s("channelId").equals(x.channelId)) c = x;
            if (c == null) c = lastCall(r.me, r.s("toUserId"));
            if (c == null) return Res.err(-1, "通话不存在");
            // A duration is only reported for a call that ran; its callee may never have sent the start ("0") report.
            if (c.connected == 0 && !c.settled && r.i("duration", 0) > 0) connect(c);
            if (c.connected == 0) {
                c.status = "2";
                c.settled = true;
                return Res.ok();
            }
            settle(c, Math.max(0, r.i("duration", 0)));
            return Res.ok();
        });
        // Ratings must be 1 to 5. Every rating is kept, and evaluate averages them.
        u("8068", r -> {
            Acc a = st.acc(r.s("anchorId"));
            int rank = r.i("rank", 0);
            if (a == null || rank < 1 || rank > 5) return Res.err(-1, "评价无效");
            a.ratings.add(rank);
            return Res.ok();
        });
        // Reports a user from a call. The screenshot is optional: a failed or missing upload
        // stores an empty URL.
        p("/user/api/v1/1014", r -> {
            if (st.acc(r.s("toUserId")) == null) return Res.err(-1, "用户不存在");
            String url = store(r.me, r.s("picBody_base64Str"), r.s("picFormat").isEmpty() ? "jpg" : r.s("picFormat"));
            st.reports.add(new String[]{r.me.id, "call:" + r.s("toUserId"), url == null ? "" : url});
            return Res.ok();
        });
        u("1244", r -> {
            String url = store(r.me, r.s("picBody_base64Str"), r.s("picFormat").isEmpty() ? "jpg" : r.s("picFormat"));
            st.reports.add(new String[]{r.me.id, "check:" + r.s("user_Id") + ":" + r.s("billId"), url == null ? "" : url});
            return Res.ok();
        });
        // Picks an anchor with an approved intro video, using System.nanoTime modulo the list size
        // as the index.
        p("/user/api/v1/1062", r -> {
            List<Acc> l = anchors(r.me);
            l.removeIf(a -> introVideo(a) == null);
            if (l.isEmpty()) return Res.err(-1, "暂无视频");
            Acc a = l.get((int) (System.nanoTime() % l.size()));
            return Res.ok().put("data", new JSONObject(true).fluentPut("video_url", introVideo(a).url).fluentPut("anchorId", a.id));
        });
    }

    /**
     * Connects only once. The first connection takes one free call from the payer if the call was
     * marked free.
     */
    private void connect(Call c) {
        if (c.connected == 0) {
            c.connected = System.currentTimeMillis();
            c.status = "1";
            Acc p = payer(c);
            if (c.free && p != null && p.freeCount > 0) p.freeCount--;
        }
    }

    // ======================= I: anchor income, tasks, greetings, invitations =======================

    private long parseDay(String s, long def) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                SimpleDateFormat x = new SimpleDateFormat(f, Locale.US);
                x.setTimeZone(TimeZone.getTimeZone("GMT+8")); // the app builds its day ranges in GMT+8 (DateUtils)
                return x.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return def;
    }

    /**
     * Counts only calls connected since dayStart, since unconnected calls have connected 0. It
     * tallies free calls, started minutes and gift income received today. Each figure is capped at
     * its total, so reaching a target shows as equal strings.
     */
    private JSONObject taskInfo(Acc a) {
        long since = dayStart();
        int freeCalls = 0, minutes = 0;
        for (Call c : st.calls.values()) {
            if (!(c.callee.equals(a.id) || c.caller.equals(a.id)) || c.connected < since) continue;
            if (c.free) freeCalls++;
            minutes += (c.seconds + 59) / 60;
        }
        long gifts = 0;
        for (Tx t : st.txs) if (t.userId.equals(a.id) && "1".equals(t.inOut) && "2".equals(t.transType) && t.at >= since) gifts += t.gold;
        JSONObject o = new JSONObject(true);
        o.put("totalFreeTimes", String.valueOf(TASK_FREE_TIMES)); o.put("todayFreeTimes", String.valueOf(Math.min(freeCalls, TASK_FREE_TIMES)));
        o.put("totalGift", String.valueOf(TASK_GIFT)); o.put("todayGift", String.valueOf(Math.min(gifts, TASK_GIFT)));
        o.put("totalLength", String.valueOf(TASK_MINUTES)); o.put("todayLength", String.valueOf(Math.min(minutes, TASK_MINUTES)));
        JSONArray done = new JSONArray();
        done.addAll(a.missionsDone);
        o.put("missionCompletedList", done);
        o.put("updateAward", "0"); o.put("isVerified", b(a.anchor())); o.put("giftAward", String.valueOf(TASK_AWARD));
        o.put("unreceivedAwards", "0"); o.put("videoAward", String.valueOf(TASK_AWARD)); o.put("freeTimesAward", String.valueOf(TASK_AWARD));
        o.put("refreshTime", Store.fmt(dayStart() + Store.DAY));
        return o;
    }

    /**
     * Set while checkTasks runs, so a nested call returns at once.
     */
    private boolean checkingTasks;

    /** Awards a completed daily task once per day. */
    private void checkTasks(Acc a) {
        if (checkingTasks || !a.anchor()) return;
        checkingTasks = true;
        JSONObject t = taskInfo(a);
        String day = Store.fmt(dayStart()).substring(0, 10);
        String[][] tasks = {{"新用户通话任务已完成", "todayFreeTimes", "totalFreeTimes", "1"}, {"礼物任务已完成", "todayGift", "totalGift", "2"},
                {"通话时长任务已完成", "todayLength", "totalLength", "3"}};
        for (String[] k : tasks) {
            String key = day + " " + k[0];
            if (a.missionsDone.contains(key) || !t.getString(k[1]).equals(t.getString(k[2]))) continue;
            a.missionsDone.add(key);
            a.coins += TASK_AWARD;
            st.tx(a.id, "1", "4", TASK_AWARD, "");
            push(SYSTEM, a.id, "anchor_mission_success", new JSONObject(true).fluentPut("goldNumber", String.valueOf(TASK_AWARD)).fluentPut("type", k[3]), false);
        }
        checkingTasks = false;
    }

    /** A user could not reach an anchor: the anchor gets the invitation ("video:dialog") to call back. */
    private void invite(Acc user, Acc anchor) {
        push(user.id, anchor.id, "video:dialog", new JSONObject(true).fluentPut("userId", user.id).fluentPut("nick", user.nick)
                .fluentPut("avatarUrl", user.avatar).fluentPut("sex", user.sex).fluentPut("age", String.valueOf(user.age)), true);
    }

    /**
     * goldNumber is in cents of a coin, so the minimum of 10000 is shown as 100. The amount is
     * deducted at once and recorded with the account details in st.withdrawals.
     */
    private Res withdraw(Req r) {
        long amount;
        try { amount = Long.parseLong(r.s("goldNumber")); } catch (NumberFormatException e) { return Res.err(-1, "金额无效"); }
        if (r.s("accountId").isEmpty() || r.s("name").isEmpty()) return Res.err(-1, "请填写收款账户");
        if (amount < WITHDRAW_MIN) return Res.err(-1, "最低提现 " + WITHDRAW_MIN / 100);
        if (amount > r.me.coins) return Res.err(-1, "余额不足");
        r.me.coins -= amount;
        st.tx(r.me.id, "-1", "9", amount, "");
        st.withdrawals.add(new String[]{r.me.id, String.valueOf(amount), r.s("accountId"), r.s("name"), r.s("phoneNumber"), Store.now()});
        return Res.ok().put("goldNumber", String.valueOf(r.me.coins));
    }

    private void areaI() {
        // Every withdrawal is listed with status "0". coinAmount is the anchor's lifetime income.
        p("/trade/api/v1/2017", r -> {
            Acc a = r.me;
            JSONArray settle = new JSONArray();
            long out = 0;
            for (String[] w : st.withdrawals) if (w[0].equals(a.id)) {
                out += Long.parseLong(w[1]);
                settle.add(new JSONObject(true).fluentPut("amount", w[1]).fluentPut("account", w[2]).fluentPut("createdAt", w[5]).fluentPut("status", "0"));
            }
            return Res.ok().put("goldNumber", String.valueOf(a.coins)).put("coinAmount", String.valueOf(income(a.id, 0) + out * 0))
                    .put("withDrawAmount", String.valueOf(WITHDRAW_MIN)).put("settlementStatistics", settle);
        });
        // If the end is not more than a second after the start, the range becomes one Store.DAY
        // from the start. A date-only end (10 characters or fewer) is extended by a day so that
        // the whole day is included.
        p("/trade/api/v1/1028", r -> {
            long from = parseDay(r.s("startTime"), 0), to = parseDay(r.s("endTime"), System.currentTimeMillis());
            if (to <= from + 1000) to = from + Store.DAY;
            else if (r.s("endTime").length() <= 10) to += Store.DAY;
            long total = 0, video = 0, voice = 0, gift = 0, chat = 0, photo = 0, mission = 0;
            for (Tx t : st.txs) {
                if (!t.userId.equals(r.me.id) || !"1".equals(t.inOut) || t.at < from || t.at >= to) continue;
                switch (t.transType) {
                    case "12": video += t.gold; break;
                    case "11": voice += t.gold; break;
                    case "2": gift += t.gold; break;
                    case "6": case "7": chat += t.gold; break;
                    case "5": photo += t.gold; break;
                    case "4": mission += t.gold; break;
                    // Transaction types outside these categories, such as claimed invite income
                    // ("13"), are skipped and left out of totalAmount.
                    default: continue;
                }
                total += t.gold;
            }
            int vMin = 0, cMin = 0, calls = 0, answered = 0;
            for (Call c : st.calls.values()) {
                if (!(c.callee.equals(r.me.id) || c.caller.equals(r.me.id)) || c.created < from || c.created >= to) continue;
                calls++;
                if (c.connected > 0) answered++;
                if ("C".equals(c.type)) cMin += (c.seconds + 59) / 60;
                else vMin += (c.seconds + 59) / 60;
            }
            Res res = Res.ok();
            res.body = new JSONObject(true).fluentPut("totalAmount", String.valueOf(total)).fluentPut("videoNumber", String.valueOf(video))
                    .fluentPut("voiceNumber", String.valueOf(voice)).fluentPut("giftNumber", String.valueOf(gift)).fluentPut("chatNumber", String.valueOf(chat))
                    .fluentPut("photoNumber", String.valueOf(photo)).fluentPut("mediaNumber", "0").fluentPut("missionGoldNumber", String.valueOf(mission))
                    .fluentPut("videoTime", vMin).fluentPut("voiceTime", cMin).fluentPut("callRate", calls == 0 ? "0%" : (answered * 100 / calls) + "%");
            return res;
        });
        // Both apiIds share one withdrawal handler.
        u("8085", this::withdraw);
        u("8045", this::withdraw);
        u("8901", r -> {
            Res res = Res.ok();
            res.body = taskInfo(r.me);
            return res;
        });
        // A message never saved reports status "1". Saving sets it to "0".
        p("/user/api/v1/getSeyHelloMsg", r -> Res.ok().put("sayHelloMsg", r.me.hello).put("status", r.me.helloStatus.isEmpty() ? "1" : r.me.helloStatus));
        p("/user/api/v1/saveSeyHelloMsg", r -> {
            String m = r.s("sayHelloMsg");
            if (m.isEmpty()) return Res.err(-1, "内容不能为空");
            if (m.length() > 200) return Res.err(-1, "内容过长");
            r.me.hello = m;
            r.me.helloStatus = "0"; // under review
            return Res.ok();
        });
        // Sums the prices (goodsWorth) of the invitees' recharges and VIP purchases and shows a
        // tenth of that as the reward. This matches the 10% pay adds to sharePool. totalCoin is
        // what was already claimed plus what is still in the pool.
        u("8081", r -> {
            Acc a = r.me;
            int users = 0;
            long recharge = 0;
            for (Acc x : st.accs.values()) if (a.id.equals(x.invitedBy)) {
                users++;
                for (Tx t : st.txs) if (t.userId.equals(x.id) && ("1".equals(t.transType) || "14".equals(t.transType))) recharge += Long.parseLong(t.goodsWorth.isEmpty() ? "0" : t.goodsWorth);
            }
            long claimed = 0;
            for (Tx t : st.txs) if (t.userId.equals(a.id) && "13".equals(t.transType)) claimed += t.gold;
            JSONObject o = new JSONObject(true);
            o.put("coinPool", String.valueOf(a.sharePool)); o.put("totalCoin", String.valueOf(claimed + a.sharePool));
            o.put("shareRuleUrl", StandInServer.BASE + "/page/agreement"); o.put("openInstallUrl", StandInServer.BASE + "/page/invite");
            o.put("authCode", a.inviteCode); o.put("rechargeCoinSurplus", "0"); o.put("registerCoinSurplus", "0"); o.put("rechargeAward", String.valueOf(recharge / 10));
            o.put("totalUser", String.valueOf(users)); o.put("registerCoin", "0"); o.put("rechargeCoin", String.valueOf(recharge / 10));
            o.put("shareUserRate", "0.1"); o.put("shareAnchorRate", "0.1");
            Res res = Res.ok();
            res.body = o;
            return res;
        });
        u("8083", r -> {
            Res res = Res.ok();
            res.items = new JSONArray();
            List<Acc> l = new ArrayList<>();
            for (Acc x : st.accs.values()) if (r.me.id.equals(x.invitedBy)) l.add(x);
            for (Acc x : page(l, r.i("pageIndex", 1) - 1, r.i("pageSize", 200))) res.items.add(smallUser(x));
            return res;
        });
        // Moves the whole pool into the balance as one type "13" transaction and empties the pool.
        u("8084", r -> {
            if (r.me.sharePool <= 0) return Res.err(-1, "暂无可领取的奖励");
            long g = r.me.sharePool;
            r.me.sharePool = 0;
            r.me.coins += g;
            st.tx(r.me.id, "1", "13", g, "");
            return Res.ok().put("gold_number", r.me.coins);
        });
        // Ranks users by total claimed invite income and returns the top 20.
        u("8906", r -> {
            Map<String, Long> earned = new HashMap<>();
            for (Tx t : st.txs) if ("13".equals(t.transType)) earned.merge(t.userId, t.gold, Long::sum);
            List<String> l = new ArrayList<>(earned.keySet());
            l.sort(Comparator.comparing((String id) -> -earned.get(id)));
            Res res = Res.ok();
            res.items = new JSONArray();
            for (String id : page(l, 0, 20)) {
                Acc a = st.acc(id);
                if (a == null) continue;
                JSONObject o = smallUser(a);
                o.put("totalCoin", String.valueOf(earned.get(id)));
                o.put("inviteIncome", String.valueOf(earned.get(id)));
                res.items.add(o);
            }
            return res;
        });
        u("8061", r -> Res.ok());
        // Available to video anchors only. The anchor is marked as waiting with the camera on, and
        // a call invitation goes to every non-anchor user who is not offline ("3"), not in
        // do-not-disturb, not blocked either way, and not id "10002". sent counts the invitations.
        u("8087", r -> {
            if (!r.me.anchor()) return Res.err(-1, "仅主播可用");
            if ("C".equals(r.me.role)) return Res.err(-1, "语音主播不能群发视频");
            r.me.waiting = true;
            r.me.camera = true;
            r.me.waitingSince = System.currentTimeMillis();
            int sent = 0;
            for (Acc u : st.accs.values()) if (!u.anchor() && !"3".equals(st.onlineStatus(u)) && !u.dnd && !blocked(u, r.me) && !"10002".equals(u.id)) {
                push(r.me.id, u.id, "video:sysCalling", new JSONObject(true).fluentPut("userId", r.me.id).fluentPut("nick", r.me.nick)
                        .fluentPut("avatarUrl", r.me.avatar).fluentPut("videoUrl", introVideo(r.me) == null ? "" : introVideo(r.me).url).fluentPut("goodsId", "")
                        .fluentPut("picUrl", introVideo(r.me) == null ? "" : introVideo(r.me).pic).fluentPut("sex", r.me.sex).fluentPut("age", String.valueOf(r.me.age)), true);
                sent++;
            }
            return Res.ok().put("sent", sent);
        });
        u("1339", r -> {
            r.me.waiting = false;
            return Res.ok();
        });
        // Gift notices come newest first, on 1-based pages.
        p("/user/api/v1/queryAnchorNotice", r -> {
            List<String> l = new ArrayList<>(st.notices);
            Collections.reverse(l);
            JSONArray a = new JSONArray();
            a.addAll(page(l, r.i("pageIndex", 1) - 1, r.i("pageSize", 20)));
            return Res.ok().put("list", a);
        });
        // Lists non-anchor users for an anchor, leaving out id "10002" and blocked pairs. The list
        // is sorted by the onlineStatus string and paged from 0.
        p("/user/api/v1/1048", r -> {
            List<Acc> l = new ArrayList<>();
            for (Acc x : st.accs.values()) if (!x.anchor() && !"10002".equals(x.id) && !blocked(r.me, x)) l.add(x);
            l.sort(Comparator.comparing((Acc a) -> st.onlineStatus(a)));
            JSONArray arr = new JSONArray();
            for (Acc x : page(l, r.i("pageIndex", 0), r.i("pageSize", 15))) arr.add(smallUser(x));
            return Res.ok().put("userList", arr);
        });
    }
}
