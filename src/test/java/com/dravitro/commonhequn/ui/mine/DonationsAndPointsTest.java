/*
 * Checks the donation lists and the love and growth points. setUp logs in as a new user 小捐 and
 * keeps that user's userid in me. user() adds other users with given point values. Each test seeds
 * rows, opens screens from the home tabs, and compares the text the lists draw (rows) with values
 * worked out from the store; sum, for example, adds up donation amounts. The seeded members from
 * data.json take part in the totals and rankings too.
 */
package com.dravitro.commonhequn.ui.mine;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.juankuan.HuodongJXiangqAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineAiXinAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineChengzhangAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineaxhaoyoupaiAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineaxpaiAty;
import com.dravitro.commonhequn.ui.mine.aixinchengzhang.MineczpaiAty;
import com.dravitro.commonhequn.ui.mine.guanli.WodJuankuanAty;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

/** Donations and love/growth points. */
@RunWith(RobolectricTestRunner.class)
public class DonationsAndPointsTest {
    private Store store;
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        me = logIn("小捐");
    }

    private String user(String nicheng, String aixin, String chengzhang) {
        // The phone is 1350000 followed by 1000 plus the number of user rows, so 20 rows give
        // 13500001020. It stays unique as long as user rows only grow.
        String phone = "1350000" + (1000 + store.rows("users").size());
        return store.addUser(phone, "secret77", "nicheng", nicheng, "aixin", aixin, "chengzhang", chengzhang).get("userid").getAsString();
    }

    /** The texts of a list's rows as the list draws them. */
    private static String rows(ListView l) {
        ListAdapter a = l.getAdapter();
        StringBuilder b = new StringBuilder();
        // Each row is built fresh through the adapter, with no view to reuse, and rows are joined
        // with "|". A list with no adapter yields "".
        for (int i = 0; a != null && i < a.getCount(); i++) b.append(texts(a.getView(i, null, l))).append("|");
        return b.toString();
    }

    @Test
    public void donationItemsShowWhatWasGivenAndMyDonationsTheirTotal() throws Exception {
        String other = user("小善", "0", "0");
        store.add("juankuan", "hdid", "1", "userid", me, "money", "50", "content", "助学");
        store.add("juankuan", "hdid", "1", "userid", other, "money", "20.5");
        // hdid 1 gets 50 and 20.5 on top of whatever data.json seeded for it, and the gift to hdid
        // 2 must not count toward it.
        store.add("juankuan", "hdid", "2", "userid", other, "money", "100");
        Activity home = home();
        click(home, R.id.rd_you);
        click(home, R.id.rd_cai);
        pause(500); // the tabs reload once 300 ms after they open
        ListView items = home.findViewById(R.id.liv_huodong_caiwu);
        waitUntil("the donation items", () -> items.getAdapter() != null);
        String given = sum(store.where("juankuan", "hdid", "1")); // with what data.json's members gave
        // The message is the drawn rows, so a failure shows what the list actually contains.
        assertTrue(rows(items), rows(items).contains("助学计划：为山区孩子送去新书包\n" + given + "元"));
        items.performItemClick(items.getChildAt(0), 0, 0);

        Activity page = next(HuodongJXiangqAty.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wb_juanzhuxiangqing)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("view_gongshi.php?id=1"));
        String html;
        // The shadow WebView only records the URL, so the page is fetched directly to check the
        // amount raised, my entry and the number of donors.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("已筹：" + given + "元") && html.contains("小捐 50元")
                && html.contains("捐款人数：" + store.where("juankuan", "hdid", "1").size()));

        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_aixinjuanzhu);
        Activity mine = next(WodJuankuanAty.class);
        ListView list = mine.findViewById(R.id.liv_wodjuankuan_liebiao);
        waitUntil("my donations", () -> list.getAdapter() != null);
        // Only the single gift from me appears under my donations.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list), rows(list).contains("小捐\n50元"));
        click(mine, R.id.im_minejuanm_xaing);
        next(MineJuanAty.class);
        // The total covers every juankuan row, including data.json's and the one for hdid 2.
        String all = sum(store.rows("juankuan"));
        waitUntil("the total of all donations", () -> all.equals(toast()));
    }

    @Test
    public void pointsShowMyRanksOverallAndAmongFriendsWithTheGrowthLog() {
        store.user(me).addProperty("aixin", "900000");
        store.user(me).addProperty("chengzhang", "700000");
        String friend = user("小友", "950000", "600000");
        // me has 900000 love and 700000 growth, the friend 950000 and 600000, 小远 990000 and
        // 800000. Overall love puts me third, after 小远 and the friend, and second among friends.
        // Growth puts me second overall and first among friends.
        user("小远", "990000", "800000");
        // Friendship is seeded in one direction only, from the friend to me.
        store.add("haoyou", "userid", friend, "friendid", me);
        store.add("chengzhang_mx", "userid", me, "content", "参加活动", "num", "5");
        Activity home = home();
        click(home, R.id.rd_mine);

        click(home, R.id.tv_mine_aixinzhi);
        Activity aixin = next(MineAiXinAty.class);
        waitUntil("my love points", () -> ((TextView) aixin.findViewById(R.id.tv_aixin_zongaixin)).getText().length() > 0);
        assertEquals("900000|3|2", text(aixin, R.id.tv_aixin_zongaixin) + "|" + text(aixin, R.id.tv_aixin_hequnpai) + "|" + text(aixin, R.id.tv_aixin_haoyoupai));
        click(aixin, R.id.lin_aixin_haoyou);
        ListView friends = next(MineaxhaoyoupaiAty.class).findViewById(R.id.liv_aixinpai);
        waitUntil("the friends' ranking", () -> friends.getAdapter() != null);
        // The friends' ranking holds exactly the friend and me, so 小远 is left out.
        assertEquals("小友\n爱心值：950000\n第1名\n|小捐\n爱心值：900000\n第2名\n|", rows(friends));

        click(home, R.id.tv_mine_chengzxhangzhi);
        Activity growth = next(MineChengzhangAty.class);
        ListView log = growth.findViewById(R.id.mine_aixin_mingxi);
        waitUntil("my growth log", () -> log.getAdapter() != null);
        assertEquals("700000|2|1", text(growth, R.id.tv_chengzhang_zong) + "|" + text(growth, R.id.tv_chengzhang_hequn) + "|" + text(growth, R.id.tv_chengzhang_haoyou));
        assertTrue(rows(log), rows(log).startsWith("参加活动\n成长值：5"));
        click(growth, R.id.lin_chengzhang_hequn);
        ListView all = next(MineczpaiAty.class).findViewById(R.id.liv_chengzhnagpai);
        waitUntil("the ranking", () -> all.getAdapter() != null);
        // The overall growth ranking starts with 小远, me and then the friend.
        assertTrue(rows(all), rows(all).startsWith("小远\n成长值：800000\n第1名\n|小捐\n成长值：700000\n第2名\n|小友"));
    }

    /** The seeded members, 13600000001..4, in the group ranking of love points as data.json gives them. */
    @Test
    public void groupRankingListsTheSeededMembersInTheOrderOfTheirLovePoints() {
        // 13600000002 is the seeded member 林晓, with 200 love points.
        Activity home = loginToHome("13600000002", "secret77");
        Activity aixin = fromMine(home, R.id.tv_mine_aixinzhi, MineAiXinAty.class);
        waitUntil("my love points", () -> ((TextView) aixin.findViewById(R.id.tv_aixin_zongaixin)).getText().length() > 0);
        assertEquals("200", text(aixin, R.id.tv_aixin_zongaixin));
        click(aixin, R.id.lin_aixin_hequn);
        ListView all = next(MineaxpaiAty.class).findViewById(R.id.liv_aixinpai);
        waitUntil("the ranking", () -> all.getAdapter() != null);
        // DOTALL lets each .* cross rows, so the four names only have to appear in this order with
        // their points, with other members possibly in between.
        Matcher m = Pattern.compile("苏晴\n爱心值：500\n第(\\d+)名.*林晓\n爱心值：200\n第(\\d+)名.*陈默\n爱心值：60\n第(\\d+)名.*周航\n爱心值：20\n第(\\d+)名",
                Pattern.DOTALL).matcher(rows(all));
        assertTrue(rows(all), m.find());
        // The ranks must rise strictly but need not be consecutive, since other members may sit
        // between these four.
        for (int i = 1; i < 4; i++) assertTrue(rows(all), Integer.parseInt(m.group(i)) < Integer.parseInt(m.group(i + 1)));
        // Group 2 is 林晓's rank, which must match the rank shown on the love screen.
        assertEquals(m.group(2), text(aixin, R.id.tv_aixin_hequnpai));
    }

    private static String sum(List<JsonObject> gifts) {
        // The amounts are added as BigDecimal so decimals stay exact. For example 50 + 20.5 gives
        // "70.5", and 50 + 50 gives 100, which stripTrailingZeros turns into 1E+2 and
        // toPlainString writes back as "100".
        return gifts.stream().map(j -> new BigDecimal(j.get("money").getAsString())).reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros().toPlainString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
