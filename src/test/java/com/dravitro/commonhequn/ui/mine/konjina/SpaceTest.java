/*
 * Drives the personal-space screens and the space-check endpoint against the stub server. Each
 * test seeds rows through store or through post calls to the server's endpoints, logs a user in,
 * and walks the screens with the harness's click, next and waitUntil helpers. It then checks what
 * the screen shows and what the store holds. The space-check test talks to the endpoint alone,
 * with no screen. Every row a screen reads is seeded before that screen is opened, so the seeding
 * steps must stay ahead of the clicks.
 */
package com.dravitro.commonhequn.ui.mine.konjina;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.haoyou.JiaoyouWoAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.Collections;

import stubserver.Store;

/** Personal space: my space, its tabs and its settings; another user's space through the space check. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    /**
     * JUnit builds a fresh instance for each test, so both fields are read again per test. store
     * is the stub server's data, which the assertions read back.
     */
    private final Store store = server().store();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mySpaceShowsHeaderAlbumsAndPostsAndItsSettingSavesWhoMayView() {
        String me = newUser("小空");
        loginAs(me);
        // The post and the album are both seeded before the space is opened. The post goes
        // straight into the store; the album goes through the endpoint's new action.
        store.add("dongtai", "userid", me, "context", "空间里的第一条动态", "img", Collections.emptyList());
        post("xiangce_inter.php", "action", "new", "userid", me, "mingzi", "旅行相册");

        click(find(mineTab(), "tv_mine_konjian"));
        Activity space = next(KonjianAty.class);
        // The header is matched against the nickname given to newUser. The albums tab needs no
        // click, because the test expects it to show first.
        waitUntil("the header", () -> "小空".contentEquals(((TextView) space.findViewById(R.id.tv_konjian_nichengs)).getText()));
        waitUntil("the albums tab", () -> shows(space, "旅行相册"));
        click(find(space, "动态"));
        waitUntil("the posts tab", () -> shows(space, "空间里的第一条动态"));
        click(find(space, "资料"));
        // The profile tab is recognised by a label it always shows, not by any user data.
        waitUntil("the profile tab", () -> shows(space, "生活照"));

        click(space, R.id.tv_konjian_sz);
        Activity settings = next(KonjianszAty.class);
        click(settings, R.id.tv_minekonjian_quanxian);
        // Choosing the friends-only option and confirming is what the server stores as permission
        // 6, the value the last assertion reads back.
        click(find(settings, "我的好友可以看"));
        click(find(settings, "确定"));
        waitUntil("the server's answer", () -> "设置成功".equals(toast()));
        assertEquals("6", store.user(me).get("permission").getAsString());
    }

    @Test
    public void backgroundPhotoPickedFromTheGalleryIsUploadedAndKept() throws Exception {
        String me = newUser("小景");
        loginAs(me);
        // A gallery image is made through the content resolver. Its four bytes are the start of
        // the PNG signature, so the picked file is not empty when the upload reads it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "sea.png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Storage and camera permissions are granted up front, so no permission request stands
        // between the tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Activity settings = launch(new Intent(app, KonjianszAty.class));
        click(settings, R.id.tv_minekonjian_shezhi);
        click(find(settings, "btn_two"));
        nextScreenIntent();
        // The picker's answer is delivered by hand: RESULT_OK with the inserted image's Uri as
        // data, against the request held in lastPick.
        shadowOf(settings).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil("the upload", () -> "上传成功".equals(toast()));
        // Three things must agree: the server's stored path, the value saved locally under
        // beijing, and the stub server's file. The settings screen must also close after the
        // upload.
        String bg = store.user(me).get("bg_photo").getAsString();
        assertEquals(bg, SharedPloginUtils.getValue(app, "beijing", ""));
        assertNotNull(server().store().file(bg));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anotherUsersSpaceOpensFromMyFriendsThroughTheSpaceCheck() {
        String me = newUser("小看"), friend = newUser("小友");
        loginAs(me);
        // A friendship takes two calls. me sends a request to friend, then friend accepts it by
        // the id of the request row found in haoyou_sq.
        post("xml_inter.php", "action", "sq", "now_userid", me, "targetid", friend);
        post("xml_inter.php", "action", "gz", "now_userid", friend, "gzid", store.find("haoyou_sq", "userid", me).get("id").getAsString());
        store.add("dongtai", "userid", friend, "context", "朋友的动态", "img", Collections.emptyList());

        click(find(mineTab(), "tv_mine_wodhaoyou"));
        Activity friends = next(JiaoyouWoAty.class);
        // imgLamp appearing marks that the friends list has loaded. Tapping it opens the friend's
        // space, whose title must name the friend.
        waitUntil("my friends", () -> find(friends, "imgLamp") != null);
        click(find(friends, "imgLamp"));
        Activity space = next(JiaoyouKonjian.class);
        assertEquals("小友的空间", ((TextView) space.findViewById(R.id.tv_title_konjian)).getText().toString());
        waitUntil("the header", () -> "小友".contentEquals(((TextView) space.findViewById(R.id.tv_konjian_nicheng)).getText()));
        click(find(space, "动态"));
        waitUntil("the posts tab", () -> shows(space, "朋友的动态"));
    }

    /** The space check: each permission against the viewer, the blacklist, and the dating space. */
    @Test
    public void spaceCheckFollowsTheOwnersPermissionAndBlacklist() {
        // Each viewer differs from a plain user by one property passed to newUser, so each one can
        // match a single permission value in the loop below.
        String owner = newUser("主人"), single = newUser("单身", "ismarried", "1"), married = newUser("已婚", "ismarried", "2"),
                verified = newUser("实名", "rz", "1"), volunteer = newUser("志愿", "isrzzyz", "1"), disabled = newUser("残", "groupid", "22");
        // Each pair holds a permission value and the viewer it admits. For each pair the matching
        // viewer gets status 1 and the married viewer gets status 2. For example, at permission 3
        // the user with rz 1 gets status 1.
        String[][] allowed = {{"2", single}, {"3", verified}, {"4", volunteer}, {"5", disabled}};
        for (String[] c : allowed) {
            post("space_inter.php", "action", "permission", "now_userid", owner, "permission", c[0]);
            assertTrue(c[0], post("space_inter.php", "action", "yanzheng", "now_userid", c[1], "targetid", owner).contains("\"status\":\"1\""));
            assertTrue(c[0], post("space_inter.php", "action", "yanzheng", "now_userid", married, "targetid", owner).contains("\"status\":\"2\""));
        }
        post("space_inter.php", "action", "permission", "now_userid", owner, "permission", "6");
        // Under permission 6 an outsider gets a refusal message, yet the owner still gets status 1
        // on their own space.
        assertTrue(post("space_inter.php", "action", "yanzheng", "now_userid", single, "targetid", owner).contains("我的好友可以看"));
        assertTrue(post("space_inter.php", "action", "yanzheng", "now_userid", owner, "targetid", owner).contains("\"status\":\"1\""));

        post("space_inter.php", "action", "permission", "now_userid", owner, "permission", "1");
        // Permission 1 is set first, so the refusal that follows comes from the block made by the
        // pb call, not from the permission.
        post("xml_inter.php", "action", "pb", "now_userid", owner, "targetid", single);
        assertTrue(post("space_inter.php", "action", "yanzheng", "now_userid", single, "targetid", owner).contains("对方已将你屏蔽"));

        // Both users get these key and value pairs, so a and b are alike in every listed field,
        // and the check between them answers status 3.
        String[] dating = {"is_yy", "1", "rz", "1", "jieshao", "喜欢读书", "birthday", "1990-1-1", "height", "170", "hl_photo", "uploads/h.png"};
        String a = newUser("甲", dating), b = newUser("乙", dating);
        assertTrue(post("space_inter.php", "action", "yanzheng", "now_userid", a, "targetid", b).contains("\"status\":\"3\""));
    }

    /** A space closed to the viewer: the screen says so and opens nothing. */
    @Test
    public void aSpaceClosedToTheViewerSaysSo() {
        String me = newUser("路人"), owner = newUser("私密");
        // The owner closes the space to friends and then sends me a message. The inbox therefore
        // has a row whose avatar leads to the owner's space.
        post("space_inter.php", "action", "permission", "now_userid", owner, "permission", "6");
        post("xml_inter.php", "action", "mess", "now_userid", owner, "targetid", me, "contents", "你好");
        loginAs(me);
        click(find(mineTab(), "tv_mine_xiaoxi"));
        Activity centre = next(com.dravitro.commonhequn.ui.mine.MineXiaoxiAty.class);
        click(centre, R.id.rt_mine_liuyan);
        Activity inbox = next(com.dravitro.commonhequn.ui.mine.xiaoxi.XiaoxiAty.class);
        waitUntil("the inbox", () -> find(inbox, "rm_pinglun_tou") != null);
        click(find(inbox, "rm_pinglun_tou"));
        // The refusal comes as a toast carrying the permission's message, and no screen is started
        // after it.
        waitUntil("the space check", () -> "对方设置了我的好友可以看，您无法查看".equals(toast()));
        assertNull(nextScreenIntent());
    }
}
