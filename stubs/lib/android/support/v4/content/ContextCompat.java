// Stand-in for support-v4's ContextCompat (the 19.1.0 jar lacks checkSelfPermission and getColor),
// written for this project's calls; it replaces the jar's class, so it keeps startActivities, which
// the jar's TaskStackBuilder calls. Each member hands on to the platform's own call.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int id) {
        // Unlike support-v4, there is no fallback below API 23.
        return context.getColor(id);
    }

    public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
        return true;
    }
}
