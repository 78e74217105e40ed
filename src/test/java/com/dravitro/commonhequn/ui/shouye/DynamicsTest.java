/*
 * Exercises posts end to end. Each test seeds users and dongtai rows in the stub server's store,
 * opens the app as a user with login values saved in SharedPloginUtils, and drives the feed and
 * detail screens. It then checks the views and the rows the server wrote in pinglun, zan, jubao
 * and dongtai. The private helpers share one pattern: a list is measured and laid out by hand so
 * its rows exist as child views, and rows are found by the text they show. Most post texts end
 * with the author's id, so each test's rows can be told apart from others in the store.
 */
package com.dravitro.commonhequn.ui.shouye;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.ui.main.NavigationAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.Json;
import stubserver.Store;

/** Read dynamics, comment, reply, like, forward, report. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
    /**
     * store and app are set in setUp for each test. store is the stub server's data; app is the
     * Robolectric application that the saved values go into.
     */
    private Store store;
    private Context app;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
    }

    private String newUser(String nicheng, Object... more) {
        // The phone number grows with the users table, so each user gets a distinct one. For
        // example, with 3 rows it is "1360000" followed by 1003, which gives 13600001003.
        String phone = "1360000" + (1000 + store.rows("users").size());
        JsonObject u = store.addUser(phone, "secret77", "nicheng", nicheng, "gender", "1", "photo", "uploads/a.png");
        // more holds key and value pairs. The loop stops at the last full pair, so an odd trailing
        // key is ignored. Each element must be a String, or the cast fails.
        for (int i = 0; i + 1 < more.length; i += 2) u.addProperty((String) more[i], (String) more[i + 1]);
        return Json.s(u, "userid");
    }

    /** The app as this user sees it after the saved login: HomeAty, its home page loaded. */
    private Activity home(String userid) {
        // The saved userid, phone and password are taken from the store's own row, so they match
        // what the server checks when NavigationAty starts.
        JsonObject u = store.user(userid);
        SharedPloginUtils.putValue(app, "userid", userid);
        SharedPloginUtils.putValue(app, "phone", Json.s(u, "telephone"));
        SharedPloginUtils.putValue(app, "password", Json.s(u, "password"));
        Robolectric.buildActivity(NavigationAty.class).setup();
        Activity home = next(HomeAty.class);
        // HomeAty counts as loaded once the zhiyuan value is saved. The home page saves it from
        // the server's verification flags each time it starts.
        waitUntil("the home page", () -> !SharedPloginUtils.getValue(app, "zhiyuan", "").isEmpty());
        return home;
    }

    /** The post's row in a list, once it shows. */
    private static View row(ListView list, String context) {
        // Waits until a laid-out row shows the text, then lays the list out again and returns the
        // matching row. That row may be a new view if the list redrew in between.
        waitUntil("the post in the feed", () -> rowOf(list, context) != null);
        return rowOf(list, context);
    }

    private static View rowOf(ListView list, String context) {
        // A ListView only creates child rows when it is measured and laid out. This forces a pass
        // 1080 px wide with up to 100000 px of height, and only rows that fit in that height are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View found = null; // the last row that shows it: a forward shows the text above the original
        // texts gathers the text of the whole row, so a match may sit in any view inside it. null
        // is returned when no row holds the text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(context)) found = list.getChildAt(i);
        return found;
    }

    /** Types into the comment box, which takes the focus as on a device. */
    private static void typeIn(Activity a, String text) {
        type(a, R.id.msg_et, text);
        // Besides the view's own focus, the activity's current focus is set, so code asking the
        // activity for its focused view gets the comment box.
        a.findViewById(R.id.msg_et).requestFocus();
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.msg_et));
    }

    private static ListView feed(Activity home) {
        // The rd_find tab is selected first. The feed is the inner list with the platform id
        // android.R.id.list inside liv_jiaoyou_all.
        click(home, R.id.rd_find);
        return (ListView) home.findViewById(R.id.liv_jiaoyou_all).findViewById(android.R.id.list);
    }

    @Test
    public void commentWithEmoticonAndReplyShowAtOnceAndForTheNextReader() {
        String author = newUser("小北"), me = newUser("小南");
        // The post has two pictures, and its text ends with the author's id, so its feed row is
        // unique to this test.
        String id = Json.s(store.insert("dongtai", Json.obj("userid", author, "context", "春天来了 " + author,
                "img", Arrays.asList("uploads/p1.png", "uploads/p2.png"))), "id");

        Activity home = home(me);
        click(row(feed(home), "春天来了 " + author));
        Activity detail = next(ShouyedongtaiXQAty.class);
        waitUntil("the post", () -> ((TextView) detail.findViewById(R.id.tv_qunyouxq_neirong)).getText().toString().startsWith("春天来了"));
        AdapterView<?> pictures = detail.findViewById(R.id.gr_qunyouxq_tupian);
        // Clicking the second picture (position 1) must open the pager showing 2/2.
        pictures.performItemClick(null, 1, 0);
        assertEquals("2/2", ((TextView) next(ViewPagerActivity.class).findViewById(R.id.tv_image_pager_index)).getText().toString());

        click(detail, R.id.face_btn);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.face_ll).getVisibility());
        typeIn(detail, "真好");
        // The first emoticon page is child 0 of face_pager. Its item 0 must put the [微笑] tag in
        // front of the typed text, as the next assertion expects.
        AdapterView<?> firstPage = (AdapterView<?>) ((android.view.ViewGroup) detail.findViewById(R.id.face_pager)).getChildAt(0);
        firstPage.performItemClick(null, 0, 0);
        assertEquals("[微笑]真好", ((TextView) detail.findViewById(R.id.msg_et)).getText().toString());
        click(detail, R.id.send_btn);
        ListView comments = detail.findViewById(R.id.liv_qunyouxq_pinl);
        // The adapter stays null until the comments load, and exactly one comment is expected.
        waitUntil("the comment", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals("评论成功", toast());
        // The server keeps the tag as plain text; the reader's screen is what turns it into an
        // image.
        assertEquals("[微笑]真好", Json.s(store.find("pinglun", "xxid", id), "content"));

        // the author reads it and replies
        SharedPloginUtils.putValue(app, "userid", author);
        // Together with the userid switched just above, this nickname makes the reply appear under
        // 小北 when the detail is reopened by id.
        SharedPloginUtils.putValue(app, "nicheng", "小北");
        Activity second = launch(new android.content.Intent(app, ShouyedongtaiXQAty.class).putExtra("id", id));
        ListView list2 = second.findViewById(R.id.liv_qunyouxq_pinl);
        View comment = row(list2, "小南");
        // The first six characters, the length of "[微笑]真好", must hold exactly one ImageSpan: the
        // tag drawn as an emoticon.
        assertTrue(((Spanned) ((TextView) comment.findViewById(R.id.tv_pinglun_ping)).getText()).getSpans(0, 6, ImageSpan.class).length == 1);
        click(comment.findViewById(R.id.tv_dongtai_pinhuifu));
        // Tapping the reply link must change the hint to name the commenter before the reply text
        // is typed.
        waitUntil("the reply box", () -> ((TextView) second.findViewById(R.id.msg_et)).getHint().toString().equals("回复小南:"));
        typeIn(second, "谢谢");
        click(second, R.id.send_btn);
        waitUntil("the reply", () -> texts(list2).contains("小北：谢谢"));

        // and the next reader sees comment and reply
        Activity third = launch(new android.content.Intent(app, ShouyedongtaiXQAty.class).putExtra("id", id));
        // The row holding the reply also holds the commenter's name, so a fresh reader sees the
        // comment and its reply drawn in one row.
        assertTrue(texts(row(third.findViewById(R.id.liv_qunyouxq_pinl), "小北：谢谢")).contains("小南"));
    }

    @Test
    public void likeAndForwardShowInTheFeedAndMyPostsWhereTheForwardIsDeleted() {
        String author = newUser("小东"), me = newUser("小西");
        String id = Json.s(store.insert("dongtai", Json.obj("userid", author, "context", "下雨了 " + author)), "id");
        String other = Json.s(store.insert("dongtai", Json.obj("userid", author, "context", "出太阳了 " + author)), "id");
        Activity home = home(me);
        ListView list = feed(home);
        View row = row(list, "下雨了 " + author);
        click(row.findViewById(R.id.lin_zan_qunyou));
        // Each like is looked up in the zan table by post id and user. The like on the second post
        // must be recorded as well, so a like on one post does not block the others.
        waitUntil("the like", () -> !store.where("zan", z -> Json.s(z, "xxid").equals(id) && Json.s(z, "userid").equals(me)).isEmpty());
        assertEquals("点赞成功", toast());
        click(row(list, "出太阳了 " + author).findViewById(R.id.lin_zan_qunyou)); // a like on one post leaves the others free
        waitUntil("the second like", () -> !store.where("zan", z -> Json.s(z, "xxid").equals(other) && Json.s(z, "userid").equals(me)).isEmpty());

        click(row.findViewById(R.id.lin_zhuan_qunyou));
        // The view returned by front(home) holds the forward field and its send button. Sending it
        // empty is refused on the screen with a toast.
        View box = front(home);
        click(box.findViewById(R.id.tv_qunyoup_fasong));
        assertEquals("转发内容不能为空", toast());
        ((TextView) box.findViewById(R.id.ed_qunyou_zhuan)).setText("一起看雨");
        click(box.findViewById(R.id.tv_qunyoup_fasong));
        waitUntil("the forward", () -> "转发成功".equals(toast()));

        Activity feed = launch(new android.content.Intent(app, ShouyequnyoudongtaiAty.class));
        // The forward row is found by its own text, since rowOf keeps the last match. That row
        // must show the forward label and the original post's text.
        View forward = row(feed.findViewById(R.id.liv_qunyou_dongtai).findViewById(android.R.id.list), "一起看雨");
        assertEquals("转发：", ((TextView) forward.findViewById(R.id.tv_qunyou_zhuanfa)).getText().toString());
        assertEquals("下雨了 " + author, ((TextView) forward.findViewById(R.id.tv_qunyou_neirong)).getText().toString());
        // After the single forward, the original's row shows 1 in li_qunyou_liu.
        assertEquals("1", ((TextView) row(feed.findViewById(R.id.liv_qunyou_dongtai).findViewById(android.R.id.list), "下雨了 " + author)
                .findViewById(R.id.li_qunyou_liu)).getText().toString());

        Activity mine = launch(new android.content.Intent(app, com.dravitro.commonhequn.ui.mine.woddt.WenzhangAty.class));
        ListView posts = mine.findViewById(R.id.liv_mine_wdwenzhang);
        View mineRow = row(posts, "一起看雨");
        // The long-click listener is called directly with the row's position, since no touch event
        // is sent.
        posts.getOnItemLongClickListener().onItemLongClick(posts, mineRow, posts.getPositionForView(mineRow), 0);
        click(find(mine, "确定"));
        waitUntil("the delete", () -> "删除成功".equals(toast()));
        // The delete removes the dongtai row whose zfid is the original's id. The list of my posts
        // held only the forward, so it ends empty.
        assertTrue(store.where("dongtai", d -> Json.s(d, "zfid").equals(id)).isEmpty());
        assertEquals(0, posts.getAdapter().getCount());
    }

    @Test
    public void reportNeedsACategory() {
        String me = newUser("小中");
        SharedPloginUtils.putValue(app, "userid", me);
        // The detail is opened for post id 1, which is the xxid the report row must carry; the
        // post's content is never checked.
        Activity detail = launch(new android.content.Intent(app, ShouyedongtaiXQAty.class).putExtra("id", "1"));
        click(detail, R.id.tv_shouyequnyouxq_jubao);
        Activity report = next(JubaoAty.class);
        type(report, R.id.ed_jubao_miaoshu, "广告");
        click(report, R.id.btn_jubao_tijiao);
        waitUntil("the refusal", () -> "请选择举报类型".equals(toast()));
        // Without a category the screen stays open. After gb_laji is chosen, the same submit
        // succeeds and closes the screen.
        assertFalse(report.isFinishing());
        click(report, R.id.gb_laji);
        click(report, R.id.btn_jubao_tijiao);
        waitUntil("the report", () -> "举报成功".equals(toast()));
        assertTrue(report.isFinishing());
        JsonObject j = store.find("jubao", "userid", me);
        // Joined with |, the report row's fields must read xxid 1, type 1, leixing 5 and the typed
        // description.
        assertEquals("1|1|5|广告", Json.s(j, "xxid") + "|" + Json.s(j, "type") + "|" + Json.s(j, "leixing") + "|" + Json.s(j, "content"));
    }

    @Test
    public void searchAndFriendsFeedChooseWhosePostsShow() {
        String she = newUser("小梅", "gender", "2", "birthday", "1990-1-1", "province", "浙江省");
        String he = newUser("小竹", "gender", "1", "birthday", "2000-1-1", "province", "北京市");
        store.insert("dongtai", Json.obj("userid", she, "context", "西湖边走走 " + she));
        store.insert("dongtai", Json.obj("userid", he, "context", "长城好高 " + he));
        Activity home = home(newUser("小兰"));
        ListView feed = feed(home);
        // Both posts show before the search, so his post disappearing later is the filter's doing.
        row(feed, "长城好高 " + he);

        click(home, R.id.im_jiaoyou_shou);
        Activity search = next(com.dravitro.commonhequn.ui.jiaoyou.JiaoyousousuoAty.class);
        click(search, R.id.tv_jiaoyousousuo_save);
        assertEquals("条件至少有一个不能为空!", toast());
        click(search, R.id.tv_sousuo_xingbie);
        click(find(search, "女"));
        click(find(search, "确定"));
        click(search, R.id.tv_jiaoyousousuo_save);
        assertTrue(search.isFinishing());
        // Robolectric does not pass a finished screen's result back on its own. The search's
        // result code and intent are therefore delivered to home by hand, against the search's own
        // intent.
        shadowOf(home).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Filtering on 女 must drop his post while keeping hers.
        waitUntil("the search results", () -> rowOf(feed, "长城好高 " + he) == null);
        assertNotNull(rowOf(feed, "西湖边走走 " + she));

        // friends' posts: none yet, so real-name users' posts with a notice; then the friend's
        store.user(she).addProperty("rz", "1");
        Activity circle = launch(new android.content.Intent(app, com.dravitro.commonhequn.ui.mine.MinepengyouquanAty.class));
        waitUntil("real-name posts", () -> texts(circle.getWindow().getDecorView()).contains("西湖边走走 " + she));
        assertEquals("您无好友或好友无动态,以下为实名动态", ((TextView) circle.findViewById(R.id.tv_pengyouquantishi)).getText().toString());
        assertFalse(texts(circle.getWindow().getDecorView()).contains("长城好高"));
        // A haoyou row from him to the logged-in user makes him a friend. The relaunched circle
        // then shows his post and hides the notice.
        store.add("haoyou", "userid", he, "friendid", SharedPloginUtils.getValue(app, "userid", ""));
        Activity again = launch(new android.content.Intent(app, com.dravitro.commonhequn.ui.mine.MinepengyouquanAty.class));
        waitUntil("the friend's post", () -> texts(again.getWindow().getDecorView()).contains("长城好高 " + he));
        assertEquals(View.GONE, again.findViewById(R.id.tv_pengyouquantishi).getVisibility());

        // a like there stays on the post when a forward draws the rows again
        click(find(again, "lin_zan_qunyou"));
        assertEquals("点赞成功", toast());
        click(find(again, "lin_zhuan_qunyou"));
        View box = front(again);
        ((TextView) box.findViewById(R.id.ed_qunyou_zhuan)).setText("转给大家");
        click(box.findViewById(R.id.tv_qunyoup_fasong));
        waitUntil("the forward", () -> "转发成功".equals(toast()));
        // After the forward redraws the rows, a second like on the same post must be refused,
        // which shows the first like was kept.
        click(find(again, "lin_zan_qunyou"));
        assertEquals("您已经点过赞了，不能重新点赞", toast());
    }
}
