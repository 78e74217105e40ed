package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid of the newest album pictures in a user's space; the same thumbnails as ShouyeTuAdapter.
 */
public class KonjianTuAdapter extends ShouyeTuAdapter {

    /**
     * Takes any list. Each element is appended to IPConfig.IPTU as text.
     */
    public KonjianTuAdapter(Context context, List<?> list) {
        super(context, list);
    }
}
