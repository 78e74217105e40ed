package com.dravitro.commonhequn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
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

    /** Creates, starts and resumes the Activity an Intent names, once its first requests are answered. */
    public static Activity launch(Intent intent) {
        Activity a = controller(intent).setup().get();
        settle(); // a user waits for the screen to load
        return a;
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controller(Intent intent) {
        // the device: external storage mounted, and a media player that takes any source (Robolectric's asks for each one's info)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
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
            if ("com.android.camera.action.CROP".equals(i.getAction())) lastCrop = i;
        }
        return i;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        if (a instanceof com.dravitro.commonhequn.ui.HomeAty) settle(); // a user switches tabs once the page has loaded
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

    /** The view on top named by an id, or else showing a text; "X#N" names the Nth of several views so named. */
    public static View find(Activity a, String idOrText) {
        String[] name = idOrText.split("#(?=\\d+$)");
        int id = a.getResources().getIdentifier(name[0], "id", a.getPackageName());
        View front = front(a);
        java.util.List<View> named = views(front, v -> id != 0 && v.getId() == id);
        if (named.isEmpty()) named = views(front, v -> v instanceof TextView && name[0].contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && name[0].contentEquals(v.getContentDescription())); // a picture's label
        java.util.List<View> pictures = named; // the word on a picture names the picture
        named.removeIf(v -> v instanceof TextView && v.getParent() instanceof ViewGroup && ((ViewGroup) v.getParent()).getChildAt(0) instanceof ImageView && pictures.contains(((ViewGroup) v.getParent()).getChildAt(0)));
        int n = name.length > 1 ? Integer.parseInt(name[1]) : 1;
        return named.size() >= n ? named.get(n - 1) : null;
    }

    /** The views of a tree, in order, that a user would take for what is asked. */
    public static java.util.List<View> views(View v, java.util.function.Predicate<View> asked) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (asked.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), asked));
        return out;
    }

    /** Clicks a view, or the list row it stands in; a tap on a view that takes no clicks goes to the nearest one that does. */
    public static void click(View v) {
        View t = v;
        while (!t.isClickable() && !(t.getParent() instanceof AdapterView) && t.getParent() instanceof View) t = (View) t.getParent();
        if (t.isClickable() || t.getParent() instanceof AdapterView) v = t;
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
        if (v.getVisibility() != View.VISIBLE || v.isLaidOut() && (v.getWidth() == 0 || v.getHeight() == 0)) return ""; // laid out with no room: nothing shows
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View front = front(a);
        if (front != root) { // a dialog (centred) or popup (where it shows) on top, over the dimmed screen
            int[] at = new int[2];
            front.getLocationOnScreen(at);
            canvas.drawColor(0x80000000);
            boolean dialog = ShadowDialog.getLatestDialog() != null && front == ShadowDialog.getLatestDialog().getWindow().getDecorView();
            canvas.translate(dialog ? (root.getWidth() - front.getWidth()) / 2f : at[0], dialog ? (root.getHeight() - front.getHeight()) / 2f : at[1]);
            front.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts a picture file among the device's images, as a photo taken earlier; returns the Uri the gallery answers with. */
    public static android.net.Uri galleryPicture(File picture) throws java.io.IOException {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
        }
        return uri;
    }

    /** A new user with a complete profile (password secret77) in the server's store; returns its userid. */
    public static String newUser(String nicheng) {
        String phone = "139" + (10000000 + new java.util.Random().nextInt(90000000));
        return server().store().addUser(phone, "secret77", "nicheng", nicheng, "gender", "1", "photo", "uploads/a.png").get("userid").getAsString();
    }

    /** newUser, logged in on the device (the login the app saves). */
    public static String loggedIn(String nicheng) {
        String userid = newUser(nicheng);
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "userid", userid);
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(RuntimeEnvironment.getApplication(), "phone", server().store().user(userid).get("telephone").getAsString());
        return userid;
    }

    // ---- a logged-in user and the home screen ----

    /** A new user with a complete profile (extra key, value pairs), saved as the logged-in user; returns the userid. */
    public static String logIn(String nicheng, Object... keyValues) {
        stubserver.Store store = server().store();
        String phone = "1360000" + (1000 + store.rows("users").size());
        Object[] kv = java.util.stream.Stream.concat(java.util.stream.Stream.of("nicheng", nicheng, "gender", "1", "photo", "uploads/a.png"),
                java.util.Arrays.stream(keyValues)).toArray();
        String id = store.addUser(phone, "secret77", kv).get("userid").getAsString();
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(app, "userid", id);
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(app, "phone", phone);
        com.dravitro.commonhequn.utils.SharedPloginUtils.putValue(app, "nicheng", nicheng);
        return id;
    }

    /** Lets the app's clock run on for a while, as a user looking at a tab does (its delayed loads run). */
    public static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** HomeAty, once its first tab has loaded the verification states. */
    public static Activity home() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Activity home = launch(new Intent(app, com.dravitro.commonhequn.ui.HomeAty.class));
        waitUntil("the home page", () -> !com.dravitro.commonhequn.utils.SharedPloginUtils.getValue(app, "zhiyuan", "").isEmpty());
        return home;
    }

    // ---- logging in as a user does ----

    /** Logs in on LoginAty with phone and password (the server's own login) and returns the HomeAty it opens. */
    public static Activity logIn(String phone, String password) {
        Activity login = Robolectric.buildActivity(com.dravitro.commonhequn.ui.main.LoginAty.class).setup().get();
        type(login, com.dravitro.commonhequn.R.id.ed_main_login_phone, phone);
        type(login, com.dravitro.commonhequn.R.id.ed_main_login_passw, password);
        click(login, com.dravitro.commonhequn.R.id.btn_main_login_commit);
        Activity home = next(com.dravitro.commonhequn.ui.HomeAty.class);
        settle();
        return home;
    }

    /** Waits until the screens' xUtils requests have all been answered, as a user waits for a page to load. */
    public static void settle() {
        try {
            java.lang.reflect.Field f = com.lidroid.xutils.HttpUtils.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
            waitUntil("the page's requests", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a view on top showing the text, and returns it. */
    public static View shown(Activity a, String text) {
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> find(a, text) != null);
        return find(a, text);
    }

    /** The last request to crop a picture. */
    public static Intent lastCrop;

    /** Answers a request to crop a picture, as the system's crop app would: the picture at the asked size as "data". */
    public static void crop(Activity a, File picture) {
        nextScreenIntent();
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeFile(picture.getPath());
        if (lastCrop == null || b == null) return;
        b = Bitmap.createScaledBitmap(b, lastCrop.getIntExtra("outputX", b.getWidth()), lastCrop.getIntExtra("outputY", b.getHeight()), true);
        shadowOf(a).receiveResult(lastCrop, Activity.RESULT_OK, new Intent().putExtra("data", b));
        lastCrop = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- a request to the server stand-in as another user's app would send it ----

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

    /** Clicks, in turn, the views on top named by these ids or texts (a list dialog's item, then its button). */
    public static void choose(Activity a, String... idsOrTexts) {
        for (String t : idsOrTexts) click(find(a, t));
    }

    /** The user has granted the storage and camera permissions the picture choosers ask for. */
    public static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    /** A small PNG file in the app's cache, to answer a request for a picture. */
    public static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Logs in through LoginAty as a user would; returns the home screen. */
    public static Activity loginToHome(String phone, String password) {
        return logIn(phone, password);
    }

    /** From the home screen's "mine" tab, the screen a row of it opens. */
    public static Activity fromMine(Activity home, int row, Class<? extends Activity> screen) {
        waitUntil("the home page", () -> !com.dravitro.commonhequn.utils.SharedPloginUtils.getValue(home, "zhiyuan", "").isEmpty());
        click(home, com.dravitro.commonhequn.R.id.rd_mine);
        waitUntil("the mine tab", () -> home.findViewById(row) != null);
        click(home, row);
        return next(screen);
    }

    // ---- the system's crop screen ----

    /** What the system's crop screen hands back: the picture scaled to the asked size, in the "data" extra. */
    public static Intent cropped(Intent crop) {
        Bitmap b = android.graphics.BitmapFactory.decodeFile(crop.getData().getPath());
        return new Intent().putExtra("data", Bitmap.createScaledBitmap(b, crop.getIntExtra("outputX", b.getWidth()),
                crop.getIntExtra("outputY", b.getHeight()), true));
    }

    /** A new account with a complete profile (extra key, value pairs for its row), logged in through LoginAty: HomeAty. */
    public static Activity loginNewUser(String phone, Object... keyValues) {
        server().store().addUser(phone, "secret77", "nicheng", "友" + phone.substring(7), "gender", "1", "photo", "uploads/a.png");
        com.google.gson.JsonObject u = server().store().userByPhone(phone);
        for (int i = 0; i + 1 < keyValues.length; i += 2) u.addProperty(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), com.dravitro.commonhequn.ui.main.LoginAty.class));
        type(login, R.id.ed_main_login_phone, phone);
        type(login, R.id.ed_main_login_passw, "secret77");
        click(login, R.id.btn_main_login_commit);
        return next(com.dravitro.commonhequn.ui.HomeAty.class);
    }
}
