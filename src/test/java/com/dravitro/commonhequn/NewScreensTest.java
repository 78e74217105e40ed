package com.dravitro.commonhequn;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.huodongfenx.HuodongfxIndex;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.ShouyeQiuzhuxiangqingAty;
import com.dravitro.commonhequn.ui.gonyizixun.zhaopin.ZhaopinPinjiaAty;
import com.dravitro.commonhequn.ui.gonyizixun.zhaopin.ZhaopinxqAty;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong2Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong3Aty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.BFabuhuodong4Aty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.FxuanzeAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.FaBuwenzhangAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.UpdataxmhdAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunlianIndexAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunlianssAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong.XiangmuhuodongAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HunlianglAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MinezeoutjAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineAddzAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineShenfAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShiming2Aty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangcezhaobianAty;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangmceFabu2Aty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.view.JiaHunlianActivity;
import com.dravitro.commonhequn.view.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Each screen written for issues 4 and 6 opens from its opener with the extras the opener passes. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    private Store store;
    private Application app;
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        // The number grows with the user count, so each test logs in with a new account, e.g. 3
        // users give "13700001003".
        String phone = "1370000" + (1000 + store.rows("users").size());
        me = store.addUser(phone, "secret77", "nicheng", "小新", "gender", "1", "photo", "uploads/a.png").get("userid").getAsString();
        SharedPloginUtils.putValue(app, "userid", me);
        SharedPloginUtils.putValue(app, "phone", phone);
        // The saved password is the md5 of the one the account was added with, not the plain text.
        SharedPloginUtils.putValue(app, "password", Store.md5("secret77"));
    }

    /** The screen is up and shows its own layout (a view of it, named by id). */
    private static Activity shown(Activity a, String viewId) {
        // A screen that cannot use its extras may finish at once, so the screen is checked to
        // still be up before its view is looked up.
        assertFalse(a.getClass().getSimpleName() + " finished", a.isFinishing());
        assertNotNull(a.getClass().getSimpleName() + " shows " + viewId, find(a, viewId));
        return a;
    }

    /** HomeAty, once its first tab has its verification states (a user waits for the page to load). */
    private Activity home() {
        Activity home = launch(new Intent(app, HomeAty.class));
        // A non-empty "zhiyuan" value is taken as the sign that the first tab has loaded.
        waitUntil("the home page", () -> !SharedPloginUtils.getValue(app, "zhiyuan", "").isEmpty());
        return home;
    }

    /** A picture in the device's images (what the gallery lists); returns its path. */
    private String devicePicture(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri);
             Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Only the four-byte PNG signature is written; the file starts like a PNG but is not a
            // full image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            // The DATA column holds the file path, which the test later compares with the grid's
            // first item.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** A picture file in the app's own storage. */
    private File file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return f;
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // getChildAt counts only the visible children, so the adapter position is offset by the
        // first visible one. A position scrolled out of view gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // The condition holds on its first check; the call is there for what waitUntil runs before
        // checking.
        waitUntil("the click", () -> true);
    }

    @Test
    public void plusPopupOpensItsPublishScreensAndStepTwoPicksPictures() throws Exception {
        Activity home = home();
        // This list and items are paired by index, so their orders must match.
        List<Class<? extends Activity>> opened = Arrays.asList(ShouyeFabuhdAty.class, FxuanzeAty.class, HuodongfxIndex.class);
        String[] items = {"tv_more_window_huodong", "tv_more_window_xiangmu", "tv_more_window_fenxiang"};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again for each item.
            click(home, R.id.rd_jia);
            click(find(home, items[i]));
            assertFalse(next(opened.get(i)).isFinishing());
        }

        // ShouyeFabuhdAty opens step 2 with the id the server gives the new activity (an upload the
        // server stand-in does not serve yet), so step 2 opens here as it does: extra "hdid".
        Activity step2 = shown(launch(new Intent(app, Fabuhuodong2Aty.class).putExtra("hdid", "7")), "gridView_huodong");
        String picture = devicePicture("outing.png");
        AdapterView<?> grid = step2.findViewById(R.id.gridView_huodong);
        itemClick(grid, 0); // the "add" cell
        Activity gallery = shown(next(ActivityGallery.class), "gv_gallery");
        // Position 0 must be the picture inserted above, which the last assertion checks.
        itemClick(gallery.findViewById(R.id.gv_gallery), 0);
        click(gallery, R.id.tv_gallery_done);
        assertTrue(gallery.isFinishing());
        // Robolectric does not deliver results between activities, so the gallery's result code
        // and intent are passed to step 2 by hand.
        shadowOf(step2).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Once a picture is picked it comes first, and the "add" cell moves to the end.
        assertEquals(Arrays.asList(picture, "add_img"), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
    }

    @Test
    public void editStepsAndProjectScreensOpen() {
        // BFabuhuodong2Aty and 3Aty open the next step only on the server's "status 1" to their
        // uploads (not served by the stand-in yet): the Intents are built as they build them.
        assertEquals("编辑活动流程", ((TextView) shown(launch(new Intent(app, BFabuhuodong3Aty.class).putExtra("hdid", "7")),
                "gridView_huodong").findViewById(R.id.tv_huodongfanbu_title)).getText().toString());
        shown(launch(new Intent(app, BFabuhuodong4Aty.class).putExtra("hdid", "7")), "gridView_huodong");
        // WodxmAty opens FaBuwenzhangAty from a row of its server list (type "2"): built as it does.
        shown(launch(new Intent(app, FaBuwenzhangAty.class).putExtra("id", "3").putExtra("type", "2")), "ed_wenzhang_title");

        // XiangmuHuAty opens XiangmuhuodongAty with id, shenhe, type and xmid; its "编辑" opens UpdataxmhdAty.
        Activity hd = launch(new Intent(app, XiangmuhuodongAty.class).putExtra("id", "4").putExtra("shenhe", "1")
                .putExtra("type", "1").putExtra("xmid", "0"));
        click(hd, R.id.tv_fabu_bianji);
        Activity edit = shown(next(UpdataxmhdAty.class), "ed_xmhdxiugai_title");
        // The edit screen must get the same id that was passed to XiangmuhuodongAty.
        assertEquals("4", edit.getIntent().getStringExtra("id"));
    }

    @Test
    public void pictureViewersOpenFromTheFeedAndTheDatingSpace() {
        store.add("dongtai", "userid", me, "context", "两张照片", "img", Arrays.asList("uploads/a.png", "uploads/b.png"));
        Activity home = home();
        click(home, R.id.rd_find);
        waitUntil("the feed", () -> find(home, "两张照片") != null);
        View row = find(home, "两张照片");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> pictures = row.findViewById(R.id.gr_qunyou_tupian);
        // Position 1 is the second of the two pictures, so the pager's index reads "2/2".
        itemClick(pictures, 1);
        Activity pager = shown(next(ViewPagerActivity.class), "vp_image_pager");
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_image_pager_index)).getText().toString());

        // hunlianFrt opens its photo with the address from its server reply (not served by the stand-in
        // yet): the Intent is built as it builds it.
        shown(launch(new Intent(app, JiaHunlianActivity.class).putExtra("list", IPConfig.IPTU + "uploads/a.png")), "im_tupian_dilog");
    }

    @Test
    public void datingScreensOpenFromDatingManagementAndIndex() {
        Activity gl = launch(new Intent(app, HunlianglAty.class));
        click(gl, R.id.tv_mine_hunliantouxaing);
        shown(next(HuliantouxiangAty.class), "btn_hltouxiang_xuanze");
        // The second click is made with "hunlian" set to "1"; the first click runs without it.
        SharedPloginUtils.putValue(app, "hunlian", "1");
        click(gl, R.id.tv_mine_hunlianzot);
        shown(next(MinezeoutjAty.class), "tv_zeou_baocun");

        Activity index = launch(new Intent(app, HunlianIndexAty.class));
        click(index, R.id.im_hunlian_shou);
        shown(next(HunlianssAty.class), "tv_hsousuo_save");
    }

    @Test
    public void verificationScreensOpenFromHomeAndIdentityScreen() throws Exception {
        // not yet verified, in a group other than "2": the real-name item opens the disabled users' form
        SharedPloginUtils.putValue(app, "groupid", "22");
        Activity shenfen = launch(new Intent(app, MineShenfAty.class));
        // The click waits until the screen has stored the state "0", so the unverified branch is
        // the one taken.
        waitUntil("the verification states", () -> "0".equals(SharedPloginUtils.getValue(app, "shiming", "")));
        click(shenfen, R.id.tv_mine_shimingzhi);
        shown(next(NewShimingandcanjiAty.class), "btn_shimingcanji_tijiao");

        // verified but no volunteer: home's "加入公益" opens the volunteer registration
        store.user(me).addProperty("rz", "1");
        Activity home = home();
        // "shiming" is still "0" from the first part, so the test waits until home has replaced it
        // with "1".
        waitUntil("the verification states", () -> "1".equals(SharedPloginUtils.getValue(app, "shiming", "")));
        click(home, R.id.tv_shouye_jiarugonyi);
        shown(next(MineAddzAty.class), "btn_addzhiyuan_tijiao");

        // NewShimingAty passes on the path of the ID photo picked from the gallery as "tu".
        shown(launch(new Intent(app, NewShiming2Aty.class).putExtra("tu", file("idcard.png").getPath())), "btn_newshiming2_tijiao");
    }

    @Test
    public void albumUploadHelpDetailAndJobCommentOpen() {
        Activity album = launch(new Intent(app, xiangcezhaobianAty.class).putExtra("id", "5"));
        click(album, R.id.im_xaingce_sahngchaun);
        Activity upload = shown(next(xiangmceFabu2Aty.class), "gr_xcfabu_tupian");
        // The album's "id" is passed on as "xcid".
        assertEquals("5", upload.getIntent().getStringExtra("xcid"));

        Activity job = launch(new Intent(app, ZhaopinxqAty.class).putExtra("id", "6"));
        click(job, R.id.btn_zhaopinxq_pinglun);
        assertEquals("6", shown(next(ZhaopinPinjiaAty.class), "btn_zhaopinpj_tijiao").getIntent().getStringExtra("id"));

        // The help lists open the detail with the id of a row from their server list (not served by
        // the stand-in yet): the Intent is built as ShouyeQiuzhuAty builds it.
        String id = store.add("qiuzhu", "userid", me, "content", "需要陪同去医院", "status", "求助中").get("id").getAsString();
        shown(launch(new Intent(app, ShouyeQiuzhuxiangqingAty.class).putExtra("id", id)), "tv_qiuzhuxq_back");
    }
}
