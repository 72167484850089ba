// Stand-in for the app's backend: the in-memory state (accounts, moments, calls, money) and its seed.
package com.sh.ylchat.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

    static final long DAY = 86400_000L;

    static final class Acc {
        String id, phone = "", pwd = "", nick = "", avatar = "", sex = "1", type = "1", role = "", country = "CN", area = "86";
        String signature = "", birthday = "", token = "", faceToken = "", createdAt = now(), loginType = "10", imCode = "N", openId = "";
        String inviteCode = "", invitedBy = "", hello = "", helloStatus = "", appStatus = "-1";
        int age = 22, price = 6000, voicePrice = 3000, freeCount, heartbeats;
        long coins, vipUntil, lastHeart, registeredAt = System.currentTimeMillis(), lastFreeClaim, sharePool, waitingSince;
        boolean dnd, online, camera = true, profileDone = true, waiting;
        Set<String> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(), unlocked = new LinkedHashSet<>();
        Map<String, String> replies = new LinkedHashMap<>();
        List<Media> media = new ArrayList<>();
        List<Integer> ratings = new ArrayList<>();
        List<String> missionsDone = new ArrayList<>();

        boolean vip() { return vipUntil > System.currentTimeMillis(); }
        boolean anchor() { return "2".equals(type); }
    }

    static final class Media {
        String id, url, pic, status = "1", price = "0";
        boolean video;
        Set<String> likes = new LinkedHashSet<>();
        List<String[]> comments = new ArrayList<>(); // userId, content, time
        int clicks;
        Media(String id, String url, String pic, boolean video) { this.id = id; this.url = url; this.pic = pic; this.video = video; }
    }

    static final class Moment {
        String id, userId, type, content, createdAt = now();
        List<String[]> media = new ArrayList<>(); // photo: id,url,createdAt; video: url,cover
        Set<String> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        int views, reports;
    }

    static final class Comment {
        String id, userId, content, toUserId = "", replyTo = "", createdAt = now();
    }

    static final class Call {
        String id, caller, callee, type, channelId = "", status = "0"; // 0 created, 1 connected, 2 ended
        long created = System.currentTimeMillis(), connected, ended;
        int seconds, charged;
        boolean free, settled;
    }

    static final class Tx {
        String id, userId, inOut, transType, other = "", goodsWorth = "", createdAt = now();
        long gold, at = System.currentTimeMillis();
    }

    static final class Order {
        String id, userId, productId, channel;
        boolean paid;
    }

    static final class Product {
        String id, name, type, total, price, original, presentedForVip = "0", tags = "0";
        Product(String id, String name, String type, String total, String price, String original, String presentedForVip, String tags) {
            this.id = id; this.name = name; this.type = type; this.total = total; this.price = price; this.original = original;
            this.presentedForVip = presentedForVip; this.tags = tags;
        }
    }

    static final class Gift {
        String id, name, icon, effect;
        long amount;
        Gift(String id, String name, long amount) { this.id = id; this.name = name; this.amount = amount; }
    }

    final Map<String, Acc> accs = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final List<Tx> txs = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileTypes = new LinkedHashMap<>();
    final Map<String, String> photoIds = new LinkedHashMap<>(); // 1243 type 3 id -> url
    final List<String[]> reports = new ArrayList<>(); // reporter, target, content
    final List<String[]> feedback = new ArrayList<>(); // userId, content
    final List<String[]> withdrawals = new ArrayList<>(); // userId, amount, account, name, phone, time
    final List<String> notices = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<String[]> ads = new ArrayList<>(); // type, picUrl, pathUrl, content, audience(2 anchor/3 user)
    final String base;
    long seq = 1000, userSeq = 300000;
    /** The newest build the server offers (checkVersion); none until a test publishes one. */
    String publishedVersion;
    boolean publishedForced;

    Store(String base) {
        this.base = base;
        seed();
    }

    String next() { return String.valueOf(++seq); }

    static String now() { return fmt(System.currentTimeMillis()); }

    static String fmt(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    Acc acc(String id) { return id == null ? null : accs.get(id); }

    Acc byToken(String token) { return token == null || token.isEmpty() ? null : acc(tokens.get(token)); }

    String issueToken(Acc a) {
        if (!a.token.isEmpty()) tokens.remove(a.token);
        a.token = "t" + a.id + "x" + Long.toHexString(System.nanoTime());
        a.faceToken = "im" + Long.toHexString(System.nanoTime() ^ a.id.hashCode());
        tokens.put(a.token, a.id);
        a.online = true;
        a.lastHeart = System.currentTimeMillis();
        return a.token;
    }

    Tx tx(String userId, String inOut, String transType, long gold, String other) {
        Tx t = new Tx();
        t.id = next(); t.userId = userId; t.inOut = inOut; t.transType = transType; t.gold = gold; t.other = other == null ? "" : other;
        txs.add(t);
        return t;
    }

    Call activeCall(String userId) {
        for (Call c : calls.values())
            if (!"2".equals(c.status) && (userId.equals(c.caller) || userId.equals(c.callee))
                    && ("1".equals(c.status) || System.currentTimeMillis() - c.created < 60_000)) return c;
        return null;
    }

    /** "1" online, "2" busy, "3" offline. */
    String onlineStatus(Acc a) {
        if (activeCall(a.id) != null && "1".equals(activeCall(a.id).status)) return "2";
        if (!a.online || !a.token.isEmpty() && System.currentTimeMillis() - a.lastHeart > 5 * 60_000) return "3";
        if (a.anchor() && !a.camera) return "3";
        return "1";
    }

    String jobStatus(Acc a) {
        String s = onlineStatus(a);
        return "1".equals(s) ? "4" : "2".equals(s) ? "3" : "1";
    }

    private Acc anchor(String id, String nick, int age, String country, String phone, boolean online, int price, String sign) {
        Acc a = new Acc();
        a.id = id; a.nick = nick; a.age = age; a.country = country; a.phone = phone; a.pwd = "123456"; a.sex = "0"; a.type = "2";
        a.role = "A"; a.online = online; a.price = price; a.voicePrice = price / 2; a.signature = sign; a.loginType = "11";
        a.avatar = base + "/s3/seed/" + id + "/avatar.jpg"; a.inviteCode = "I" + id; a.imCode = "N";
        a.birthday = (Year.now().getValue() - age) + "0101"; a.hello = "Hi, nice to meet you!"; a.helloStatus = "1"; a.appStatus = "1";
        a.registeredAt -= 30 * DAY; a.createdAt = fmt(a.registeredAt);
        for (int i = 1; i <= 3; i++) a.media.add(new Media(next(), base + "/s3/seed/" + id + "/p" + i + ".jpg", base + "/s3/seed/" + id + "/p" + i + ".jpg", false));
        Media v = new Media(next(), base + "/s3/seed/" + id + "/intro.mp4", base + "/s3/seed/" + id + "/cover.jpg", true);
        v.clicks = age * 7;
        a.media.add(v);
        picture(a.avatar);
        for (Media m : a.media) picture(m.pic);
        accs.put(id, a);
        return a;
    }

    private void seed() {
        String[][] rows = {
                {"100001", "Lina", "23", "PH", "13800000001", "1", "6000", "Love music and long talks"},
                {"100002", "Maya", "25", "VN", "13800000002", "1", "8000", "Let's chat about travel"},
                {"100003", "Sofia", "22", "CO", "13800000003", "1", "6000", "Dancer, coffee lover"},
                {"100004", "Aiko", "24", "JP", "13800000004", "0", "10000", "Anime and cooking"},
                {"100005", "Nora", "26", "PH", "13800000005", "1", "6000", "Good listener"},
                {"100006", "Elena", "27", "RU", "13800000006", "0", "8000", "Books, cats, tea"},
        };
        for (String[] r : rows) anchor(r[0], r[1], Integer.parseInt(r[2]), r[3], r[4], "1".equals(r[5]), Integer.parseInt(r[6]), r[7]);
        accs.get("100005").role = "C"; // voice-only role
        Acc kf = new Acc();
        kf.id = "10002"; kf.nick = "Customer service"; kf.type = "1"; kf.online = true; kf.avatar = base + "/s3/seed/10002/avatar.jpg";
        picture(kf.avatar);
        accs.put(kf.id, kf);
        Acc u = new Acc();
        u.id = "200001"; u.nick = "Tom"; u.phone = "13900000001"; u.pwd = "123456"; u.loginType = "11"; u.country = "US"; u.age = 30;
        u.avatar = base + "/s3/seed/200001/avatar.jpg"; u.inviteCode = "I200001"; u.registeredAt -= 10 * DAY; u.createdAt = fmt(u.registeredAt);
        picture(u.avatar);
        accs.put(u.id, u);
        for (Acc a : accs.values()) NimBridge.profile(a);
        String[][] ms = {{"100001", "3", "Good morning everyone!"}, {"100002", "2", "Sunset at the beach"}, {"100003", "1", "New dance practice"}};
        for (String[] r : ms) {
            Moment m = new Moment();
            m.id = next(); m.userId = r[0]; m.type = r[1]; m.content = r[2];
            Acc a = accs.get(r[0]);
            if ("2".equals(m.type)) m.media.add(new String[]{a.media.get(0).id, a.media.get(0).url, m.createdAt});
            if ("1".equals(m.type)) m.media.add(new String[]{a.media.get(3).url, a.media.get(3).pic});
            moments.put(m.id, m);
        }
        // coin products (totalProduct = coins, price = cents) and VIP plans (totalProduct = days)
        products.add(new Product("c1", "60 coins", "1", "60", "600", "600", "6", "0"));
        products.add(new Product("c2", "300 coins", "1", "300", "3000", "3000", "30", "1"));
        products.add(new Product("c3", "980 coins", "1", "980", "9800", "9800", "100", "0"));
        products.add(new Product("c4", "2000 coins", "1", "2000", "19800", "19800", "200", "0"));
        // VIP plans in the order FirstBecomeVipActivity prices them per month: 12, 3, then 1 month
        products.add(new Product("v1", "VIP 12 months", "2", "365", "29800", "46800", "0", "0"));
        products.add(new Product("v2", "VIP 3 months", "2", "90", "12800", "15600", "0", "1"));
        products.add(new Product("v3", "VIP 1 month", "2", "30", "4800", "5800", "0", "0"));
        products.add(new Product("d1", "VIP 30 days -10%", "3", "30", "4300", "4800", "0", "0"));
        products.add(new Product("d2", "VIP 30 days -20%", "3", "30", "3800", "4800", "0", "0"));
        products.add(new Product("d3", "VIP 30 days -30%", "3", "30", "3400", "4800", "0", "0"));
        // the lottery's tiers (-10%, -20%, -30%) each offer a year and a quarter besides the month
        products.add(new Product("d4", "VIP 360 days -10%", "3", "360", "38880", "43200", "0", "0"));
        products.add(new Product("d5", "VIP 90 days -10%", "3", "90", "11340", "12600", "0", "0"));
        products.add(new Product("d6", "VIP 360 days -20%", "3", "360", "34560", "43200", "0", "0"));
        products.add(new Product("d7", "VIP 90 days -20%", "3", "90", "10080", "12600", "0", "0"));
        products.add(new Product("d8", "VIP 360 days -30%", "3", "360", "30240", "43200", "0", "0"));
        products.add(new Product("d9", "VIP 90 days -30%", "3", "90", "8820", "12600", "0", "0"));
        String[][] gs = {{"g1", "Rose", "100"}, {"g2", "Kiss", "500"}, {"g3", "Heart", "1000"}, {"g4", "Car", "5000"}, {"g5", "Castle", "20000"}};
        for (String[] r : gs) {
            Gift g = new Gift(r[0], r[1], Long.parseLong(r[2]));
            g.icon = base + "/s3/seed/gift/" + r[0] + ".png";
            picture(g.icon);
            String effect = "seed/gift/" + r[0] + ".svga";
            g.effect = base + "/s3/" + effect;
            files.put(effect, r[1].getBytes(java.nio.charset.StandardCharsets.UTF_8)); // the effect's file: the stand-in player takes any bytes
            fileTypes.put(effect, "application/octet-stream");
            gifts.add(g);
        }
        ads.add(new String[]{"2", base + "/s3/seed/ad/vip.jpg", "", "Become VIP", "3"});
        ads.add(new String[]{"5", base + "/s3/seed/ad/coins.jpg", "", "Recharge coins", "3"});
        ads.add(new String[]{"1", base + "/s3/seed/ad/rules.jpg", base + "/page/agreement", "Anchor rules", "2"});
        for (String[] ad : ads) picture(ad[1]);
    }

    /** Stores a small picture of one solid colour (a PNG; the colour comes from the key) under a seeded URL's key. */
    private void picture(String url) {
        String key = url.substring((base + "/s3/").length());
        files.put(key, png(key.hashCode() * 0x9E3779B1 & 0xFFFFFF));
        fileTypes.put(key, "image/png");
    }

    /** A 16x16 PNG of one RGB colour. */
    static byte[] png(int rgb) {
        int n = 16;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int y = 0, i = 0; y < n; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < n; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int len = d.deflate(z);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", Arrays.copyOf(z, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue()).array();
        out.write(b, 0, b.length);
    }
}
