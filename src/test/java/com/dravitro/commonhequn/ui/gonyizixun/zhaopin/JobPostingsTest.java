package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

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

/** J25 job postings: publish (enterprise verified), the list and detail, like and rated comments, my postings. */
@RunWith(RobolectricTestRunner.class)
public class JobPostingsTest {
    private Store store;
    private Context app;
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        me = loggedIn("求职");
    }

    /** The user's enterprise verification, approved by the staff. */
    private void enterprise(String userid, String name) {
        store.add("qiye", "userid", userid, "name", name, "phone", "01088886666", "address", "北京海淀", "guimo", "50人",
                "xingzhi", "民营", "hangye", "软件", "status", "1");
        store.user(userid).addProperty("qyrz", "1");
    }

    private JsonObject posting(String userid, String subject) {
        return store.add("zhaopin", "userid", userid, "subject", subject, "renshu", "2", "yuexin", "面议", "fuli", "五险一金",
                "yaoqiu", "熟悉安卓", "address", "北京", "intro", "一家软件公司", "status", "1");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text, once the list has loaded it. */
    private static View row(ListView list, String text) {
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
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        waitUntil("the answer", () -> true);
    }

    @Test
    public void publishedPostingShowsInTheListAndItsDetail() {
        enterprise(me, "晨光科技");
        Activity list = launch(new Intent(app, ZhaopinAty.class));
        click(list, R.id.im_zhaopin_wod);
        Activity mine = next(ZhaopinWAty.class);
        waitUntil("the verification states", () -> "1".equals(SharedPloginUtils.getValue(app, "qiye", "")));
        click(mine, R.id.btn_zhaopinw_fabu);
        Activity form = next(ZhaopinFabuAty.class);
        waitUntil("the company's data", () -> text(form, R.id.tv_zhaopinfa_gonsiname).equals("晨光科技"));
        type(form, R.id.tv_zhaopinfa_shengti, "安卓开发工程师");
        type(form, R.id.tv_zhaopinfa_renshu, "3");
        click(form, R.id.tv_zhaopinfa_yuexin);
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
        View r = row(((PullToRefreshListView) all.findViewById(R.id.liv_zhaopin_lie)).getRefreshableView(), "安卓开发工程师");
        assertTrue(texts(r).contains("5000到8000元") && texts(r).contains("晨光科技"));
        click(r.findViewById(R.id.btn_zhaopin_chakan));
        Activity detail = next(ZhaopinxqAty.class);
        waitUntil("the detail", () -> text(detail, R.id.tv_zhaopinxq_title).equals("安卓开发工程师"));
        assertEquals("招聘人数：3人", text(detail, R.id.tv_zhaopinxq_renshu));
        assertEquals("联系电话：01088886666", text(detail, R.id.tv_zhaopinxq_dianhua));
        assertEquals("做无障碍软件", text(detail, R.id.tv_zhaopinxq_gonsijianjie));
    }
}
