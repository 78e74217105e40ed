/*
 * Tests a leader's management of published activities. manage logs in, goes through Mine to the
 * manage menu and the AA list, opens the activity with the given subject, and waits for its title.
 * user and activity, from BrowseActivitiesTest, seed the store, and step, from
 * PublishActivityTest, fills one page of the edit flow and moves to the next. The assertions read
 * the store back to check what each action saved.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.*;
import static com.dravitro.commonhequn.ui.huodong.PublishActivityTest.step;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong2Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong3Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong4Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong5Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong6Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.ShouyeXiugaihdAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.FbucaiwuhdAct;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HUodongguanliAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HuodongGLAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.Store;

/** Manage my published activities: sign-ups, finances, edit, close, delete. */
@RunWith(RobolectricTestRunner.class)
public class ManageActivitiesTest {
    /**
     * JUnit builds a new instance for each test, so every test takes the store from server() when
     * its instance is created.
     */
    private final Store store = server().store();

    /** Logs in as a leader, goes Mine → manage → AA activities and opens one; returns its management screen. */
    private Activity manage(String phone, String subject) {
        Activity home = logIn(phone, "secret77");
        click(home, R.id.rd_mine);
        // The manage entry only becomes visible once the Mine tab has loaded, and the wait makes
        // the click come after that.
        waitUntil("the manage entry", () -> home.findViewById(R.id.tv_mine_guanlihuodong).getVisibility() == View.VISIBLE);
        click(home, R.id.tv_mine_guanlihuodong);
        Activity menu = next(HuodongGLAty.class);
        click(menu, R.id.tv_gaunli_aa);
        click(shown(next(WofabuAty.class), subject));
        Activity manage = next(HUodongguanliAty.class);
        // contentEquals compares the TextView's CharSequence directly, so no toString is needed.
        waitUntil("its details", () -> subject.contentEquals(((TextView) manage.findViewById(R.id.tv_fabu_title)).getText()));
        return manage;
    }

    @Test
    public void approveASignUpAndPostFinances() {
        String me = user(store, "13640000001", "领队小周", "ldrz", "1");
        String hd = activity(store, me, "读书分享会");
        String applicant = user(store, "13640000002", "报名者");
        // The sign-up is seeded with queren "0", which the list shows as 待审核.
        store.add("huodong_baoming", "hdid", hd, "userid", applicant, "name", "陈报名", "tel", "13640000002", "gender", "2", "queren", "0");

        Activity manage = manage("13640000001", "读书分享会");
        click(manage, R.id.rd_gonyi);
        assertNotNull(shown(manage, "待审核"));
        click(find(manage, "btn_tongguo"));
        waitUntil("the approval", () -> "已通过".equals(toast()));
        // Approving sets queren to "1" on the sign-up row.
        assertEquals("1", Json.s(store.find("huodong_baoming", "userid", applicant), "queren"));
        assertNotNull(shown(manage, "已确认")); // the row shows its new state, not 待审核 with its buttons
        // The approve button is gone from the row once it is confirmed.
        assertEquals(View.GONE, find(manage, "btn_tongguo").getVisibility());

        click(manage, R.id.rd_aa);
        click(manage, R.id.tv_fabu_caiwu);
        Activity money = next(FbucaiwuhdAct.class);
        type(money, R.id.ed_qian, "120");
        click(money, R.id.tv_caiwu_send);
        // Money without a description saves nothing; the second send, with the description,
        // creates the row.
        assertNull(store.find("huodong_caiwu", "hdid", hd));
        type(money, R.id.ed_caiwucontent, "场地租金");
        click(money, R.id.tv_caiwu_send);
        waitUntil("the finances", () -> store.find("huodong_caiwu", "hdid", hd) != null);
        assertEquals("120", Json.s(store.find("huodong_caiwu", "hdid", hd), "money"));
        click(manage, R.id.btn_fabu_zailai);
        next(ShouyeFabuhdAty.class); // "publish again" opens the publish form
    }

    @Test
    public void editThroughTheSteps() {
        String me = user(store, "13640000011", "团队小吴", "tdrz", "1");
        String hd = activity(store, me, "海边拾贝");
        Activity manage = manage("13640000011", "海边拾贝");
        click(manage, R.id.tv_fabu_bianji);
        Activity first = next(ShouyeXiugaihdAty.class);
        click(first, R.id.btn_shouyefabu_tijiao);
        Activity intro = next(BFabuhuodong2Aty.class);
        // The introduction page opens with the saved introduce text that activity() seeded.
        waitUntil("the saved introduction", () -> "一起登山".contentEquals(((TextView) intro.findViewById(R.id.ed_huodongfabu_wenzi)).getText()));
        // Reading from the inside out, each step types its text and expects the next page:
        // introduction, then process, notes, a 无 page, and finally page 6.
        Activity last = step(step(step(step(intro, "改到海边", BFabuhuodong3Aty.class), "八点集合", BFabuhuodong4Aty.class),
                "带好防晒", BFabuhuodong5Aty.class), "无", BFabuhuodong6Aty.class);
        // A null target submits the last page without expecting another screen.
        step(last, "注意安全", null);
        // mianze is saved last, so once it appears the earlier fields can be checked.
        waitUntil("the last step", () -> "注意安全".equals(Json.s(store.byId("huodong", hd), "mianze")));
        assertEquals("改到海边|八点集合|带好防晒", Json.s(store.byId("huodong", hd), "introduce") + "|"
                + Json.s(store.byId("huodong", hd), "liucheng") + "|" + Json.s(store.byId("huodong", hd), "xuzhi"));
    }

    @Test
    public void closeStopsSignUpsAndDeleteRemovesTheActivity() {
        String me = user(store, "13640000021", "领队小郑", "ldrz", "1");
        activity(store, me, "夜跑活动");
        String deleted = activity(store, me, "取消的活动");

        Activity manage = manage("13640000021", "夜跑活动");
        click(manage, R.id.btn_fabu_guanbi);
        waitUntil("the close", () -> "报名已关闭".equals(toast()));
        click(manage, R.id.btn_fabu_chakan);
        Activity detail = next(HuodongHdxiangqingAty.class);
        waitUntil("the closed notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("报名已关闭", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Signing up is disabled on the closed activity's detail screen.
        assertFalse(detail.findViewById(R.id.btn_huodong_baoming).isEnabled());

        // Each manage call logs in and walks the menus again, this time for the second activity.
        click(manage("13640000021", "取消的活动"), R.id.btn_fabu_shanchu);
        waitUntil("the delete", () -> "活动已删除".equals(toast()));
        // Deleting only sets deleted to "1"; the row stays in the store.
        assertEquals("1", Json.s(store.byId("huodong", deleted), "deleted"));
        Activity home = logIn("13640000021", "secret77");
        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_guanlihuodong);
        click(next(HuodongGLAty.class), R.id.tv_gaunli_aa);
        Activity mine = next(WofabuAty.class);
        assertNotNull(shown(mine, "夜跑活动"));
        // The deleted activity is gone from my published list, while the closed one still shows.
        assertNull(find(mine, "取消的活动"));
    }
}
