/*
 * Drives the app's screens under Robolectric to publish a charity project from the "+" menu,
 * publish an activity or an article into it, and then edit, close and delete them, checking each
 * step against the records in the test server's store. setUp logs in before every test and keeps
 * the store and the returned user id. newProject stores the home screen in the home field and
 * manage reads it from there, so manage only works after newProject has run in the same test. The
 * remaining tests launch forms directly to check refusals by the server and by the forms, and the
 * upload and deletion of highlight pictures.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.huodong.gonyi3.FxuanzeAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.WodxmAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.FXmHdAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.FaBuwenzhangAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.HuodongFaHDAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.XiangmuFbAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.WenzhangGlAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuGlAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuFJingcaiAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuHuAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuJingcaiAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuWfabuAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmugldashiAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong.XiangmuhuodongAty;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** Publish and manage a charity project, its activities and its articles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharityProjectsTest {
    /**
     * The test server's records, read after each step to check what the screens actually sent.
     */
    private Store store;
    /**
     * The user id returned by logIn, compared with the userid the project is saved under.
     */
    private String me;
    /**
     * Set by newProject and read by manage; it stays null in tests that never call newProject.
     */
    private Activity home;

    @Before
    public void setUp() {
        store = server().store();
        me = logIn("小领队", "ldrz", "1");
    }

    /** Chooses a picture from the gallery through the screen's own chooser, cropped as the crop app would. */
    private static void picture(Activity a, int addPicture, boolean popup) throws Exception {
        // The file is written before any click so that the chooser's answer can point at a real
        // image; a plain 40 by 20 blue bitmap is enough.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, addPicture);
        // Forms whose add button opens a camera/gallery popup need its second button pressed
        // first; the article form (popup false) goes straight to the chooser.
        if (popup) click(find(a, "btn_two"));
        nextScreenIntent();
        // The chooser is answered by hand with RESULT_OK and the file's Uri as data, as a gallery
        // app would answer the request recorded in lastPick.
        shadowOf(a).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        crop(a, png);
    }

    private static void itemClick(ListView list, int position) {
        // A null view and id 0 are enough here, since only the position is used to fire the list's
        // item-click listener.
        list.performItemClick(null, position, 0);
        // The condition is already true, so this call adds no waiting of its own beyond whatever
        // waitUntil does before its first check.
        waitUntil("the click", () -> true);
    }

    private static ListView loaded(Activity a, int id) {
        ListView l = a.findViewById(id);
        // Callers click rows or build row views right away, so the list is only returned once it
        // has an adapter; the message names the screen so a timeout shows which list never loaded.
        waitUntil("the list of " + a.getClass().getSimpleName(), () -> l.getAdapter() != null);
        return l;
    }

    /** "+" → new project of a type (its chooser's item) → the publish form; returns the chooser left below. */
    private Activity newProject(String typeItem, String subject) throws Exception {
        home = home();
        // The "+" tab opens a popup whose project entry leads to FxuanzeAty.
        click(home, R.id.rd_jia);
        click(find(home, "tv_more_window_xiangmu"));
        Activity chooser = next(FxuanzeAty.class);
        click(chooser, R.id.tv_xiangmuxz_xinjain);
        Activity kind = next(FXmHdAty.class);
        // typeItem is the view name of the project kind, for example "tv_xiangmuxzlei_huodong" for
        // an activity project or "tv_xaingmuxzlei_wenzhang" for an article project.
        click(find(kind, typeItem));
        Activity form = next(XiangmuFbAty.class);
        type(form, R.id.ed_gongyifabu_zhuti, subject);
        // The milestones text is fixed, so the first test can check it in dashiji both after
        // publishing and after editing.
        type(form, R.id.ed_gongyifabu_dashi, "2024年启动");
        // The intro is derived from the subject: "助残出行项目" gives "助残出行项目的简介", which manage's screen
        // is later checked to show.
        type(form, R.id.ed_gongyifabu_jianjie, subject + "的简介");
        picture(form, R.id.im_gongyifabu_addpic, true);
        click(form, R.id.btn_gongyifabu_tijiao);
        // The form finishing marks a successful publish; the chooser is still open below it and is
        // returned for publishInto.
        waitUntil("the project to be published", form::isFinishing);
        return chooser;
    }

    /** The published project, opened for publishing into from "my projects". */
    private Activity publishInto(Activity chooser, Class<? extends Activity> form) {
        click(chooser, R.id.tv_xaingmuxz_xuan);
        // FxuanzeAty's choose-existing entry opens WodxmAty, whose list must have loaded before a
        // row can be clicked.
        ListView mine = loaded(next(WodxmAty.class), R.id.liv_xiangmuxz);
        // Row 0 is taken as the project just published.
        itemClick(mine, 0);
        return next(form);
    }

    /** Home's MineFrt → activity management → my projects → the newest project's management screen. */
    private Activity manage() {
        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_guanlihuodong);
        click(next(HuodongGLAty.class), R.id.tv_gaunli_xaingmu);
        // The first row of XiangmuWfabuAty's list is opened, expected to be the newest project.
        itemClick(loaded(next(XiangmuWfabuAty.class), R.id.liv_xiangmufabu), 0);
        Activity gl = next(XiangmuGlAty.class);
        // A non-empty title shows the project's details have arrived, so callers can read the
        // intro and press buttons.
        waitUntil("the project", () -> ((TextView) gl.findViewById(R.id.tv_xiangmu_title)).getText().length() > 0);
        return gl;
    }

    @Test
    public void publishAProjectAndItsActivityThenManageCloseAndDeleteThem() throws Exception {
        Activity chooser = newProject("tv_xiangmuxzlei_huodong", "助残出行项目");
        JsonObject project = store.find("xiangmu", "subject", "助残出行项目");
        // Owner, type and milestones are joined into one string so one failure shows all three;
        // type "1" is what the activity-project kind is expected to save.
        assertEquals(me + "|1|2024年启动", project.get("userid").getAsString() + "|" + project.get("type").getAsString() + "|" + project.get("dashiji").getAsString());
        // The photo path must resolve to a stored file, which proves the cropped picture was
        // uploaded along with the project.
        assertNotNull(store.file(project.get("photo").getAsString()));

        Activity form = publishInto(chooser, HuodongFaHDAty.class);
        type(form, R.id.ed_xiangmufabu_title, "陪盲人逛公园");
        type(form, R.id.ed_xiangmufabu_jieshao, "一起去公园散步");
        type(form, R.id.ed_gongyifabu_huodongdi, "人民公园");
        // The head count typed here reappears as "20人" on the activity's screen.
        type(form, R.id.ed_gongyisfabu_renshu, "20");
        picture(form, R.id.im_xiangmufabu_addpic, true);
        click(form, R.id.im_xiangmufabu_tijiao);
        waitUntil("the activity to be published", form::isFinishing);
        assertEquals("发布成功", toast());

        // manage continues from the home screen that newProject saved.
        Activity gl = manage();
        assertEquals("助残出行项目的简介", ((TextView) gl.findViewById(R.id.tv_xiangmu_jieshao)).getText().toString());
        click(gl, R.id.btn_xiangmu_bianji);
        Activity edit = next(XiangmugldashiAty.class);
        EditText intro = edit.findViewById(R.id.ed_gongyibianji_jianjie);
        // The edit form is filled asynchronously, so the intro is replaced only after the old text
        // has appeared.
        waitUntil("the project to edit", () -> intro.getText().length() > 0);
        intro.setText("陪伴视障朋友出行");
        click(edit, R.id.btn_gongyifabu_tijiao);
        waitUntil("the edit to be saved", edit::isFinishing);
        // The project object fetched before the edit is read again, so the test expects the edit
        // to show in that same record; dashiji must be unchanged because only the intro was
        // edited.
        assertEquals("陪伴视障朋友出行|2024年启动", project.get("intro").getAsString() + "|" + project.get("dashiji").getAsString());
        click(gl, R.id.btn_xiangmu_huodong);
        ListView activities = loaded(next(XiangmuHuAty.class), R.id.liv_xiangmugi_xiangmuhuo);
        // Row 0's view is built straight from the adapter and all its texts are joined, so title
        // and venue can be checked together; the joined text is the failure message.
        String row = texts(activities.getAdapter().getView(0, null, activities));
        assertTrue(row, row.contains("陪盲人逛公园") && row.contains("人民公园"));
        itemClick(activities, 0);
        Activity hd = next(XiangmuhuodongAty.class);
        waitUntil("the activity", () -> ((TextView) hd.findViewById(R.id.tv_fabu_title)).getText().length() > 0);
        // The organiser is shown by nickname (the logged-in user "小领队") and the sign-up limit as
        // the head count plus "人".
        assertEquals("小领队|20人", ((TextView) hd.findViewById(R.id.tv_fabu_faqi)).getText() + "|" + ((TextView) hd.findViewById(R.id.tv_fabu_baomingshang)).getText());
        // The record is fetched before closing so its yxbm field can be checked afterwards.
        JsonObject activity = store.find("xiangmu_huodong", "subject", "陪盲人逛公园");
        click(hd, R.id.btn_fabu_guanbi);
        waitUntil("closing", hd::isFinishing);
        // Closing is expected to set the activity's yxbm to "0" in the store.
        assertEquals("0", activity.get("yxbm").getAsString());
        // The activity list is still open below, so its first row reopens the same activity.
        itemClick(activities, 0);
        Activity again = next(XiangmuhuodongAty.class);
        click(again, R.id.btn_fabu_shanchu);
        waitUntil("deleting", again::isFinishing);
        assertNull(store.find("xiangmu_huodong", "subject", "陪盲人逛公园"));
        // Deleting an activity must leave its project in place.
        assertNotNull(store.find("xiangmu", "subject", "助残出行项目"));

        // The management screen opened by manage is still open beneath the others, so the project
        // can be deleted from it.
        click(gl, R.id.btn_xiangmu_shanchu);
        waitUntil("deleting the project", gl::isFinishing);
        assertNull(store.find("xiangmu", "subject", "助残出行项目"));
    }

    @Test
    public void publishAnArticleProjectAndItsArticleThenDeleteTheArticle() throws Exception {
        Activity chooser = newProject("tv_xaingmuxzlei_wenzhang", "无障碍知识");
        Activity form = publishInto(chooser, FaBuwenzhangAty.class);
        type(form, R.id.ed_wenzhang_title, "盲道的故事");
        type(form, R.id.ed_wenzhang_neirong, "盲道为什么不能占用");
        click(form, R.id.btn_wenzhang_tijiao);
        // Submitting before any picture is refused on the form with a toast, and nothing is
        // published.
        assertEquals("请添加图片", toast());
        // The article form's add button goes straight to the chooser, with no popup.
        picture(form, R.id.im_wenzhang_addpic, false);
        click(form, R.id.btn_wenzhang_tijiao);
        waitUntil("the article to be published", form::isFinishing);

        Activity gl = manage();
        click(gl, R.id.btn_xiangmu_huodong);
        ListView articles = loaded(next(XiangmuHuAty.class), R.id.liv_xiangmugi_xiangmuhuo);
        itemClick(articles, 0);
        Activity wz = next(WenzhangGlAty.class);
        waitUntil("the article", () -> "盲道的故事".contentEquals(((TextView) wz.findViewById(R.id.tv_wenzhang_biaoti)).getText()));
        click(wz, R.id.btn_wenzhang_shanchu);
        waitUntil("deleting", wz::isFinishing);
        assertNull(store.find("wenzhang", "subject", "盲道的故事"));
    }

    @Test
    public void aProjectWithoutNameIsRefusedByTheServerAndAnActivityWithoutTitleByTheForm() throws Exception {
        // The publish form is launched directly with type "1", skipping the chooser; no subject is
        // typed, so the refusal must come from the server.
        Activity form = launch(new Intent(RuntimeEnvironment.getApplication(), XiangmuFbAty.class).putExtra("type", "1"));
        type(form, R.id.ed_gongyifabu_jianjie, "没有名字");
        picture(form, R.id.im_gongyifabu_addpic, true);
        click(form, R.id.btn_gongyifabu_tijiao);
        // toast() is checked for null first because no toast exists until the server has answered.
        waitUntil("the server's answer", () -> toast() != null && toast().contains("请填写项目名称"));
        assertFalse(form.isFinishing());
        // Only the intro was typed, so the search is by intro to prove no project was saved.
        assertNull(store.find("xiangmu", "intro", "没有名字"));

        // A project is added straight to the store so its id can be handed to the activity form as
        // the "id" extra.
        String gyid = store.add("xiangmu", "userid", me, "type", "1", "subject", "已有项目").get("id").getAsString();
        Activity hd = launch(new Intent(RuntimeEnvironment.getApplication(), HuodongFaHDAty.class).putExtra("id", gyid).putExtra("type", "1"));
        type(hd, R.id.ed_xiangmufabu_jieshao, "有介绍没标题");
        click(hd, R.id.im_xiangmufabu_tijiao);
        assertEquals("标题不能为空", toast());
        // The title check on the form stops the request, so no activity exists for this project.
        assertTrue(store.where("xiangmu_huodong", "gyid", gyid).isEmpty());
    }

    @Test
    public void highlightPicturesAreUploadedShownAndDeleted() throws Exception {
        String gyid = store.add("xiangmu", "userid", me, "type", "1", "subject", "高光").get("id").getAsString();
        // One picture is put into MediaStore so the gallery screen has an item at position 0 to
        // select.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "moment.png");
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // XiangmugldashiAty's "精彩瞬间" opens the highlights with the project's id
        Intent highlights = new Intent(RuntimeEnvironment.getApplication(), XiangmuJingcaiAty.class).putExtra("id", gyid);
        Activity jc = launch(highlights);
        // A project with no pictures shows the "没有图片" toast once loaded.
        waitUntil("no highlights yet", () -> "没有图片".equals(toast()));
        click(jc, R.id.tv_jingcai_fabu);
        Activity upload = next(XiangmuFJingcaiAty.class);
        click(upload, R.id.tv_jingcai_send);
        // Sending with nothing selected is refused on the form.
        assertEquals("请选择图片", toast());
        ((AdapterView<?>) upload.findViewById(R.id.gridView_jingcai)).performItemClick(null, 0, 0);
        Activity gallery = next(ActivityGallery.class);
        ((AdapterView<?>) gallery.findViewById(R.id.gv_gallery)).performItemClick(null, 0, 0);
        // Confirming in the gallery sets its result, which the next line passes on.
        click(gallery, R.id.tv_gallery_done);
        // Robolectric does not deliver one activity's result to another, so the gallery's own
        // intent, result code and result intent are handed to the upload screen here.
        shadowOf(upload).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        click(upload, R.id.tv_jingcai_send);
        waitUntil("the upload", upload::isFinishing);
        // Exactly one picture record must exist for this project.
        assertEquals(1, store.where("xiangmu_img", "gyid", gyid).size());

        // Relaunching with the same intent reloads the highlights from the server.
        Activity again = launch(highlights);
        AdapterView<?> shown = again.findViewById(R.id.liv_jingcai_wdxiangce);
        waitUntil("the highlight", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        // Clicking the shown picture brings up its delete control, found by the view name
        // "ben_tupian_shanchu".
        shown.performItemClick(shown, 0, 0);
        click(find(again, "ben_tupian_shanchu"));
        // Completion is judged by the store rather than by a toast.
        waitUntil("the deletion", () -> store.where("xiangmu_img", "gyid", gyid).isEmpty());
    }
}
