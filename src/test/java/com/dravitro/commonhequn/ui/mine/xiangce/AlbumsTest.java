/*
 * Runs album scenarios against the stub server's store. Rows are either seeded straight into the
 * store or posted to the server's endpoints, and the screens are driven by clicks and typed text.
 * When a screen finishes, returnTo hands its result to the screen that opened it through
 * Robolectric's shadow. Helpers wait for text to appear before acting, because lists fill only
 * after the server answers.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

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

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.shouye.ShouyeTuSsAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeTxcuxqAty;
import com.dravitro.commonhequn.ui.shouye.Shouye_tupian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import stubserver.Store;

/** Albums: create, upload photos, rename, delete; the shared-photo feed, its likes, comments and search. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private final Store store = server().store();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A picture in the device's images (what the gallery lists). */
    private void devicePicture(String name) throws Exception {
        // Inserts an image entry into the MediaStore with a name and PNG type, then writes a few
        // bytes through the returned uri so the entry has content for the gallery to list.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
    }

    /** Clicks (or long-clicks) the row a text stands in: the nearest view that listens. */
    private static void clickRow(Activity a, String text, boolean longClick) {
        // Waits for the text first, since rows appear only once the server's list has arrived.
        waitUntil(text, () -> find(a, text) != null);
        View v = find(a, text);
        while (!(longClick ? v.isLongClickable() : v.hasOnClickListeners()) && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (longClick) v.performLongClick();
        else click(v);
        waitUntil("the click", () -> true);
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one. Position 0 with nothing scrolled is child 0.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        waitUntil("the click", () -> true);
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    private static void returnTo(Activity opener, Activity done) {
        // Fails here if the screen did not close itself, before any result is delivered.
        assertTrue(done.isFinishing());
        // Delivers the finished screen's own intent, its result code and its result data to the
        // opener, as a completed startActivityForResult would.
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void createAnAlbumUploadAPhotoAndRenameIt() throws Exception {
        String me = newUser("相册主");
        loginAs(me);
        devicePicture("flower.png");
        click(find(mineTab(), "tv_mine_xiangce"));
        Activity albums = next(XiangcelibAty.class);

        assertTrue(shows(albums, "新建")); // the add button's word on its square
        click(find(albums, "新建"));
        Activity create = next(ChuangjianAty.class);
        type(create, R.id.ed_xiangce_mingzi, "春游");
        click(create, R.id.tv_xiangce_sendss);
        waitUntil("the server's answer", () -> "创建成功".equals(toast()));
        // Handing the create screen's result back is what lets the album list show the new album.
        returnTo(albums, create);
        waitUntil("the album", () -> shows(albums, "春游"));
        assertFalse(texts(albums.findViewById(R.id.liv_xiangcegl_wdxiangce)).contains("删除")); // the row's hidden delete takes its word
        clickRow(albums, "春游", false);

        Activity photos = next(xiangcezhaobianAty.class);
        click(photos, R.id.im_xaingce_sahngchaun);
        Activity upload = next(xiangmceFabu2Aty.class);
        // The first grid cell opens the gallery picker.
        itemClick(upload.findViewById(R.id.gr_xcfabu_tupian), 0);
        Activity gallery = next(ActivityGallery.class);
        // Picks the first listed picture, which is the one devicePicture inserted, and confirms
        // the choice.
        itemClick(gallery.findViewById(R.id.gv_gallery), 0);
        click(gallery, R.id.tv_gallery_done);
        returnTo(upload, gallery);
        type(upload, R.id.ed_xcfabu_neirong, "公园的花");
        click(upload, R.id.tv_xcfabu_send);
        waitUntil("the server's answer", () -> "上传成功".equals(toast()));
        returnTo(photos, upload);
        waitUntil("the photo", () -> shows(photos, "公园的花") && shows(photos, "春游"));
        // The upload must have stored an xiangce_img row for this user whose img path names a file
        // the server kept.
        String img = store.find("xiangce_img", "userid", me).get("img").getAsString();
        assertNotNull(store.file(img));

        // A long press on the album row, on the albums screen that is still open, brings up the
        // rename button used next.
        clickRow(albums, "春游", true);
        click(find(albums, "ben_xiangce_xiugai"));
        Activity rename = next(XiugaiAty.class);
        type(rename, R.id.ed_xiangcexiugai_mingzi, "春游2024");
        click(rename, R.id.tv_xiangcexiugai_sendss);
        waitUntil("the new name", () -> "修改成功".equals(toast()) && shows(albums, "春游2024"));
    }

    @Test
    public void sharedPhotosAreLikedCommentedAndSearched() {
        String owner = newUser("晒图人"), other = newUser("别人"), me = newUser("看图人");
        // The other user's album is added first, so the owner's 海边 album added below is newer and
        // sits at the top of the feed.
        String xc2 = store.add("xiangce", "userid", other, "mingzi", "山里").get("id").getAsString();
        store.add("xiangce_img", "xcid", xc2, "userid", other, "img", "uploads/hill.png", "content", "");
        String xc = store.add("xiangce", "userid", owner, "mingzi", "海边").get("id").getAsString(); // the newest: on top
        store.add("xiangce_img", "xcid", xc, "userid", owner, "img", "uploads/sea.png", "content", "");
        loginAs(me);

        Activity feed = launch(new Intent(app, Shouye_tupian.class));
        waitUntil("the feed", () -> shows(feed, "晒图人") && shows(feed, "别人"));
        click(find(feed, "lin_zan_tupian"));
        waitUntil("the server's answer", () -> "点赞成功".equals(toast()));
        // Exactly one like of type xc exists after the first tap.
        assertEquals(1, store.where("zan", z -> "xc".equals(z.get("type").getAsString())).size());
        click(find(feed, "lin_zan_tupian"));
        // A second tap on the same like button is refused with its own message.
        assertEquals("您已经点过赞了", toast());

        clickRow(feed, "晒图人", false);
        Activity detail = next(ShouyeTxcuxqAty.class);
        // The detail opened from 晒图人's row shows 赞1, the like given above.
        waitUntil("the album", () -> shows(detail, "赞1"));
        shadowOf(detail).setCurrentFocus(detail.findViewById(R.id.ed_tupianxq_pin)); // the user taps the field
        type(detail, R.id.ed_tupianxq_pin, "真美");
        click(detail, R.id.tv_tupianxq_fasong);
        waitUntil("the server's answer", () -> "评论成功".equals(toast()) && shows(detail, "真美"));
        // A fresh detail screen for the same album must load the comment from the server, not from
        // the screen that posted it.
        Activity again = launch(new Intent(app, ShouyeTxcuxqAty.class).putExtra("id", xc));
        waitUntil("the comment for the next reader", () -> shows(again, "真美"));

        click(feed, R.id.im_shouye_shou);
        Activity search = next(ShouyeTuSsAty.class);
        // The 全部 type is chosen first; saving with no nickname is then refused.
        click(search, R.id.tv_sousuo_leixing);
        click(find(search, "全部"));
        click(search, R.id.tv_shouyesousuo_save);
        assertEquals("昵称不能为空", toast());
        // The partial nickname 晒图 matches 晒图人 only, so 别人's album must drop out of the feed.
        type(search, R.id.ed_sousuo_nicheng, "晒图");
        click(search, R.id.tv_shouyesousuo_save);
        returnTo(feed, search);
        waitUntil("the search result", () -> shows(feed, "晒图人") && !shows(feed, "别人"));
    }

    /** Deleting a photo and an album; what the server refuses. */
    @Test
    public void photosAndAlbumsAreDeletedAndOthersAlbumsRefused() {
        String me = newUser("删图人"), other = newUser("他人");
        String xc = store.add("xiangce", "userid", me, "mingzi", "旧相册").get("id").getAsString();
        store.add("xiangce_img", "xcid", xc, "userid", me, "img", "uploads/old.png", "content", "旧照片");
        loginAs(me);
        // Posts straight to the server: a name of only a space is refused, and another user
        // deleting this album is told it does not exist.
        assertTrue(post("xiangce_inter.php", "action", "new", "userid", me, "mingzi", " ").contains("请填写相册的名字"));
        assertTrue(post("xiangce_inter.php", "action", "del", "userid", other, "id", xc).contains("相册不存在"));

        Activity photos = launch(new Intent(app, xiangcezhaobianAty.class).putExtra("id", xc));
        waitUntil("the photo", () -> shows(photos, "旧照片"));
        click(find(photos, "btn_sahnchu_zhaopian"));
        // Deleting asks for confirmation; the 确定 button completes it.
        click(find(photos, "确定"));
        waitUntil("the server's answer", () -> "删除成功".equals(toast()));
        assertTrue(store.where("xiangce_img", "xcid", xc).isEmpty());

        Activity albums = launch(new Intent(app, XiangcelibAty.class));
        waitUntil("my albums", () -> shows(albums, "旧相册"));
        // Switches the albums screen into delete mode, which brings up each album's delete icon
        // clicked next.
        click(albums, R.id.delect_xiangce);
        click(find(albums, "img_xiangce_delete"));
        click(find(albums, "确定"));
        waitUntil("the server's answer", () -> "删除成功".equals(toast()) && !shows(albums, "旧相册"));
        // The album row itself is gone from the store.
        assertNull(store.byId("xiangce", xc));
    }
}
