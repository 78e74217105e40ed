package com.dravitro.commonhequn.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of the growth-value detail list: what earned the points (content), how many (num) and when
 * (posttime).
 */
public class ChengzhangmxAdapter extends ShouyetongzhiAdp {

    /**
     * Only the constructor is shown here; posttime still comes from the base time(), so each row
     * keeps its time.
     */
    public ChengzhangmxAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    protected String title(Map<String, String> row) {
        return row.get("content");
    }

    /**
     * A missing num shows as "成长值：null", because string concatenation turns null into "null".
     */
    @Override
    protected String content(Map<String, String> row) {
        return "成长值：" + row.get("num");
    }
}
