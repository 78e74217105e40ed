package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Context;

import com.dravitro.commonhequn.adapter.ShouyetongzhiAdp;

import java.util.ArrayList;
import java.util.Map;

/**
 * The user's own notifications; the same title, content and posttime rows as ShouyetongzhiAdp.
 */
public class WodtzAdapter extends ShouyetongzhiAdp {

    /**
     * This passes the list straight to ShouyetongzhiAdp and changes nothing about how rows are
     * built.
     */
    public WodtzAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
