/*
 * Fills the shared ShouyetongzhiAdp row for the fields of one custom sign-up button's form, one
 * field per row.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;

import com.dravitro.commonhequn.adapter.ShouyetongzhiAdp;

import java.util.ArrayList;
import java.util.Map;

/**
 * The fields of one custom sign-up button's form, one per row by name.
 */
public class FabuxmhuodanniuAdapter extends ShouyetongzhiAdp {

    public FabuxmhuodanniuAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    /**
     * The field's name is the row's title.
     */
    @Override
    protected String title(Map<String, String> row) {
        return row.get("name");
    }

    /**
     * A field has no description or time, so both of these hooks return "".
     */
    @Override
    protected String content(Map<String, String> row) {
        return "";
    }

    @Override
    protected String time(Map<String, String> row) {
        return "";
    }
}
