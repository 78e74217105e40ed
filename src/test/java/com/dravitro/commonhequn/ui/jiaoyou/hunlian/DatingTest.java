package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** J18 dating: the gate, browsing, a member's dating space, managing my dating profile. */
@RunWith(RobolectricTestRunner.class)
public class DatingTest {
    private Store store;
    private Application app;
    private static int phones;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
    }

    /** A verified member with a complete dating profile; extra key, value pairs override. */
    private String member(String nicheng, String gender, Object... extra) {
        Object[] kv = {"nicheng", nicheng, "gender", gender, "photo", "uploads/a.png", "rz", "1", "is_yy", "1", "ismarried", "1",
                "jieshao", nicheng + "的自我介绍", "birthday", "1995-3-8", "height", "170", "xueli", "5", "hl_photo", "uploads/h.png"};
        Object[] all = new Object[kv.length + extra.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(extra, 0, all, kv.length, extra.length);
        return store.addUser("1370000" + String.format("%04d", ++phones), "secret77", all).get("userid").getAsString();
    }

    /** Logs in through LoginAty as the user and returns the home screen. */
    private Activity login(String userid) {
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.ed_main_login_phone, store.user(userid).get("telephone").getAsString());
        type(login, R.id.ed_main_login_passw, "secret77");
        click(login, R.id.btn_main_login_commit);
        return next(HomeAty.class);
    }

    private File picture() throws Exception {
        File f = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void clickText(Activity a, String text) {
        View v = find(a, text);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v);
        click(v);
    }

    @Test
    public void gateAsksForDatingAvatarThenLetsTheMemberIn() throws Exception {
        String me = member("小林", "1", "hl_photo", "");
        Activity home = login(me);
        click(home, R.id.tv_shouye_hunlianindex);
        waitUntil("the gate's dialog", () -> find(home, "请婚恋头像上传后查看") != null);
        clickText(home, "前往");

        Activity avatar = next(HuliantouxiangAty.class);
        click(avatar, R.id.btn_hltouxiang_xuanze);
        clickText(avatar, "从相册选择");
        nextScreenIntent();
        shadowOf(avatar).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(avatar, R.id.btn_hltouxiang_baocun);
        waitUntil("the upload", avatar::isFinishing);
        assertEquals("上传成功", toast());
        assertFalse(store.user(me).get("hl_photo").getAsString().isEmpty());

        click(home, R.id.tv_shouye_hunlianindex);
        next(HunlianIndexAty.class);
    }

    /** Home with the user's saved login, as the app keeps it after logging in. */
    private Activity homeAs(String userid) {
        SharedPloginUtils.putValue(app, "userid", userid);
        SharedPloginUtils.putValue(app, "groupid", store.user(userid).get("groupid").getAsString());
        return launch(new Intent(app, HomeAty.class));
    }

    @Test
    public void gateSendsEachMissingStepToItsScreen() {
        Object[][] cases = {{member("未实名", "1", "rz", "0"), "请实名认证后查看", NewShimingAty.class},
                {member("已婚", "2", "ismarried", "2"), "已婚用户需通过红娘认证后进入婚恋", MineShenfAty.class},
                {member("无资料", "1", "jieshao", ""), "请婚恋资料完善后查看", Tianxie2nodengluAty.class}};
        for (Object[] c : cases) {
            Activity home = homeAs((String) c[0]);
            click(home, R.id.tv_shouye_hunlianindex);
            waitUntil("the gate's dialog", () -> find(home, (String) c[1]) != null);
            clickText(home, "前往");
            assertEquals(((Class<?>) c[2]).getName(), nextScreenIntent().getComponent().getClassName());
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (c[2] == Tianxie2nodengluAty.class) assertEquals(c[0], opened.getStringExtra("id"));
        }
        // the dating entry of the dynamics tab asks the same
        Activity home = homeAs((String) cases[2][0]);
        ((RadioButton) home.findViewById(R.id.rd_find)).setChecked(true);
        waitUntil("the dynamics tab", () -> home.findViewById(R.id.im_jiaoyou_hunlianjiandi) != null);
        click(home, R.id.im_jiaoyou_hunlianjiandi);
        waitUntil("the gate's dialog", () -> find(home, "请婚恋资料完善后查看") != null);
    }
}
