package com.dravitro.commonhequn.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dravitro.commonhequn.http.IPConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * String checks and two small UI helpers.
 */
public class StringUtils {

    /**
     * Whole text must match: 11 digits, a leading 1, second digit 3 to 9. Spaces fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Needs at least one dot after @. Word characters include digits and underscore.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String str) {
        // trim drops all characters up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /** A stored relative picture path becomes a full address on the server; full addresses stay. */
    public static String ishtttp(String photo) {
        // Also covers "https".
        if (photo != null && photo.startsWith("http")) {
            return photo;
        }
        return IPConfig.IPTU + photo;
    }

    /** Focuses the box and opens the soft keyboard on it. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // requestFocus fails on a view that is not focusable, so these come first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Keeps the keyboard open when the window gets focus. showSoftInput alone may not open it
        // before layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Same, for a reply: the hint names the one being replied to. */
    public static void showSoftInputFromWindow(Activity activity, EditText editText, String nicheng) {
        // Changes only the hint; text already typed stays.
        editText.setHint("回复" + nicheng + ":");
        showSoftInputFromWindow(activity, editText);
    }

    /**
     * Copies the picture behind a content or file Uri into the cache folder and returns that file,
     * or null when it cannot be read.
     */
    public static File uriToFile(Uri uri, Activity activity) {
        // The timestamp gives each pick its own file. The ".jpg" ending is used whatever the real
        // type.
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // A content provider may give null instead of a stream.
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
