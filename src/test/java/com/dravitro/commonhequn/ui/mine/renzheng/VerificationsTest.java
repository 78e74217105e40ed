package com.dravitro.commonhequn.ui.mine.renzheng;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.utils.SharedPloginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import com.google.gson.JsonObject;

import stubserver.Store;

/** J23 verifications: MineShenfAty's states, real-name in two steps, the other applications, the staff's review. */
@RunWith(RobolectricTestRunner.class)
public class VerificationsTest {
    private Store store;
    private Context app;
    private String me;

    @Before
    public void setUp() {
        store = server().store();
        app = RuntimeEnvironment.getApplication();
        me = loggedIn("认证");
        SharedPloginUtils.putValue(app, "groupid", "2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /** MineShenfAty once its states have come. */
    private Activity statesScreen() {
        Activity a = launch(new Intent(app, MineShenfAty.class));
        waitUntil("the states", () -> label(a, R.id.tv_shiming_zhuang).length() > 0 && label(a, R.id.tv_qiye_zhaung).length() > 0
                && !SharedPloginUtils.getValue(app, "qiye", "").isEmpty());
        return a;
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A real picture file (the photo of a document). */
    private File photo(String name, int color) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the screen's gallery request (asked through its camera/gallery popup) with the picture. */
    private void pickFromGallery(Activity a, int pictureView, File picture) throws Exception {
        click(a, pictureView);
        click(front(a).findViewById(R.id.btn_two));
        nextScreenIntent();
        shadowOf(a).receiveResult(lastPick, Activity.RESULT_OK, new Intent().setData(galleryPicture(picture)));
    }

    private static void chooseInDialog(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
        if (d.getButton(DialogInterface.BUTTON_POSITIVE) != null) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the choice", () -> true);
    }

    private JsonObject record(String type) {
        return store.where("renzheng", r -> r.get("userid").getAsString().equals(me) && r.get("type").getAsString().equals(type)).get(0);
    }

    @Test
    public void realNameInTwoStepsUploadsThePhotoAndShowsPending() throws Exception {
        Activity states = statesScreen();
        assertEquals("未认证", label(states, R.id.tv_shiming_zhuang));
        click(states, R.id.tv_mine_shimingzhi);
        Activity step1 = next(NewShimingAty.class);
        click(step1, R.id.tv_newshiming_leixing);
        chooseInDialog(1); // 在线认证
        pickFromGallery(step1, R.id.im_newshiming_zheng, photo("idcard.jpg", Color.BLUE));
        waitUntil("the compressed photo", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(step1, R.id.btn_mine_newshiming);
        Activity step2 = next(NewShiming2Aty.class);
        type(step2, R.id.ed_newshiming2_name, "王小明");
        type(step2, R.id.ed_newshiming2_cardno, "110101199001011234");
        click(step2, R.id.btn_newshiming2_tijiao);
        waitUntil("the submission", step2::isFinishing);

        assertEquals("3", store.user(me).get("rz").getAsString());
        JsonObject rec = record("shiming");
        assertEquals("王小明", rec.get("username").getAsString());
        assertNotNull(store.file(rec.get("photo").getAsString()));
        Activity again = statesScreen();
        assertEquals("等待审核", label(again, R.id.tv_shiming_zhuang));
        click(again, R.id.tv_mine_shimingzhi);
        assertEquals("请等待审核", toast());
    }
}
