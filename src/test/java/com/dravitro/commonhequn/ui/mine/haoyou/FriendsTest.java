/*
 * Walks friend requests, the blacklist and follows through the screens, switching users with
 * loginAs, and uses direct posts to the server's php endpoints both to set up state and to check
 * answers the screens never show. A toast confirms each server answer before the next step,
 * because the server replies asynchronously. The tests build their own users with newUser, so each
 * one starts from users that have no prior relations.
 */
package com.dravitro.commonhequn.ui.mine.haoyou;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.MineXiaoxiAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineGuanzhuWAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineWGuanzhuAty;
import com.dravitro.commonhequn.ui.mine.hunlian.MineXinaghAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.ShenHeAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.ShenheHaoyAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Friends, friend requests, the blacklist and follows. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private final Store store = server().store();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until the view, found by view name or text, exists and is visible, since some buttons
     * only appear after data has loaded.
     */
    private static void clickWhenShown(Activity a, String idOrText) {
        waitUntil(idOrText, () -> find(a, idOrText) != null && find(a, idOrText).isShown());
        click(find(a, idOrText));
    }

    @Test
    public void friendRequestFromASpaceIsAcceptedThenTheFriendIsBlockedAndUnblocked() {
        String asker = newUser("求友"), other = newUser("被求");
        loginAs(asker);
        // The other user's space is opened directly with the id, type and name extras it reads.
        Activity space = launch(new Intent(app, JiaoyouKonjian.class).putExtra("id", other).putExtra("type", "1").putExtra("name", "被求"));
        clickWhenShown(space, "ben_tainjiahaoyou");
        waitUntil("the server's answer", () -> "好友申请已发送".equals(toast()));

        loginAs(other);
        click(find(mineTab(), "tv_mine_xiaoxi"));
        Activity centre = next(MineXiaoxiAty.class);
        // The message centre's dot im_xiaoxix4 turns visible once a request is waiting for review.
        waitUntil("the review dot", () -> centre.findViewById(R.id.im_xiaoxix4).getVisibility() == View.VISIBLE);
        click(centre, R.id.rt_mine_shenhe);
        click(next(ShenHeAty.class), R.id.tv_mineshenhe_haoyou);
        Activity requests = next(ShenheHaoyAty.class);
        waitUntil("the request", () -> shows(requests, "求友"));
        click(find(requests, "ben_jiaoyou_tongyi"));
        waitUntil("the server's answer", () -> "已同意".equals(toast()));

        click(find(mineTab(), "tv_mine_wodhaoyou"));
        Activity friends = next(JiaoyouWoAty.class);
        waitUntil("my friends", () -> shows(friends, "求友"));
        click(find(friends, "delete")); // block
        waitUntil("the server's answer", () -> "已加入黑名单".equals(toast()));
        // A blocked friend must drop out of the friends list at once.
        assertFalse(shows(friends, "求友"));

        click(friends, R.id.tv_wodhaoyou_heimingdan);
        Activity blacklist = next(HeimingdanAty.class);
        waitUntil("the blacklist", () -> shows(blacklist, "求友"));
        click(find(blacklist, "tvheisanchu"));
        waitUntil("the server's answer", () -> "已移出黑名单".equals(toast()));
        // The friends screen is launched again so it reloads and shows the unblocked friend.
        Activity again = launch(new Intent(app, JiaoyouWoAty.class));
        waitUntil("my friends", () -> shows(again, "求友"));
    }

    /** Requests: refused ones and repeated, own or needless ones; deleting a friend. */
    @Test
    public void requestRulesRefusalAndDeletingAFriend() {
        String a = newUser("甲友"), b = newUser("乙友"), c = newUser("丙友");
        // A request to oneself is refused by the server.
        assertTrue(post("xml_inter.php", "action", "sq", "now_userid", a, "targetid", a).contains("不能添加自己为好友"));
        post("xml_inter.php", "action", "sq", "now_userid", a, "targetid", b);
        // A second request to the same user is refused while the first exists.
        assertTrue(post("xml_inter.php", "action", "sq", "now_userid", a, "targetid", b).contains("已申请过"));
        String id = store.find("haoyou_sq", "userid", a).get("id").getAsString();
        // "gz" with the request id accepts it; c is not its target, and the server answers that
        // the request is already handled.
        assertTrue(post("xml_inter.php", "action", "gz", "now_userid", c, "gzid", id).contains("该申请已处理"));
        post("xml_inter.php", "action", "gz", "now_userid", b, "gzid", id);
        // After b accepts, a request from b back to a is refused because they are friends.
        assertTrue(post("xml_inter.php", "action", "sq", "now_userid", b, "targetid", a).contains("你们已经是好友了"));

        post("xml_inter.php", "action", "sq", "now_userid", c, "targetid", b);
        loginAs(b);
        Activity requests = launch(new Intent(app, ShenheHaoyAty.class));
        waitUntil("the request", () -> shows(requests, "丙友"));
        click(find(requests, "btn_jiayou_jujue"));
        waitUntil("the server's answer", () -> "已拒绝".equals(toast()));
        // Refusing sends c a system notice naming the user who refused.
        assertTrue(post("xiaoxi_sys_inter.php", "action", "tongzhi", "userid", c).contains("乙友拒绝了你的好友申请"));
        // b's pending list "sh" is empty once the request is refused.
        assertTrue(post("seeall_inter.php", "action", "dai", "now_userid", b).contains("\"sh\":[]"));

        Activity friends = launch(new Intent(app, JiaoyouWoAty.class));
        waitUntil("my friends", () -> shows(friends, "甲友"));
        // Edit mode shows the delete control, and "确定" confirms the dialog.
        click(find(friends, "tvEdit"));
        click(find(friends, "确定"));
        waitUntil("the server's answer", () -> "删除成功".equals(toast()));
        // Deleting removes the friendship for both sides, so a's friend list is empty.
        assertTrue(post("seeall_inter.php", "action", "haoyou", "now_userid", a).contains("\"haoyou\":[]"));
    }

    /** Follows: who follows me, following back, mutual follows and the relationship, unfollowing. */
    @Test
    public void followListsFollowBackConfirmRelationshipAndUnfollow() {
        String a = newUser("关甲"), b = newUser("关乙");
        // a follows b through the server, so b's followers screen has an entry.
        post("guanzhu_inter.php", "action", "sq", "now_userid", a, "targetid", b);
        loginAs(b);
        Activity followers = launch(new Intent(app, MineGuanzhuWAty.class));
        waitUntil("who follows me", () -> shows(followers, "关甲"));
        // Following back from the followers screen makes the follow mutual.
        click(find(followers, "im_hunlianwoguanzhu_shengji"));
        waitUntil("the server's answer", () -> "关注成功".equals(toast()));

        Activity mutual = launch(new Intent(app, MineXinaghAty.class));
        waitUntil("mutual follows", () -> shows(mutual, "关甲"));
        click(find(mutual, "im_hunlianxainghu_shengji"));
        waitUntil("the server's answer", () -> "确认热恋成功".equals(toast()));
        // Confirming the relationship on the mutual screen sets a's ismarried to "5".
        assertEquals("5", store.user(a).get("ismarried").getAsString());

        Activity following = launch(new Intent(app, MineWGuanzhuAty.class));
        waitUntil("whom I follow", () -> shows(following, "关甲"));
        click(find(following, "im_hunlianguanzhuwo_shengji"));
        waitUntil("the server's answer", () -> "已取消关注".equals(toast()));
        // After unfollowing, the server reports b no longer follows a.
        assertTrue(post("guanzhu_inter.php", "action", "qxsq", "now_userid", b, "gzid", a).contains("没有关注该用户"));
    }
}
