/*
 * Covers start-up on NavigationAty and login on LoginAty. launchWithSavedLogin writes a userid,
 * phone and hashed password into SharedPloginUtils and only then builds NavigationAty. That screen
 * logs in again and ends on HomeAty, TianxiexinxiAty or LoginAty, depending on the server's answer
 * and on whether the profile is complete. newUser seeds either kind of user. Native graphics mode
 * lets badgeShown render a tab into a bitmap and check one pixel.
 */
package com.dravitro.commonhequn.ui.main;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFrt;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Launch and automatic login, log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAndLoginTest {
    private Store store;
    private Context app;

    @Before
    public void setUp() {
        store = server().store();
        // The application context is the one SharedPloginUtils reads from and writes to in every
        // test.
        app = RuntimeEnvironment.getApplication();
    }

    private String newUser(String phone, boolean complete) {
        // A complete user gets the nickname 小 plus the phone from index 7 onward (13900000001
        // gives 小0001), gender 1 and a photo. An incomplete user gets an empty nickname, gender 0
        // and no photo. The method returns the userid that the store assigned.
        return store.addUser(phone, "secret77", "nicheng", complete ? "小" + phone.substring(7) : "", "gender", complete ? "1" : "0",
                "photo", complete ? "uploads/a.png" : "").get("userid").getAsString();
    }

    private Activity launchWithSavedLogin(String userid, String phone, String password) {
        // The saved values are in place before the activity is built, so anything it reads during
        // setup() sees them. Callers pass the password already hashed with Store.md5.
        SharedPloginUtils.putValue(app, "userid", userid);
        SharedPloginUtils.putValue(app, "phone", phone);
        SharedPloginUtils.putValue(app, "password", password);
        return Robolectric.buildActivity(NavigationAty.class).setup().get();
    }

    @Test
    public void launchWithoutSavedLoginOffersLoginAndRegister() {
        Activity nav = Robolectric.buildActivity(NavigationAty.class).setup().get();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.btn_register).getVisibility());
        click(nav, R.id.btn_login);
        // nextScreenIntent gives the intent the click started, which is enough to check the target
        // class without opening LoginAty.
        assertEquals(LoginAty.class.getName(), nextScreenIntent().getComponent().getClassName());
    }

    @Test
    public void savedLoginLogsInAgainAndShowsHomeWithUnreadBadge() {
        String id = newUser("13900000001", true);
        // There is one unread row in each table: a message addressed through touserid and a notice
        // through userid, both with is_read 0.
        store.add("xiaoxi", "touserid", id, "is_read", "0");
        store.add("tongzhi", "userid", id, "is_read", "0");
        Activity nav = launchWithSavedLogin(id, "13900000001", Store.md5("secret77"));
        // The login button is already hidden right after setup, which shows the saved-login path
        // was taken.
        assertEquals(View.GONE, nav.findViewById(R.id.btn_login).getVisibility());

        HomeAty home = (HomeAty) next(HomeAty.class);
        assertTrue(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.fr_rep) instanceof ShouyeFrt);
        View mine = home.findViewById(R.id.rd_mine);
        waitUntil("the unread badge", () -> badgeShown(mine));
        // The relogin cached the nickname that newUser derived from the phone's last four digits.
        assertEquals("小0001", SharedPloginUtils.getValue(app, "nicheng", ""));
    }

    /** The badge is a red dot at the tab's top right corner. */
    private static boolean badgeShown(View tab) {
        // The tab must already be laid out at a nonzero size, because createBitmap rejects zero
        // dimensions.
        Bitmap b = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(b));
        // The pixel sampled is 8 dp in from the right edge and 3 px down; at density 1.5 and a
        // width of 120 px that is x = 120 − 12 = 108.
        int px = b.getPixel(tab.getWidth() - (int) (8 * tab.getResources().getDisplayMetrics().density), 3);
        // Red above 200 together with green below 80 counts as the red dot, so a white or grey
        // corner fails.
        return Color.red(px) > 200 && Color.green(px) < 80;
    }

    @Test
    public void savedLoginWithIncompleteProfileOpensProfileForm() {
        String id = newUser("13900000002", false);
        launchWithSavedLogin(id, "13900000002", Store.md5("secret77"));
        Activity form = next(TianxiexinxiAty.class);
        // The profile form receives the user's id as the "id" extra.
        assertEquals(id, form.getIntent().getStringExtra("id"));
    }

    @Test
    public void savedLoginRefusedByServerOpensLogin() {
        String id = newUser("13900000003", true);
        // The saved hash differs from the stored one, which makes the server refuse the saved
        // login.
        launchWithSavedLogin(id, "13900000003", Store.md5("changed-elsewhere"));
        next(LoginAty.class);
        assertEquals("密码错误", toast());
    }

    @Test
    public void loginWithPhoneAndPasswordOpensHomeAndCachesProfile() {
        String id = newUser("13900000004", true);
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.ed_main_login_phone, "13900000004");
        type(login, R.id.ed_main_login_passw, "secret77");
        click(login, R.id.btn_main_login_commit);
        next(HomeAty.class);
        assertEquals(id, SharedPloginUtils.getValue(app, "userid", ""));
        // LoginAty caches the app's own string.md5 of the typed password, in the same form
        // launchWithSavedLogin seeds.
        assertEquals(string.md5("secret77"), SharedPloginUtils.getValue(app, "password", ""));
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessageAndStays() {
        newUser("13900000005", true);
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.ed_main_login_phone, "13900000005");
        type(login, R.id.ed_main_login_passw, "wrong-pass");
        click(login, R.id.btn_main_login_commit);
        waitUntil("the server's answer", () -> "密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeSending() {
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        // Each case holds a phone, a password and the expected toast: empty phone, a 7-digit
        // phone, empty password, and a 5-character password.
        String[][] cases = {{"", "secret77", "手机号不能为空"}, {"1390000", "secret77", "请输入合法的手机号"},
                {"13900000006", "", "密码不能为空"}, {"13900000006", "12345", "密码必须大于6位"}};
        for (String[] c : cases) {
            type(login, R.id.ed_main_login_phone, c[0]);
            type(login, R.id.ed_main_login_passw, c[1]);
            click(login, R.id.btn_main_login_commit);
            assertEquals(c[2], toast());
        }
        // None of the four cases opens another screen, so every check stopped the login before it
        // went further.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
