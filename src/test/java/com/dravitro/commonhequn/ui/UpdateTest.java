/*
 * Robolectric tests of the app update check against the stub server's configured version. setUp
 * saves that version and tearDown puts it back, because the tests change the shared store's
 * config. One test raises the version, confirms the home screen's update dialog and runs
 * UpdateService by hand. The other checks that the settings screen does nothing at the same
 * version and downloads directly once the server's version is higher. Both end by comparing the
 * installer's package file with the server's stored bytes.
 */
package com.dravitro.commonhequn.ui;

import static com.dravitro.commonhequn.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.services.UpdateService;
import com.dravitro.commonhequn.ui.mine.setting.MineSettingAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/** App update: HomeAty's check starts UpdateService; the settings' check downloads itself. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Store store;
    /**
     * Server version held before each test, written back in tearDown.
     */
    private String banben;

    @Before
    public void setUp() {
        store = server().store();
        banben = store.cfg("banben");
        // Granted before any screen opens, so the app's checks of this permission find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Restores the saved value so a raised "1.1" does not reach the next test.
        store.config.addProperty("banben", banben);
    }

    /** The installer the app opens with the downloaded package, waited for. */
    private File installed() {
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] view = new Intent[1];
        waitUntil("the installer", () -> {
            // Each poll takes the next started activity and skips any that is not a VIEW intent;
            // once a VIEW intent is found the wait ends.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) view[0] = i;
            return view[0] != null;
        });
        // The Android package MIME type marks this intent as the installer.
        assertEquals("application/vnd.android.package-archive", view[0].getType());
        // The downloaded file is the path of the intent's data URI.
        return new File(view[0].getData().getPath());
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedByUpdateService() throws Exception {
        // Raised above the app's own version ("当前版本：1.0" in the other test), so the home screen's
        // check offers an update.
        store.config.addProperty("banben", "1.1");
        store.addUser("13200000001", "secret77", "nicheng", "更新", "gender", "1", "photo", "uploads/a.png");
        Activity home = loginToHome("13200000001", "secret77");
        waitUntil("the update dialog", () -> find(home, "1.1更新内容") != null);
        choose(home, "确定");
        // Confirming starts a service rather than downloading in the screen, so the next started
        // service is read.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // The download URL is the stub server's base URL joined with its configured url path.
        assertEquals(server().baseUrl() + store.cfg("url"), start.getStringExtra("Key_Down_Url"));
        // Robolectric does not run started services, so the service is built and given a start
        // command here.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        assertArrayEquals(store.file(store.cfg("url")), Files.readAllBytes(installed().toPath()));
    }

    @Test
    public void settingsCheckDownloadsAndTheSameVersionAsksNothing() throws Exception {
        store.addUser("13200000002", "secret77", "nicheng", "同版", "gender", "1", "photo", "uploads/a.png");
        Activity home = loginToHome("13200000002", "secret77");
        Activity settings = fromMine(home, R.id.tv_mine_sezhi, MineSettingAty.class);
        Dialog d = ShadowDialog.getLatestDialog();
        // At the same version, opening settings shows no dialog, or only one already dismissed.
        assertTrue(d == null || !d.isShowing());
        waitUntil("the version", () -> find(settings, "当前版本：1.0") != null);
        click(settings, R.id.tv_minesettinggaunyu_gernxin);
        // Tapping the check at the same version opens no installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        store.config.addProperty("banben", "1.1");
        Activity again = fromMine(home, R.id.tv_mine_sezhi, MineSettingAty.class);
        waitUntil("the version", () -> find(again, "当前版本：1.0") != null);
        // About 300 ms of wall time is allowed before tapping, so the settings screen can first
        // receive the raised version from the server.
        long end = System.currentTimeMillis() + 300;
        waitUntil("the server's version", () -> System.currentTimeMillis() > end);
        click(again, R.id.tv_minesettinggaunyu_gernxin);
        assertArrayEquals(store.file(store.cfg("url")), Files.readAllBytes(installed().toPath()));
    }
}
