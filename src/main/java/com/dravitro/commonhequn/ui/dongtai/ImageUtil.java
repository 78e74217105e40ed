package com.dravitro.commonhequn.ui.dongtai;

import android.content.Context;

/**
 * Screen size for sizing picture-grid cells.
 */
public class ImageUtil {

    public static int getScreenWidth(Context context) {
        // This is physical pixels in the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
