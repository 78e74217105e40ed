package com.dravitro.commonhequn.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the live activities, so a multi-step flow or a logout can finish them.
 */
public class AppManger {

    private static AppManger instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManger() {
    }

    public static synchronized AppManger getInstance() {
        if (instance == null) {
            instance = new AppManger();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Removes the activity from the stack and finishes it. */
    public void killActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Already finishing activities still leave the stack but are not finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity of the class. */
    public void killActivity(Class<?> cls) {
        // Iterate over a copy, since killActivity(Activity) removes from activityStack; changing
        // the live Stack inside its own loop would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class match only: subclasses of cls are left alone.
            if (activity.getClass().equals(cls)) {
                killActivity(activity);
            }
        }
    }

    public void killAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            killActivity(activity);
        }
        activityStack.clear();
    }
}
