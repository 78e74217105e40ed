package com.dravitro.commonhequn.ui.huodong;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.Store;

/** J10 browse activities and view one. */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivitiesTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    static String user(Store store, String phone, String nicheng, Object... kv) {
        Object[] all = new Object[kv.length + 6];
        System.arraycopy(new Object[]{"nicheng", nicheng, "gender", "1", "photo", "uploads/a.png"}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return store.addUser(phone, "secret77", all).get("userid").getAsString();
    }

    /** An AA activity as the publish wizard stores it, open for sign-up. */
    static String activity(Store store, String owner, String subject) {
        return store.add("huodong", "userid", owner, "lx", "4", "subject", subject, "didian", "西山公园", "yufu", "AA", "fukuan", "AA",
                "renshu", "10", "start", "2030-05-01 09:00", "end", "2030-05-01 17:00", "jiezhi", "2030-04-30 18:00",
                "introduce", "一起登山", "shuoming", "车费自理", "photo", "", "sm", "1", "zyz", "0").get("id").getAsString();
    }

    /** Clicks the list row a shown view stands in. */
    static void clickRow(View v) {
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        click(v);
    }

    @Test
    public void browseAaActivityFollowCommentAndSeeParticipants() {
        String owner = user(store, "13610000001", "领队老王");
        String hd = activity(store, owner, "周末登山活动");
        String mate = user(store, "13610000002", "队友小李");
        store.add("huodong_baoming", "hdid", hd, "userid", mate, "name", "李明", "tel", "13610000002", "gender", "1", "queren", "1");
        user(store, "13610000003", "看客");

        Activity home = logIn("13610000003", "secret77");
        click(home, R.id.rd_you);
        clickRow(shown(home, "周末登山活动"));
        Activity detail = next(HuodongHdxiangqingAty.class);
        waitUntil("the detail", () -> "领队老王".contentEquals(((TextView) detail.findViewById(R.id.tv_aaxaingqing_mingzi)).getText()));
        assertEquals("户外活动", ((TextView) detail.findViewById(R.id.tv_xiang_leixing)).getText().toString());
        assertEquals("报名人数1/10", ((TextView) detail.findViewById(R.id.tv_xiang_duiyou)).getText().toString());

        click(detail, R.id.tv_huodongxq_guanzhuhuod);
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        assertEquals(1, store.where("hd_guanzhu", "hdid", hd).size());

        click(detail, R.id.tv_guid2);
        click(detail, R.id.im_hdxq_pinglun);
        type(detail, R.id.ed_qiuzhu_pin_huodongaa, "期待这次活动");
        shadowOf(detail).setCurrentFocus(detail.findViewById(R.id.ed_qiuzhu_pin_huodongaa));
        click(detail, R.id.tv_qiuzhu_fasong_huodongaa);
        waitUntil("the comment in the list", () -> texts(detail.findViewById(R.id.liv_hdxq_pinglun)).contains("期待这次活动"));
        assertEquals("期待这次活动", Json.s(store.where("pinglun", "xxid", hd).get(0), "content"));

        click(detail, R.id.tv_huodong_renshu);
        Activity mates = next(HuodongduiyouAty.class);
        assertNotNull(shown(mates, "队友小李"));
    }
}
