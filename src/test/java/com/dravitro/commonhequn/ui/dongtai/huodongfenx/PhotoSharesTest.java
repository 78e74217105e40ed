/*
 * Robolectric tests drive the photo-share screens against the stub server's Store. Each test seeds
 * rows straight into the store, steps through the screens with the shared harness helpers, and
 * then checks both what the screens show and what the store holds. setUp logs one user in and
 * creates a separate owner with a project and one activity under it. It also grants the storage
 * permissions before any screen that reads the device's images opens. The tests cover the full
 * share, feed, comment and delete path; the refusals and the filtering of "my shares"; and the
 * pickers, which must reach the right activity's pictures even when two tables reuse one id.
 */
package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.activity;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.projectActivity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
import com.dravitro.commonhequn.ui.mine.MineWoglAty;
import com.dravitro.commonhequn.ui.mine.guanlihd.MinehdfxAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeTuxqAty;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.Store;

/** Share activity photos: share, the feed, the detail with comments, my shares and delete; the pickers of what I joined and signed up for. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSharesTest {
    private Store store;
    private Application app;
    /**
     * setUp sets these fresh before every test: me is the logged-in user's id, gyid the project
     * row's id and hdid the id of the activity under it. The tests build their intents and
     * expected store values from these three.
     */
    private String me, hdid, gyid;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        me = logIn("小拍");
        // The owner is a second user, so the logged-in user only ever takes part in the activity
        // and never organises it.
        String owner = store.addUser("13500009999", "secret77", "nicheng", "小组织").get("userid").getAsString();
        gyid = store.add("xiangmu", "userid", owner, "type", "1", "subject", "助残出行项目").get("id").getAsString();
        // The activity points at the project through gyid, and the first test expects exactly
        // these two ids back in the stored share's dyid and gyid fields.
        hdid = store.add("xiangmu_huodong", "gyid", gyid, "userid", owner, "kind", "hd", "subject", "公园徒步", "yxbm", "1").get("id").getAsString();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture in the device's images (what the gallery lists). */
    private void devicePicture(String name) throws Exception {
        // Each call adds one more row to MediaStore's external images, which is where the
        // gallery's query finds it. The gallery lists the pictures in its own order, and the test
        // picks them by position.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writing a few bytes through the returned uri gives the picture a file with content;
        // try-with-resources closes the stream even if the write fails.
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
    }

    /** The activity's detail as XiangmuxqAty opens it, once the server has said whether I signed up. */
    private Activity shareScreenFromTheDetail() {
        // The detail is opened with the same id and xmid extras that the detail tests use, and the
        // title is awaited before anything is clicked.
        Activity detail = launch(new Intent(app, HuodongxmxiangqingAty.class).putExtra("id", hdid).putExtra("xmid", gyid));
        waitUntil("the detail", () -> "公园徒步".contentEquals(((TextView) detail.findViewById(R.id.tv_shouyex_title)).getText()));
        // The click is repeated inside the wait because an early click may start no screen; the
        // loop ends as soon as a next-screen intent is recorded, and next() then returns the share
        // screen it started.
        waitUntil("the share screen", () -> {
            click(detail, R.id.im_hdxq_chuantu);
            return nextScreenIntent() != null;
        });
        return next(HuodongTPfenxAty.class);
    }

    /**
     * The click passes no view and id 0, so the listener sees only the position. It is followed by
     * a wait whose condition already holds, the same settling step the other helpers take after a
     * click.
     */
    private static void itemClick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, 0);
        waitUntil("the click", () -> true);
    }

    @Test
    public void shareProjectActivityPhotosThenSeeCommentAndDeleteThem() throws Exception {
        // Without this sign-up row the upload button only shows a refusal, as the second test
        // checks.
        store.add("xiangmu_baoming", "hdid", hdid, "userid", me);
        devicePicture("walk1.png");
        devicePicture("walk2.png");
        Activity share = shareScreenFromTheDetail();
        AdapterView<?> grid = share.findViewById(R.id.gridView_fenxiang);
        itemClick(grid, 0); // the "add" cell
        Activity gallery = next(ActivityGallery.class);
        // Positions 0 and 1 select both inserted pictures, so the stored share must later carry
        // exactly 2 images.
        itemClick(gallery.findViewById(R.id.gv_gallery), 0);
        itemClick(gallery.findViewById(R.id.gv_gallery), 1);
        click(gallery, R.id.tv_gallery_done);
        // Robolectric does not hand the gallery's result back by itself, so the result code and
        // intent that the gallery set are delivered to the share screen here.
        shadowOf(share).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        type(share, R.id.ed_tupianfenx, "徒步的风景");
        // A count of 3 means the add cell plus the two pictures. The front check waits until front
        // reports the share screen's own window rather than anything shown over it.
        waitUntil("the pictures to be compressed", () -> grid.getCount() == 3 && front(share) == share.getWindow().getDecorView());
        click(share, R.id.tv_tupian_send);
        waitUntil("the share to be sent", share::isFinishing);
        JsonObject stored = store.find("fenxiang", "context", "徒步的风景");
        // One pipe-joined string lets a single assertion check the owner, the activity id in dyid,
        // the project id in gyid and the image count; for example, me=7, hdid=3 and gyid=2 expect
        // "7|3|2|2".
        assertEquals(me + "|" + hdid + "|" + gyid + "|2", stored.get("userid").getAsString() + "|" + stored.get("dyid").getAsString() + "|"
                + stored.get("gyid").getAsString() + "|" + stored.getAsJsonArray("img").size());

        Activity home = home();
        click(home, R.id.rd_you);
        click(home, R.id.rd_fenxiang);
        pause(500); // the tabs reload once 300 ms after they open
        // getRefreshableView gives the plain ListView inside the pull-to-refresh wrapper, and that
        // inner list is what the adapter checks and item clicks need.
        ListView feed = ((com.handmark.pulltorefresh.library.PullToRefreshListView) home.findViewById(R.id.liv_huodong_xiangce)).getRefreshableView();
        // the pull-to-refresh list's header stands at position 0; the newest share follows
        waitUntil("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2
                && texts(feed.getAdapter().getView(1, null, feed)).contains("徒步的风景"));
        // Position 1 is the new share, just below the header.
        itemClick(feed, 1);
        Activity detail = next(ShouyeTuxqAty.class);
        waitUntil("the share's detail", () -> "徒步的风景".contentEquals(((TextView) detail.findViewById(R.id.tv_tupianxq_neirong)).getText()));
        assertEquals("小拍", ((TextView) detail.findViewById(R.id.tv_tupianxq_mingzi)).getText().toString());
        EditText comment = detail.findViewById(R.id.ed_tupianxq_pin);
        comment.requestFocus();
        shadowOf(detail).setCurrentFocus(comment); // Robolectric reports the focus only when told
        comment.setText("真美");
        click(detail, R.id.tv_tupianxq_fasong);
        waitUntil("the comment", () -> "评论成功".equals(toast()));
        // The detail is opened again as a fresh screen from the stored share's id, so the comment
        // has to come back from the server and not from the first screen's state.
        Activity again = launch(new Intent(app, ShouyeTuxqAty.class).putExtra("id", stored.get("id").getAsString()));
        ListView comments = again.findViewById(R.id.liv_tupianxq_pinl);
        waitUntil("the comment for the next reader", () -> comments.getAdapter() != null
                && texts(comments.getAdapter().getView(0, null, comments)).contains("真美"));

        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_wdhd);
        click(next(MineWoglAty.class), R.id.tv_mineguanli_baohuodongfx);
        Activity mine = next(MinehdfxAty.class);
        ListView list = mine.findViewById(R.id.liv_minejingcai);
        // Exactly one row is expected, because this user has made no other share.
        waitUntil("my shares", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The long-click listener is called directly, with the list as both parent and view;
        // position 0 is the only share.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        click(find(mine, "ben_tupian_shanchu"));
        waitUntil("the deletion", () -> "删除成功".equals(toast()));
        // The row must be gone from the store itself, not only from the list.
        assertNull(store.find("fenxiang", "context", "徒步的风景"));
    }

    @Test
    public void shareNeedsASignUpAndATextAndMySharesAreOnlyMine() throws Exception {
        // No sign-up row is added in this test, so the detail must refuse the share screen.
        Activity detail = launch(new Intent(app, HuodongxmxiangqingAty.class).putExtra("id", hdid).putExtra("xmid", gyid));
        waitUntil("the detail", () -> "公园徒步".contentEquals(((TextView) detail.findViewById(R.id.tv_shouyex_title)).getText()));
        // Retrying until the refusal toast appears covers the time the sign-up check takes to
        // answer.
        waitUntil("the sign-up check", () -> {
            click(detail, R.id.im_hdxq_chuantu);
            return "您没有参加活动".equals(toast());
        });
        // A null next intent shows that the refusal started no screen at all.
        assertNull(nextScreenIntent());

        // an AA activity's detail opens the share screen with its id and type "aa"
        Activity share = launch(new Intent(app, HuodongTPfenxAty.class).putExtra("hdid", "5").putExtra("type", "aa"));
        // The empty-text refusal is read without a wait, so the screen raises it before any
        // request is made.
        click(share, R.id.tv_tupian_send);
        assertEquals("请填写完整信息", toast());
        // With text and no pictures, the send goes through.
        type(share, R.id.ed_tupianfenx, "没有图片也能分享");
        click(share, R.id.tv_tupian_send);
        waitUntil("the share to be sent", share::isFinishing);
        JsonObject stored = store.find("fenxiang", "context", "没有图片也能分享");
        // dyid takes the hdid extra and gyid stays empty for type aa, so the joined string is
        // "5|".
        assertEquals("5|", stored.get("dyid").getAsString() + "|" + stored.get("gyid").getAsString());

        String other = store.addUser("13500008888", "secret77").get("userid").getAsString();
        // The other user's share sits in the same activity, so only the user filter can keep it
        // out of the list.
        store.add("fenxiang", "userid", other, "dyid", "5", "context", "别人的");
        Activity mine = launch(new Intent(app, MinehdfxAty.class));
        ListView list = mine.findViewById(R.id.liv_minejingcai);
        waitUntil("my shares", () -> list.getAdapter() != null);
        // A count of 1 means the list holds this user's own share and not the other user's.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The pictures TupianfenxinagAty shows, once the activity's subject is on it. */
    private static List<Object> picturesOf(Activity screen, String subject) {
        // The helper waits for both the subject text and the grid adapter. It then reads every
        // adapter item from 0 to count-1 into a list, so callers compare the items themselves, for
        // example a list holding one upload path.
        GridView grid = screen.findViewById(R.id.gr_huodongfx_tupian);
        waitUntil("the activity's pictures", () -> subject.contentEquals(((TextView) screen.findViewById(R.id.tv_huodongfx_sub)).getText())
                && grid.getAdapter() != null);
        return Stream.iterate(0, i -> i + 1).limit(grid.getAdapter().getCount()).map(grid.getAdapter()::getItem).collect(Collectors.toList());
    }

    @Test
    public void plusShareProjectListsWhatIJoinedAndEachOpensItsPictures() {
        // the two activity tables number their rows apart: the same id in both, and each row still opens its own pictures
        int same = 1 + Stream.of("huodong", "xiangmu_huodong").flatMap(t -> store.rows(t).stream())
                .mapToInt(h -> Integer.parseInt(h.get("id").getAsString())).max().orElse(0);
        // same is one past the largest id in either table; for example, highest ids of 3 and 5
        // give 6. Giving both tables that id as their first makes the AA activity and the project
        // activity share one id, and assertEquals(aa, xm) below confirms it.
        store.firstId("huodong", same);
        store.firstId("xiangmu_huodong", same);
        String owner = store.userByPhone("13500009999").get("userid").getAsString();
        String aa = activity(store, owner, "湖边野餐");
        String xm = projectActivity(store, gyid, owner, "huodong", "社区植树");
        // The user signs up in each activity's own table: the AA sign-up carries queren 1 and the
        // project sign-up carries shenhe 0.
        store.add("huodong_baoming", "hdid", aa, "userid", me, "name", "小拍", "tel", store.user(me).get("telephone").getAsString(), "queren", "1");
        store.add("xiangmu_baoming", "hdid", xm, "gyid", gyid, "userid", me, "name", "小拍", "gender", "1", "shenhe", "0");
        // The two shares differ only in gyid, which is empty for the AA share and the project id
        // for the other, plus the single image path each one carries.
        store.add("fenxiang", "userid", me, "dyid", aa, "gyid", "", "context", "野餐", "img", List.of("uploads/picnic.png"), "flag", "2");
        store.add("fenxiang", "userid", me, "dyid", xm, "gyid", gyid, "context", "植树", "img", List.of("uploads/trees.png"), "flag", "2");

        Activity home = home();
        click(home, R.id.rd_jia);
        click(find(home, "tv_more_window_fenxiang"));
        Activity index = next(HuodongfxIndex.class);
        click(index, R.id.tv_huodongf_xiangmu);
        Activity joined = next(XianghuolieAty.class);
        ListView aaList = joined.findViewById(R.id.liv_aahuodong), xmList = joined.findViewById(R.id.liv_xmhuodong);
        waitUntil("the lists", () -> aaList.getAdapter() != null && xmList.getAdapter() != null);
        // Each list shows only its own kind, one row each, even though the two activities share an
        // id.
        assertEquals(1, aaList.getAdapter().getCount());
        assertEquals(1, xmList.getAdapter().getCount());
        // Each row's text holds the subject followed by a line break, plus its place text.
        assertTrue(texts(aaList).contains("湖边野餐\n") && texts(aaList).contains("西山公园"));
        assertTrue(texts(xmList).contains("社区植树\n") && texts(xmList).contains("阳光社区"));

        click(shown(joined, "社区植树"));
        // If the picture screens were resolved by id alone, the two activities could show each
        // other's pictures; each one must show only its own path.
        assertEquals(List.of("uploads/trees.png"), picturesOf(next(TupianfenxinagAty.class), "社区植树"));
        click(shown(joined, "湖边野餐"));
        assertEquals(List.of("uploads/picnic.png"), picturesOf(next(TupianfenxinagAty.class), "湖边野餐"));
        // The id equality is checked last, which shows that the two lookups above really faced one
        // id.
        assertEquals(aa, xm);

        // the activities I signed up for open their pictures too
        click(index, R.id.tv_huodongf_huodong);
        click(shown(next(HuodongfenxliebAty.class), "湖边野餐"));
        assertEquals(List.of("uploads/picnic.png"), picturesOf(next(TupianfenxinagAty.class), "湖边野餐"));
    }
}
