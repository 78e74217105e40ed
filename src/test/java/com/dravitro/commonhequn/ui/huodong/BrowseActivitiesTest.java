/*
 * Robolectric tests that browse activities, projects, articles and dating activities against
 * stub-server records. The static builders `user`, `activity` and `projectActivity` store records
 * in the forms the app's publish screens produce, and ShareTest and PublishActivityTest reuse
 * them. Each test stores its data first, then logs in and walks from the home tabs to a detail
 * screen. They check what the screens show and the follow, comment and sign-up records the store
 * holds.
 */
package com.dravitro.commonhequn.ui.huodong;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import stubserver.Json;
import stubserver.Store;

/** Browse activities and view one. */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivitiesTest {
    private Store store;

    @Before
    public void setUp() {
        store = server().store();
    }

    /**
     * Builds the key/value list addUser takes: nicheng, gender "1" and photo first, then the
     * caller's pairs; the password is always secret77 and the new userid is returned.
     */
    public static String user(Store store, String phone, String nicheng, Object... kv) {
        // Six slots for the three fixed pairs, followed by the caller's pairs.
        Object[] all = new Object[kv.length + 6];
        System.arraycopy(new Object[]{"nicheng", nicheng, "gender", "1", "photo", "uploads/a.png"}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return store.addUser(phone, "secret77", all).get("userid").getAsString();
    }

    /** An AA activity as the publish wizard stores it, open for sign-up. */
    public static String activity(Store store, String owner, String subject) {
        // lx "4" is shown on the detail screen as 户外活动, and renshu "10" is the capacity in
        // "报名人数1/10".
        return store.add("huodong", "userid", owner, "lx", "4", "subject", subject, "didian", "西山公园", "yufu", "AA", "fukuan", "AA",
                "renshu", "10", "start", "2030-05-01 09:00", "end", "2030-05-01 17:00", "jiezhi", "2030-04-30 18:00",
                "introduce", "一起登山", "shuoming", "车费自理", "photo", "", "sm", "1", "zyz", "0").get("id").getAsString();
    }


    @Test
    public void browseAaActivityFollowCommentAndSeeParticipants() {
        String owner = user(store, "13610000001", "领队老王");
        String hd = activity(store, owner, "周末登山活动");
        String mate = user(store, "13610000002", "队友小李");
        // A sign-up with queren "1", the one counted in "报名人数1/10".
        store.add("huodong_baoming", "hdid", hd, "userid", mate, "name", "李明", "tel", "13610000002", "gender", "1", "queren", "1");
        user(store, "13610000003", "看客");

        Activity home = logIn("13610000003", "secret77");
        click(home, R.id.rd_you);
        click(shown(home, "周末登山活动"));
        Activity detail = next(HuodongHdxiangqingAty.class);
        waitUntil("the detail", () -> "领队老王".contentEquals(((TextView) detail.findViewById(R.id.tv_aaxaingqing_mingzi)).getText()));
        assertEquals("户外活动", ((TextView) detail.findViewById(R.id.tv_xiang_leixing)).getText().toString());
        // One confirmed sign-up out of renshu 10.
        assertEquals("报名人数1/10", ((TextView) detail.findViewById(R.id.tv_xiang_duiyou)).getText().toString());

        click(detail, R.id.tv_huodongxq_guanzhuhuod);
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        // Exactly one follow record for the activity.
        assertEquals(1, store.where("hd_guanzhu", "hdid", hd).size());

        click(detail, R.id.tv_guid2);
        click(detail, R.id.im_hdxq_pinglun);
        type(detail, R.id.ed_qiuzhu_pin_huodongaa, "期待这次活动");
        // Focus is set on the comment field before sending, as a user typing there would leave it.
        shadowOf(detail).setCurrentFocus(detail.findViewById(R.id.ed_qiuzhu_pin_huodongaa));
        click(detail, R.id.tv_qiuzhu_fasong_huodongaa);
        waitUntil("the comment in the list", () -> texts(detail.findViewById(R.id.liv_hdxq_pinglun)).contains("期待这次活动"));
        // The stored comment's xxid is the activity id.
        assertEquals("期待这次活动", Json.s(store.where("pinglun", "xxid", hd).get(0), "content"));

        click(detail, R.id.tv_huodong_renshu);
        Activity mates = next(HuodongduiyouAty.class);
        // The owner is not a sign-up, so only the confirmed member is checked.
        assertNotNull(shown(mates, "队友小李"));
    }

    @Test
    public void theActivitiesTabChosenAgainShowsTheAaList() {
        String owner = user(store, "13610000031", "领队老刘");
        activity(store, owner, "湖边骑行");
        user(store, "13610000032", "回访者");

        Activity home = logIn("13610000032", "secret77");
        click(home, R.id.rd_you);
        shown(home, "湖边骑行");
        pause(500); // the tab's second load, 300 ms after its first, as a user looking at it
        click(home, R.id.rd_index);
        // Added while another tab shows, so it appears only if choosing rd_you again reloads the
        // list.
        activity(store, owner, "山间徒步");
        click(home, R.id.rd_you);
        assertNotNull(shown(home, "山间徒步"));
        assertNotNull(shown(home, "湖边骑行"));
    }

    /** A project activity as a project's publish screen stores it. */
    public static String projectActivity(Store store, String gyid, String owner, String type, String subject, Object... kv) {
        // The fields every project activity gets; the gyid links it to its project and bao_num
        // "20" is the capacity in "报名人数0/20".
        Object[] base = {"gyid", gyid, "userid", owner, "type", type, "subject", subject, "photo", "", "intro", "社区里的公益活动",
                "address", "阳光社区", "start", "2030-06-01 09:00", "end", "2030-06-01 12:00", "jiezhi", "2030-05-30 18:00",
                "bao_num", "20", "yusuan", "免费", "sm", "1"};
        // Caller pairs are appended after the base pairs.
        Object[] all = java.util.Arrays.copyOf(base, base.length + kv.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return store.add("xiangmu_huodong", all).get("id").getAsString();
    }

    @Test
    public void browseProjectsToTheirActivityAndArticle() {
        String owner = user(store, "13610000011", "公益团队");
        // A type "1" project holds activities; the type "2" project below holds articles
        // (wenzhang).
        String gy = store.add("xiangmu", "userid", owner, "type", "1", "subject", "助老项目", "photo", "", "intro", "陪伴老人", "dashiji", "").get("id").getAsString();
        projectActivity(store, gy, owner, "huodong", "重阳节敬老院探访");
        String wzgy = store.add("xiangmu", "userid", owner, "type", "2", "subject", "助学文章", "photo", "", "intro", "助学", "dashiji", "").get("id").getAsString();
        store.add("wenzhang", "gyid", wzgy, "subject", "山区来信", "intro", "孩子们收到了新书包", "img", "", "isyouxiao", "1");
        user(store, "13610000012", "路人甲");

        Activity home = logIn("13610000012", "secret77");
        click(home, R.id.rd_you);
        click(home, R.id.rd_gonyi);
        click(shown(home, "助老项目"));
        Activity project = next(com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty.class);
        click(shown(project, "重阳节敬老院探访"));
        Activity detail = next(com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty.class);
        waitUntil("the detail", () -> "公益团队".contentEquals(((TextView) detail.findViewById(R.id.tv_aaxaingqing_mingzi)).getText()));
        assertEquals("报名人数0/20", ((TextView) detail.findViewById(R.id.tv_xiang_duiyou)).getText().toString());
        click(detail, R.id.tv_huodongxq_guanzhuhuod); // the first tap follows
        waitUntil("the follow", () -> "取消关注".contentEquals(((TextView) detail.findViewById(R.id.tv_huodongxq_guanzhuhuod)).getText()));
        // The follow on a project activity is stored with type "2".
        assertNotNull(store.find("hd_guanzhu", "type", "2"));

        // The home screen is still in the back stack, so its list is searched again for the
        // article project.
        click(shown(home, "助学文章"));
        Activity articles = next(com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty.class);
        click(shown(articles, "山区来信"));
        Activity article = next(com.dravitro.commonhequn.ui.huodong.gonyi.BaobeixiangqingAty.class);
        assertNotNull(shown(article, "孩子们收到了新书包"));
    }

    /** A sign-up as the dating activity's form (JiaoyoubaomingAty) stores it: introduction ("" on its other button), life photos,
     *  and as gender the activity's "gender required" flag "1" when that reply reached the form last. */
    private void guest(String hd, String gy, String phone, String name, String gender, String jieshao) {
        // The user record carries the real gender, a birthday and a self-introduction of name +
        // "的自我介绍".
        String id = user(store, phone, name, "gender", gender, "birthday", "1990-05-01", "jieshao", name + "的自我介绍");
        // The sign-up's gender is always "1", so only the user's own gender can sort men from
        // women in the lists.
        store.add("xiangmu_baoming", "hdid", hd, "gyid", gy, "userid", id, "name", name, "gender", "1", "phone", phone,
                "jieshao", jieshao, "img", List.of("uploads/" + phone + "-1.png", "uploads/" + phone + "-2.png"), "zyz", "0", "shenhe", "0");
    }

    /** The guests JiaoyoujkiabinAty lists, as their rows show them. */
    private static String guestsShown(Activity detail, int seeAll) {
        // Taps the screen's "see all" control and reads the list on the guests screen that opens.
        click(detail, seeAll);
        ListView guests = next(com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyoujkiabinAty.class).findViewById(R.id.liv_jiaoyoujiabin_ren);
        // The adapter is set only after the guests load, so its presence is the wait condition.
        waitUntil("the guests", () -> guests.getAdapter() != null);
        StringBuilder b = new StringBuilder();
        // Every position is built through getView with no recycled view, so rows off screen are
        // read too.
        for (int i = 0; i < guests.getAdapter().getCount(); i++) b.append(texts(guests.getAdapter().getView(i, null, guests)));
        return b.toString();
    }

    @Test
    public void datingActivityListsAllTheMenAndAllTheWomenSignedUp() {
        String owner = user(store, "13610000021", "红娘小队");
        String gy = store.add("xiangmu", "userid", owner, "type", "3", "subject", "相亲项目", "photo", "", "intro", "相识", "dashiji", "").get("id").getAsString();
        // The extra pair adds shuoming "AA" to the base fields.
        String hd = projectActivity(store, gy, owner, "jiaoyou", "秋日相亲会", "shuoming", "AA");
        guest(hd, gy, "13610000022", "阿强", "1", "喜欢爬山");
        guest(hd, gy, "13610000023", "阿明", "1", "会做饭");
        // An empty introduction, so her row shows her user record's self-introduction.
        guest(hd, gy, "13610000024", "小美", "2", "");
        user(store, "13610000025", "看客二");

        Activity home = logIn("13610000025", "secret77");
        click(home, R.id.rd_you);
        click(home, R.id.rd_gonyi);
        click(shown(home, "相亲项目"));
        click(shown(next(com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty.class), "秋日相亲会"));
        Activity detail = next(com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty.class);
        // Age in full years from the stored 1990-05-01 birthday to today, as the rows show it.
        String age = Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears() + "岁";
        // Each row shows name, introduction and age, each followed by a line break; 小美 is listed
        // with the women although her sign-up gender is "1".
        assertEquals("阿强\n喜欢爬山\n" + age + "\n阿明\n会做饭\n" + age + "\n", guestsShown(detail, R.id.tv_jiaoyouxiangqing_nancha));
        assertEquals("小美\n小美的自我介绍\n" + age + "\n", guestsShown(detail, R.id.tv_jiaoyouxiangqing_nvcha));
    }
}
