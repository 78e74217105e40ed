package com.dravitro.commonhequn.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file of the assets folder into a String (UTF-8); "" when it cannot be read.
 */
public class JsonFileReader {

    /**
     * A missing file also gives "", so callers cannot tell it from an empty file.
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getAssets().open(fileName);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // All bytes are decoded at once, so a multi-byte character split across two reads
            // stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
