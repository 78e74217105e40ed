package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;

import com.dravitro.commonhequn.adapter.ShouyetongzhiAdp;

import java.util.ArrayList;
import java.util.Map;

/**
 * The custom sign-up buttons of a published project: each button's caption (wenzi) and
 * description (intro). getItem returns the row map, whose id names the button.
 */
public class FabuxmanniuAdapter extends ShouyetongzhiAdp {

    public FabuxmanniuAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    protected String title(Map<String, String> row) {
        // The row's title is the button caption.
        return row.get("wenzi");
    }

    @Override
    protected String content(Map<String, String> row) {
        return row.get("intro");
    }

    /**
     * Buttons have no time, so the time slot gets an empty string.
     */
    @Override
    protected String time(Map<String, String> row) {
        return "";
    }
}
