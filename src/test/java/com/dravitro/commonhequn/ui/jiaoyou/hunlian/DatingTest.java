/*
 * Drives the dating feature end to end under Robolectric against the stub server's Store. Each
 * test seeds users and rows, walks the app's screens by clicking views and typing text, then
 * checks toasts, opened screens and the rows the app wrote back. member() builds a member who
 * passes every gate check unless overridden. Tests enter the app through the login screen (login),
 * or by writing the saved login directly (homeAs, openSpace). row() and field() find list rows and
 * dialog inputs in the view tree.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineGuanzhuWAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineWGuanzhuAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineXinaghAty;
import com.dravitro.commonhequn.ui.mine.hunlian.ZiwojieshaoAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianxinxiAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianzhuangtaiAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.QuxiaoxingquAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianglAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.qingganduibaioAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MinezeoutjAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.QingganwenjuanAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MinezeoutjchakanAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.view.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import stubserver.Store;

/** Dating: the gate, browsing, a member's dating space, managing my dating profile. */
@RunWith(RobolectricTestRunner.class)
public class DatingTest {
    /**
     * Stub server data that the tests seed before acting and inspect afterwards; it is fetched
     * again in setUp before each test.
     */
    private Store store;
    private Application app;
    /**
     * Suffix counter for generated phone numbers. It is static and never reset, so numbers keep
     * rising across every test in the JVM. The first member gets 13710000001 and the second
     * 13710000002.
     */
    private static int phones;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
    }

    /** A verified member with a complete dating profile; extra key, value pairs override. */
    private String member(String nicheng, String gender, Object... extra) {
        // Defaults that pass the dating gate. The tests set rz to "0", ismarried to "2", jieshao
        // to "", hl_photo to "" or is_yy to "0" to stop the gate at one step. The default
        // introduction, nickname plus 的自我介绍, is the text space() and the profile form wait for.
        Object[] kv = {"nicheng", nicheng, "gender", gender, "photo", "uploads/a.png", "rz", "1", "is_yy", "1", "ismarried", "1",
                "jieshao", nicheng + "的自我介绍", "birthday", "1995-3-8", "height", "170", "xueli", "5", "hl_photo", "uploads/h.png",
                "hl_xiangce", Arrays.asList("uploads/p1.png", "uploads/p2.png", "uploads/p3.png")};
        // Concatenates the defaults and the extras into one key, value array, with the extras
        // last.
        Object[] all = new Object[kv.length + extra.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        // For member("x", "1", "rz", "0") the array ends with ..., "hl_xiangce", [three photos],
        // "rz", "0", so an override repeats a key after its default.
        System.arraycopy(extra, 0, all, kv.length, extra.length);
        // The phone is 1371000 plus the counter padded to four digits, and all members share the
        // password login() types. Past 9999 the suffix grows to five digits.
        return store.addUser("1371000" + String.format("%04d", ++phones), "secret77", all).get("userid").getAsString();
    }

    /** Logs in through LoginAty as the user and returns the home screen. */
    private Activity login(String userid) {
        // Types the stored telephone and the shared password into the real login screen, so the
        // app goes through its own login request and saved-login writes.
        Activity login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.ed_main_login_phone, store.user(userid).get("telephone").getAsString());
        type(login, R.id.ed_main_login_passw, "secret77");
        click(login, R.id.btn_main_login_commit);
        Activity home = next(HomeAty.class);
        settle(); // the home page loads before the user goes on
        return home;
    }

    /**
     * Writes an 8x8 PNG to pick.png in the cache dir; every call overwrites the same file.
     */
    private File picture() throws Exception {
        File f = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Fails with the missing text and the screen's class name, instead of a bare failure from
     * clicking null.
     */
    private static void clickText(Activity a, String text) {
        View v = find(a, text);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName(), v);
        click(v);
    }

    @Test
    public void gateAsksForDatingAvatarThenLetsTheMemberIn() throws Exception {
        // An empty dating avatar leaves every other gate check passing, so the gate asks only for
        // the avatar.
        String me = member("小林", "1", "hl_photo", "");
        Activity home = login(me);
        click(home, R.id.tv_shouye_hunlianindex);
        waitUntil("the gate's dialog", () -> find(home, "请婚恋头像上传后查看") != null);
        clickText(home, "前往");

        Activity avatar = next(HuliantouxiangAty.class);
        click(avatar, R.id.btn_hltouxiang_xuanze);
        clickText(avatar, "从相册选择");
        // Takes the picker intent the screen started; receiveResult then answers the request
        // recorded in lastPick with the generated picture's file Uri.
        nextScreenIntent();
        shadowOf(avatar).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(avatar, R.id.btn_hltouxiang_baocun);
        // The avatar screen finishes only after the upload returns; the toast and the stored
        // hl_photo confirm it reached the server.
        waitUntil("the upload", avatar::isFinishing);
        assertEquals("上传成功", toast());
        assertFalse(store.user(me).get("hl_photo").getAsString().isEmpty());

        // With the avatar stored, the same entry now opens the dating home instead of the dialog.
        click(home, R.id.tv_shouye_hunlianindex);
        next(HunlianIndexAty.class);
    }

    /** Home with the user's saved login, as the app keeps it after logging in. */
    private Activity homeAs(String userid) {
        // Skips LoginAty by writing userid and groupid straight into the saved login; groupid
        // comes from the stored user, so the member must exist first.
        SharedPloginUtils.putValue(app, "userid", userid);
        SharedPloginUtils.putValue(app, "groupid", store.user(userid).get("groupid").getAsString());
        Activity home = launch(new Intent(app, HomeAty.class));
        settle();
        return home;
    }

    @Test
    public void gateSendsEachMissingStepToItsScreen() {
        // Each case is a member failing one check, the dialog text expected, and the screen 前往
        // must open. For example, rz "0" gives 请实名认证后查看 and opens NewShimingAty.
        Object[][] cases = {{member("未实名", "1", "rz", "0"), "请实名认证后查看", NewShimingAty.class},
                {member("已婚", "2", "ismarried", "2"), "已婚用户需通过红娘认证后进入婚恋", MineShenfAty.class},
                {member("无资料", "1", "jieshao", ""), "请婚恋资料完善后查看", Tianxie2nodengluAty.class}};
        // Each case starts its own home screen, so dialogs from earlier cases do not linger on the
        // screen under test.
        for (Object[] c : cases) {
            Activity home = homeAs((String) c[0]);
            click(home, R.id.tv_shouye_hunlianindex);
            waitUntil("the gate's dialog", () -> find(home, (String) c[1]) != null);
            clickText(home, "前往");
            // Compares class names of the started intent, so the target screen is checked without
            // being created.
            assertEquals(((Class<?>) c[2]).getName(), nextScreenIntent().getComponent().getClassName());
            Intent opened = shadowOf(app).getNextStartedActivity();
            // Only the profile form is checked for the member's userid in its "id" extra.
            if (c[2] == Tianxie2nodengluAty.class) assertEquals(c[0], opened.getStringExtra("id"));
        }
        // the dating entry of the dynamics tab asks the same
        Activity home = homeAs((String) cases[2][0]);
        ((RadioButton) home.findViewById(R.id.rd_find)).setChecked(true);
        // The dynamics tab's views appear only after the tab is shown, so the test waits before
        // clicking its dating entry.
        waitUntil("the dynamics tab", () -> home.findViewById(R.id.im_jiaoyou_hunlianjiandi) != null);
        click(home, R.id.im_jiaoyou_hunlianjiandi);
        waitUntil("the gate's dialog", () -> find(home, "请婚恋资料完善后查看") != null);
    }

    /** The list row that shows a text, once the list has loaded it. */
    private static View row(Activity a, String text) {
        // Waits until the text is shown, then walks up the parents until the direct child of an
        // AdapterView, which is the row. Its buttons can then be found by id.
        waitUntil(text + " in the list", () -> find(a, text) != null);
        View v = find(a, text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search returning the first EditText in the view's subtree, or null when there is
     * none; a plain non-group view other than an EditText ends the search at once.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Polls instead of reading toast() once, because these toasts follow a server reply rather
     * than the click itself.
     */
    private static void waitToast(String text) {
        waitUntil("\"" + text + "\"", () -> text.equals(toast()));
    }

    @Test
    public void browseRecommendedNewestDynamicsAndSearch() {
        // Me is male; two female members differ in birthday, and a second male member tests the
        // gender filter.
        String me = member("阿明", "1");
        String fang = member("小芳", "2", "birthday", "1997-3-8");
        String li = member("小丽", "2", "birthday", "1988-1-1");
        member("大伟", "1");
        Activity home = login(me);
        click(home, R.id.tv_shouye_hunlianindex);
        Activity index = next(HunlianIndexAty.class);
        row(index, "小芳");
        // The recommended block on the dating home leaves out members of my own gender.
        assertNull("the same gender is not recommended", find(index, "大伟"));

        click(index, R.id.tv_hunlian_tuijiangengduo);
        Activity tuijian = next(TuijiangdAty.class);
        click(row(tuijian, "小芳").findViewById(R.id.im_hunlian_haoyou));
        waitToast("好友申请已发送");
        // Exactly one friend-request row from me to 小芳, so one tap sends one request.
        assertEquals(1, store.where("haoyou_sq", q -> q.get("userid").getAsString().equals(me)
                && q.get("targetid").getAsString().equals(fang)).size());
        click(row(tuijian, "小芳").findViewById(R.id.im_hunlian_dianzan));
        // The greeting button opens a dialog on the front window; field() finds its EditText to
        // type the message.
        field(front(tuijian)).setText("你好，周末一起爬山吗？");
        clickText(tuijian, "确定");
        waitToast("发送成功");
        assertEquals(1, store.where("xiaoxi", x -> x.get("touserid").getAsString().equals(fang)).size());
        // The block button asks for confirmation, then the row leaves the list and a pingbi row
        // names 小丽 as target.
        click(row(tuijian, "小丽").findViewById(R.id.im_hunlian_bugan));
        clickText(tuijian, "确定");
        waitUntil("the blocked member to go", () -> find(tuijian, "小丽") == null);
        assertNotNull(store.find("pingbi", "targetid", li));

        click(index, R.id.tv_hunlian_zuixingengduo);
        Activity zuixin = next(ZuixindAty.class);
        // Unlike the recommended list, the newest list includes the male member 大伟.
        row(zuixin, "大伟");
        click(index, R.id.tv_hunlian_gengduo);
        row(next(DtgdAty.class), "希望遇到一个愿意一起慢慢变老的人。");

        click(index, R.id.im_hunlian_shou);
        Activity search = next(HunlianssAty.class);
        // An age range of 25 to 30 keeps 小芳; 大伟 is absent from the results, as the assertion below
        // checks.
        type(search, R.id.ed_hsousuo_age1, "25");
        type(search, R.id.ed_hsousuo_age2, "30");
        click(search, R.id.tv_hsousuo_save);
        Activity found = next(HunlianjiegAty.class);
        row(found, "小芳");
        assertNull(find(found, "大伟"));
    }

    @Test
    public void browseRefusesAnEmptyMessageAndAWrongAgeRange() {
        String me = member("阿强", "1");
        member("小雪", "2");
        // Only userid is saved, enough for these screens launched directly without the home
        // screen.
        SharedPloginUtils.putValue(app, "userid", me);
        Activity tuijian = launch(new Intent(app, TuijiangdAty.class));
        click(row(tuijian, "小雪").findViewById(R.id.im_hunlian_dianzan));
        clickText(tuijian, "确定");
        // An empty greeting is refused before any request, so no xiaoxi row from me exists.
        waitToast("消息不能为空");
        assertTrue(store.where("xiaoxi", x -> x.get("userid").getAsString().equals(me)).isEmpty());

        Activity search = launch(new Intent(app, HunlianssAty.class));
        type(search, R.id.ed_hsousuo_age1, "40");
        type(search, R.id.ed_hsousuo_age2, "30");
        click(search, R.id.tv_hsousuo_save);
        // A minimum age above the maximum is refused at once: the toast is read without waiting
        // and no result screen starts.
        assertEquals("最小年龄应小于最大年龄", toast());
        assertNull(nextScreenIntent());
    }

    /** From the dating home's newest members into one member's dating space. */
    private Activity space(String me, String nicheng) {
        // Reaches the space the way a user does: dating home, newest members, then the member's
        // row. It waits for the default introduction text as the sign that the space has loaded.
        Activity home = login(me);
        click(home, R.id.tv_shouye_hunlianindex);
        Activity index = next(HunlianIndexAty.class);
        click(index, R.id.tv_hunlian_zuixingengduo);
        Activity zuixin = next(ZuixindAty.class);
        click(row(zuixin, nicheng));
        Activity space = next(HunliankonjianAty.class);
        waitUntil("the member's space", () -> find(space, nicheng + "的自我介绍") != null);
        return space;
    }

    @Test
    public void memberSpaceFriendRequestHistoryCriteriaMatchAndPhotos() {
        String me = member("阿杰", "1");
        String hong = member("小红", "2", "birthday", "1996-5-1", "height", "162");
        // Her criteria: age 25 to 35, height 170 to 185 cm, xueli 4, marr 1. My defaults (height
        // 170, xueli 5, ismarried 1) fall inside them.
        store.add("zeou", "userid", hong, "age", "25", "age2", "35", "height", "170", "height2", "185", "xueli", "4", "marr", "1");
        Activity space = space(me, "小红");
        // The age shown on her space is the lower bound of her criteria, 25, with the unit 岁.
        assertEquals("the youngest age her criteria accept", "25岁", ((TextView) space.findViewById(R.id.tv_hlkonjian_tnianling)).getText().toString());

        click(space, R.id.btn_hl_haoyou);
        waitToast("好友申请已发送");
        // The relationship-history request asks for confirmation and stores a jingli_sq row
        // targeting her.
        click(space, R.id.tv_hlkonjian_qingganshi);
        clickText(space, "确认");
        waitToast("申请已发送");
        assertNotNull(store.find("jingli_sq", "targetid", hong));

        // no criteria of my own yet: the space asks for them first
        click(space, R.id.tv_hlkonjian_zeou);
        clickText(space, "确认");
        Activity mine = next(MinezeoutjAty.class);
        // My criteria are age 25 to 32 and height 155 to 170, which hold her 162 cm height.
        type(mine, R.id.ed_zeou_age1, "25");
        type(mine, R.id.ed_zeou_age2, "32");
        type(mine, R.id.ed_zeou_shengao1, "155");
        type(mine, R.id.ed_zeou_shengao2, "170");
        click(mine, R.id.tv_zeou_baocun);
        waitUntil("the criteria to be saved", mine::isFinishing);
        ((HunliankonjianAty) space).onStart(); // back on the space, it loads again

        // pipei is a field of the space screen, read directly; "1" here means both members have
        // criteria and matching is allowed.
        waitUntil("the space to see both criteria", () -> "1".equals(((HunliankonjianAty) space).pipei));
        click(space, R.id.ben_hl_pipei);
        Activity pipei = next(PipeiAty.class);
        // With each member inside the other's criteria, the match screen reports 100%.
        waitUntil("the match", () -> find(pipei, "匹配度 100%") != null);
        click(space, R.id.tv_hlkonjian_zeou);
        Activity criteria = next(MinezeoutjchakanAty.class);
        waitUntil("her criteria", () -> find(criteria, "170cm - 185cm") != null);

        AdapterView<?> photos = space.findViewById(R.id.gr_hunlian);
        // Tapping the second album photo opens the photo viewer at position "1", passed as a
        // string extra.
        click(photos.getChildAt(1));
        assertEquals("1", next(ViewPagerActivity.class).getIntent().getStringExtra("position"));
    }

    /**
     * Saves userid and gender (xingbie), then launches the space directly for the owner with
     * "type" "2". pipei becoming non-null is taken as the sign the space has loaded.
     */
    private Activity openSpace(String me, String owner) {
        SharedPloginUtils.putValue(app, "userid", me);
        SharedPloginUtils.putValue(app, "xingbie", store.user(me).get("gender").getAsString());
        Activity space = launch(new Intent(app, HunliankonjianAty.class).putExtra("id", owner).putExtra("type", "2"));
        waitUntil("the member's space", () -> ((HunliankonjianAty) space).pipei != null);
        return space;
    }

    @Test
    public void memberSpaceRulesFollowFriendsOnlyMatchNeedsCriteriaAndOtherGender() {
        // 小兰 is the other gender and 阿刚 the same gender as me; nobody has criteria yet.
        String me = member("阿诚", "1"), lan = member("小兰", "2"), gang = member("阿刚", "1");
        Activity space = openSpace(me, lan);
        // Without criteria on either side, matching is refused at once with a toast.
        click(space, R.id.ben_hl_pipei);
        assertEquals("双方择偶信息不完整，无法匹配", toast());
        click(space, R.id.btn_hl_haoyou);
        waitToast("好友申请已发送");
        // A second request while the first is pending is refused instead of stored twice.
        click(space, R.id.btn_hl_haoyou);
        waitToast("已申请过，请等待对方同意");
        // Following is hidden until the two are friends.
        assertEquals(View.GONE, space.findViewById(R.id.btn_hl_jiaguanzhu).getVisibility());
        click(space, R.id.tv_hlkonjian_wenjuan);
        clickText(space, "确认");
        // Confirming the questionnaire prompt opens the questionnaire screen.
        assertEquals(QingganwenjuanAty.class.getName(), nextScreenIntent().getComponent().getClassName());

        store.add("haoyou", "userid", lan, "friendid", me); // she accepted (the friends job keeps a row each way)
        store.add("haoyou", "userid", me, "friendid", lan);
        Activity friend = openSpace(me, lan);
        // A fresh space sees the friendship rows and shows the follow button.
        waitUntil("the follow button", () -> friend.findViewById(R.id.btn_hl_jiaguanzhu).getVisibility() == View.VISIBLE);
        click(friend, R.id.btn_hl_jiaguanzhu);
        waitToast("关注成功");
        // A second follow is refused with 已关注过.
        click(friend, R.id.btn_hl_jiaguanzhu);
        waitToast("已关注过");

        // The gender check fires before the criteria check here, since neither member has criteria
        // yet.
        click(openSpace(me, gang), R.id.ben_hl_pipei);
        assertEquals("同性不能匹配", toast());
    }

    @Test
    public void manageMyDatingProfileIntroVoiceAndAnotherMemberSeesIt() {
        // An empty introduction, so the management screen has something left to upload.
        String me = member("阿华", "1", "jieshao", "");
        Activity home = login(me);
        ((RadioButton) home.findViewById(R.id.rd_mine)).setChecked(true);
        waitUntil("the mine tab", () -> home.findViewById(R.id.tv_mine_hunlianguanli) != null);
        click(home, R.id.tv_mine_hunlianguanli);
        Activity manage = next(HunlianglAty.class);
        // The management screen shows a review state beside each item, here one approved and one
        // not uploaded.
        waitUntil("the review states", () -> find(manage, "(已通过)") != null && find(manage, "(未上传)") != null);

        click(manage, R.id.tv_mine_ziwojieshao);
        Activity intro = next(ZiwojieshaoAty.class);
        settle(); // the screen has loaded the saved introduction and the profile state
        String text = "我是一名软件工程师，喜欢爬山和摄影，希望找到一位善良开朗、愿意一起经营生活的伴侣。";
        // This text is over 30 characters; manageRules shows that a shorter one is refused.
        type(intro, R.id.ed_minesetting_qianming, text);
        click(intro, R.id.btn_qianming_commit);
        // After saving, the screen suggests recording a monologue; 前往 opens the recording screen.
        waitUntil("the offer to record a monologue", () -> find(intro, "为了方便您查看他人信息，建议您完善情感独白") != null);
        assertEquals("保存成功", toast());
        clickText(intro, "前往");

        Activity voice = next(qingganduibaioAty.class);
        // Microphone permission is granted before recording starts, so the start button can
        // record.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(voice, R.id.btn_qinggandui_start);
        click(voice, R.id.btn_qinggandui_stop);
        click(voice, R.id.btn_qinggandui_ting); // listens to the take
        click(voice, R.id.btn_qinggandui_uplode);
        clickText(voice, "确认");
        // After the upload, the screen suggests the questionnaire; 关闭 closes it and finishes the
        // voice screen.
        waitUntil("the upload", () -> find(voice, "为了准确为您推荐用户，建议您完善情感问卷") != null);
        clickText(voice, "关闭");
        assertTrue(voice.isFinishing());
        // Each poll relaunches the management screen, since an open one would keep showing its
        // first load.
        waitUntil("the monologue approved", () -> find(launch(new Intent(app, HunlianglAty.class)), "(未上传)") == null);

        String other = member("小美", "2");
        // Another member opening my space sees the new introduction, and the store holds a
        // non-empty mp3file.
        Activity seen = openSpace(other, me);
        waitUntil("my new introduction", () -> find(seen, text) != null);
        assertFalse(store.user(me).get("mp3file").getAsString().isEmpty());
    }

    @Test
    public void manageRulesShortIntroBadCriteriaBlockedListFollowListsStatusAndDetails() {
        // 阿文 plus three female members used as block and follow targets.
        String me = member("阿文", "1"), a = member("关注甲", "2"), b = member("关注乙", "2"), c = member("关注丙", "2");
        SharedPloginUtils.putValue(app, "userid", me);
        Activity intro = launch(new Intent(app, ZiwojieshaoAty.class));
        type(intro, R.id.ed_minesetting_qianming, "太短了");
        click(intro, R.id.btn_qianming_commit);
        // The introduction 太短了 has three characters, under the 30 minimum, so it is refused
        // locally.
        assertEquals("请输入自我介绍且字数不能小于30", toast());
        Activity criteria = launch(new Intent(app, MinezeoutjAty.class));
        type(criteria, R.id.ed_zeou_age1, "35");
        type(criteria, R.id.ed_zeou_age2, "30");
        click(criteria, R.id.tv_zeou_baocun);
        assertEquals("最小年龄应小于最大年龄", toast());
        // The refused criteria leave no zeou row for me.
        assertNull(store.find("zeou", "userid", me));

        store.add("pingbi", "userid", me, "targetid", a);
        Activity blocked = launch(new Intent(app, QuxiaoxingquAty.class));
        // The revoke button on the blocked list removes my pingbi row.
        click(row(blocked, "关注甲").findViewById(R.id.tv_hunlianpin_chexiao));
        waitToast("已取消屏蔽");
        assertTrue(store.where("pingbi", "userid", me).isEmpty());

        // Follows: me to 甲, 乙 to me, and 丙 both ways.
        store.add("guanzhu", "userid", me, "targetid", a, "status", "0");
        store.add("guanzhu", "userid", b, "targetid", me, "status", "0");
        store.add("guanzhu", "userid", me, "targetid", c, "status", "0");
        store.add("guanzhu", "userid", c, "targetid", me, "status", "0");
        Object[][] lists = {{MineWGuanzhuAty.class, "关注甲", "关注乙"}, {MineGuanzhuWAty.class, "关注乙", "关注甲"}, {MineXinaghAty.class, "关注丙", "关注甲"}};
        for (Object[] l : lists) {
            Activity list = launch(new Intent(app, (Class<?>) l[0]));
            row(list, (String) l[1]);
            row(list, "关注丙");
            assertNull(find(list, (String) l[2]));
        }

        Activity status = launch(new Intent(app, HunlianzhuangtaiAty.class));
        // The screen first checks the stored state's button; choosing the other saves isjscj as
        // "1".
        waitUntil("the stored status", () -> ((RadioButton) status.findViewById(R.id.cb_hlglzt_f)).isChecked());
        ((RadioButton) status.findViewById(R.id.cb_hlglzt_s)).setChecked(true);
        click(status, R.id.tv_hlglzt_save);
        waitToast("保存成功");
        assertEquals("1", store.user(me).get("isjscj").getAsString());

        // The details screen also reads the saved phone.
        SharedPloginUtils.putValue(app, "phone", store.user(me).get("telephone").getAsString());
        Activity details = launch(new Intent(app, HunlianxinxiAty.class));
        // Height 170 from member() showing means the stored details loaded; saving them unchanged
        // keeps "170".
        waitUntil("the details", () -> find(details, "170") != null);
        click(details, R.id.btn_minewanshan_tijiao);
        waitUntil("the details saved", details::isFinishing);
        assertEquals("170", store.user(me).get("height").getAsString());
    }

    /** A picture in the device's images, as the gallery lists them. */
    private void devicePicture(String name) throws Exception {
        // Inserts an image entry into the device's external MediaStore and writes an 8x8 PNG
        // through the content resolver, so the in-app gallery can list it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void gateProfileStepSavesDatingProfileWithPhotos() throws Exception {
        // is_yy "0" makes the gate ask for the dating profile; shouru is set so the form has
        // income filled in.
        String me = member("小周", "2", "is_yy", "0", "shouru", "4");
        Activity home = homeAs(me);
        click(home, R.id.tv_shouye_hunlianindex);
        waitUntil("the gate's dialog", () -> find(home, "请婚恋资料完善后查看") != null);
        clickText(home, "前往");
        Activity form = next(Tianxie2nodengluAty.class);
        waitUntil("my profile", () -> find(form, "小周的自我介绍") != null);
        click(form, R.id.btn_wanshanhl_baocun);
        // The default introduction 小周的自我介绍 has 7 characters, under 30, so saving is refused.
        assertEquals("介绍不能为空且不能小于30字", toast());

        click(form, R.id.tv_wanshan_jieshao);
        field(front(form)).setText("我是一名小学老师，性格温和，喜欢读书、养花和旅行，希望遇到一个踏实可靠的人。");
        clickText(form, "确定");
        // Four device pictures, one more than the three the form needs.
        for (int i = 0; i < 4; i++) devicePicture("life" + i + ".png");
        AdapterView<?> grid = form.findViewById(R.id.wanshanhl_gridView);
        // The first grid cell is the add button, which opens the in-app gallery.
        click(grid.getChildAt(0));
        Activity gallery = next(ActivityGallery.class);
        AdapterView<?> pictures = gallery.findViewById(R.id.gv_gallery);
        for (int i = 0; i < 4; i++) click(pictures.getChildAt(i));
        click(gallery, R.id.tv_gallery_done);
        // The gallery's result code and intent are handed to the form by hand, as the result of
        // the request the form made.
        shadowOf(form).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        click(form, R.id.btn_wanshanhl_baocun);
        waitUntil("the profile saved", form::isFinishing);
        assertEquals("婚恋资料已保存", toast());
        assertTrue(store.user(me).getAsJsonArray("hl_xiangce").size() >= 3); // at least the three the form asks for

        // With the profile saved, the gate lets the member into the dating home.
        click(home, R.id.tv_shouye_hunlianindex);
        next(HunlianIndexAty.class);
    }
}
