// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project's calls: sets each @ViewInject
// field of an Activity or of a Fragment (from its inflated view) with findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        // the app's own classes, up to the framework / support base classes
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                View v = view.findViewById(inject.value());
                if (v == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(handler, v);
                } catch (Throwable e) {
                    Log.e("ViewUtils", "cannot inject " + field, e);
                }
            }
        }
    }
}
