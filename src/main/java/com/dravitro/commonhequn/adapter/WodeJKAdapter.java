package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * The user's own donations; the same donation row as ShouyeJkAdapter.
 */
public class WodeJKAdapter extends ShouyeJkAdapter {

    /**
     * Keeps nameKey "nicheng", so each row shows the donor's name.
     */
    public WodeJKAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
