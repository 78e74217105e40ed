/*
 * Robolectric tests cover job postings against the stub server's store. enterprise() seeds an
 * approved qiye row and sets qyrz on the user, and posting() seeds a zhaopin row; the tests then
 * drive the list, detail, rating, editing and own-postings screens and compare the screen text
 * with the store rows. row finds a list row by its text, and confirm presses a button on the most
 * recent AlertDialog. setUp's logged-in user acts as the publisher in some tests and as the reader
 * of another user's posting in one.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.mine.renzheng.QiyeAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** Job postings: publish (enterprise verified), the list and detail, like and rated comments, my postings. */
@RunWith(RobolectricTestRunner.class)
public class JobPostingsTest {
    private Store store;
    private Context app;
    /**
     * me holds the logged-in user's id from loggedIn, whose name, 求职, later shows as the
     * commenter's name.
     */
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        me = loggedIn("求职");
    }

    /** The user's enterprise verification, approved by the staff. */
    private void enterprise(String userid, String name) {
        // status "1" marks the qiye row as approved, while the denial test uses status "3" for an
        // unapproved one.
        store.add("qiye", "userid", userid, "name", name, "phone", "01088886666", "address", "北京海淀", "guimo", "50人",
                "xingzhi", "民营", "hangye", "软件", "status", "1");
        // qyrz is also set on the user row, alongside the qiye row, so both places hold the same
        // value.
        store.user(userid).addProperty("qyrz", "1");
    }

    /**
     * Each posting is stored with status "1" and fixed field values, so tests only pick the owner
     * and the subject.
     */
    private JsonObject posting(String userid, String subject) {
        return store.add("zhaopin", "userid", userid, "subject", subject, "renshu", "2", "yuexin", "面议", "fuli", "五险一金",
                "yaoqiu", "熟悉安卓", "address", "北京", "intro", "一家软件公司", "status", "1");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text, once the list has loaded it. */
    private static View row(ListView list, String text) {
        // The one-element array lets the lambda keep the match. Only the list's laid-out child
        // views are scanned, and the last matching row wins; the wait keeps scanning until one
        // appears.
        View[] found = {null};
        waitUntil("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (texts(v).contains(text)) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void confirm(int which) {
        // If no AlertDialog has been shown, the dialog is null and the call fails; which is a
        // DialogInterface button constant such as BUTTON_POSITIVE.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        waitUntil("the answer", () -> true);
    }

    @Test
    public void publishedPostingShowsInTheListAndItsDetail() {
        // Approving the enterprise first lets the publish button lead to the form rather than to
        // the refusal dialog.
        enterprise(me, "晨光科技");
        Activity list = launch(new Intent(app, ZhaopinAty.class));
        click(list, R.id.im_zhaopin_wod);
        Activity mine = next(ZhaopinWAty.class);
        // The wait holds until the stored qiye value turns "1", after the screen has loaded the
        // verification states.
        waitUntil("the verification states", () -> "1".equals(SharedPloginUtils.getValue(app, "qiye", "")));
        click(mine, R.id.btn_zhaopinw_fabu);
        Activity form = next(ZhaopinFabuAty.class);
        // The company name is filled in from the enterprise row, so the test never types it.
        waitUntil("the company's data", () -> text(form, R.id.tv_zhaopinfa_gonsiname).equals("晨光科技"));
        type(form, R.id.tv_zhaopinfa_shengti, "安卓开发工程师");
        type(form, R.id.tv_zhaopinfa_renshu, "3");
        click(form, R.id.tv_zhaopinfa_yuexin);
        // Item 2 of the salary dialog is the choice that the list row later shows as 5000到8000元.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.tv_zhaopinfa_gangwei, "三年经验");
        type(form, R.id.tv_zhaopinfa_fuli, "双休");
        type(form, R.id.tv_zhaopinfa_address, "北京中关村");
        type(form, R.id.tv_zhaopinfa_gonsijieshao, "做无障碍软件");
        click(form, R.id.btn_zhaopin_tijiao);
        waitUntil("the posting", form::isFinishing);
        assertEquals("发布成功", toast());

        Activity all = launch(new Intent(app, ZhaopinAty.class));
        // The posting is looked for in a freshly opened list, so it must come back from the
        // server.
        View r = row(((PullToRefreshListView) all.findViewById(R.id.liv_zhaopin_lie)).getRefreshableView(), "安卓开发工程师");
        assertTrue(texts(r).contains("5000到8000元") && texts(r).contains("晨光科技"));
        click(r.findViewById(R.id.btn_zhaopin_chakan));
        Activity detail = next(ZhaopinxqAty.class);
        waitUntil("the detail", () -> text(detail, R.id.tv_zhaopinxq_title).equals("安卓开发工程师"));
        assertEquals("招聘人数：3人", text(detail, R.id.tv_zhaopinxq_renshu));
        assertEquals("联系电话：01088886666", text(detail, R.id.tv_zhaopinxq_dianhua));
        assertEquals("做无障碍软件", text(detail, R.id.tv_zhaopinxq_gonsijianjie));
    }

    @Test
    public void readerLikesAndRatesAPosting() {
        // The posting belongs to a second user, so setUp's user is a reader who may like and rate
        // it.
        String company = newUser("招聘方");
        enterprise(company, "蓝天助残");
        String id = posting(company, "客服专员").get("id").getAsString();
        Activity detail = launch(new Intent(app, ZhaopinxqAty.class).putExtra("id", id));
        waitUntil("the detail", () -> text(detail, R.id.tv_zhaopinxq_name).equals("蓝天助残"));
        // A detail with no comments yet shows this toast once it has loaded.
        assertEquals("没有评论数据", toast());
        click(detail, R.id.btn_zhaopinxq_dianzan);
        waitUntil("the like", () -> "点赞成功".equals(toast()));

        click(detail, R.id.btn_zhaopinxq_pinglun);
        Activity rate = next(ZhaopinPinjiaAty.class);
        ((RatingBar) rate.findViewById(R.id.rb_zhaopinpj_xing)).setRating(4);
        type(rate, R.id.ed_zhaopinpj_neirong, "面试流程很友好");
        click(rate, R.id.btn_zhaopinpj_tijiao);
        // A finishing rating screen marks the comment as accepted.
        waitUntil("the comment", rate::isFinishing);

        Activity again = launch(new Intent(app, ZhaopinxqAty.class).putExtra("id", id));
        waitUntil("the comments", () -> ((ListView) again.findViewById(R.id.liv_pingjia)).getAdapter() != null);
        // The single 4-star rating shows as the average with one decimal.
        assertEquals("星级评分：4.0", text(again, R.id.tv_zhaopinxq_fen));
        View comment = row((ListView) again.findViewById(R.id.liv_pingjia), "面试流程很友好");
        assertTrue(texts(comment).contains("求职"));
        click(again, R.id.btn_zhaopinxq_dianzan);
        // The second like, from a fresh screen, is refused.
        waitUntil("the second like", () -> "您已经赞过了".equals(toast()));
    }

    @Test
    public void ownerEditsActivatesAndDeletesPostings() {
        enterprise(me, "晨光科技");
        JsonObject older = posting(me, "仓库管理员");
        // The older posting gets an older posttime, so the activation check has something to
        // prove: afterwards its posttime must not sort before the newer one's. Strings of this
        // fixed layout compare in time order.
        older.addProperty("posttime", "2024-01-01 08:00:00");
        JsonObject newer = posting(me, "前台接待");
        Activity mine = launch(new Intent(app, ZhaopinWAty.class));
        ListView list = mine.findViewById(R.id.liv_zhaopinw_liebiao);
        click(row(list, "前台接待").findViewById(R.id.btn_zhaopingwd_bianji));
        Activity edit = next(ZhaopinFabubjAty.class);
        waitUntil("the posting's data", () -> text(edit, R.id.tv_zhaopinfa_shengti).equals("前台接待"));
        type(edit, R.id.tv_zhaopinfa_shengti, "前台接待（兼职）");
        click(edit, R.id.btn_zhaopin_tijiao);
        waitUntil("the change", edit::isFinishing);
        // The posting's JsonObject from the store is read again, because the edit changes that row
        // in place.
        assertEquals("前台接待（兼职）", newer.get("subject").getAsString());

        click(row(list, "仓库管理员").findViewById(R.id.btn_zhaopingwd_jihuo));
        waitUntil("the activation", () -> "激活成功".equals(toast()));
        // Activation must move the older posting's posttime up to or past the newer posting's.
        assertTrue(older.get("posttime").getAsString().compareTo(newer.get("posttime").getAsString()) >= 0);

        click(row(list, "仓库管理员"));
        Activity own = next(ZhaopinxqscAty.class);
        waitUntil("the detail", () -> text(own, R.id.tv_zhaopinxqs_title).equals("仓库管理员"));
        // The contact phone and the address on the owner's detail come from the qiye row that
        // enterprise() seeded.
        assertEquals("联系电话：01088886666", text(own, R.id.tv_zhaopinxq_dianhua));
        assertEquals("北京海淀", text(own, R.id.tv_zhaopinxqs_gonsidizhi));
        click(own, R.id.btn_zhaopinxqs_pinglun);
        // The positive button of the delete dialog confirms the deletion.
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the deletion", own::isFinishing);
        assertNull(store.byId("zhaopin", older.get("id").getAsString()));
    }

    @Test
    public void publishingNeedsTheApprovedEnterpriseAndAFilledForm() {
        Activity mine = launch(new Intent(app, ZhaopinWAty.class));
        // With no enterprise row, the stored qiye value reads "0" once the states are loaded.
        waitUntil("the verification states", () -> "0".equals(SharedPloginUtils.getValue(app, "qiye", "")));
        click(mine, R.id.btn_zhaopinw_fabu);
        assertEquals("请企业认证后发布", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button leads to the enterprise verification screen.
        next(QiyeAty.class);

        // A qiye row in status "3" is present but not approved.
        store.add("qiye", "userid", me, "name", "审核中公司", "status", "3");
        store.user(me).addProperty("qyrz", "3");
        Activity form = launch(new Intent(app, ZhaopinFabuAty.class));
        // An empty form is refused on the title first, before any request is made.
        click(form, R.id.btn_zhaopin_tijiao);
        assertEquals("请填写标题", toast());
        // Every form field gets "1", so the local checks pass and the request reaches the server.
        for (int id : new int[]{R.id.tv_zhaopinfa_shengti, R.id.tv_zhaopinfa_renshu, R.id.tv_zhaopinfa_yuexin, R.id.tv_zhaopinfa_gangwei,
                R.id.tv_zhaopinfa_fuli, R.id.tv_zhaopinfa_gonsiname, R.id.tv_zhaopinfa_gonsidianhua, R.id.tv_zhaopinfa_gonsijieshao,
                R.id.tv_zhaopinfa_address}) {
            ((TextView) form.findViewById(id)).setText("1");
        }
        click(form, R.id.btn_zhaopin_tijiao);
        // The server sends back the same message as the earlier dialog because the enterprise is
        // not approved.
        waitUntil("the server's answer", () -> "请企业认证后发布".equals(toast()));
        assertFalse(form.isFinishing());
        // No zhaopin row was stored for the user, and the form stays open.
        assertTrue(store.where("zhaopin", "userid", me).isEmpty());

        // With text but no stars, the rating screen refuses before sending.
        Activity rate = launch(new Intent(app, ZhaopinPinjiaAty.class).putExtra("id", "1"));
        type(rate, R.id.ed_zhaopinpj_neirong, "很好");
        click(rate, R.id.btn_zhaopinpj_tijiao);
        assertEquals("请选择星级", toast());
    }
}
