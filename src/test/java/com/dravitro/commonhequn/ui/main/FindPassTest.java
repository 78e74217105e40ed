/*
 * Drives password recovery on the app's screens under Robolectric, against the server whose Store
 * holds users and the SMS codes it has sent. codeSent goes from LoginAty to FindPassAty and asks
 * for a code, and reset then fills in the code and both passwords and submits. The tests never see
 * an SMS: they read each code straight out of store.smsCodes, so they rely on codeSent having
 * waited until the server recorded it.
 */
package com.dravitro.commonhequn.ui.main;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Find password: SMS code, new password; the new one logs in, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class FindPassTest {
    private Store store;

    @Before
    public void setUp() {
        // Each test takes the store from server(), seeds its users there, and later reads back the
        // codes and the hashed passwords.
        store = server().store();
    }

    private Activity codeSent(String phone) {
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        click(login, R.id.tv_main_login_findpassw);
        Activity find = next(FindPassAty.class);
        click(find, R.id.ed_find_phone);
        type(find, R.id.ed_find_phone, phone);
        // The picture code comes from whatever CodeUtils currently holds, so the form's picture
        // check passes without reading an image.
        type(find, R.id.et, CodeUtils.getInstance().getCode());
        click(find, R.id.btn_find_send);
        waitUntil("the SMS code", () -> store.smsCodes.containsKey(phone));
        long end = System.currentTimeMillis() + 500; // the server's reply on its way to the screen
        // The condition here is only elapsed time, so this wait is a fixed pause of at least 500
        // ms after the code was stored.
        waitUntil("the SMS code's reply", () -> System.currentTimeMillis() > end);
        return find;
    }

    private void reset(Activity find, String code, String password, String again) {
        type(find, R.id.ed_main_find_code, code);
        type(find, R.id.ed_main_find_password, password);
        type(find, R.id.ed_main_find_passwords, again);
        click(find, R.id.btn__xia);
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        store.addUser("13690000001", "oldpass1", "nicheng", "找回", "gender", "1", "photo", "uploads/a.png");
        Activity find = codeSent("13690000001");
        reset(find, store.smsCodes.get("13690000001"), "newpass2", "newpass2");
        next(LoginAty.class);
        assertEquals("密码修改成功", toast());
        // The stored value is compared with Store.md5 of the new password, so the store keeps
        // hashes rather than plain text.
        assertEquals(Store.md5("newpass2"), store.userByPhone("13690000001").get("password").getAsString());

        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.ed_main_login_phone, "13690000001");
        type(login, R.id.ed_main_login_passw, "oldpass1");
        click(login, R.id.btn_main_login_commit);
        // The refusal comes back from the server asynchronously, so the toast is polled;
        // loginToHome then proves the new password works.
        waitUntil("the old password's refusal", () -> "密码错误".equals(toast()));
        loginToHome("13690000001", "newpass2");
    }

    @Test
    public void wrongCodeMismatchAndUnknownPhoneAreRefused() {
        store.addUser("13690000002", "oldpass1");
        Activity find = codeSent("13690000002");
        String code = store.smsCodes.get("13690000002");
        // This picks a code that is sure to be wrong: if the real code is 000000 it types 111111,
        // and otherwise it types 000000.
        reset(find, code.equals("000000") ? "111111" : "000000", "newpass2", "newpass2");
        assertEquals("验证码不正确", toast());
        reset(find, code, "newpass2", "newpass3");
        assertEquals("两次密码必须一致", toast());
        // The hash of oldpass1 is still stored, so neither the wrong code nor the mismatch changed
        // the password.
        assertEquals(Store.md5("oldpass1"), store.userByPhone("13690000002").get("password").getAsString());

        // The phone 13690000003 was never added as a user, yet a code is still sent for it; the
        // server then refuses the reset and the screen stays open.
        Activity unknown = codeSent("13690000003");
        reset(unknown, store.smsCodes.get("13690000003"), "newpass2", "newpass2");
        waitUntil("the server's refusal", () -> "密码修改失败".equals(toast()));
        assertFalse(unknown.isFinishing());
    }
}
