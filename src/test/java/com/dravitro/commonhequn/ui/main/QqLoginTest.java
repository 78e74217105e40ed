/*
 * Exercises QQ login. The QQ identity the login flow receives is taken from the system property
 * sharesdk.qq.user, as the uid extra checked on OtherLoginAty shows. An unknown QQ user goes to
 * OtherLoginAty to bind a phone, and a known one goes straight to HomeAty. Binding from the
 * settings screen attaches the QQ identity to the account that is logged in, so a later QQ login
 * lands on that account.
 */
package com.dravitro.commonhequn.ui.main;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.mine.setting.MineSettingAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Third-party login: QQ through the ShareSDK stand-in, binding a phone, and binding from the settings. */
@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    private Activity qqLogin(String qqUser) {
        // The property is set before the click, because the click starts the login that uses it.
        // System properties are JVM-wide, and nothing here clears this one.
        System.setProperty("sharesdk.qq.user", qqUser);
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        click(login, R.id.im_main_login_qq);
        return login;
    }

    /** OtherLoginAty's form: phone, gender, married (no dating question), identity. */
    private void bindPhone(Activity other, String phone) {
        type(other, R.id.et_othermain_phone, phone);
        click(other, R.id.tv_othermain_xingbie);
        // choose picks the named item and then confirms with 确定.
        choose(other, "男", "确定");
        click(other, R.id.tv_other_hunyizhuangtai1);
        choose(other, "已婚", "确定");
        click(other, R.id.gb_othjian);
        click(other, R.id.btn_otherlogin_wancxhneg);
    }

    @Test
    public void newQqUserBindsAPhoneThenLogsInWithQqAlone() {
        qqLogin("qq-20001");
        Activity other = next(OtherLoginAty.class);
        assertEquals("qq-20001", other.getIntent().getStringExtra("uid"));
        bindPhone(other, "13500000001");
        next(HomeAty.class);
        JsonObject u = store.userByPhone("13500000001");
        assertEquals("qq-20001", u.get("qq_openid").getAsString());
        // Binding stores the QQ id as qq_openid, and the nickname is QQ用户 followed by that id.
        assertEquals("QQ用户qq-20001", u.get("nicheng").getAsString());
        assertEquals(u.get("userid").getAsString(), SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", ""));

        // Clearing the cached userid means the equality after the second QQ login can only hold if
        // that login itself found the bound account.
        SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "userid", "");
        qqLogin("qq-20001");
        next(HomeAty.class);
        assertEquals(u.get("userid").getAsString(), SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", ""));
        // A QQ login records Login_mode "1".
        assertEquals("1", SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "Login_mode", ""));
    }

    @Test
    public void settingsBindQqToTheAccountItLogsInto() {
        String id = store.addUser("13500000002", "secret77", "nicheng", "绑定", "gender", "2", "photo", "uploads/b.png").get("userid").getAsString();
        Activity settings = fromMine(loginToHome("13500000002", "secret77"), R.id.tv_mine_sezhi, MineSettingAty.class);
        System.setProperty("sharesdk.qq.user", "qq-20002");
        click(settings, R.id.tv_minesetting_qq);
        // The binding shows up as the label 已绑定 on tv_setting_qq, so the test polls the label
        // rather than a toast.
        waitUntil("the binding", () -> "已绑定".equals(((TextView) settings.findViewById(R.id.tv_setting_qq)).getText().toString()));

        SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "userid", "");
        qqLogin("qq-20002");
        next(HomeAty.class);
        assertEquals(id, SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", ""));
    }

    @Test
    public void bindingRulesAndTheFormsChecks() {
        // The seeded user already owns qq-20003, with the qq flag "1".
        store.addUser("13500000003", "secret77", "nicheng", "甲", "gender", "1", "photo", "uploads/c.png", "qq_openid", "qq-20003", "qq", "1");
        store.addUser("13500000004", "secret77", "nicheng", "乙", "gender", "1", "photo", "uploads/d.png");
        Activity settings = fromMine(loginToHome("13500000004", "secret77"), R.id.tv_mine_sezhi, MineSettingAty.class);
        System.setProperty("sharesdk.qq.user", "qq-20003");
        click(settings, R.id.tv_minesetting_qq);
        // Binding a QQ id that belongs to another account is refused.
        waitUntil("the refusal", () -> "该QQ已绑定其他账号".equals(toast()));

        qqLogin("qq-20004");
        Activity other = next(OtherLoginAty.class);
        // A 7-digit phone is refused before anything else is checked.
        type(other, R.id.et_othermain_phone, "1350000");
        click(other, R.id.btn_otherlogin_wancxhneg);
        assertEquals("请填写正确的电话", toast());
        // A valid phone with no gender chosen is refused next, which shows the form checks its
        // fields in order.
        type(other, R.id.et_othermain_phone, "13500000005");
        click(other, R.id.btn_otherlogin_wancxhneg);
        assertEquals("性别不能为空", toast());
        // 13500000003 is already registered, so the server refuses the binding and the form stays
        // open.
        bindPhone(other, "13500000003");
        waitUntil("the server's refusal", () -> "手机号已注册".equals(toast()));
        assertFalse(other.isFinishing());
    }
}
