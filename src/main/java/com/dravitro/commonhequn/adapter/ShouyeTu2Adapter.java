package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.List;

/**
 * Picture grid of an activity or project detail; the same thumbnails as ShouyeTuAdapter.
 */
public class ShouyeTu2Adapter extends ShouyeTuAdapter {

    /**
     * Narrows the base's List<?> to path strings; binding is inherited.
     */
    public ShouyeTu2Adapter(Context context, List<String> list) {
        super(context, list);
    }
}
