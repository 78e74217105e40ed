/*
 * Drives registration. registerForm brings RegisterAty to the point where the SMS code has been
 * requested. register then reads that code from the store, types the passwords, picks an identity,
 * agrees and submits, and ends on TianxiexinxiAty. completeProfile fills that form, including an
 * avatar delivered as a gallery result. Answering 愿意 to the dating question leads on to
 * Tianxie2Aty instead of HomeAty. The tests check what the server stored.
 */
package com.dravitro.commonhequn.ui.main;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.CodeUtils;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import stubserver.Store;

/** Register with an SMS code, then complete the profile (or the dating profile when willing to date). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
        // allowPictures runs before each test, ahead of the avatar and album picks.
        allowPictures();
    }

    /** RegisterAty up to the SMS code: phone checked, picture code typed, code sent. */
    private Activity registerForm(String phone) {
        Activity reg = Robolectric.buildActivity(RegisterAty.class).setup().get();
        click(reg, R.id.ed_main_phone);
        type(reg, R.id.ed_main_phone, phone);
        // Typing the phone triggers a server check whose answer appears in tv_zhuce_xinxi. Waiting
        // for that text makes the code request come after the check.
        waitUntil("the phone check", () -> ((TextView) reg.findViewById(R.id.tv_zhuce_xinxi)).getText().length() > 0);
        type(reg, R.id.et, CodeUtils.getInstance().getCode());
        click(reg, R.id.btn_register_send);
        return reg;
    }

    private Activity register(String phone, int identity) {
        Activity reg = registerForm(phone);
        waitUntil("the SMS code", () -> store.smsCodes.containsKey(phone));
        long end = System.currentTimeMillis() + 500; // the server's reply on its way to the screen
        // The condition is only elapsed time, so this is a fixed pause of at least 500 ms after
        // the code was stored.
        waitUntil("the SMS code's reply", () -> System.currentTimeMillis() > end);
        type(reg, R.id.ed_main_register_code, store.smsCodes.get(phone));
        type(reg, R.id.ed_main_register_password, "secret77");
        type(reg, R.id.ed_main_register_passwords, "secret77");
        // identity is the view id of an identity radio button; the dating test shows that gb_cen
        // gives groupid 22.
        click(reg, identity);
        click(reg, R.id.cb_register_agree);
        click(reg, R.id.btn_mainresgister_xia);
        return next(TianxiexinxiAty.class);
    }

    /** TianxiexinxiAty: avatar from the gallery, nickname, gender, single and unmarried, dating consent. */
    private void completeProfile(Activity form, String nickname, String willing) throws Exception {
        click(form, R.id.im_main_touxiang);
        choose(form, "从相册选择");
        // The gallery intent is taken off the queue, and the picked file is then delivered back as
        // a RESULT_OK result for lastPick.
        nextScreenIntent();
        shadowOf(form).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(nickname))));
        // The wait ends once the form's own window is in front again, that is, when whatever the
        // compression put on top has gone.
        waitUntil("the avatar's compression", () -> front(form) == form.getWindow().getDecorView());
        type(form, R.id.et_main_nicheng, nickname);
        click(form, R.id.tv_main_xingbie);
        choose(form, "女", "确定");
        click(form, R.id.tv_wanshan_hunyizhuangtai1);
        choose(form, "单身", "确定");
        click(form, R.id.tv_wanshan_hunyizhuangtai2);
        choose(form, "未婚", "确定");
        click(form, R.id.tv_wanshan_hunyizhuangtaiyy);
        choose(form, willing, "确定");
        // The choices above are checked later as gender "2" for 女 and ismarried "1" for 单身 and 未婚.
        click(form, R.id.btn_zhuce_wancxhneg);
    }

    @Test
    public void registerThenCompleteProfileLogsInToHome() throws Exception {
        Activity form = register("13700000001", R.id.gb_jian);
        completeProfile(form, "春风", "不愿意");
        next(HomeAty.class);
        JsonObject u = store.userByPhone("13700000001");
        assertEquals("春风", u.get("nicheng").getAsString());
        assertEquals("2", u.get("gender").getAsString());
        assertEquals("1", u.get("ismarried").getAsString());
        // The photo path stored for the user has to resolve to an uploaded file in the store.
        assertNotNull(store.file(u.get("photo").getAsString()));
        assertEquals(u.get("userid").getAsString(), SharedPloginUtils.getValue(RuntimeEnvironment.getApplication(), "userid", ""));
    }

    @Test
    public void willingToDateGoesOnToTheDatingProfileWhichLogsIn() throws Exception {
        Activity form = register("13700000002", R.id.gb_cen);
        // groupid is already set right after registration, before the profile is completed.
        assertEquals("22", store.userByPhone("13700000002").get("groupid").getAsString());
        completeProfile(form, "秋月", "愿意");
        Activity dating = next(Tianxie2Aty.class);
        click(dating, R.id.tv_wanshan_jieshao);
        // The introduction, like the height below, is typed into a dialog's text box and confirmed
        // with 确定.
        typeOnTop(dating, "我喜欢读书和散步，性格开朗，希望认识一位真诚善良、热爱生活的朋友。");
        choose(dating, "确定");
        click(dating, R.id.tv_wanshan_shoushouru);
        choose(dating, "3001到5000元", "确定");
        click(dating, R.id.tv_wanshan_sehngao);
        typeOnTop(dating, "165");
        choose(dating, "确定");
        click(dating, R.id.tv_main_xueli);
        choose(dating, "本科", "确定");
        click(dating, R.id.cb_wanshan_canzhang);
        type(dating, R.id.edz_nian, "1992");
        type(dating, R.id.edz_yue, "3");
        type(dating, R.id.edz_ri, "8");
        click(dating, R.id.tv_touxiang);
        choose(dating, "从相册选择");
        nextScreenIntent();
        shadowOf(dating).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("dating"))));
        ((android.widget.GridView) dating.findViewById(R.id.wanshanhl_gridView)).performItemClick(null, 0, 0);
        Intent gallery = nextScreenIntent();
        ArrayList<String> album = new ArrayList<>();
        for (String n : new String[]{"p1", "p2", "p3"}) album.add(picture(n).getPath());
        shadowOf(dating).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("demo.example.gridview_extra_key_image_uri_list", album));
        // The compression has no visible end here, so the test waits a fixed 2 seconds.
        long end = System.currentTimeMillis() + 2000; // the pictures' compression
        waitUntil("the album", () -> System.currentTimeMillis() > end);
        click(dating, R.id.btn_wanshanhl_baocun);
        next(HomeAty.class);
        JsonObject u = store.userByPhone("13700000002");
        assertEquals("1", u.get("is_yy").getAsString());
        assertEquals("165", u.get("height").getAsString());
        // The birthday is joined without zero padding: 1992, 3 and 8 become 1992-3-8.
        assertEquals("1992-3-8", u.get("birthday").getAsString());
        assertEquals(3, u.getAsJsonArray("hl_xiangce").size());
        assertNotNull(store.file(u.get("hl_photo").getAsString()));
    }

    /** Types into the text box of the dialog on top. */
    private static void typeOnTop(Activity a, String text) {
        // Searches breadth-first from the front window's root view: it pops the head, appends its
        // children, and stops when the head is an EditText. If there is no EditText, the deque
        // runs empty and pop throws NoSuchElementException.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(front(a)));
        while (!(views.peek() instanceof android.widget.EditText)) {
            android.view.View v = views.pop();
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        ((android.widget.EditText) views.peek()).setText(text);
    }

    @Test
    public void agreementShowsTheServersText() {
        Activity reg = Robolectric.buildActivity(RegisterAty.class).setup().get();
        click(reg, R.id.tv_main_protocol);
        Activity xy = next(ZhucexyAty.class);
        // The agreement screen must show the server's configured xieyi text somewhere in its
        // views.
        waitUntil("the agreement", () -> texts(xy.getWindow().getDecorView()).contains(store.cfg("xieyi")));
    }

    @Test
    public void registeredPhoneAndWrongCodesAreRefused() {
        store.addUser("13700000003", "secret77");
        Activity reg = registerForm("13700000003");
        assertEquals("手机号已注册", ((TextView) reg.findViewById(R.id.tv_zhuce_xinxi)).getText().toString());
        // A registered phone gets both the label and the toast, and no code is stored for it.
        assertEquals("手机号已注册，不可发送验证码", toast());
        assertFalse(store.smsCodes.containsKey("13700000003"));

        Activity other = registerForm("13700000004");
        // The picture code "####" is refused before any SMS is sent.
        type(other, R.id.et, "####");
        click(other, R.id.btn_register_send);
        assertEquals("验证码错误不能发送短信", toast());
        // registerForm already asked for a code with the correct picture code; that is the code
        // awaited here.
        waitUntil("the first SMS code", () -> store.smsCodes.containsKey("13700000004"));
        // This picks a wrong code the same way as elsewhere: 111111 if the real code is 000000,
        // otherwise 000000.
        type(other, R.id.ed_main_register_code, "000000".equals(store.smsCodes.get("13700000004")) ? "111111" : "000000");
        type(other, R.id.ed_main_register_password, "secret77");
        type(other, R.id.ed_main_register_passwords, "secret77");
        click(other, R.id.gb_jian);
        click(other, R.id.cb_register_agree);
        click(other, R.id.btn_mainresgister_xia);
        assertEquals("验证码不正确", toast());
        // The wrong code leaves no user behind for this phone.
        assertNull(store.userByPhone("13700000004"));
    }
}
