package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Entries of a user's emotional history: title, content and posttime, laid out like the
 * notification rows.
 */
public class WodeqingganAdapter extends ShouyetongzhiAdp {

    /**
     * Uses the base title, content and posttime keys with no overrides.
     */
    public WodeqingganAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
