package com.dravitro.commonhequn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): starts the server stand-in, launches the Activity the manifest marks
 * MAIN/LAUNCHER, prints the screen with its visible texts and saves a screenshot. Optional steps, given as
 * -Dsteps="type:ed_main_login_phone=13800000001;click:btn_main_login_commit;wait:3", act as a user would;
 * the screen is printed after each step, and the app's next screen is followed when it starts one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Harness.server().baseUrl());
        Activity a = Harness.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        show(a, "start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) continue;
            String[] s = step.trim().split(":", 2);
            String arg = s.length > 1 ? s[1] : "";
            if (s[0].equals("type")) {
                String[] kv = arg.split("=", 2);
                Harness.type(a, id(a, kv[0]), kv.length > 1 ? kv[1] : "");
            } else if (s[0].equals("click")) {
                Harness.click(a, id(a, arg));
            } else if (s[0].equals("back")) {
                a.onBackPressed();
            }
            long end = System.currentTimeMillis() + 1000L * (s[0].equals("wait") ? Integer.parseInt(arg) : 1);
            Harness.waitUntil("the app", () -> System.currentTimeMillis() > end);
            if (Harness.nextScreenIntent() != null) a = Harness.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            show(a, step.trim());
        }
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private void show(Activity a, String step) throws Exception {
        File png = Harness.screenshot(a, new File("target/screens/" + (shot++) + "-" + a.getClass().getSimpleName() + ".png"));
        System.out.println("== after " + step + ": screen " + a.getClass().getName()
                + (a.isFinishing() ? " (finished)" : "") + "\n" + Harness.texts(a.getWindow().getDecorView())
                + (Harness.toast() != null ? "toast: " + Harness.toast() + "\n" : "") + "screenshot: " + png);
    }
}
