/*
 * Robolectric test that stores a logged-in member and several items on the stub server, opens each
 * detail screen, taps its share button and checks the share that ShareSDK recorded. The news
 * screen is checked for title, text and link. Five more screens are run from parallel tables of
 * screen, button and expected path, and are checked for url, titleUrl and site. The `share` helper
 * ties each tap to exactly one new recorded entry.
 */
package com.dravitro.commonhequn.sharesdk;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.gonyizixun.zhaopin.ZhaopinxqAty;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest;
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.shouye.ShouyegonyiXiangqingAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import stubserver.Store;

/** Each detail screen's share button builds its share through OnekeyShare onto ShareSDK, which records it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Opens the screen with string extras given as key/value pairs in order; open(X, "id", "1")
     * puts id=1.
     */
    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The loop needs both elements of a pair, so an odd last element is ignored: ("id", "1",
        // "x") puts only id.
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return launch(i);
    }

    /** Taps the screen's share button; the share ShareSDK recorded. */
    private static Map<String, String> share(Activity a, int button) {
        // Counting first lets the assertion prove the tap recorded exactly one share, which then
        // sits at index `before`.
        int before = ShareSDK.shared().size();
        click(a, button);
        List<Map<String, String>> shared = ShareSDK.shared();
        assertEquals(before + 1, shared.size());
        return shared.get(before);
    }

    @Test
    public void eachDetailScreenSharesItsTitleTextAndLink() {
        Store store = server().store();
        // Member fields as alternating keys and values, passed to addUser after phone and
        // password.
        Object[] member = {"gender", "1", "photo", "uploads/a.png", "rz", "1", "is_yy", "1", "ismarried", "1", "jieshao", "爱好读书",
                "birthday", "1995-3-8", "height", "170", "hl_photo", "uploads/h.png"};
        String me = store.addUser("13580001000", "secret77", member).get("userid").getAsString();
        store.user(me).addProperty("nicheng", "小享");
        // Writing userid and xingbie into the login preferences makes the member the current user
        // without going through the login screen.
        SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "userid", me);
        SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "xingbie", "1");

        Activity detail = open(ShouyegonyiXiangqingAty.class, "id", "1");
        // The share is tapped only after the news title is on screen, so the share is built from
        // the loaded item.
        waitUntil("the news", () -> texts(detail.getWindow().getDecorView()).contains("社区志愿服务日活动圆满结束"));
        Map<String, String> news = share(detail, R.id.tv_faxianxiangqing_fenxiang);
        assertEquals("社区志愿服务日活动圆满结束", news.get("title"));
        assertTrue(news.get("text").startsWith("上周六，六十余名志愿者"));
        // The news link is built on the news site's own address with the item id, unlike the other
        // screens' share-site links below.
        assertEquals("http://www.news.example/view_zixun.php?id=1", news.get("url"));

        String owner = BrowseActivitiesTest.user(store, "13580001001", "发起人");
        String gy = store.add("xiangmu", "userid", owner, "type", "1", "subject", "助老项目", "photo", "", "intro", "陪伴老人", "dashiji", "").get("id").getAsString();
        String aa = BrowseActivitiesTest.activity(store, owner, "周末登山");
        String hd = BrowseActivitiesTest.projectActivity(store, gy, owner, "huodong", "敬老院探访");
        String jy = BrowseActivitiesTest.projectActivity(store, gy, owner, "jiaoyou", "单身联谊");
        String zp = store.add("zhaopin", "userid", owner, "subject", "客服专员", "renshu", "2", "yuexin", "面议", "fuli", "五险一金",
                "yaoqiu", "耐心", "address", "北京", "intro", "一家公司", "status", "1").get("id").getAsString();
        String[][] screens = {
                {"view_hd.php?id=" + aa, "id", aa},
                {"view_gyhd.php?id=" + hd, "id", hd, "xmid", gy},
                {"view_gyjy.php?id=" + jy, "id", jy, "xmid", gy},
                {"view_zhaopin.php?id=" + zp, "id", zp},
                {"fx_hunlian.php?id=" + me, "id", me, "type", "2", "name", "小享"}};
        // Indexed in step with `screens`; the last screen is opened on the member's own id.
        Class<?>[] classes = {HuodongHdxiangqingAty.class, HuodongxmxiangqingAty.class, JiaoyouxmxiangqingAty.class,
                ZhaopinxqAty.class, HunliankonjianAty.class};
        // Also indexed in step with `screens`; the first two screens use the same button id.
        int[] buttons = {R.id.im_aahuod_fenx, R.id.im_aahuod_fenx, R.id.im_jiaoyouxaingqing_fenx, R.id.im_zhaopingxq_fenx, R.id.im_konjian_fenx};
        for (int k = 0; k < screens.length; k++) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) classes[k], Arrays.copyOfRange(screens[k], 1, screens[k].length));
            settle(); // the item has loaded
            Map<String, String> s = share(screen, buttons[k]);
            // Both url and titleUrl must be the same share-site link.
            assertEquals("http://www.share-site.example/" + screens[k][0], s.get("url"));
            assertEquals("http://www.share-site.example/" + screens[k][0], s.get("titleUrl"));
            // The site field is the app_name string resource.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), s.get("site"));
        }
    }
}
