package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;

import com.dravitro.commonhequn.adapter.XiangmuhuodongAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * The activities of a published project; the same activity row as XiangmuhuodongAdapter. getItem
 * returns the row map, whose id opens the activity's sign-ups.
 */
public class FabuxmhuodAdapter extends XiangmuhuodongAdapter {

    /**
     * Adds no behaviour; rows and layout come from XiangmuhuodongAdapter.
     */
    public FabuxmhuodAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
