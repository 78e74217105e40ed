// Stand-in for support-v4's ActivityCompat (the 19.1.0 jar lacks requestPermissions), written for this
// project's calls; it replaces the jar's class and hands on to the platform's own call.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike support-v4, there is no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
