/*
 * Robolectric tests cover offering help on a help request, run against the stub server's store.
 * Requests are seeded as qiuzhu rows with a status and a yxqi value, a new user is logged in
 * through the harness, and the tests click through the home ticker, the list and the detail
 * screen. The first test follows one successful offer to the helper's own tab, the owner's
 * applicant list and the join-charity step. The second test checks each refusal; some toasts are
 * read at once after the click, and others are awaited from the server.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.PostHelpRequestTest.rowOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.mine.renzheng.MineAddzAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeQiuzhuAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Help someone and join the charity. */
@RunWith(RobolectricTestRunner.class)
public class OfferHelpTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    /**
     * Every request starts with the status 求助中. The tests pass "0" as yxqi for an open request and
     * a past epoch-seconds value for an expired one.
     */
    private JsonObject request(String owner, String content, String yxqi) {
        return store.add("qiuzhu", "userid", owner, "content", content, "status", "求助中", "yxqi", yxqi);
    }

    private TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void offerHelpThenTheRequestShowsInMyHelpAndAmongTheOwnersApplicants() {
        // The owner carries a nickname, a photo and a groupid, and the detail and the helper's row
        // are later checked against these.
        JsonObject owner = store.addUser("13500000901", "secret77", "nicheng", "求助的小王", "photo", "uploads/a.png", "groupid", "22");
        // A second request from the same owner puts more than one row in the list, so rowOf has to
        // pick the right one by its text.
        request(owner.get("userid").getAsString(), "想找人一起练习手语", "0");
        JsonObject q = request(owner.get("userid").getAsString(), "需要志愿者帮忙读信", "0");
        Activity home = loginNewUser("13500000902", "rz", "1");
        String me = store.userByPhone("13500000902").get("userid").getAsString();

        // The ticker counts as loaded once its text is longer than two characters.
        waitUntil("the ticker", () -> text(home, R.id.tv_shouye_ziuzhuliebiao).getText().length() > 2);
        click(home, R.id.tv_shouye_ziuzhuliebiao);
        Activity list = next(ShouyeQiuzhuAty.class);
        click(rowOf(list, R.id.tv_qiuzhu_neirong, "需要志愿者帮忙读信"));
        Activity detail = next(ShouyeQiuzhuxiangqingAty.class);
        waitUntil("the request", () -> "需要志愿者帮忙读信".contentEquals(text(detail, R.id.tv_qiuzhuxq_neirong).getText()));
        assertEquals("求助中", text(detail, R.id.tv_qiuzhuxq_zhuangtai).getText().toString());
        assertEquals("求助的小王", text(detail, R.id.tv_qiuzhuxq_mingzi).getText().toString());
        click(detail, R.id.btn_qiuzhuxq_bangzhu);
        // The button's text changing is the sign that the server accepted the offer; the success
        // toast is read only after that.
        waitUntil("the offer", () -> "已申请帮助".contentEquals(text(detail, R.id.btn_qiuzhuxq_bangzhu).getText()));
        assertEquals("申请成功，请等待求助者确认", toast());

        click(home, R.id.im_shouye_qiuzhuxinxi);
        Activity tabs = next(NewQiuzhuAty.class);
        click(tabs, R.id.rd_bz);
        View mine = rowOf(tabs, R.id.tv_qiuzhubz_neirong, "需要志愿者帮忙读信");
        // In the helper's tab the accepted request reads 服务中, and the owner's groupid shows the
        // badge.
        assertEquals("服务中", ((TextView) mine.findViewById(R.id.btn_qiuzhubz_banghzu)).getText().toString());
        assertEquals("the disabled poster's badge", View.VISIBLE, mine.findViewById(R.id.im_qiuzhubz_canji).getVisibility());

        // the owner sees the offer among the applicants
        SharedPloginUtils.putValue(home, "userid", owner.get("userid").getAsString());
        // The stored userid is switched first, so the applicant screen, opened directly with the
        // request id, acts as the owner.
        Activity applicants = launch(new Intent(home, QIuzhushenqingAty.class).putExtra("id", q.get("id").getAsString()));
        rowOf(applicants, R.id.tv_xuanze_mingzi, store.user(me).get("nicheng").getAsString());
        // The helper's id is put back so that the home click below runs as the helper again.
        SharedPloginUtils.putValue(home, "userid", me);

        // "join charity": verified, not yet a volunteer
        click(home, R.id.tv_shouye_jiarugonyi);
        // The intent is read without starting the screen: only its target class is checked.
        assertEquals(MineAddzAty.class.getName(), nextScreenIntent().getComponent().getClassName());
    }

    @Test
    public void offerRulesOnTheScreenAndOnTheServer() {
        JsonObject owner = store.addUser("13500000903", "secret77", "nicheng", "老李");
        // past is one hour before now in epoch seconds; a clock at 1,000,000,000 s gives
        // 999996400.
        String past = "" + (System.currentTimeMillis() / 1000 - 3600);
        JsonObject expired = request(owner.get("userid").getAsString(), "昨天的求助", past);
        JsonObject open = request(owner.get("userid").getAsString(), "今天的求助", "0");

        // not verified: the screen refuses, and "join charity" asks for verification first
        Activity home = loginNewUser("13500000904");
        Activity d = launch(new Intent(home, ShouyeQiuzhuxiangqingAty.class).putExtra("id", open.get("id").getAsString()));
        waitUntil("the request", () -> "今天的求助".contentEquals(text(d, R.id.tv_qiuzhuxq_neirong).getText()));
        click(d, R.id.btn_qiuzhuxq_bangzhu);
        // The toast is read straight after the click, so this refusal comes from the screen
        // itself.
        assertEquals("请认证实名进行帮助", toast());
        click(home, R.id.tv_shouye_jiarugonyi);
        click(find(home, "前往"));
        // The application shadow records the activity that the dialog's button started.
        assertEquals(NewShimingAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // verified: an expired request is refused on the screen, a second offer by the server
        store.userByPhone("13500000904").addProperty("rz", "1");
        // Both the store row and the local shiming value are set to 1, so the server and the
        // screen see the same state.
        SharedPloginUtils.putValue(home, "shiming", "1");
        Activity e = launch(new Intent(home, ShouyeQiuzhuxiangqingAty.class).putExtra("id", expired.get("id").getAsString()));
        // The status text turns to 已过期 on the screen because yxqi lies in the past.
        waitUntil("the expired request", () -> "已过期".contentEquals(text(e, R.id.tv_qiuzhuxq_zhuangtai).getText()));
        click(e, R.id.btn_qiuzhuxq_bangzhu);
        assertEquals("求助已过期，不可提供帮助", toast());
        Activity o = launch(new Intent(home, ShouyeQiuzhuxiangqingAty.class).putExtra("id", open.get("id").getAsString()));
        waitUntil("the request", () -> "求助中".contentEquals(text(o, R.id.tv_qiuzhuxq_zhuangtai).getText()));
        click(o, R.id.btn_qiuzhuxq_bangzhu);
        waitUntil("the offer", () -> "已申请帮助".contentEquals(text(o, R.id.btn_qiuzhuxq_bangzhu).getText()));
        // The same intent is launched as a new screen, so the second offer meets the server's
        // check and not the first screen's button state.
        Activity o2 = launch(o.getIntent());
        waitUntil("the request", () -> "求助中".contentEquals(text(o2, R.id.tv_qiuzhuxq_zhuangtai).getText()));
        click(o2, R.id.btn_qiuzhuxq_bangzhu);
        waitUntil("the refusal", () -> "您已申请过帮助".equals(toast()));
        // Exactly one qiuzhu_shenqing row for the request proves that the refused second offer
        // stored nothing.
        assertEquals(1, store.where("qiuzhu_shenqing", "qzid", open.get("id").getAsString()).size());

        // the server refuses help on one's own request and on one that already has its helper
        JsonObject own = request(store.userByPhone("13500000904").get("userid").getAsString(), "我自己的求助", "0");
        JsonObject served = store.add("qiuzhu", "userid", owner.get("userid").getAsString(), "content", "已有人帮忙", "status", "服务中", "yxqi", "0");
        // Each case pairs a request id with the refusal toast the server must send for it.
        String[][] cases = {{own.get("id").getAsString(), "不能帮助自己的求助"}, {served.get("id").getAsString(), "此求助服务中,不可提供帮助"}};
        for (String[] c : cases) {
            Activity a = launch(new Intent(home, ShouyeQiuzhuxiangqingAty.class).putExtra("id", c[0]));
            // The statuses differ between the cases, so the wait only asks for some status text to
            // be shown.
            waitUntil("the request", () -> text(a, R.id.tv_qiuzhuxq_zhuangtai).getText().length() > 0);
            click(a, R.id.btn_qiuzhuxq_bangzhu);
            waitUntil(c[1], () -> c[1].equals(toast()));
        }
    }
}
