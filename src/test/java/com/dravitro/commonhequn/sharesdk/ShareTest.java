package com.dravitro.commonhequn.sharesdk;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.gonyizixun.zhaopin.ZhaopinxqAty;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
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

/** J27: each detail screen's share button builds its share through OnekeyShare onto ShareSDK, which records it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return launch(i);
    }

    /** Taps the screen's share button; the share ShareSDK recorded. */
    private static Map<String, String> share(Activity a, int button) {
        int before = ShareSDK.shared().size();
        click(a, button);
        List<Map<String, String>> shared = ShareSDK.shared();
        assertEquals(before + 1, shared.size());
        return shared.get(before);
    }

    @Test
    public void eachDetailScreenSharesItsTitleTextAndLink() {
        Store store = server().store();
        SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "userid",
                store.addUser("13500001000", "secret77", "nicheng", "小享").get("userid").getAsString());

        Activity detail = open(ShouyegonyiXiangqingAty.class, "id", "1");
        waitUntil("the news", () -> texts(detail.getWindow().getDecorView()).contains("社区志愿服务日活动圆满结束"));
        Map<String, String> news = share(detail, R.id.tv_faxianxiangqing_fenxiang);
        assertEquals("社区志愿服务日活动圆满结束", news.get("title"));
        assertTrue(news.get("text").startsWith("上周六，六十余名志愿者"));
        assertEquals("http://www.news.example/view_zixun.php?id=1", news.get("url"));

        String[][] screens = {
                {"view_hd.php?id=7", "id", "7"},
                {"view_gyhd.php?id=8", "id", "8", "xmid", "3"},
                {"view_gyjy.php?id=9", "id", "9", "xmid", "3"},
                {"view_zhaopin.php?id=4", "id", "4"},
                {"fx_hunlian.php?id=1001", "id", "1001", "type", "2", "name", "小享"}};
        Class<?>[] classes = {HuodongHdxiangqingAty.class, HuodongxmxiangqingAty.class, JiaoyouxmxiangqingAty.class,
                ZhaopinxqAty.class, HunliankonjianAty.class};
        int[] buttons = {R.id.im_aahuod_fenx, R.id.im_aahuod_fenx, R.id.im_jiaoyouxaingqing_fenx, R.id.im_zhaopingxq_fenx, R.id.im_konjian_fenx};
        for (int k = 0; k < screens.length; k++) {
            @SuppressWarnings("unchecked")
            Map<String, String> s = share(open((Class<? extends Activity>) classes[k], Arrays.copyOfRange(screens[k], 1, screens[k].length)), buttons[k]);
            assertEquals("http://www.share-site.example/" + screens[k][0], s.get("url"));
            assertEquals("http://www.share-site.example/" + screens[k][0], s.get("titleUrl"));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), s.get("site"));
        }
    }
}
