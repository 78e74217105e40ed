package com.dravitro.commonhequn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The program's start (README): starts the server stand-in, launches the Activity the manifest marks
 * MAIN/LAUNCHER, prints the screen with its visible texts and saves a screenshot. Optional steps, given as
 * -Dsteps="type:ed_main_login_phone=13800000001;click:btn_main_login_commit;wait:3", act as a user would
 * (a view is named by its id or by the text it shows; a dialog or popup on top is searched first; typing
 * into a picker's wheel, named by the value it shows, turns it to the typed value);
 * the screen is printed after each step. A screen the app starts is opened on top of the current one, a
 * finished screen hands its result back to the one below; a service the app starts runs. "back" presses back, "restart" starts the app
 * again (what it saved stays), "allow" grants the permissions the app asked for last, "pick:FILE" answers the screen's request for a picture from the gallery with
 * FILE (and a crop asked next with FILE scaled to the asked size), "approve:PHONE=FIELD" sets that user's stored
 * verification status FIELD (rz, isrzzyz, ldrz, tdrz, ...) to approved, as the platform's reviewer does, "hold:X" long-presses, "type:HINT=text" finds a field without id by its hint ("" = the first field), "photo:FILE" puts FILE among the device's pictures (what the app's own gallery lists); "X#N" names the Nth of several views so named, "scroll:X" scrolls the list or scroll view X (the first that scrolls when X is empty) down by its height. -Dsteps=@FILE takes the steps from FILE line by line, waiting for lines
 * appended to it, until a line "end".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    /**
     * A stack of screens with the top one last; requests holds, at the same index, the Intent that
     * opened each screen.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>(); // the Intent that opened each screen
    private int shot;
    private int toasts;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Harness.server().baseUrl());
        restart();
        follow();
        show("start");
        String steps = System.getProperty("steps", "");
        // "@FILE" reads the steps from that file; any other value is taken as inline steps
        // separated by ";".
        BufferedReader file = steps.startsWith("@") ? new BufferedReader(new FileReader(steps.substring(1))) : null;
        Iterator<String> inline = Arrays.asList(steps.split(";")).iterator();
        while (true) {
            // Inline steps end when the list runs out, but a steps file only ends at a line "end",
            // since nextLine waits for more lines.
            String step = file == null ? (inline.hasNext() ? inline.next() : null) : nextLine(file);
            if (step == null || step.trim().equals("end")) break;
            if (step.isBlank()) continue;
            // The limit of 2 keeps any later ":" in the argument, so "type:ed=13800000001" gives
            // "type" and "ed=13800000001".
            String[] s = step.trim().split(":", 2);
            String arg = s.length > 1 ? s[1] : "";
            Activity a = top();
            String name = arg.split("=", 2)[0]; // the view's id or text; a field without them: the hint it shows, the first field for ""
            View v = s[0].equals("type") || s[0].equals("click") || s[0].equals("hold") ? Harness.find(a, name) : null;
            // When the named view is not a field, a rating bar or a picker's wheel, the first
            // EditText whose hint equals the name is used instead, and an empty name takes the
            // first EditText.
            if (s[0].equals("type") && !(v instanceof EditText) && !(v instanceof RatingBar) && !(v != null && v.getParent() instanceof NumberPicker)) v = first(Harness.front(a), f -> f instanceof EditText && (name.isEmpty() || name.contentEquals(String.valueOf(((EditText) f).getHint()))));
            if ((s[0].equals("type") || s[0].equals("click") || s[0].equals("hold")) && v == null) {
                System.out.println("no view " + name + (Harness.front(a) != a.getWindow().getDecorView() ? " on the dialog or popup on top (back closes it)" : " on the screen"));
            } else if (s[0].equals("type") && v instanceof RatingBar) {
                ((RatingBar) v).setRating(Float.parseFloat(arg.split("=", 2)[1]));
            } else if (s[0].equals("type")) {
                // "type:X" without "=" types empty text.
                String text = arg.contains("=") ? arg.split("=", 2)[1] : "";
                // The focus is set before the text, so the app sees the field as tapped when the
                // text changes.
                shadowOf(a).setCurrentFocus(v); // as a user's tap on the field
                // The typed text must be a whole number here, or parseInt throws.
                if (v.getParent() instanceof NumberPicker) ((NumberPicker) v.getParent()).setValue(Integer.parseInt(text)); // a wheel turned to the value
                else ((EditText) v).setText(text);
                if (v.requestFocus()) shadowOf(a).setCurrentFocus(v); // the field typed in has the focus, as on a device
            } else if (s[0].equals("click")) {
                // a tap on a text lands on the row or control it stands in
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                // The climb before this stops at an AdapterView, so a tap on a row's text stays on
                // the row and does not hit the whole list.
                Harness.click(v);
            } else if (s[0].equals("hold")) { // a long press, on the nearest view that takes one
                while (!v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                v.performLongClick();
            } else if (s[0].equals("scroll")) { // a finger's swipe up: the list or scroll view moves down by its height
                // An empty name takes the first list or scroll view that is laid out (height above
                // 0) and can still move down.
                View list = arg.isEmpty() ? first(Harness.front(a), f -> (f instanceof AbsListView || f instanceof ScrollView) && f.getHeight() > 0 && f.canScrollVertically(1)) : Harness.find(a, arg);
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight());
                else if (list != null) list.scrollBy(0, list.getHeight());
                else System.out.println("no list " + arg + " to scroll");
            } else if (s[0].equals("back")) {
                // A dialog or popup on top takes the back press first; the Activity gets it only
                // when nothing is open over it.
                if (!Harness.backOnFront(a)) a.onBackPressed();
            } else if (s[0].equals("restart")) {
                restart();
            } else if (s[0].equals("allow")) {
                // This grants what the most recent permission request asked for, so the app must
                // have made a request earlier in the run.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        Harness.lastPermissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
            } else if (s[0].equals("pick") && Harness.lastPick == null) {
                // This check comes before the "pick" branch below, so a pick with no open request
                // only prints a message.
                System.out.println("no screen asked for a picture");
            } else if (s[0].equals("photo")) { // FILE joins the device's pictures, which the app's own gallery lists
                Harness.galleryPicture(new File(arg));
            } else if (s[0].equals("pick")) {
                // This answers the request that asked for a picture, with FILE as the result;
                // clearing lastPick makes a second pick wait for a new request.
                shadowOf(a).receiveResult(Harness.lastPick, Activity.RESULT_OK, new Intent().setData(Harness.galleryPicture(new File(arg))));
                Harness.lastPick = null;
                Harness.crop(a, new File(arg));
            }
            // This is a separate check after the chain above; "approve:PHONE=FIELD" stores "1" in
            // that user's FIELD.
            if (s[0].equals("approve")) { // the platform's reviewer, whom no screen serves, approves a verification
                Harness.server().store().userByPhone(arg.split("=", 2)[0]).addProperty(arg.split("=", 2)[1], "1");
            }
            // Every step lets the app run for 1 s, and "wait:N" runs it for N s instead, so
            // "wait:3" runs until 3000 ms from now.
            long end = System.currentTimeMillis() + 1000L * (s[0].equals("wait") ? Integer.parseInt(arg) : 1);
            Harness.waitUntil("the app", () -> System.currentTimeMillis() > end);
            // This runs after the wait, so screens and services started during the step are opened
            // before the screen is printed.
            follow();
            show(step.trim());
        }
    }

    /** Closes every screen and launches the app's MAIN/LAUNCHER Activity. */
    private void restart() {
        while (!screens.isEmpty()) close(screens.size() - 1);
        // setup() takes the launch Activity through create, start and resume.
        screens.add(Harness.controller(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup());
        // The launch screen was opened by no other screen, so it has no request to answer.
        requests.add(null);
    }

    /** Opens the screens the app started and closes the ones that finished, handing their results back. */
    private void follow() throws ClassNotFoundException {
        while (true) {
            // The next started Activity is only peeked here, not taken. One with no component is
            // an implicit request to the system, and it is only printed.
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (asked != null && asked.getComponent() == null)
                System.out.println("the app asks the system: " + asked.getAction() + " " + asked.getDataString() + " " + asked.getType());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Intent next = Harness.nextScreenIntent();
            Activity top = top();
            // Services are handled before screens. Each round handles one service, one screen or
            // one close, then lets the app run.
            if (service != null) { // a service the app starts runs, as on a device
                System.out.println("service started: " + service.getComponent().getClassName());
                Robolectric.buildService(serviceClass(service), service).create().startCommand(0, 1);
            } else if (next != null) {
                // The started screen is taken off the queue so the next round sees the one after
                // it.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // A screen that finished while starting another is closed; otherwise it is paused
                // and stopped below the new one.
                if (top.isFinishing()) close(screens.size() - 1);
                else screens.get(screens.size() - 1).pause().stop();
                screens.add(Harness.controller(next).setup());
                requests.add(next);
            } else if (screens.size() > 1 && top.isFinishing()) {
                // The shadow is kept before close, because top() then means the screen below.
                ShadowActivity done = shadowOf(top);
                Intent request = close(screens.size() - 1);
                // The screen below gets the result with the Intent that opened the closed one, so
                // its request code matches.
                shadowOf(top()).receiveResult(request, done.getResultCode(), done.getResultIntent());
                // A screen below that has finished too is not resumed; the next round closes it.
                if (!top().isFinishing()) screens.get(screens.size() - 1).restart().start().resume();
            } else {
                // Screens below the top that have finished are closed from the top down, so lower
                // indexes stay valid. The top stays even when it has finished.
                for (int i = screens.size() - 2; i >= 0; i--) if (screens.get(i).get().isFinishing()) close(i);
                return;
            }
            // This lets the main looper run, so what the last change started shows up in the next
            // round.
            Harness.waitUntil("the app", () -> true);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent service) throws ClassNotFoundException {
        return (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Destroys a screen; returns the Intent that opened it. */
    private Intent close(int i) {
        ActivityController<? extends Activity> c = screens.remove(i);
        // Only the top screen is resumed, so only it needs pausing and stopping before destroy;
        // the others were stopped when covered.
        if (i == screens.size()) c.pause().stop(); // the top one is resumed, those below it stopped
        c.destroy();
        // The request is removed at the same index, so both lists stay in step.
        return requests.remove(i);
    }

    /** The first view of a tree, in order, that a user would take for what is asked. */
    private static View first(View v, Predicate<View> asked) {
        List<View> found = Harness.views(v, asked);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The next line of a steps file, waiting for the user to append it. */
    private static String nextLine(BufferedReader file) throws Exception {
        String line;
        while ((line = file.readLine()) == null) Thread.sleep(200);
        return line;
    }

    private void show(String step) throws Exception {
        Activity a = top();
        // The counter numbers the screenshots in order, for example "0-HomeAty.png", then "1-…".
        File png = Harness.screenshot(a, new File("target/screens/" + (shot++) + "-" + a.getClass().getSimpleName() + ".png"));
        System.out.println("== after " + step + ": screen " + a.getClass().getName()
                + (a.isFinishing() ? " (finished)" : "") + "\n" + Harness.texts(a.getWindow().getDecorView())
                + (Harness.front(a) != a.getWindow().getDecorView() ? "-- on top:\n" + Harness.texts(Harness.front(a)) : "")
                + (ShadowToast.shownToastCount() > toasts ? "toast: " + Harness.toast() + "\n" : "") + "screenshot: " + png);
        // The count is saved so each toast is printed once, after the step that showed it.
        toasts = ShadowToast.shownToastCount();
    }
}
