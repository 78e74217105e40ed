/*
 * Robolectric test of publishing an AA activity through the "+" menu: a first form with a picked
 * and cropped cover, then five text steps, each sent from the same field ids. It then checks the
 * stored huodong record and opens the activity from the list. The static helpers set a date
 * picker's year wheel, write a small PNG to use as a gallery pick, and send one step.
 */
package com.dravitro.commonhequn.ui.huodong;

import static com.dravitro.commonhequn.Harness.*;
import static com.dravitro.commonhequn.ui.huodong.BrowseActivitiesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong2Aty;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong3Aty;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong4Aty;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong5Aty;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong6Aty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.Json;
import stubserver.Store;

/** Publish an activity: "+" → step 1 with its cover, steps 2 to 6; the activity shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /** Taps a time field and picks a moment the given years from now on the picker's wheels. */
    static void pickTime(Activity a, int field, int years) {
        // Sets only the first NumberPicker found in the latest dialog, taken as the year; years 2
        // gives the current year + 2, with the other wheels as the picker shows them.
        click(a, field);
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = firstWheel(wheels);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
        // "确定" is searched on the activity after the year is set, confirming the picker dialog.
        click(find(a, "确定"));
    }

    private static NumberPicker firstWheel(View v) {
        // Depth-first in child order, so the first picker in the view tree is returned.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstWheel(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }

    /** A picture file the gallery would hand over. */
    static File picture(String name) throws Exception {
        // Written to the app's cache directory; an existing file with that name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64x32 ARGB bitmap saved as PNG; PNG is lossless, so the quality of 100 has no
            // effect.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Types a step's text and sends it; returns the next step. */
    public static Activity step(Activity a, String text, Class<? extends Activity> next) {
        type(a, R.id.ed_huodongfabu_wenzi, text);
        click(a, R.id.tv_huodongfabu_sendf);
        // A null `next` is used for the last step and for a refused step, where no new screen is
        // awaited.
        return next == null ? null : next(next);
    }

    @Test
    public void publishFromThePlusMenuThroughSixSteps() throws Exception {
        Store store = server().store();
        String me = user(store, "13630000001", "发布者");
        Activity home = logIn("13630000001", "secret77");
        click(home, R.id.rd_jia);
        click(find(home, "tv_more_window_huodong"));
        Activity form = next(ShouyeFabuhdAty.class);

        type(form, R.id.ed_shouyefabu_zhuti, "湖边骑行");
        type(form, R.id.ed_shouyefabu_huodongdi, "东湖绿道");
        type(form, R.id.ed_shouyefabu_huodongrenshu, "12");
        type(form, R.id.ed_shouyefabu_feiyong, "每人20元");
        ((Spinner) form.findViewById(R.id.sp_shouyefabu_huodongtype)).setSelection(3);
        click(form, R.id.tv_sahngchuan);
        click(find(form, "btn_two"));
        // The picked file is returned to the form as the result of the pick screen it just
        // started; the crop result follows in the same way.
        nextScreenIntent();
        shadowOf(form).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("cover.png"))));
        nextScreenIntent();
        shadowOf(form).receiveResult(lastCrop, Activity.RESULT_OK, cropped(lastCrop));
        click(form, R.id.btn_shouyefabu_tijiao);
        // Submitting before the three times are picked is refused.
        waitUntil("the refusal without times", () -> "请填写完整的活动信息".equals(toast()));
        pickTime(form, R.id.ed_shouyefabu_kaishi, 2);
        pickTime(form, R.id.ed_shouyefabu_jiesu, 2);
        // The sign-up deadline is one year ahead, before the start and end two years ahead.
        pickTime(form, R.id.ed_huodongfabu_jiezi, 1);
        click(form, R.id.btn_shouyefabu_tijiao);

        Activity step2 = next(Fabuhuodong2Aty.class);
        assertEquals("活动已创建", toast());
        Activity step3 = step(step2, "沿湖骑行二十公里", Fabuhuodong3Aty.class);
        // An empty step is refused and step 3 stays open, so step3 is sent again below.
        step(step3, "", null);
        assertEquals("活动流程不能为空", toast());
        // Steps 3 to 5 are chained, each returning the screen its send opens.
        Activity step6 = step(step(step(step3, "九点集合出发", Fabuhuodong4Aty.class), "自备头盔", Fabuhuodong5Aty.class), "中午野餐", Fabuhuodong6Aty.class);
        step(step6, "风险自担", null);
        waitUntil("the last step", () -> "发布成功".equals(toast()));

        com.google.gson.JsonObject h = store.find("huodong", "subject", "湖边骑行");
        assertEquals(me, Json.s(h, "userid"));
        assertEquals("4", Json.s(h, "lx"));
        assertTrue(Json.s(h, "photo").startsWith("uploads/"));
        // Each step's text lands in one field, in step order: introduce, liucheng, xuzhi, qita,
        // mianze.
        assertEquals("沿湖骑行二十公里|九点集合出发|自备头盔|中午野餐|风险自担",
                Json.s(h, "introduce") + "|" + Json.s(h, "liucheng") + "|" + Json.s(h, "xuzhi") + "|" + Json.s(h, "qita") + "|" + Json.s(h, "mianze"));

        // A fresh login gives a new home screen whose activities list loads the published
        // activity.
        Activity list = logIn("13630000001", "secret77");
        click(list, R.id.rd_you);
        click(shown(list, "湖边骑行"));
        Activity detail = next(HuodongHdxiangqingAty.class);
        // The detail is ready once the flow text shows and the sign-up button is enabled.
        waitUntil("its detail", () -> find(detail, "九点集合出发") != null && detail.findViewById(R.id.btn_huodong_baoming).isEnabled());
    }

}
