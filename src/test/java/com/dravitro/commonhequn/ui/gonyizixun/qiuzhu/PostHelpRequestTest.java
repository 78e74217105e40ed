/*
 * Robolectric tests of the help-request screens against the stub server. One test goes from
 * posting a request through picking an applicant with volunteer hours to closing it with a review.
 * Another checks form refusals and the real-name prompt for a user without rz. A third checks that
 * refused applicants are not listed and that a second helper is refused. The helpers fill a
 * request form, submit a confirm popup, and find list rows by the text one of their views shows.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeQZFabuAty;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubserver.Store;

/** Post a help request and pick a helper. */
@RunWith(RobolectricTestRunner.class)
public class PostHelpRequestTest {
    /**
     * One more than the current year, computed once when the class loads, so a posted validity
     * date lies in the future.
     */
    static final String NEXT_YEAR = "" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    @Test
    public void postRequestThenConfirmAHelperFromItsApplicants() {
        // The extra pair sets rz to 1 on the new user; formChecksAndTheRealNameGate logs in
        // without it and gets the real-name prompt.
        Activity home = loginNewUser("13500000801", "rz", "1");
        String me = store.userByPhone("13500000801").get("userid").getAsString();
        click(home, R.id.im_shouye_qiuzhuxinxi);
        Activity tabs = next(NewQiuzhuAty.class);
        click(tabs, R.id.rd_wd);
        click(tabs, R.id.im_woqiuzhu_fabu);
        Activity form = next(ShouyeQZFabuAty.class);
        // The form fills its phone field with the logged-in user's phone.
        assertEquals("13500000801", ((TextView) form.findViewById(R.id.ed_qiuzhu_dianhua)).getText().toString());
        fill(form, "周六上午需要人帮忙搬家", NEXT_YEAR, "6");
        click(form, R.id.btn_qiuzhu_xiayibu);
        // Both the success toast and the finishing form are awaited, so the request is stored
        // before it is looked up.
        waitUntil("the request to be posted", () -> "发布成功".equals(toast()) && form.isFinishing());
        JsonObject q = store.find("qiuzhu", "content", "周六上午需要人帮忙搬家");
        assertEquals(me, q.get("userid").getAsString());
        // The validity date is stored without zero padding: month "6", day "1" and 9:30 from
        // `fill` give NEXT_YEAR-6-1 9:30.
        assertEquals(NEXT_YEAR + "-6-1 9:30", q.get("youxiaoqi").getAsString());

        // a volunteer offers help; the request shows in the open list and in mine, with its applicant
        JsonObject helper = store.addUser("13500000802", "secret77", "nicheng", "热心志愿者", "rz", "1", "isrzzyz", "1");
        // An applicant with shenhe "0", the state the applicants screen lists.
        store.add("qiuzhu_shenqing", "qzid", q.get("id").getAsString(), "bzrid", helper.get("userid").getAsString(),
                "bangzhuren", "热心志愿者", "phone", "13500000802", "liyou", "", "shenhe", "0", "gongshi", "0");
        Activity tabs2 = launch(new Intent(home, NewQiuzhuAty.class));
        // The request must show in the open list (tv_qiuzhu_neirong) as well as in the user's own
        // list (tv_qiuzhufa_neirong).
        rowOf(tabs2, R.id.tv_qiuzhu_neirong, "周六上午需要人帮忙搬家");
        View mine = rowOf(tabs2, R.id.tv_qiuzhufa_neirong, "周六上午需要人帮忙搬家");
        assertEquals("求助中", ((TextView) mine.findViewById(R.id.btn_qiuzhufa_banghzu)).getText().toString());
        click(mine.findViewById(R.id.bt_qiuzhufa_lianxi));
        Activity applicants = next(QIuzhushenqingAty.class);
        View row = rowOf(applicants, R.id.tv_xuanze_mingzi, "热心志愿者");
        click(row.findViewById(R.id.btn_xuanze_banghzu));
        // front() gives the window now in front, the confirm popup, whose hours field must be
        // visible.
        assertEquals(View.VISIBLE, front(applicants).findViewById(R.id.ed_qiuzhuqr_gonshi).getVisibility());
        ((TextView) front(applicants).findViewById(R.id.ed_qiuzhuqr_gonshi)).setText("3");
        click(front(applicants).findViewById(R.id.btn_qiuzhu_tijao));
        waitUntil("the helper to be confirmed", () -> "已确认帮助人".equals(toast()));
        // q is read again without a new find, so this passes only because the stub server updates
        // that same record.
        assertEquals("服务中", q.get("status").getAsString());
        // The hours entered in the popup are credited to the helper's gongshi.
        assertEquals("3", store.user(helper.get("userid").getAsString()).get("gongshi").getAsString());

        // the help was given: the requester closes the request with a review
        Activity tabs3 = launch(new Intent(home, NewQiuzhuAty.class));
        click(rowOf(tabs3, R.id.tv_qiuzhufa_neirong, "周六上午需要人帮忙搬家").findViewById(R.id.bt_qiuzhufa_queren));
        ((TextView) front(tabs3).findViewById(R.id.ed_pingjia)).setText("非常感谢");
        click(front(tabs3).findViewById(R.id.btn_pingjia_tijao));
        waitUntil("the request to be closed", () -> "求助已完成".equals(toast()));
        assertEquals("已完成", q.get("status").getAsString());
        assertEquals("非常感谢", q.get("pingjia").getAsString());
    }

    @Test
    public void formChecksAndTheRealNameGate() {
        Activity home = loginNewUser("13500000803");
        click(home, R.id.im_shouye_qiuzhuxinxi);
        Activity tabs = next(NewQiuzhuAty.class);
        click(tabs, R.id.im_woqiuzhu_fabu);
        // Without rz, publishing shows a prompt whose "前往" button starts the real-name screen.
        click(find(tabs, "前往"));
        assertEquals(NewShimingAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Activity form = launch(new Intent(home, ShouyeQZFabuAty.class));
        // Each case: content, month, expected toast; empty content gives "请填写完整信息", month 13 gives
        // "请填写正确月".
        String[][] cases = {{"", "12", "请填写完整信息"}, {"需要帮助", "13", "请填写正确月"}};
        for (String[] c : cases) {
            fill(form, c[0], NEXT_YEAR, c[1]);
            click(form, R.id.btn_qiuzhu_xiayibu);
            assertEquals(c[2], toast());
        }
        // Neither refused form stored a request.
        assertNull(store.find("qiuzhu", "content", "需要帮助"));
    }

    @Test
    public void serverRefusesASecondHelperAndKeepsRefusedOnesOut() {
        Activity home = loginNewUser("13500000804", "rz", "1");
        String me = store.userByPhone("13500000804").get("userid").getAsString();
        JsonObject q = store.add("qiuzhu", "userid", me, "content", "陪我去银行办业务", "status", "求助中", "yxqi", "0");
        String[] helpers = {"甲志愿者", "乙志愿者", "丙志愿者"};
        for (int i = 0; i < helpers.length; i++) {
            // Phones 13500000810 to 13500000812, one per helper.
            JsonObject h = store.addUser("1350000081" + i, "secret77", "nicheng", helpers[i], "rz", "1", "isrzzyz", "1");
            // The third helper (i == 2) has shenhe "2" and must not be listed; the other two are
            // "0".
            store.add("qiuzhu_shenqing", "qzid", q.get("id").getAsString(), "bzrid", h.get("userid").getAsString(), "bangzhuren", helpers[i],
                    "phone", "", "liyou", "", "shenhe", i == 2 ? "2" : "0", "gongshi", "0");
        }
        Activity applicants = launch(new Intent(home, QIuzhushenqingAty.class).putExtra("id", q.get("id").getAsString()));
        View first = rowOf(applicants, R.id.tv_xuanze_mingzi, "甲志愿者");
        // Asserted only after the first row is shown, so the list has loaded.
        assertFalse(texts(applicants.getWindow().getDecorView()).contains("丙志愿者"));
        // Non-numeric hours are refused first, and the same row is confirmed again with "2".
        confirm(applicants, first, "两小时");
        waitUntil("the hours to be refused", () -> "请填写正确的工时".equals(toast()));
        confirm(applicants, first, "2");
        waitUntil("the first helper", () -> "已确认帮助人".equals(toast()));
        ((ListView) applicants.findViewById(R.id.liv_shenqingren)).setSelection(1); // the user scrolls down
        confirm(applicants, rowOf(applicants, R.id.tv_xuanze_mingzi, "乙志愿者"), "1");
        // Once one helper is confirmed the request is in service, and the server refuses a second.
        waitUntil("the refusal", () -> "此求助服务中,不能再选择帮助人".equals(toast()));
    }

    /** Opens a row's confirm popup, enters the volunteer's hours and submits it. */
    private static void confirm(Activity a, View row, String hours) {
        click(row.findViewById(R.id.btn_xuanze_banghzu));
        ((TextView) front(a).findViewById(R.id.ed_qiuzhuqr_gonshi)).setText(hours);
        click(front(a).findViewById(R.id.btn_qiuzhu_tijao));
    }

    /** Fills the request form: content, year, month, then day 1 at 9:30. */
    static void fill(Activity form, String content, String year, String month) {
        type(form, R.id.et_qiuzhu_neirong, content);
        type(form, R.id.ed_nian, year);
        type(form, R.id.ed_yue, month);
        type(form, R.id.ed_ri, "1");
        type(form, R.id.ed_shi, "9");
        type(form, R.id.ed_fen, "30");
    }

    /** The list row whose view with the id shows the text, once a list shows it. */
    static View rowOf(Activity a, int id, String text) {
        View[] row = new View[1];
        // The lambda stores its search result in row[0] and ends the wait once it is not null.
        waitUntil(text + " in a list", () -> (row[0] = search(a.getWindow().getDecorView(), id, text)) != null);
        return row[0];
    }

    private static View search(View v, int id, String text) {
        // contentEquals compares the CharSequence from getText by content, so spans or builders
        // still match.
        if (v.getId() == id && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
            return v;
        }
        // Depth-first in child order; the first match is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
