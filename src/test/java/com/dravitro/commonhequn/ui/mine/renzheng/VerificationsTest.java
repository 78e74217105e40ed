/*
 * Tests the verification screens reached from MineShenfAty: real-name verification in two steps,
 * the volunteer, enterprise, matchmaker, leader and disability applications, the gates between
 * them, and decisions sent by the review helper to the server's review_inter.php. setUp logs in,
 * stores groupid "2" and grants storage and camera permissions so the pickers can run.
 * statesScreen returns only after the state labels and the stored "qiye" value have arrived, so
 * each check reads loaded state. Store records are read back through record(), and store fields
 * such as rz are changed directly to put the user in a given state.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import com.google.gson.JsonObject;

import stubserver.Store;

/** Verifications: MineShenfAty's states, real-name in two steps, the other applications, the staff's review. */
@RunWith(RobolectricTestRunner.class)
public class VerificationsTest {
    /**
     * The test server's records, read to check what each form sent.
     */
    private Store store;
    private Context app;
    /**
     * The user id from loggedIn, which record() and review() filter by.
     */
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        me = loggedIn("认证");
        // groupid "2" gives the plain real-name screen; the disability test stores "22" instead,
        // which swaps in the combined disability form.
        SharedPloginUtils.putValue(app, "groupid", "2");
        // The pickers and the camera/gallery popup need these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /** MineShenfAty once its states have come. */
    private Activity statesScreen() {
        Activity a = launch(new Intent(app, MineShenfAty.class));
        // All three must be present; the "qiye" preference is stored by MineShenfAty while loading
        // and is later checked to be "3" while an enterprise application is pending.
        waitUntil("the states", () -> label(a, R.id.tv_shiming_zhuang).length() > 0 && label(a, R.id.tv_qiye_zhaung).length() > 0
                && !SharedPloginUtils.getValue(app, "qiye", "").isEmpty());
        return a;
    }

    private static String label(Activity a, int id) {
        // Reads a view's text as a String for assertions and wait conditions.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A real picture file (the photo of a document). */
    private File photo(String name, int color) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // A 120 by 80 JPEG in a colour chosen per document, so each test gets a distinct real
        // image.
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the screen's gallery request (asked through its camera/gallery popup) with the picture. */
    private void pickFromGallery(Activity a, int pictureView, File picture) throws Exception {
        click(a, pictureView);
        // The second button of the popup opened in front of the screen is the gallery choice.
        click(front(a).findViewById(R.id.btn_two));
        nextScreenIntent();
        // The gallery request recorded in lastPick is answered with the picture's gallery Uri.
        shadowOf(a).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(galleryPicture(picture)));
        // the screen shows the picture once it is compressed
        android.widget.ImageView shown = a.findViewById(pictureView);
        // The form's submit depends on the compressed file, so the wait lasts until the view shows
        // a Picasso-loaded drawable.
        waitUntil("the compressed picture", () -> shown.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    private static void chooseInDialog(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // List dialogs may choose on item click alone; the positive button is pressed only when
        // the dialog has one.
        shadowOf(d).clickOnItem(item);
        if (d.getButton(DialogInterface.BUTTON_POSITIVE) != null) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this adds no waiting beyond whatever waitUntil does
        // before its first check.
        waitUntil("the choice", () -> true);
    }

    private JsonObject record(String type) {
        // Returns the first verification record of this user and type; with no match get(0) throws
        // and the test fails.
        return store.where("renzheng", r -> r.get("userid").getAsString().equals(me) && r.get("type").getAsString().equals(type)).get(0);
    }

    @Test
    public void realNameInTwoStepsUploadsThePhotoAndShowsPending() throws Exception {
        Activity states = statesScreen();
        assertEquals("未认证", label(states, R.id.tv_shiming_zhuang));
        click(states, R.id.tv_mine_shimingzhi);
        Activity step1 = next(NewShimingAty.class);
        click(step1, R.id.tv_newshiming_leixing);
        chooseInDialog(1); // 在线认证
        pickFromGallery(step1, R.id.im_newshiming_zheng, photo("idcard.jpg", Color.BLUE));
        click(step1, R.id.btn_mine_newshiming);
        Activity step2 = next(NewShiming2Aty.class);
        type(step2, R.id.ed_newshiming2_name, "王小明");
        type(step2, R.id.ed_newshiming2_cardno, "110101199001011234");
        click(step2, R.id.btn_newshiming2_tijiao);
        waitUntil("the submission", step2::isFinishing);

        // rz "3" goes with the "等待审核" label checked below.
        assertEquals("3", store.user(me).get("rz").getAsString());
        JsonObject rec = record("shiming");
        assertEquals("王小明", rec.get("username").getAsString());
        // The photo path must resolve to a stored file, proving the ID picture was uploaded.
        assertNotNull(store.file(rec.get("photo").getAsString()));
        Activity again = statesScreen();
        assertEquals("等待审核", label(again, R.id.tv_shiming_zhuang));
        click(again, R.id.tv_mine_shimingzhi);
        // While pending, the row shows a toast instead of opening the form.
        assertEquals("请等待审核", toast());
    }

    /** The staff's review of a pending application (the stand-in's review_inter.php, which no screen calls). */
    private static String review(String userid, String type, String status, String reason) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + "review_inter.php").openConnection();
        c.setDoOutput(true);
        // Only the reason is URL-encoded, since it may hold Chinese text; the other values are ids
        // and digits.
        c.getOutputStream().write(("userid=" + userid + "&type=" + type + "&status=" + status + "&reason="
                + java.net.URLEncoder.encode(reason, "UTF-8")).getBytes("UTF-8"));
        // The server's reply is returned so callers can check messages such as "已审核".
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Real-name approved by the staff, as after realNameInTwoSteps... */
    private void realNameApproved() {
        // Status "1" on the record and rz "1" on the user together give the "已认证" state.
        store.add("renzheng", "userid", me, "type", "shiming", "username", "王小明", "cardno", "110101199001011234",
                "photo", "uploads/id.jpg", "status", "1");
        store.user(me).addProperty("rz", "1");
    }

    @Test
    public void volunteerEnterpriseAndMatchmakerApplicationsShowPending() throws Exception {
        realNameApproved();
        Activity states = statesScreen();
        assertEquals("已认证", label(states, R.id.tv_shiming_zhuang));
        click(states, R.id.tv_mine_zhiyuanzhe);
        Activity volunteer = next(MineAddzAty.class);
        type(volunteer, R.id.ed_addzhiyuan_phone, "13912345678");
        type(volunteer, R.id.ed_addzhiyuan_techang, "手语翻译");
        click(volunteer, R.id.btn_addzhiyuan_tijiao);
        waitUntil("the volunteer application", volunteer::isFinishing);
        // The volunteer application is saved with its skill in techang.
        assertEquals("手语翻译", record("zhiyuan").get("techang").getAsString());

        click(states, R.id.tv_mine_qiye);
        Activity qiye = next(QiyeAty.class);
        type(qiye, R.id.ed_qiye_qiyename, "晨光科技");
        type(qiye, R.id.ed_qiye_dianhua, "01088886666");
        pickFromGallery(qiye, R.id.im_qiye_addpic, photo("licence.jpg", Color.GREEN));
        click(qiye, R.id.bt_qiye_tijiao);
        waitUntil("the enterprise application", qiye::isFinishing);
        assertEquals("上传成功", toast());
        JsonObject company = store.where("qiye", "userid", me).get(0);
        assertEquals("晨光科技", company.get("name").getAsString());
        assertNotNull(store.file(company.get("photo").getAsString()));

        Activity again = statesScreen();
        assertEquals("等待审核", label(again, R.id.tv_zhiyuanzhe_zhaung));
        assertEquals("等待审核", label(again, R.id.tv_qiye_zhaung));
        // A pending enterprise application stores "qiye" as "3" in the preferences.
        assertEquals("3", SharedPloginUtils.getValue(app, "qiye", ""));

        // Approving the volunteer application opens the matchmaker row, which otherwise asks for
        // volunteer verification first.
        review(me, "zhiyuan", "1", "");
        Activity approved = statesScreen();
        assertEquals("已认证", label(approved, R.id.tv_zhiyuanzhe_zhaung));
        click(approved, R.id.tv_mine_honniang);
        Activity matchmaker = next(HonniangAty.class);
        // The matchmaker form is filled from the real-name record, so its name field shows "王小明".
        waitUntil("the real-name data", () -> label(matchmaker, R.id.ed_honniang_name).equals("王小明"));
        type(matchmaker, R.id.ed_honniang_qianming, "促成过三对");
        click(matchmaker, R.id.bt_honniang_tijiao);
        waitUntil("the matchmaker application", matchmaker::isFinishing);
        // The card number is copied from the real-name record, not typed.
        assertEquals("110101199001011234", record("hongniang").get("cardno").getAsString());
        assertEquals("3", store.user(me).get("hnrz").getAsString());
    }

    @Test
    public void disabledUserRealNameAlsoAppliesForTheDisabilityVerification() throws Exception {
        // groupid "22" makes the states screen show the disability label and open the combined
        // form.
        SharedPloginUtils.putValue(app, "groupid", "22");
        Activity states = statesScreen();
        assertEquals("残障实名认证", label(states, R.id.tv_mine_shimingorcanji));
        click(states, R.id.tv_mine_shimingzhi);
        Activity form = next(NewShimingandcanjiAty.class);
        click(form, R.id.im_shimingcanji_zheng);
        chooseInDialog(1); // 从相册选择
        nextScreenIntent();
        // The picture is handed straight to this form's gallery request without the compression
        // wait used elsewhere.
        shadowOf(form).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(galleryPicture(photo("canji.jpg", Color.RED))));
        type(form, R.id.ed_shimingcanji_name, "李红");
        type(form, R.id.ed_shimingcanji_cardno, "110101198001011234");
        type(form, R.id.ed_shimingcanji_canjino, "11010119800101123442");
        click(form, R.id.btn_shimingcanji_tijiao);
        waitUntil("the submission", form::isFinishing);
        // The disability number is saved in canjino on the "canji" record.
        assertEquals("11010119800101123442", record("canji").get("canjino").getAsString());

        // Approving real-name alone leaves the disability verification pending, and canjishiming
        // is stored as "1".
        review(me, "shiming", "1", "");
        Activity again = statesScreen();
        assertEquals("已认证", label(again, R.id.tv_shiming_zhuang));
        assertEquals("等待审核", label(again, R.id.tv_canji_zhuang));
        assertEquals("1", SharedPloginUtils.getValue(app, "canjishiming", ""));
    }

    @Test
    public void gatesFollowTheStoredStatesAndARejectionShowsItsReason() throws Exception {
        Activity states = statesScreen();
        // Each of these four rows is refused until real-name verification is done.
        for (int row : new int[]{R.id.tv_mine_zhiyuanzhe, R.id.tv_mine_qiye, R.id.tv_mine_lingdui, R.id.tv_mine_gonyiruzhu}) {
            click(states, row);
            assertEquals("请先进行实名认证", toast());
        }
        click(states, R.id.tv_mine_honniang);
        assertEquals("请先进行志愿者认证", toast());
        // Neither refusal may start a new screen.
        assertNull(nextScreenIntent());

        // A pending real-name record (status "3", rz "3") is needed before review can reject it.
        store.add("renzheng", "userid", me, "type", "shiming", "username", "王小明", "cardno", "1101", "status", "3");
        store.user(me).addProperty("rz", "3");
        assertTrue(review(me, "shiming", "2", "证件照片不清晰").contains("已审核"));
        // Reviewing a type with no pending application is answered with "没有待审核的申请".
        assertTrue(review(me, "lingdui", "1", "").contains("没有待审核的申请"));
        Activity rejected = statesScreen();
        assertEquals("未通过", label(rejected, R.id.tv_shiming_zhuang));
        waitUntil("the reason", () -> true);
        click(rejected, R.id.tv_mine_shimingzhi);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Opening a rejected real-name row shows the rejection reason in a dialog.
        assertEquals("证件照片不清晰", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens the first real-name step again.
        next(NewShimingAty.class);
    }

    @Test
    public void formsRefuseMissingInputAndTheServerASecondPendingApplication() throws Exception {
        Activity step1 = launch(new Intent(app, NewShimingAty.class));
        click(step1, R.id.tv_newshiming_leixing);
        chooseInDialog(1);
        click(step1, R.id.btn_mine_newshiming);
        // The first step is refused without an ID picture.
        assertEquals("请选择图片", toast());
        // Step two is launched directly with the picture path in the "tu" extra.
        Activity step2 = launch(new Intent(app, NewShiming2Aty.class).putExtra("tu", photo("id.jpg", Color.BLUE).getPath()));
        click(step2, R.id.btn_newshiming2_tijiao);
        // Name is checked before the card number, so each missing field gives its own toast in
        // turn.
        assertEquals("姓名不能为空", toast());
        type(step2, R.id.ed_newshiming2_name, "王小明");
        click(step2, R.id.btn_newshiming2_tijiao);
        assertEquals("身份证号不能为空", toast());
        Activity qiye = launch(new Intent(app, QiyeAty.class));
        click(qiye, R.id.bt_qiye_tijiao);
        // The enterprise form refuses submission without a licence picture.
        assertEquals("营业执照不能为空", toast());

        // The same application is sent twice: the first is accepted, the second is refused by the
        // server because one is already pending.
        for (String expected : new String[]{"提交成功，请等待审核", "请等待审核"}) {
            Activity number = launch(new Intent(app, NewShimingBieJingAty.class));
            type(number, R.id.mine_shiming_name, "王小明");
            type(number, R.id.mine_shiming_bianhao, "ZY2024001");
            type(number, R.id.mine_shiming_zhenghao, "110101199001011234");
            click(number, R.id.btn_mine_newshiming);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 准确
            waitUntil("the answer", number::isFinishing);
            assertEquals(expected, toast());
        }
        // Only the first submission's record is read back, with its bianhao.
        assertEquals("ZY2024001", record("zhiyuanbj").get("bianhao").getAsString());
    }

    @Test
    public void rejectedApplicationsReopenFilledWithWhatWasSent() throws Exception {
        realNameApproved();
        // Pending enterprise and leader applications (status "3", qyrz and ldrz "3") are set up so
        // review can reject them.
        store.add("qiye", "userid", me, "name", "晨光科技", "phone", "01088886666", "address", "北京海淀", "status", "3");
        store.add("renzheng", "userid", me, "type", "lingdui", "realname", "王小明", "gender", "1", "phone", "13912345678", "city", "北京市", "status", "3");
        store.user(me).addProperty("qyrz", "3");
        store.user(me).addProperty("ldrz", "3");
        review(me, "qiye", "2", "执照模糊");
        review(me, "lingdui", "2", "履历太短");

        Activity states = statesScreen();
        assertEquals("未通过", label(states, R.id.tv_qiye_zhaung));
        assertEquals("未通过", label(states, R.id.tv_lingdui_zhuang));
        click(states, R.id.tv_mine_qiye);
        Activity qiye = next(QiyeAty.class);
        // A rejected enterprise application reopens its form filled with the sent data.
        waitUntil("the enterprise's data", () -> label(qiye, R.id.ed_qiye_qiyename).equals("晨光科技"));
        assertEquals("北京海淀", label(qiye, R.id.ed_qiye_dizhi));
        // The states screen is still open below, so its leader row can be clicked directly.
        click(states, R.id.tv_mine_lingdui);
        Activity leader = next(MineLingduiAty.class);
        waitUntil("the leader's data", () -> label(leader, R.id.ed_lingduirz_xingming).equals("王小明"));
        // The stored gender "1" is shown as "男".
        assertEquals("男", label(leader, R.id.ed_lingduirz_xingbie));
    }
}
