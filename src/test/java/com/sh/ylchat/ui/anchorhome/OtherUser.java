package com.sh.ylchat.ui.anchorhome;

import com.alibaba.fastjson.JSONObject;
import com.sh.ylchat.server.StandInServer;

/** The other party of the anchor tests: the seeded user Tom (200001), sending his own client's requests. */
public final class OtherUser {
    public static final String ID = "200001";
    private final StandInServer server;
    private final String token;

    public OtherUser(StandInServer server) {
        this.server = server;
        token = send("/user/api/v1/1023", "loginType", "11", "phoneNumber", "13900000001", "passWord", "123456").getJSONObject("body").getString("token");
    }

    /** A request by path or apiId with key/value pairs; the reply with its envelope. */
    public JSONObject send(String key, String... kv) {
        JSONObject p = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return server.send(token, key, p);
    }

    /** Buys a coin product, paid through the test hook. */
    public void buys(String productId) {
        send("/trade/api/v1/2003", "productId", productId, "payChannel", "2");
        server.markOrderPaid(server.lastOrderId(ID));
    }

    /** Buys a coin product and gives the anchor a gift. */
    public void gives(String anchorId, String productId, String giftId) {
        buys(productId);
        send("8139", "anchorId", anchorId, "goodsId", giftId);
    }
}
