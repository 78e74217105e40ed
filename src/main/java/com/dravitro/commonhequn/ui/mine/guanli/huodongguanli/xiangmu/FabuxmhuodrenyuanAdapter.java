package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * The people signed up to one activity of a project; the same sign-up row as HuodongbaomingAdp.
 */
public class FabuxmhuodrenyuanAdapter extends HuodongbaomingAdp {

    /**
     * A separate type only; every row is drawn by HuodongbaomingAdp.
     */
    public FabuxmhuodrenyuanAdapter(Context context, ArrayList<Map<String, String>> list) {
        super(context, list);
    }
}
