/*
 * Checks the ranking screen: after Tom gives Maya a gift, the day ranking lists Maya but not Lina,
 * and the week's supporter pages list Tom. post sends requests through the app's OKManager with
 * the current activity, ignores every reply, and settles before returning.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sh.ylchat.AppDriver;
import com.sh.ylchat.utils.http.OKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    private static void post(AppDriver app, String path, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        // A callback that drops the reply; the test reads its results from the screen instead.
        OKManager.Func4 none = new OKManager.Func4() {
            public void onResponse(JSONObject result) { }
            public void onFailure(String msg) { }
            public void onFinish() { }
        };
        // With no path, the request names its api by the apiId in the map, as the gift call below
        // does.
        if (path == null) OKManager.getInstance().sendStringByPostMethod(app.current, m, none);
        else OKManager.getInstance().sendStringByPostMethod(app.current, m, path, none);
        // Waits for the request to finish so that the next step sees its effect.
        app.settle();
    }

    @Test
    public void rankingShowsTodaysEarningAnchorAndSpendingSupporterByDayAndWeek() {
        AppDriver app = new AppDriver();
        app.loginPhone("13900000001", "123456");
        // Tom buys coins (paid through the test hook) and gives Maya a rose.
        post(app, "/trade/api/v1/2003", "productId", "c1", "payChannel", "2");
        // The last order of user 200001, Tom, is paid through the server hook; true means the
        // order was paid.
        assertTrue(app.server.markOrderPaid(app.server.lastOrderId("200001")));
        post(app, null, "apiId", "8139", "anchorId", "100002", "goodsId", "g1");

        // The ranking button sits on the home page at pager index 0.
        View home = AppDriver.page(app.current.getWindow().getDecorView(), "vp_content", 0);
        AppDriver.find(home, "img_ranking").performClick();
        Activity ranking = app.follow();
        assertTrue(ranking instanceof RankingActivity);
        View root = ranking.getWindow().getDecorView();
        assertTrue(AppDriver.texts(AppDriver.page(root, "vp_rank", 0)).contains("Maya"));
        assertFalse(AppDriver.texts(AppDriver.page(root, "vp_rank", 0)).contains("Lina"));
        app.find("ll_supporter").performClick();
        // Tapped before the supporters' reply arrives, first place has no user behind it, so no
        // activity starts.
        AppDriver.find(AppDriver.page(root, "vp_rank", 0), "ll_rank_no1").performClick(); // before the supporters' reply: opens nobody
        assertNull(app.follow());
        app.settle();
        // The week tab is chosen after settle, once the supporters have loaded.
        app.click("tv_rank_week");
        assertTrue(AppDriver.texts(AppDriver.page(root, "vp_rank", 0)).contains("Tom"));
        // Both pages of vp_rank must show Tom for the week.
        assertTrue(AppDriver.texts(AppDriver.page(root, "vp_rank", 1)).contains("Tom"));
    }
}
