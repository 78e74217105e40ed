/*
 * Robolectric tests cover signing up for activities against the stub server's store, with the
 * user, activity and projectActivity helpers from BrowseActivitiesTest seeding the rows. AA
 * activities are reached through the activities tab and signed up for in a form on their detail
 * screen. Project and social activities are reached through the projects tab, then the project's
 * screen and then the item, followed by a multi-step form. The tests check the refusals shown as
 * toasts or dialogs, the rows written to huodong_baoming, xiangmu_baoming, yaoqing and tongzhi,
 * and the organiser's list of sign-ups.
 */
package com.dravitro.commonhequn.ui.huodong;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.gonyi3.BaomingThreeAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.BaomingTwoAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.BaomingOneAty4;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyoubaomingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.YaoqingAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HuodongGLAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuGlAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuHuAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.XiangmuWfabuAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.huodongbaomingglAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong.XiangmuhuodongAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineAddzAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.Store;

/** Sign up for an activity: AA activity with its gates, project activity through its steps. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    /** Logs in and opens the AA activity's detail from the activities tab, waiting until sign-up is offered. */
    private Activity openActivity(String phone, String subject) {
        Activity home = logIn(phone, "secret77");
        click(home, R.id.rd_you);
        click(shown(home, subject));
        Activity detail = next(HuodongHdxiangqingAty.class);
        // The wait needs the button enabled, not merely shown, because a disabled button means
        // sign-up is not offered.
        waitUntil("sign-up to open", () -> detail.findViewById(R.id.btn_huodong_baoming).isEnabled());
        return detail;
    }

    @Test
    public void verifiedUserSignsUpForAaActivity() {
        // Every user is created through the helper with the password logIn uses; extra pairs such
        // as rz are set on the user row.
        String owner = user(store, "13620000001", "组织者");
        String hd = activity(store, owner, "河边清洁行动");
        String me = user(store, "13620000002", "小红", "rz", "1");

        Activity detail = openActivity("13620000002", "河边清洁行动");
        click(detail, R.id.btn_huodong_baoming);
        ((EditText) find(detail, "ed_huodong_xingming")).setText("");
        // An empty name is refused, which the awaited toast shows.
        click(find(detail, "btn_huodong_bao"));
        waitUntil("the refusal", () -> "请填写姓名和正确的手机号".equals(toast()));

        ((EditText) find(detail, "ed_huodong_xingming")).setText("王小红");
        click(find(detail, "btn_huodong_bao"));
        waitUntil("the sign-up", () -> "报名成功，等待发起人审核".equals(toast()));
        // The phone was never typed, yet the stored tel must equal the account's phone.
        assertEquals("13620000002", Json.s(store.find("huodong_baoming", "userid", me), "tel"));
        assertEquals(hd, Json.s(store.find("huodong_baoming", "userid", me), "hdid"));

        // Opening the form again and sending it a second time must be refused for the same user
        // and activity.
        click(detail, R.id.btn_huodong_baoming);
        click(find(detail, "btn_huodong_bao"));
        waitUntil("the second try refused", () -> "您已报名该活动".equals(toast()));
    }

    @Test
    public void signUpGatesFollowStoredVerification() {
        String owner = user(store, "13620000011", "组织者二");
        activity(store, owner, "需要实名的活动");
        // The second activity is added directly, with sm "0" and zyz "1", so only the second gate
        // applies to it.
        store.add("huodong", "userid", owner, "subject", "志愿者专场", "renshu", "5", "jiezhi", "2030-01-01 00:00", "sm", "0", "zyz", "1");
        // A user without rz meets the first gate's dialog.
        user(store, "13620000012", "未实名");
        user(store, "13620000013", "已实名", "rz", "1");

        Activity detail = openActivity("13620000012", "需要实名的活动");
        click(detail, R.id.btn_huodong_baoming);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请实名认证后查看", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button must lead to the NewShimingAty screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(NewShimingAty.class);

        // This user has rz "1" and still meets the zyz gate.
        Activity volunteers = openActivity("13620000013", "志愿者专场");
        click(volunteers, R.id.btn_huodong_baoming);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请志愿者认证后查看", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(MineAddzAty.class);
    }

    @Test
    public void fullOrPastDeadlineActivityOffersNoSignUp() {
        String owner = user(store, "13620000041", "组织者三");
        // renshu "1" with one confirmed sign-up below leaves no free place.
        String full = store.add("huodong", "userid", owner, "subject", "满员的活动", "renshu", "1", "jiezhi", "2030-01-01 00:00", "sm", "1").get("id").getAsString();
        store.add("huodong_baoming", "hdid", full, "userid", owner, "name", "先到", "tel", "13620000041", "queren", "1");
        // The deadline of this activity has already passed, while the room left (renshu 9) is
        // unused.
        store.add("huodong", "userid", owner, "subject", "截止的活动", "renshu", "9", "jiezhi", "2020-01-01 00:00", "sm", "1");
        user(store, "13620000042", "后到", "rz", "1");

        Activity home = logIn("13620000042", "secret77");
        click(home, R.id.rd_you);
        click(shown(home, "满员的活动"));
        Activity detail = next(HuodongHdxiangqingAty.class);
        // The full activity raises a notice as soon as its detail loads, without any click.
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("报名人数已满", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(detail.findViewById(R.id.btn_huodong_baoming).isEnabled());
        // Dismissing the notice matters: the later check for the past-deadline activity reads the
        // same latest dialog, which would otherwise still be showing.
        ShadowDialog.getLatestDialog().dismiss();

        click(shown(home, "截止的活动"));
        Activity late = next(HuodongHdxiangqingAty.class);
        waitUntil("the detail", () -> "组织者三".contentEquals(((TextView) late.findViewById(R.id.tv_aaxaingqing_mingzi)).getText()));
        // The past-deadline detail shows no notice, yet its sign-up button stays disabled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(late.findViewById(R.id.btn_huodong_baoming).isEnabled());
    }

    /** Logs in, opens the project's item from the projects tab and taps its sign-up button once it is offered. */
    private Activity openProjectItem(String phone, String project, String item, Class<? extends Activity> screen, int signUp) {
        // screen and signUp let one helper serve both the project detail and the social detail,
        // whose sign-up buttons differ. The detail is returned after the click so the test can
        // come back to it later.
        Activity home = logIn(phone, "secret77");
        click(home, R.id.rd_you);
        click(home, R.id.rd_gonyi);
        click(shown(home, project));
        click(shown(next(XiangmuxqAty.class), item));
        Activity detail = next(screen);
        waitUntil("sign-up to open", () -> detail.findViewById(signUp).isEnabled());
        click(detail, signUp);
        return detail;
    }

    @Test
    public void signUpForProjectActivityAsVolunteerThenDonationNotes() {
        String owner = user(store, "13620000021", "公益团队二");
        // type "1" puts the project among the charity projects; the social test uses type "3".
        String gy = store.add("xiangmu", "userid", owner, "type", "1", "subject", "环保项目", "photo", "", "intro", "植树", "dashiji", "").get("id").getAsString();
        // The flags turn on the name and phone fields and the volunteer and donation steps, each
        // with its own intro text checked later.
        String hd = projectActivity(store, gy, owner, "huodong", "春季植树", "xingming", "1", "phone", "1", "iszmzyz", "1", "ismujuan", "1",
                "zyz_intro", "招募现场引导志愿者", "jk_intro", "捐款请汇至项目账户");
        String me = user(store, "13620000022", "小绿", "rz", "1");

        Activity detail = openProjectItem("13620000022", "环保项目", "春季植树", HuodongxmxiangqingAty.class, R.id.btn_huodong_baoming);

        Activity form = next(BaomingOneAty4.class);
        // The phone field's hint shows when the form knows which fields are required, and the test
        // waits for it before clicking.
        waitUntil("the form's required fields", () -> "此项为必填项".contentEquals(((TextView) form.findViewById(R.id.ed_baomingone4_dianhua)).getHint()));
        type(form, R.id.et_baomingone4_xingming, "李小绿");
        click(form, R.id.tv_baomingone4_xiayibu);
        // The name alone is refused because the phone is also required.
        assertEquals("电话为必填项", toast());
        type(form, R.id.ed_baomingone4_dianhua, "13620000022");
        click(form, R.id.tv_baomingone4_xiayibu);

        Activity volunteer = next(BaomingTwoAty.class);
        assertNotNull(shown(volunteer, "招募现场引导志愿者"));
        click(volunteer, R.id.tv_baomingtwo_xiayibu);
        Activity donation = next(BaomingThreeAty.class);
        assertNotNull(shown(donation, "捐款请汇至项目账户"));
        // By the donation step the sign-up row is already stored, with zyz "1" and the activity's
        // id.
        assertEquals("1", Json.s(store.find("xiangmu_baoming", "userid", me), "zyz"));
        assertEquals(hd, Json.s(store.find("xiangmu_baoming", "userid", me), "hdid"));
    }

    @Test
    public void anActivityWithoutRealNameTakesAnUnverifiedMemberIntoTheOrganisersList() {
        // The owner carries ldrz "1" and is the one who later opens the sign-up list.
        String owner = user(store, "13620000051", "公益团队三", "ldrz", "1");
        String gy = store.add("xiangmu", "userid", owner, "type", "1", "subject", "社区项目", "photo", "", "intro", "互助", "dashiji", "").get("id").getAsString();
        // sm "0" lets a user without rz sign up.
        projectActivity(store, gy, owner, "huodong", "义卖集市", "sm", "0", "xingming", "1");
        user(store, "13620000052", "未实名小周");

        openProjectItem("13620000052", "社区项目", "义卖集市", HuodongxmxiangqingAty.class, R.id.btn_huodong_baoming);
        Activity form = next(BaomingOneAty4.class);
        type(form, R.id.et_baomingone4_xingming, "周小舟");
        click(form, R.id.tv_baomingone4_xiayibu);
        // The form finishing shows that the sign-up was accepted without rz.
        waitUntil("the sign-up", form::isFinishing);

        Activity home = logIn("13620000051", "secret77");
        click(home, R.id.rd_mine);
        click(home, R.id.tv_mine_guanlihuodong);
        click(next(HuodongGLAty.class), R.id.tv_gaunli_xaingmu);
        click(shown(next(XiangmuWfabuAty.class), "社区项目"));
        Activity gl = next(XiangmuGlAty.class);
        click(gl, R.id.btn_xiangmu_huodong);
        click(shown(next(XiangmuHuAty.class), "义卖集市"));
        Activity hd = next(XiangmuhuodongAty.class);
        click(hd, R.id.btn_fabu_baoming);
        // The name typed into the form must appear in the organiser's sign-up list.
        assertNotNull(shown(next(huodongbaomingglAty.class), "周小舟"));
    }

    @Test
    public void signUpForSocialActivityAndInviteAMember() {
        String owner = user(store, "13620000031", "红娘团队");
        // type "3" makes this a social project, whose items open JiaoyouxmxiangqingAty.
        String gy = store.add("xiangmu", "userid", owner, "type", "3", "subject", "交友项目", "photo", "", "intro", "相识", "dashiji", "").get("id").getAsString();
        String hd = projectActivity(store, gy, owner, "jiaoyou", "春日联谊会", "xingming", "1", "phone", "1", "shuoming", "AA");
        // The user's jiguansheng is set only on the user row, and the sign-up must carry it
        // without it being typed.
        String me = user(store, "13620000032", "单身小张", "rz", "1", "is_yy", "1", "ismarried", "1", "jiguansheng", "浙江省");
        // The friend shares the is_yy and ismarried values and has no rz, and the invite list must
        // still show them.
        String friend = user(store, "13620000033", "单身小赵", "is_yy", "1", "ismarried", "1");

        Activity detail = openProjectItem("13620000032", "交友项目", "春日联谊会", JiaoyouxmxiangqingAty.class, R.id.btn_jiayou_baoming);

        Activity form = next(JiaoyoubaomingAty.class);
        waitUntil("the form's required fields", () -> "此项为必填项".contentEquals(((TextView) form.findViewById(R.id.ed_baomingone4_dianhua)).getHint()));
        click(form, R.id.tv_baomingone4_xiayibu);
        // The name is checked before the phone, so an empty form is refused on the name first.
        assertEquals("姓名为必填项", toast());
        type(form, R.id.et_baomingone4_xingming, "张三");
        click(form, R.id.et_baomingone4_zinv);
        // The children question is answered in its own choice dialog and confirmed.
        choose(form, "有", "确定");
        click(form, R.id.tv_baomingone4_zhiye);
        ((EditText) views(front(form), v -> v instanceof EditText).get(0)).setText("教师");
        // The profession is typed into the first EditText of whatever is in front and confirmed.
        choose(form, "确定");
        click(form, R.id.tv_baomingone4_xiayibu);
        waitUntil("the sign-up", () -> "报名成功".equals(toast()));
        JsonObject signUp = store.find("xiangmu_baoming", "userid", me);
        assertEquals("张三", Json.s(signUp, "name"));
        // the children answer goes as its code, the profession and the stored birthplace go along
        assertEquals("1|教师|浙江省", Json.s(signUp, "zinv") + "|" + Json.s(signUp, "zhiye") + "|" + Json.s(signUp, "jiguansheng"));

        // The detail screen is still open, so its invite button is clicked after the form.
        click(detail, R.id.tv_jiaoyouxaingqing_yaoqing);
        Activity invite = next(YaoqingAty.class);
        click(shown(invite, "单身小赵"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the invitation", () -> "邀请已发送".equals(toast()));
        // The invitation row names the friend as target and the activity as hdid.
        assertEquals(hd, Json.s(store.find("yaoqing", "targetid", friend), "hdid"));
        // The last tongzhi row with the title 活动邀请 is the newest one, and it must belong to the
        // friend.
        assertEquals(friend, Json.s(store.where("tongzhi", "title", "活动邀请").get(store.where("tongzhi", "title", "活动邀请").size() - 1), "userid"));
    }
}
