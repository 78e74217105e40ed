package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Activities that received donations, in the finance view: the donation row of ShouyeJkAdapter
 * showing the activity's photo and subject, the amount (money) and the time (posttime).
 */
public class HUodongJuanAdapter extends ShouyeJkAdapter {

    public HUodongJuanAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    /**
     * The activity's subject fills the slot where donor rows show nicheng; photo, money and
     * posttime keep the base keys.
     */
    @Override
    String nameKey() {
        return "subject";
    }
}
