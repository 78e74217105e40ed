package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Activity rows of the shared, published, followed and signed-up lists; the same activity row as
 * XiangmuhuodongAdapter.
 */
public class ShouyewofenxAdapter extends XiangmuhuodongAdapter {

    /**
     * Only a constructor; rows and getItem are XiangmuhuodongAdapter's.
     */
    public ShouyewofenxAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
