/*
 * Runs message scenarios between seeded users against the stub server's store: sending from a
 * user's space, reading and replying in the inbox, the message centre's lists and refusals. Users
 * switch by logging in again within a test. answerDialog fills the dialog opened by the previous
 * click, so it must directly follow the click that opens a dialog.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.MineXiaoxiAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.Store;

/** Messages and notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Store store = server().store();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types into the text field of the dialog on top and presses its "确定". */
    private static void answerDialog(Activity a, String text) {
        // Uses the most recent dialog, so a dialog left open from an earlier step would receive
        // the text instead.
        Dialog d = ShadowDialog.getLatestDialog();
        edit(d.getWindow().getDecorView()).setText(text);
        click(find(a, "确定"));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found. A view that is
     * neither an EditText nor a ViewGroup gives null at once, because the loop condition fails.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void aMessageSentFromASpaceShowsInTheOthersConversationAndTheReplyComesBack() {
        String sender = newUser("寄信人"), reader = newUser("收信人");
        loginAs(sender);
        // Opens the reader's space with id, type and name extras as the space screen is given them
        // here.
        Activity space = launch(new Intent(app, JiaoyouKonjian.class).putExtra("id", reader).putExtra("type", "1").putExtra("name", "收信人"));
        click(space, R.id.btn_liaotian);
        answerDialog(space, "周末一起去读书会吗");
        waitUntil("the server's answer", () -> "发送成功".equals(toast()));

        loginAs(reader);
        click(find(mineTab(), "tv_mine_xiaoxi"));
        Activity centre = next(MineXiaoxiAty.class);
        // The message dot must show before the reader opens the inbox.
        waitUntil("the message dot", () -> centre.findViewById(R.id.im_xiaoxix3).getVisibility() == View.VISIBLE);
        click(centre, R.id.rt_mine_liuyan);
        Activity inbox = next(XiaoxiAty.class);
        waitUntil("the inbox", () -> shows(inbox, "周末一起去读书会吗") && shows(inbox, "寄信人"));
        click(find(inbox, "tv_huifuxiaoxi"));
        Activity talk = next(XiaoxiXqAty.class);
        waitUntil("the conversation", () -> shows(talk, "周末一起去读书会吗"));
        click(find(talk, "tv_xiaoxixq_huifu"));
        answerDialog(talk, "好啊，一起去");
        waitUntil("the server's answer", () -> "发送成功".equals(toast()));
        // Once the conversation has been read and answered, the reader's count reply reports
        // mess_cnt as 0.
        assertTrue(post("cnt_inter.php", "userid", reader).contains("\"mess_cnt\":\"0\""));

        loginAs(sender);
        Activity inbox2 = launch(new Intent(app, XiaoxiAty.class));
        waitUntil("the reply in the inbox", () -> shows(inbox2, "好啊，一起去"));
        click(find(inbox2, "tv_huifuxiaoxi"));
        Activity talk2 = next(XiaoxiXqAty.class);
        // The sender's conversation shows the reply together with a quote of the message it
        // answers.
        waitUntil("the conversation", () -> shows(talk2, "好啊，一起去") && shows(talk2, "回复 收信人 周末一起去读书会吗"));
    }

    /** The message centre's lists show what others did about me, my notices and the system's. */
    @Test
    public void theMessageCentreListsLikesCommentsRequestsAndNotices() {
        String me = newUser("我自己"), fan = newUser("点赞者"), asker = newUser("申请人");
        // Seeds a post and an activity owned by me, then a like and a comment on the post and a
        // comment on the activity from another user.
        String post = store.add("dongtai", "userid", me, "context", "我的一条动态", "img", Collections.emptyList()).get("id").getAsString();
        String hd = store.add("huodong", "userid", me, "subject", "春季郊游").get("id").getAsString();
        store.add("zan", "type", "dt", "xxid", post, "userid", fan);
        store.add("pinglun", "type", "dt", "xxid", post, "userid", fan, "content", "写得真好");
        store.add("pinglun", "type", "hd", "xxid", hd, "userid", fan, "content", "我也想去");
        // The asker requests my emotional history, which the review screen lists below.
        post("jingli_inter.php", "action", "shenqing", "userid", asker, "targetid", me);
        post("xml_inter.php", "action", "sq", "now_userid", me, "targetid", asker);
        post("xml_inter.php", "action", "jujue", "now_userid", asker, "gzid", store.find("haoyou_sq", "userid", me).get("id").getAsString());
        loginAs(me);

        Activity about = launch(new Intent(app, GuanzhuAty.class));
        waitUntil("likes and comments on my post", () -> shows(about, "写得真好") && shows(about, "我的一条动态") && shows(about, "点赞者"));
        click(about, R.id.tv_guanyuwo_zanwo);
        Activity likes = next(GuanyuDongtaiAty.class);
        waitUntil("likes on my post", () -> shows(likes, "点赞者") && shows(likes, "我的一条动态"));
        click(about, R.id.tv_guanyuwo_huodong);
        Activity onActivities = next(GuanyuHuodongAty.class);
        waitUntil("comments on my activity", () -> shows(onActivities, "我也想去") && shows(onActivities, "春季郊游"));

        Activity review = launch(new Intent(app, ShenHeAty.class));
        waitUntil("the request to see my emotional history", () -> shows(review, "申请人"));
        click(find(review, "bt_minebaomingshxm_tongyi"));
        waitUntil("the server's answer", () -> "已同意".equals(toast()));

        Activity mine = launch(new Intent(app, WoTzAty.class));
        waitUntil("my notices", () -> shows(mine, "申请人拒绝了你的好友申请"));
        // Viewing my notices brings tongzhi_cnt back to 0.
        assertTrue(post("cnt_inter.php", "userid", me).contains("\"tongzhi_cnt\":\"0\""));
        Activity system = launch(new Intent(app, MinetongzhiAty.class));
        // This system notice is not added by this test, so it must already be in the store.
        waitUntil("the system notices", () -> shows(system, "六月公益读书会开始报名，欢迎大家参加。"));
    }

    /** An empty message is refused; a blocked sender's message does not arrive. */
    @Test
    public void emptyMessagesAndBlockedSendersAreRefused() {
        String a = newUser("发信甲"), b = newUser("收信乙");
        loginAs(a);
        Activity space = launch(new Intent(app, JiaoyouKonjian.class).putExtra("id", b).putExtra("type", "1").putExtra("name", "收信乙"));
        click(space, R.id.btn_liaotian);
        // A message of only spaces is refused at once, with no wait for a server answer.
        answerDialog(space, "  ");
        assertEquals("内容不能为空", toast());
        // The receiver blocks the sender, so the next message is refused by the server.
        post("xml_inter.php", "action", "pb", "now_userid", b, "targetid", a);
        click(space, R.id.btn_liaotian);
        answerDialog(space, "在吗");
        waitUntil("the server's answer", () -> "对方已将你屏蔽".equals(toast()));
        // Neither attempt stored a message for the receiver.
        assertTrue(store.where("xiaoxi", "touserid", b).isEmpty());
    }
}
