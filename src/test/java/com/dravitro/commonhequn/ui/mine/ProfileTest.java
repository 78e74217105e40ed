/*
 * Edits my profile through the real screens under Robolectric against the stub store. Each test
 * logs in, opens an editor from the mine tab, fills it, then checks toasts and the fields of the
 * JsonObject addUser returned. The first test edits many fields, then logs in again to see them on
 * the mine tab and in the saved login. The second sets the marriage status for the first time and
 * then changes it; the third covers refused nicknames and birthdays.
 */
package com.dravitro.commonhequn.ui.mine;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.main.Tianxie2Aty2;
import com.dravitro.commonhequn.ui.main.WanHYAty;
import com.dravitro.commonhequn.ui.mine.gaizhuang.GaihunyinAty;
import com.dravitro.commonhequn.ui.mine.setting.MineSettingAty;
import com.dravitro.commonhequn.ui.mine.setting.MineTouxaingAty;
import com.dravitro.commonhequn.ui.mine.setting.MinenichengAty;
import com.dravitro.commonhequn.ui.mine.setting.MineqianmingAty;
import com.dravitro.commonhequn.ui.mine.setting.MineyinsiAty;
import com.dravitro.commonhequn.ui.mine.wanshan.MineWanSmessageAty;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Complete and edit my profile: the changes show on MineFrt and survive a new login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Stub server data, fetched again before each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
        allowPictures();
    }

    /**
     * Creates a user with the shared password; the nickname is 旧名 plus the phone from index 8, so
     * 13400000001 gives 旧名001.
     */
    private JsonObject user(String phone, String marriage) {
        return store.addUser(phone, "secret77", "nicheng", "旧名" + phone.substring(8), "gender", "1", "photo", "uploads/a.png", "ismarried", marriage);
    }

    @Test
    public void editedProfileShowsOnMineAndSurvivesANewLogin() throws Exception {
        JsonObject u = user("13400000001", "2");
        u.addProperty("shouru", "5");
        Activity home = loginToHome("13400000001", "secret77");

        Activity form = fromMine(home, R.id.im_mine_bianji, MineWanSmessageAty.class);
        // 未填写 marks an empty field and shows that the form has loaded the stored profile.
        waitUntil("the saved profile", () -> find(form, "未填写") != null);
        // Each picker opens over the form; backOnFront returns to the form before the next field.
        click(form, R.id.tv_minewanshan_xueli);
        choose(form, "本科");
        backOnFront(form);
        click(form, R.id.tv_minewanshan_leixing);
        choose(form, "听力残疾");
        backOnFront(form);
        click(form, R.id.tv_minewanshan_dengji);
        choose(form, "一级听力残疾");
        backOnFront(form);
        click(form, R.id.tv_minewanshan_youxiang);
        ((android.widget.TextView) views(front(form), v -> v instanceof android.widget.EditText).get(0)).setText("lin@example.com");
        choose(form, "确定");
        // Year, month and day boxes join into the stored birthday 1990-5-6.
        type(form, R.id.edz_nianb_info, "1990");
        type(form, R.id.edz_yueb_info, "5");
        type(form, R.id.edz_rib_info, "6");
        click(form, R.id.btn_minewanshan_tijiao);
        waitUntil("the save", form::isFinishing);
        // Choosing 本科 stores xueli as "5".
        assertEquals("5", u.get("xueli").getAsString());
        assertEquals("1990-5-6", u.get("birthday").getAsString());
        assertEquals("2", u.get("canjitype").getAsString()); // the level chosen after the type keeps the type
        assertEquals("lin@example.com", u.get("email").getAsString());
        assertEquals("5", u.get("shouru").getAsString()); // a field the form left alone keeps its value

        Activity settings = fromMine(home, R.id.tv_mine_sezhi, MineSettingAty.class);
        click(settings, R.id.tv_minesetting_nicheng);
        Activity nick = next(MinenichengAty.class);
        type(nick, R.id.ed_minesetting_nicheng, "新名字");
        click(nick, R.id.btn_nicheng_commit);
        waitUntil("the nickname", nick::isFinishing);
        click(settings, R.id.tv_minesetting_qianming);
        Activity sign = next(MineqianmingAty.class);
        type(sign, R.id.ed_minesetting_qianming, "天天开心");
        click(sign, R.id.btn_qianming_commit);
        waitUntil("the signature", sign::isFinishing);
        click(settings, R.id.tv_minesetting_yinsi);
        Activity privacy = next(MineyinsiAty.class);
        waitUntil("the privacy setting", () -> ((android.widget.RadioButton) privacy.findViewById(R.id.cb_ys_f)).isChecked());
        // Switching privacy from the stored 否 choice to 是 is what sets show_cj to "1".
        click(privacy, R.id.cb_ys_s);
        click(privacy, R.id.tv_yinsi_save);
        waitUntil("the privacy save", privacy::isFinishing);
        click(settings, R.id.tv_minesetting_youxiang);
        Activity avatar = next(MineTouxaingAty.class);
        click(avatar, R.id.btn_mine_xuanze);
        choose(avatar, "从相册选择");
        nextScreenIntent();
        shadowOf(avatar).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("avatar"))));
        click(avatar, R.id.btn_mine_baocun);
        waitUntil("the avatar upload", avatar::isFinishing);
        // The avatar upload replaces the seeded photo path with one the store holds a file for.
        String photo = u.get("photo").getAsString();
        assertNotEquals("uploads/a.png", photo);
        assertNotNull(store.file(photo));
        assertEquals("1", u.get("show_cj").getAsString());

        // A second login shows the new nickname and signature on the mine tab and saves the new
        // photo in the saved login.
        Activity again = loginToHome("13400000001", "secret77");
        click(again, R.id.rd_mine);
        waitUntil("the mine tab", () -> find(again, "新名字") != null && find(again, "天天开心") != null);
        assertEquals(photo, com.dravitro.commonhequn.utils.SharedPloginUtils.getValue(again, "photo", ""));
    }

    @Test
    public void marriageStatusFirstTimeThenChanged() {
        // ismarried "0" makes the mine tab's dating entry open the first-time marriage screen.
        JsonObject u = user("13400000002", "0");
        Activity home = loginToHome("13400000002", "secret77");
        Activity first = fromMine(home, R.id.tv_mine_hunlianguanli, WanHYAty.class);
        click(first, R.id.tv_wanshan_hunyizhuangtai);
        choose(first, "单身");
        backOnFront(first);
        // Choosing 单身 stores ismarried "1" and moves on to the dating profile screen with my
        // userid as "id".
        click(first, R.id.tv_wanshan_xiayibu);
        Activity dating = next(Tianxie2Aty2.class);
        assertEquals(u.get("userid").getAsString(), dating.getIntent().getStringExtra("id"));
        assertEquals("1", u.get("ismarried").getAsString());

        Activity change = fromMine(home, R.id.im_konjian_zhuangtai, GaihunyinAty.class);
        // Submitting with neither status nor reason is refused at once.
        click(change, R.id.tv_genggai_xiayibu);
        assertEquals("请选择婚姻状态或理由", toast());
        click(change, R.id.tv_gaihunyizhuangtai);
        choose(change, "已婚", "确定");
        type(change, R.id.ed_wanshanhunyhin_liyou, "已经结婚了");
        click(change, R.id.tv_genggai_xiayibu);
        waitUntil("the change", change::isFinishing);
        // The change stores "2" and returns the chosen label in the result's "finish" extra.
        assertEquals("2", u.get("ismarried").getAsString());
        assertEquals("已婚", shadowOf(change).getResultIntent().getStringExtra("finish"));
    }

    @Test
    public void nicknameTakenIsRefusedAndTheProfileFormChecksTheBirthday() {
        user("13400000003", "2");
        // A second user already holds the nickname the first will try.
        store.addUser("13400000004", "secret77", "nicheng", "已有人用");
        Activity home = loginToHome("13400000003", "secret77");
        Activity settings = fromMine(home, R.id.tv_mine_sezhi, MineSettingAty.class);
        click(settings, R.id.tv_minesetting_nicheng);
        Activity nick = next(MinenichengAty.class);
        type(nick, R.id.ed_minesetting_nicheng, "已有人用");
        click(nick, R.id.btn_nicheng_commit);
        // The refusal keeps the nickname screen open.
        waitUntil("the refusal", () -> "昵称已存在".equals(toast()));
        assertFalse(nick.isFinishing());

        Activity form = fromMine(home, R.id.im_mine_bianji, MineWanSmessageAty.class);
        // Birth year 2010 is refused with 请填写正确年 and the form stays open.
        type(form, R.id.edz_nianb_info, "2010");
        type(form, R.id.edz_yueb_info, "5");
        type(form, R.id.edz_rib_info, "6");
        click(form, R.id.btn_minewanshan_tijiao);
        assertEquals("请填写正确年", toast());
        assertFalse(form.isFinishing());
    }
}
