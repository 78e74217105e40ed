// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project's calls: the sample size for a bounded decode.
package com.lidroid.xutils.bitmap.core;

import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /** Sample size that brings the decoded image near maxWidth x maxHeight (at most twice that many pixels). */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int h = options.outHeight, w = options.outWidth, s = 1;
        if (w > maxWidth || h > maxHeight) {
            s = w > h ? Math.round((float) h / maxHeight) : Math.round((float) w / maxWidth);
            if (s < 1) s = 1;
            float total = (float) w * h, maxTotal = maxWidth * maxHeight * 2f;
            while (total / (s * s) > maxTotal) s++;
        }
        return s;
    }
}
