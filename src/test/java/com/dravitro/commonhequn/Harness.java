package com.dravitro.commonhequn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock goes on with real time
        }
    }

    /** Creates, starts and resumes the Activity an Intent names. */
    public static Activity launch(Intent intent) {
        return controller(intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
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

    /** The last request to pick a picture from the system's gallery, and the last permission request. */
    public static Intent lastPick, lastPermissionRequest;

    /** The next started Intent that names a screen, passing over system ones (the permission request, the gallery). */
    public static Intent nextScreenIntent() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction())) lastPick = i;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) lastPermissionRequest = i;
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

    /** What a user sees on top: the showing dialog, else the showing popup, else the screen. */
    public static View front(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getContext() instanceof ContextWrapper && ((ContextWrapper) d.getContext()).getBaseContext() == a) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView().getContext() == a) return p.getContentView();
        return a.getWindow().getDecorView();
    }

    /** Back on a dialog or popup closes it, as on a device; false when the screen itself is on top. */
    public static boolean backOnFront(Activity a) {
        View f = front(a);
        if (f == a.getWindow().getDecorView()) return false;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && f == d.getWindow().getDecorView()) d.onBackPressed();
        else shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return true;
    }

    /** The view on top named by an id, or else showing a text. */
    public static View find(Activity a, String idOrText) {
        View front = front(a);
        int id = a.getResources().getIdentifier(idOrText, "id", a.getPackageName());
        View v = id == 0 ? null : front.findViewById(id);
        return v != null ? v : withText(front, idOrText);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks a view, or the list row it stands in. */
    public static void click(View v) {
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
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

    // ---- issue 15: a request to the server stand-in as another user's app would send it ----

    /** POSTs json={...} (key, value pairs) to an endpoint file of the server stand-in; returns the reply text. */
    public static String post(String file, String... keyValues) {
        try {
            org.json.JSONObject j = new org.json.JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) j.put(keyValues[i], keyValues[i + 1]);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + file).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("json=" + java.net.URLEncoder.encode(j.toString(), "UTF-8")).getBytes("UTF-8"));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new user with a complete profile; extra key, value pairs set more of the profile. */
    public static String newUser(String nicheng, String... more) {
        stubserver.Store st = server().store();
        String id = st.addUser("1340000" + (1000 + st.rows("users").size()), "secret77", "nicheng", nicheng, "gender", "1",
                "photo", "uploads/a.png").get("userid").getAsString();
        for (int i = 0; i + 1 < more.length; i += 2) st.user(id).addProperty(more[i], more[i + 1]);
        return id;
    }

    /** Saves the user as logged in, as LoginAty does after the server's login. */
    public static void loginAs(String id) {
        com.google.gson.JsonObject u = server().store().user(id);
        for (String[] k : new String[][]{{"userid", "userid"}, {"phone", "telephone"}, {"nicheng", "nicheng"}, {"groupid", "groupid"}, {"photo", "photo"}})
            com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), k[0], u.get(k[1]).getAsString());
    }

    /** HomeAty's "mine" tab, opened as a user opens it once the home page has loaded its verification states. */
    public static Activity mineTab() {
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "canji", null); // loaded anew
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), com.dravitro.commonhequn.ui.HomeAty.class));
        waitUntil("the home page", () -> !com.dravitro.commonhequn.utils.SharedPloginUtils.getValue(home, "canji", "-").equals("-"));
        click(home, com.dravitro.commonhequn.R.id.rd_mine);
        waitUntil("the mine tab", () -> find(home, "tv_mine_xiaoxi") != null);
        return home;
    }

    public static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }
}
