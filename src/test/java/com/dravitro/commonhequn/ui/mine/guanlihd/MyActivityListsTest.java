/*
 * Builds two users, three plain activities and four project activities of two kinds, then gives
 * the second user follow, sign-up and share records, and checks that each list reached from
 * MineWoglAty's menu shows that user's item and only that one. Each row of the lists table gives
 * the menu entry to click, the screen it must open and a text that screen must show. Records are
 * created with helpers from BrowseActivitiesTest; the sign-up list is also checked to open the
 * right detail screen, and the share list to delete a share.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.mine.MineWoglAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Store;

/** My activity lists: followed, joined and shared, each from MineWoglAty's menu. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityListsTest {
    private final Store store = server().store();

    @Test
    public void listsShowWhatIFollowedJoinedAndShared() {
        String owner = user(store, "13650000001", "发起人");
        String me = user(store, "13650000002", "参与者");
        String followed = activity(store, owner, "关注的AA活动");
        String joined = activity(store, owner, "报名的AA活动");
        // An activity nobody follows or joins, which the count check keeps out of every list.
        activity(store, owner, "无关的AA活动");
        String gy = store.add("xiangmu", "userid", owner, "type", "1", "subject", "项目", "dashiji", "").get("id").getAsString();
        String xmFollowed = projectActivity(store, gy, owner, "huodong", "关注的项目活动");
        String xmJoined = projectActivity(store, gy, owner, "huodong", "报名的项目活动");
        String jyFollowed = projectActivity(store, gy, owner, "jiaoyou", "关注的联谊");
        String jyJoined = projectActivity(store, gy, owner, "jiaoyou", "报名的联谊");
        // The hd_guanzhu type tells apart a plain activity ("1"), a project activity ("2") and a
        // jiaoyou activity ("3").
        store.add("hd_guanzhu", "userid", me, "hdid", followed, "type", "1");
        store.add("hd_guanzhu", "userid", me, "hdid", xmFollowed, "type", "2");
        store.add("hd_guanzhu", "userid", me, "hdid", jyFollowed, "type", "3");
        store.add("huodong_baoming", "hdid", joined, "userid", me, "name", "参与者", "tel", "13650000002", "queren", "0");
        store.add("xiangmu_baoming", "hdid", xmJoined, "userid", me, "name", "参与者");
        store.add("xiangmu_baoming", "hdid", jyJoined, "userid", me, "name", "参与者");
        store.add("fenxiang", "userid", me, "dyid", joined, "context", "活动很精彩", "img", Arrays.asList("uploads/a.png"));
        // Another user's share of the same activity means a count of 1 proves the share list
        // filters by user.
        store.add("fenxiang", "userid", owner, "dyid", joined, "context", "别人的分享", "img", Arrays.asList("uploads/a.png"));

        Activity home = logIn("13650000002", "secret77");
        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_wdhd);
        Activity menu = next(MineWoglAty.class);
        // Each row: the menu entry id, the list screen it opens, and the text of the one item
        // expected there.
        Object[][] lists = {{R.id.tv_mineguanli_guanzhuhuodong, MineFWgzhdAty.class, "关注的AA活动"},
                {R.id.tv_mineguanli_baohuodong, MineBaominghdAty.class, "报名的AA活动"},
                {R.id.tv_mineguanli_guanzhuhuodongxm, MinexmgzAty.class, "关注的项目活动"},
                {R.id.tv_mineguanli_guanzhuhuodongjy, MinejygzAty.class, "关注的联谊"},
                {R.id.tv_mineguanli_baohuodongjy, MinejybmAty.class, "报名的联谊"},
                {R.id.tv_mineguanli_baohuodongxm, MinexmbmAty.class, "报名的项目活动"},
                {R.id.tv_mineguanli_baohuodongfx, MinehdfxAty.class, "活动很精彩"}};
        // The menu stays open below each list, so every loop pass starts by clicking on it again.
        for (Object[] l : lists) {
            click(menu, (Integer) l[0]);
            @SuppressWarnings("unchecked")
            Activity list = next((Class<? extends Activity>) l[1]);
            assertNotNull(shown(list, (String) l[2]));
            // Rows are let settle before counting, so late-arriving items are counted too.
            settle();
            // listOf climbs from the matched text to its AdapterView; a count of 1 means nothing
            // but the user's own item is listed.
            assertEquals(l[1] + " lists only mine", 1, ((AdapterView<?>) listOf(shown(list, (String) l[2]))).getCount());
            if (l[1] == MineBaominghdAty.class) {
                click(shown(list, "报名的AA活动"));
                // Opening the joined activity must pass its id to the detail screen as the "id"
                // extra.
                assertEquals(joined, next(HuodongHdxiangqingAty.class).getIntent().getStringExtra("id"));
            }
            if (l[1] == MinehdfxAty.class) {
                View row = shown(list, "活动很精彩");
                while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
                // The long click goes to the row itself, the direct child of the AdapterView found
                // by the loop above.
                row.performLongClick();
                click(find(list, "ben_tupian_shanchu"));
                waitUntil("the delete", () -> "删除成功".equals(toast()));
                assertNull(find(list, "活动很精彩"));
                // The share must be gone both from the screen and from the store.
                assertNull(store.find("fenxiang", "context", "活动很精彩"));
            }
        }
    }

    private static View listOf(View v) {
        while (!(v instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }
}
