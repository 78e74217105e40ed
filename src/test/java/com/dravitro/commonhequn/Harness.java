package com.dravitro.commonhequn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app's screens under Robolectric against the in-process server stand-in. */
public final class Harness {
    private static StubServer server;

    /** The server stand-in, started once; IPConfig takes its address from the "ipconfig.iptu" setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(Integer.getInteger("port", 0)).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ipconfig.iptu", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's requests answer from another thread). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes the Activity an Intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app starts, waited for and shown. */
    public static Activity next(Class<? extends Activity> expected) {
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent i = nextScreenIntent();
            return i != null && i.getComponent().getClassName().equals(expected.getName());
        });
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The next started Intent that names a screen, passing over system ones (the permission request). */
    public static Intent nextScreenIntent() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return i;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on a view tree, one per line. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (s.length() > 0) b.append(s).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
