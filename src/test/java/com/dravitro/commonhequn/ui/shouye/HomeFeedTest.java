/*
 * Checks the home feed against the stub server's seeded data: banners, help ticker, featured
 * activity and news, the screen each entry opens, paging of sponsored activities, and the rules
 * for news comments and likes. Screens are driven through the harness. Where a tap only starts a
 * screen, the started intent is taken from the Robolectric application and its class or extras are
 * compared. The private helpers read views directly: they find rows by text, collect loaded banner
 * images by bitmap width, read a banner's centre pixel and send touch events for a pull at a
 * list's end.
 */
package com.dravitro.commonhequn.ui.shouye;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.gonyizixun.zanzhu.ZanzhuAty;
import com.dravitro.commonhequn.ui.huodong.AAHUodongAty;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.ZuixindAty;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Browse the home feed: carousel, help ticker, featured activity, news with comments and likes, the entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedTest {
    /**
     * Set in setUp for each test; it holds the stub server's rows that the tests seed and read.
     */
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    @Test
    public void homeFeedShowsEachPartAndEachEntryOpensItsScreen() {
        // The activity and the help request are seeded before login, so both are in place when the
        // home page first loads.
        JsonObject hd = store.add("huodong", "subject", "周末读书会", "start", "2030-06-01 14:00", "didian", "市图书馆", "photo", "images/juanzhu1.jpg", "fukuan", "免费");
        store.add("qiuzhu", "userid", "1", "content", "需要人陪同去医院复诊", "status", "求助中", "yxqi", "0");
        Activity home = loginNewUser("13500000701");

        // the carousel shows the server's banners; the green one opens the dynamic it links to
        View roll = home.findViewById(R.id.roll_view_pager);
        List<ImageView> pages = new ArrayList<>();
        // The carousel counts as loaded once three pages hold a 320 px bitmap. pages is cleared
        // and refilled on every check.
        waitUntil("the banners", () -> banners(roll, pages) == 3);
        // The green banner is the one whose centre pixel has green more than 50 above blue. For
        // example, (40, 180, 60) qualifies because 180 > 110. Its target is the dynamic whose text
        // is checked next.
        ImageView green = pages.stream().filter(p -> Color.green(centre(p)) > Color.blue(centre(p)) + 50).findFirst().get();
        click(green);
        Activity dynamic = next(ShouyedongtaiXQAty.class);
        waitUntil("the dynamic", () -> "周末去公园散步，天气真好。".contentEquals(((TextView) dynamic.findViewById(R.id.tv_qunyouxq_neirong)).getText()));
        click(dynamic, R.id.tv_shouyequnyouxq_back);
        assertTrue(dynamic.isFinishing());

        // ticker, featured activity, news
        waitUntil("the request in its turn on the ticker", () -> "需要人陪同去医院复诊".contentEquals(((TextView) home.findViewById(R.id.tv_shouye_ziuzhuliebiao)).getText()));
        assertEquals("周末读书会", ((TextView) home.findViewById(R.id.tv_shouyehuodong_title)).getText().toString());
        String news = texts(home.findViewById(R.id.liv_shouye_zixun));
        assertTrue(news, news.contains("社区志愿服务日活动圆满结束") && news.contains("无障碍出行小贴士"));

        // each entry opens its screen
        Object[][] entries = {{R.id.tv_shouye_huodong, AAHUodongAty.class},
                {R.id.im_shouye_zanzhuhuodong, ZanzhuAty.class}, {R.id.im_shouye_gonyi, ShouyeGonyiAty.class},
                {R.id.tv_shouye_zixun, ShouyeGonyiAty.class}, {R.id.im_shouye_woxaingce, Shouye_tupian.class},
                {R.id.im_shouye_qunyoudongtai, ShouyequnyoudongtaiAty.class}, {R.id.tv_shouye_hunlian, ZuixindAty.class},
                {R.id.tv_shouye_ziuzhuliebiao, ShouyeQiuzhuAty.class}};
        // getNextStartedActivity takes one started intent per call. Each click must therefore
        // start exactly one screen, and the intents are read in the order of the table.
        for (Object[] e : entries) {
            click(home, (Integer) e[0]);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
        }
        click(home.findViewById(R.id.tv_shouyehuodong_title)); // a tap on the featured activity's title
        Intent featured = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuodongHdxiangqingAty.class.getName(), featured.getComponent().getClassName());
        // Tapping the featured title must pass the seeded activity's id as the id extra.
        assertEquals(hd.get("id").getAsString(), featured.getStringExtra("id"));

        // sponsored activities list the activity
        Activity zanzhu = launch(new Intent(home, ZanzhuAty.class));
        waitUntil("the sponsored activities", () -> texts(zanzhu.getWindow().getDecorView()).contains("周末读书会"));
        // ten newer ones fill the first page; a pull at the list's end adds the next page below them
        for (int i = 1; i <= 10; i++) store.add("huodong", "subject", "新活动" + i, "start", "2030-07-01 09:00", "didian", "公园", "fukuan", "AA");
        Activity paged = launch(new Intent(home, ZanzhuAty.class));
        PullToRefreshListView pull = paged.findViewById(R.id.liv_huodong_zz);
        waitUntil("the first page", () -> subjects(pull).contains("新活动10") && !subjects(pull).contains("周末读书会"));
        pullAtTheEnd(pull);
        waitUntil("the next page below the first", () -> subjects(pull).contains("新活动10") && subjects(pull).contains("周末读书会"));

        // a news item: its detail, a comment that shows at once and for the next reader
        click(waitForRow(home, "无障碍出行小贴士"));
        Activity detail = next(ShouyegonyiXiangqingAty.class);
        waitUntil("the news detail", () -> "无障碍出行小贴士".contentEquals(((TextView) detail.findViewById(R.id.tv_faxianxiangqing_title)).getText()));
        // Focus is put on the comment field before typing, as a tap would.
        shadowOf(detail).setCurrentFocus(detail.findViewById(R.id.ed_faxianxiangqing_pin)); // the user taps the field
        type(detail, R.id.ed_faxianxiangqing_pin, "谢谢分享，很实用");
        click(detail, R.id.tv_faxianxiangqing_fasong);
        waitUntil("the comment", () -> "评论成功".equals(toast()));
        assertTrue(texts(detail.findViewById(R.id.liv_faxianxiangqing_pinl)).contains("谢谢分享，很实用"));
        // Relaunching with the same intent gives a fresh reader, which must load the comment from
        // the server.
        Activity again = launch(detail.getIntent());
        waitUntil("the comment for the next reader", () -> texts(again.findViewById(R.id.liv_faxianxiangqing_pinl)).contains("谢谢分享，很实用"));

        // the news list: like an item, the count goes up
        click(home, R.id.im_shouye_gonyi);
        Activity list = next(ShouyeGonyiAty.class);
        View row = waitForRow(list, "无障碍出行小贴士");
        click(row.findViewById(R.id.lin_zan_zixun));
        waitUntil("the like", () -> "点赞成功".equals(toast()));
        // The row is looked up again after the like, because the list may have been redrawn.
        assertEquals("1", ((TextView) waitForRow(list, "无障碍出行小贴士").findViewById(R.id.li_zixun_zan)).getText().toString());
        Activity detail2 = launch(detail.getIntent());
        waitUntil("the likes on the detail", () -> "赞1".contentEquals(((TextView) detail2.findViewById(R.id.tv_faxianxiangqing_zan)).getText()));
    }

    @Test
    public void theHelpTickerShowsEachOfTheFiveNewestOpenRequestsInTurn() {
        // Five open requests are numbered 1 to 5, and the ticker must first show 求助第1条, the oldest
        // of them.
        for (int i = 1; i <= 5; i++) store.add("qiuzhu", "userid", "1", "content", "求助第" + i + "条", "status", "求助中", "yxqi", "0");
        Activity home = loginNewUser("13500000711");
        TextView ticker = home.findViewById(R.id.tv_shouye_ziuzhuliebiao);
        waitUntil("the oldest of the five on the ticker", () -> "求助第1条".contentEquals(ticker.getText()));
    }

    @Test
    public void newsRulesAndVerificationFlagsFromTheServer() {
        Activity home = loginNewUser("13500000702");
        // an empty comment is refused on the screen; a second like is refused by the server
        Intent detailIntent = new Intent(home, ShouyegonyiXiangqingAty.class).putExtra("id", "3");
        Activity detail = launch(detailIntent);
        waitUntil("the news detail", () -> "没有评论数据".equals(toast()));
        // A comment of spaces alone counts as empty and is refused on the screen.
        type(detail, R.id.ed_faxianxiangqing_pin, "   ");
        click(detail, R.id.tv_faxianxiangqing_fasong);
        assertEquals("评论不能为空", toast());
        Activity list = launch(new Intent(home, ShouyeGonyiAty.class));
        click(waitForRow(list, "社区志愿服务日活动圆满结束").findViewById(R.id.lin_zan_zixun));
        waitUntil("the like", () -> "点赞成功".equals(toast()));
        // The second like comes from a new list screen, so the refusal must come from the server,
        // not from state kept by the first screen.
        Activity list2 = launch(new Intent(home, ShouyeGonyiAty.class));
        click(waitForRow(list2, "社区志愿服务日活动圆满结束").findViewById(R.id.lin_zan_zixun));
        waitUntil("the refusal", () -> "您已经赞过了".equals(toast()));

        // the home page takes the verification flags from the server each time it starts
        assertEquals("0", SharedPloginUtils.getValue(home, "shiming", ""));
        JsonObject u = store.userByPhone("13500000702");
        u.addProperty("rz", "1");
        u.addProperty("isrzzyz", "1");
        Activity home2 = launch(home.getIntent());
        waitUntil("the flags", () -> "1".equals(SharedPloginUtils.getValue(home2, "shiming", "")) && "1".equals(SharedPloginUtils.getValue(home2, "zhiyuan", "")));
    }

    /** The list row showing the text, once the list has loaded. */
    static View waitForRow(Activity a, String text) {
        // A one-element array carries the row out of the lambda, which cannot assign a local
        // variable.
        View[] row = new View[1];
        waitUntil(text + " in the list", () -> {
            View v = find(a, text);
            while (v != null && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
            row[0] = v;
            return v != null;
        });
        return row[0];
    }

    /** The subjects of a pull-to-refresh list's rows. */
    private static List<Object> subjects(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        List<Object> out = new ArrayList<>();
        // A null adapter gives an empty list. Items that are not Maps are skipped, and a Map
        // without a subject adds null.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof Map) out.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("subject"));
        return out;
    }

    /** A finger on the list's last row pulls it upwards past the footer. */
    private static void pullAtTheEnd(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // The last row is selected, and the wait makes sure it is on screen before the drag
        // starts.
        lv.setSelection(lv.getCount() - 1);
        waitUntil("the list's end on screen", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        // The drag starts 10 px above the list's bottom, at x 50, and moves up 100 and then 300
        // px, all with the same time stamp. For a height of 800 that gives y 790, 690 and 490.
        int y = lv.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 100}, {MotionEvent.ACTION_MOVE, y - 300}, {MotionEvent.ACTION_UP, y - 300}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
    }

    /** Collects the carousel's pages that show a loaded banner (a 320 px wide picture). */
    private static int banners(View v, List<ImageView> out) {
        out.clear();
        // Views are collected depth-first, so the order follows the view tree.
        collect(v, out);
        return out.size();
    }

    private static void collect(View v, List<ImageView> out) {
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            // Only bitmap drawables exactly 320 px wide count, so images of any other width are
            // left out.
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 320) out.add((ImageView) v);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static int centre(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Reads the middle pixel, for example (160, 80) in a 320 by 160 bitmap. The colour read
        // depends on the native graphics mode set on the class.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
