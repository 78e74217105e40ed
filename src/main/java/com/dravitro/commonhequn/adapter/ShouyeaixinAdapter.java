package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Charity-relay rows (projects, or the activities of one project): the same row as
 * HUodonggonyiadapter, with photo, subject, intro and ptime.
 */
public class ShouyeaixinAdapter extends HUodonggonyiadapter {

    /**
     * Only a constructor. Binding and getItem come from HUodonggonyiadapter.
     */
    public ShouyeaixinAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
