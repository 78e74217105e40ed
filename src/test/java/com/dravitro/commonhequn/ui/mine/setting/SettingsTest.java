/*
 * Drives the settings screen against the stub server's store. Each test first seeds a user and
 * logs in through settings(). It then checks the screen reached next, the toast shown, the stored
 * password and the saved login values. changePassword returns the password screen, so a test can
 * change the fields and submit again after a refusal.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.ui.main.NavigationAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Settings: change password, about and help, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The stub server's store: tests seed users into it and read back what the app changed there.
     */
    private final Store store = server().store();

    private Activity settings(String phone) {
        // Seeds a user whose password is secret77. The nicheng value is 设 plus the phone from
        // index 8, so 13300000001 gives 设001 and each test's user differs.
        store.addUser(phone, "secret77", "nicheng", "设" + phone.substring(8), "gender", "1", "photo", "uploads/a.png");
        // Logs in to the home screen with that password, taps the settings entry on the Mine page
        // and expects MineSettingAty to open.
        return fromMine(loginToHome(phone, "secret77"), R.id.tv_mine_sezhi, MineSettingAty.class);
    }

    /**
     * Fills both password fields before pressing commit, so the screen judges the pair together;
     * the caller reads the toast that follows.
     */
    private static Activity changePassword(Activity settings, String password, String again) {
        click(settings, R.id.tv_minesetting_mima);
        Activity pass = next(MinepasswordAty.class);
        type(pass, R.id.ed_minepass_pass, password);
        type(pass, R.id.ed_minepass_passs, again);
        click(pass, R.id.btn_minepassword_commit);
        return pass;
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        changePassword(settings("13300000001"), "changed88", "changed88");
        // A successful change must leave the app on the login screen.
        next(LoginAty.class);
        assertEquals("修改成功", toast());
        // The saved userid reads back as an empty string rather than the x default passed in.
        assertEquals("", SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", "x"));
        // The server keeps the md5 of the new password, the same form Store.md5 produces.
        assertEquals(Store.md5("changed88"), store.userByPhone("13300000001").get("password").getAsString());
        loginToHome("13300000001", "changed88");
    }

    @Test
    public void passwordFormRefusesShortAndDifferentPasswords() {
        // The five-character "short" must be refused for length even though both fields match.
        Activity pass = changePassword(settings("13300000002"), "short", "short");
        assertEquals("密码长度必须大于6", toast());
        type(pass, R.id.ed_minepass_pass, "changed88");
        type(pass, R.id.ed_minepass_passs, "changed99");
        click(pass, R.id.btn_minepassword_commit);
        assertEquals("两次密码必须一致", toast());
        // After both refusals the stored hash is still that of the seeded password.
        assertEquals(Store.md5("secret77"), store.userByPhone("13300000002").get("password").getAsString());
    }

    @Test
    public void aboutAndHelpShowTheServersTexts() {
        Activity settings = settings("13300000003");
        click(settings, R.id.tv_minesetting_guanyu);
        Activity about = next(MineGuanyuAty.class);
        // Waits because the text comes from the server after the screen opens. The about text only
        // has to contain the configured value, while the help text below must equal it exactly.
        waitUntil("the about text", () -> ((TextView) about.findViewById(R.id.tv_guanyu_guanyu)).getText().toString().contains(store.cfg("guanyu")));
        click(settings, R.id.tv_minesetting_bangzhu);
        Activity help = next(MinebangzuAty.class);
        waitUntil("the help text", () -> store.cfg("help").equals(((TextView) help.findViewById(R.id.wb_minesetting_bagnzhu)).getText().toString()));
    }

    @Test
    public void logoutReturnsToLoginWithTheSavedLoginCleared() {
        Activity settings = settings("13300000004");
        click(settings, R.id.btn_minesetting_tui);
        next(LoginAty.class);
        assertEquals("", SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", "x"));
        assertEquals("", SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "password", "x"));
        // A freshly built navigation screen shows its login button, so the cleared values are read
        // as logged out.
        Activity nav = Robolectric.buildActivity(NavigationAty.class).setup().get();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.btn_login).getVisibility());
    }
}
