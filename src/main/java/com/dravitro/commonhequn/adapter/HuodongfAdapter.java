package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Activities to pick from when sharing pictures of one; the same activity row as XiangmuhuodongAdapter.
 */
public class HuodongfAdapter extends XiangmuhuodongAdapter {

    /**
     * Adds nothing to XiangmuhuodongAdapter; rows, binding and getItem are inherited unchanged.
     */
    public HuodongfAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
